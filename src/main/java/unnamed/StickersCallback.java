/*
 * Serves a StickersFragment in roles chosen by kind. Kind 0 parses the category list and any other
 * kind parses a category's stickers. As an IntCallback, built with kind 2 for the category list
 * adapter, it loads the tapped category. Network errors and parse failures are logged and lead to
 * the fragment's empty state. A good category response refills the fragment's categories, shows
 * their names in categoryList and loads the first category at once.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;

import android.view.View;

import com.calroro.os14launcher.model.StickersCategoriesResponse;
import com.calroro.os14launcher.model.StickersCategory;
import com.calroro.os14launcher.model.StickersResponse;

import java.util.ArrayList;
import java.util.Iterator;

public final class StickersCallback implements Response.Listener<String>, Response.ErrorListener, IntCallback {
    public final byte kind;
    public final StickersFragment fragment;

    public StickersCallback(StickersFragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onResult(int index) {
        StickersFragment fragment = this.fragment;
        ArrayList categories = fragment.categories;
        // Indexes outside the categories list are ignored.
        if (index >= 0) {
            if (index < categories.size()) {
                fragment.loadCategory(((StickersCategory) categories.get(index)).categoryId);
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError loadFailure) {
        // Every kind logs the failure under the StickersFragment tag and shows the empty state.
        switch (this.kind) {
            case 1:
                ErrorReporter.logHandled("StickersFragment", loadFailure);
                this.fragment.showEmptyState();
                return;
            default:
                ErrorReporter.logHandled("StickersFragment", loadFailure);
                this.fragment.showEmptyState();
                return;
        }
    }

    @Override
    public void onResponse(String obj) {
        String json = obj;
        switch (this.kind) {
            case 0:
                StickersFragment fragment = this.fragment;
                ArrayList categories = fragment.categories;
                try {
                    // A null result, a missing list or an empty list shows the empty state and
                    // leaves categories as they were; Gson parse errors land in the catch.
                    StickersCategoriesResponse stickersCategoriesResponse = new Gson().fromJson(json, StickersCategoriesResponse.class);
                    if (stickersCategoriesResponse != null && stickersCategoriesResponse.categories != null && !stickersCategoriesResponse.categories.isEmpty()) {
                        // categories is refilled in place and names keep its order, so adapter
                        // position i matches categories.get(i), which onResult relies on.
                        categories.clear();
                        categories.addAll(stickersCategoriesResponse.categories);
                        ArrayList names = new ArrayList();
                        Iterator it = categories.iterator();
                        while (it.hasNext()) {
                            names.add(((StickersCategory) it.next()).name);
                        }
                        fragment.categoryList.setAdapter(new ShortcutHolder(fragment.requireContext(), names, new StickersCallback(fragment, (byte) 2)));
                        fragment.categoryList.setVisibility(View.VISIBLE);
                        // The first category loads at once, so stickers appear without a tap.
                        fragment.loadCategory(((StickersCategory) categories.get(0)).categoryId);
                        return;
                    }
                    fragment.showEmptyState();
                    return;
                } catch (Exception e) {
                    ErrorReporter.logHandled("StickersFragment", e);
                    fragment.showEmptyState();
                    return;
                }
            default:
                StickersFragment host = this.fragment;
                ArrayList stickers = host.items;
                // The progress bar is hidden before parsing, so it goes away whether the list
                // fills or the empty state shows.
                host.progressBar.setVisibility(View.GONE);
                try {
                    StickersResponse stickersResponse = new Gson().fromJson(json, StickersResponse.class);
                    if (stickersResponse != null && stickersResponse.stickers != null && !stickersResponse.stickers.isEmpty()) {
                        // items is refilled in place rather than replaced, and then itemAdapter is
                        // told the whole data set changed.
                        stickers.clear();
                        stickers.addAll(stickersResponse.stickers);
                        host.itemAdapter.notifyDataSetChanged();
                        host.itemList.setVisibility(View.VISIBLE);
                        return;
                    }
                    host.showEmptyState();
                    return;
                } catch (Exception e) {
                    ErrorReporter.logHandled("StickersFragment", e);
                    host.showEmptyState();
                    return;
                }
        }
    }
}
