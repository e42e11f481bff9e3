/*
 * Feeds a grid of Attributes items, each shown as an icon plus a label resolved through the file
 * explorer fragment. Row views are reused when the grid hands one back. Every bind installs a
 * click listener carrying this adapter and the current position.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.os14launcher.model.Attributes;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class ThisPcGridAdapter extends BaseAdapter {
    public final ArrayList<Attributes> items;
    public final LayoutInflater inflater;
    public final FileExplorerFragment fragment;

    public ThisPcGridAdapter(FileExplorerFragment fileExplorerFragment, ArrayList<Attributes> arrayList) {
        this.fragment = fileExplorerFragment;
        this.items = arrayList;
        this.inflater = (LayoutInflater) fileExplorerFragment.activity.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the boxed position rather than the Attributes entry; getItemId likewise returns
        // the position, as a long.
        return Integer.valueOf(i);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view already has this layout, so only a null view is inflated.
        if (view == null) {
            view = this.inflater.inflate(R.layout.this_pc_grid_items, viewGroup, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        textView.setText(FileExplorerFragment.resolveName(this.fragment.activity, this.items.get(i).name));
        imageView.setImageResource(this.items.get(i).imageid);
        // A new listener is set on every bind, so a recycled view never keeps the position of the
        // row it showed before.
        view.setOnClickListener(new DrawerItemClickListener(this, i));
        return view;
    }
}
