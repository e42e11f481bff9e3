package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** The rows of the resistor band picker: each colour's label with a swatch of that band colour. */
public final class BandOptionAdapter extends ArrayAdapter<String> {
    public final ElectronicsTool tool;
    /** The colour code of each row, in the same order as the labels. */
    public final ArrayList<Integer> values;

    public BandOptionAdapter(ElectronicsTool tool, Context context, ArrayList<String> labels, ArrayList<Integer> values) {
        super(context, android.R.layout.simple_list_item_1, labels);
        this.tool = tool;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        float density = row.getResources().getDisplayMetrics().density;
        int size = Math.round(20.0f * density);
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(ResistorBandView.BAND_COLORS[values.get(position)]);
        swatch.setStroke(Math.max(1, Math.round(density)), 0x55888888);
        swatch.setBounds(0, 0, size, size);
        row.setCompoundDrawables(swatch, null, null, null);
        row.setCompoundDrawablePadding(Math.round(12.0f * density));
        return row;
    }
}
