/*
 * Plays one of two roles, set by the constructor used. As a view click listener it hands its
 * frame, task and linear layout to the list controller. As a dialog click listener it saves the
 * chosen entry from its place list into the weather place preferences. The fields the other
 * constructor fills are left null, so each onClick depends on the fields set by its own
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Holds the views and task to hand to the controller when the view is clicked; or, built with a
 * list of places (the weather place chooser, DispatchRunnable kind 0), makes the tapped place of
 * the geocoder results the saved weather place (the keys WeatherPlaceUtils.loadSavedPlace reads).
 */
public final class DispatchClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Read only by onClick(View).
     */
    public final byte selector;

    public final ListController listController;

    public final FrameLayout frameLayout;

    public final LinearLayout linearLayout;

    public final ViewTask viewTask;

    public final ArrayList places;

    public final Context context;

    public DispatchClickListener(ListController listController, FrameLayout frameLayout, ViewTask viewTask, LinearLayout linearLayout, byte selector) {
        this.selector = selector;
        this.listController = listController;
        this.frameLayout = frameLayout;
        this.viewTask = viewTask;
        this.linearLayout = linearLayout;
        this.places = null;
        this.context = null;
    }

    public DispatchClickListener(ArrayList places, Context context, byte selector) {
        this.selector = selector;
        this.places = places;
        this.context = context;
        this.listController = null;
        this.frameLayout = null;
        this.viewTask = null;
        this.linearLayout = null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A negative which, as dialog buttons report, or an index past the end of the list is
        // ignored, and the dialog is not dismissed.
        if (which < 0 || which >= places.size()) return;
        GeoLabel place = (GeoLabel) places.get(which);
        // Latitude and longitude are narrowed to float for storage, and all three values are
        // written in one apply.
        WeatherPlaceUtils.placePreferences(context).edit()
                .putFloat("place_lat", (float) place.latitude)
                .putFloat("place_lon", (float) place.longitude)
                .putString("place_name", place.label).apply();
        dialog.dismiss();
    }

    @Override
    public final void onClick(View view) {
        // All three branches make the same dispatch call, so the selector does not change what a
        // view click does.
        switch (this.selector) {
            case 0:
                this.listController.dispatch(this.frameLayout, this.viewTask, this.linearLayout);
                break;
            case 1:
                this.listController.dispatch(this.frameLayout, this.viewTask, this.linearLayout);
                break;
            default:
                this.listController.dispatch(this.frameLayout, this.viewTask, this.linearLayout);
                break;
        }
    }
}
