/*
 * Shows stickers in a horizontal row of categories and a three-column grid of items, both fetched
 * over HTTP with Volley. onViewCreated shows only the progress bar and requests the category list,
 * and loadCategory requests one category's items, with StickersCallback instances handling each
 * response and error; showEmptyState is the no-results view. Every request is tagged so
 * onDestroyView can cancel any still pending.
 */
package unnamed;

import com.calroro.os14launcher.util.ContentUrls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.calroro.os14launcher.FileExplorerApp;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public class StickersFragment extends BaseFragment {
    public RequestQueue requestQueue;
    public final ArrayList categories = new ArrayList<>();
    public final ArrayList items = new ArrayList<>();
    public RecyclerView categoryList;
    public RecyclerView itemList;
    public ProgressBar progressBar;
    public TextView emptyText;
    public ItemAdapter itemAdapter;
    /**
     * Latest category request, kept so a newer selection can cancel it.
     */
    private StringRequest categoryRequest;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        categoryList = view.findViewById(R.id.rv_categories);
        itemList = view.findViewById(R.id.rv_items);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.tv_no_items);
        itemList.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        itemAdapter = new ItemAdapter(requireContext(), items);
        GridHelper.setupGrid(requireActivity(), itemList, itemAdapter, 3);
        categoryList.setLayoutManager(new LinearLayoutManager(requireContext(), 0, false));
        requestQueue = FileExplorerApp.getInstance().getRequestQueue();
        progressBar.setVisibility(View.VISIBLE);
        categoryList.setVisibility(View.GONE);
        itemList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        StringRequest request = new StringRequest(0, ContentUrls.resolve("https://api.sticker-service.example/stickers-api/api/stickers/categories"), new StickersCallback(this, (byte) 0), new StickersCallback(this, (byte) 1));
        request.setTag("StickersFragment");
        requestQueue.add(request);
    }

    /**
     * The argument is appended to the categories endpoint as a path segment. Cancelling the
     * previous request stops Volley from delivering its response, so a slow earlier category
     * cannot overwrite a newer one.
     */
    public final void loadCategory(String url) {
        progressBar.setVisibility(View.VISIBLE);
        itemList.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        String categoryUrl = ContentUrls.resolve("https://api.sticker-service.example/stickers-api/api/stickers/categories/") + url;
        if (categoryRequest != null) {
            categoryRequest.cancel();
        }
        StringRequest request = new StringRequest(0, categoryUrl, new StickersCallback(this, (byte) 3), new StickersCallback(this, (byte) 4));
        request.setTag("StickersFragment");
        categoryRequest = request;
        requestQueue.add(request);
    }

    /**
     * Hides the progress bar and grid; the category row is left as it is.
     */
    public final void showEmptyState() {
        progressBar.setVisibility(View.GONE);
        itemList.setVisibility(View.GONE);
        emptyText.setVisibility(View.VISIBLE);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_stickers, container, false);
    }

    @Override
    public final void onDestroyView() {
        if (requestQueue != null) {
            requestQueue.cancelAll("StickersFragment");
        }
        super.onDestroyView();
    }
}
