/*
 * Serves as one click listener for three unrelated forms, chosen by kind: removing an input row,
 * saving a prayer place from latitude, longitude and name fields, or adding a fuel log entry. The
 * six untyped fields are cast differently per kind, so constructor arguments must match the casts
 * in the branch for that kind. Invalid input in the last two forms leaves state unchanged and
 * shows an error instead.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class ClickActionHandler2 implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 removes a row, 1 saves a place, 2 adds a fuel entry; any other
     * value does nothing.
     */
    public final byte kind;
    public final Object owner;
    public final Object firstInput;
    public final KeyEvent.Callback secondInput;
    public final Object thirdInput;
    public final Object list;
    public final Object output;

    /**
     * General constructor for kinds 0 and 1; each object must go in the slot that branch casts it
     * from, or onClick throws ClassCastException.
     */
    public ClickActionHandler2(Object list, Object firstInput, Object owner, KeyEvent.Callback secondInput, Object thirdInput, Object output, byte kind) {
        this.kind = kind;
        this.list = list;
        this.firstInput = firstInput;
        this.owner = owner;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.output = output;
    }

    /**
     * Typed constructor for the fuel form, fixing kind 2 so the arguments line up with that
     * branch's casts.
     */
    public ClickActionHandler2(ToolPanelView toolPanelView, EditText editText, EditText editText2, EditText editText3, ArrayList arrayList, TextView textView) {
        this.kind = 2;
        this.owner = toolPanelView;
        this.firstInput = editText;
        this.secondInput = editText2;
        this.thirdInput = editText3;
        this.list = arrayList;
        this.output = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ArrayList installables = (ArrayList) this.list;
                EditText editText = (EditText) this.firstInput;
                LinearLayout linearLayout = (LinearLayout) this.owner;
                LinearLayout row = (LinearLayout) this.secondInput;
                Runnable[] callbacks = (Runnable[]) this.thirdInput;
                TaskRunnable3 taskRunnable3 = (TaskRunnable3) this.output;
                // At least one entry must remain, so a click on the last row does nothing;
                // otherwise the field and its row are removed, then callbacks[0] runs, then the
                // task.
                if (installables.size() > 1) {
                    installables.remove(editText);
                    linearLayout.removeView(row);
                    callbacks[0].run();
                    taskRunnable3.run();
                    return;
                }
                return;
            case 1:
                TextInputLayout latInput = (TextInputLayout) this.list;
                TextInputLayout lonInput = (TextInputLayout) this.firstInput;
                Context context = (Context) this.owner;
                TextInputLayout nameInput = (TextInputLayout) this.secondInput;
                AppDialog placeDialog = (AppDialog) this.thirdInput;
                Runnable runnable = (Runnable) this.output;
                String latText = DialogFactory.textOf(latInput).trim();
                double latitude = Double.NaN;
                double longitude = Double.NaN;
                try {
                    // Commas become dots so a decimal comma parses too, e.g. "12,5" gives 12.5;
                    // unparsable text leaves NaN, which the range check below rejects.
                    latitude = Double.parseDouble(latText.replace(',', '.'));
                } catch (NumberFormatException e) {
                }
                String lonText = DialogFactory.textOf(lonInput).trim();
                try {
                    longitude = Double.parseDouble(lonText.replace(',', '.'));
                } catch (NumberFormatException e2) {
                }
                // Latitude is checked first and returns early, so at most one field gets a new
                // error per click; NaN covers empty or unparsable text.
                if (Double.isNaN(latitude) || latitude < -90.0d || latitude > 90.0d) {
                    latInput.setError(context.getString(R.string.ap_prayer_place_bad_lat));
                    return;
                }
                latInput.setError(null);
                if (Double.isNaN(longitude) || longitude < -180.0d || longitude > 180.0d) {
                    lonInput.setError(context.getString(R.string.ap_prayer_place_bad_lon));
                    return;
                }
                String name = DialogFactory.textOf(nameInput).trim();
                if (name.isEmpty()) {
                    // A blank name falls back to the rounded coordinates, e.g. 12.3456 and 45.6789
                    // become "12.35, 45.68", using the decimal mark of the default locale.
                    name = String.format(Locale.getDefault(), "%.2f, %.2f", new Object[]{Double.valueOf(latitude), Double.valueOf(longitude)});
                }
                BlurUtils.savePrayerPlace(context, name, latitude, longitude, false);
                placeDialog.dismiss();
                runnable.run();
                return;
            case 2:
                ToolPanelView toolPanelView = (ToolPanelView) this.owner;
                EditText distanceInput = (EditText) this.firstInput;
                EditText volumeInput = (EditText) this.secondInput;
                EditText editText4 = (EditText) this.thirdInput;
                ArrayList arrayList = (ArrayList) this.list;
                TextView textView = (TextView) this.output;
                double[] distFactors = ToolPanelView.DIST_FACTORS;
                double x = ParcelWriter.parseNumber(distanceInput.getText());
                double x2 = ParcelWriter.parseNumber(volumeInput.getText());
                double x3 = ParcelWriter.parseNumber(editText4.getText());
                Context panelContext = toolPanelView.getContext();
                // Distance must be a number of zero or more and volume a positive number; the
                // third field may be blank (NaN) but not negative.
                String error = (Double.isNaN(x) || x < 0.0d || Double.isNaN(x2) || x2 <= 0.0d) ? panelContext.getString(R.string.tl_fuel_err_fields) : (!Double.isNaN(x3) && x3 < 0.0d) ? panelContext.getString(R.string.tl_fuel_err_fields) : null;
                if (error == null) {
                    // Reject an entry that matches an existing one within half a unit
                    double scaledDistance = distFactors[toolPanelView.getDistanceUnit()] * x;
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (Math.abs(((SolarSample) it.next()).latitude - scaledDistance) < 0.5d) {
                                error = panelContext.getString(R.string.tl_fuel_err_same);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (error != null) {
                    textView.setText(error);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
                SolarSample solarSample = new SolarSample();
                solarSample.timestampMillis = System.currentTimeMillis();
                // The sample's latitude, longitude and elevation fields hold the converted
                // distance, the converted volume and the optional third value.
                solarSample.latitude = x * distFactors[toolPanelView.getDistanceUnit()];
                double[] volumeFactors = ToolPanelView.VOLUME_FACTORS;
                solarSample.longitude = x2 * volumeFactors[toolPanelView.getVolumeUnit()];
                // A blank third field is stored as -1.
                double d3 = -1.0d;
                if (!Double.isNaN(x3)) {
                    d3 = x3;
                }
                solarSample.elevation = d3;
                arrayList.add(solarSample);
                // The list is sorted after each add, then entries are dropped from the front until
                // at most 200 remain, before saving and redrawing.
                arrayList.sort(new SortComparator((byte) 20));
                while (arrayList.size() > 200) {
                    arrayList.remove(0);
                }
                toolPanelView.saveFuelLog(arrayList);
                toolPanelView.renderFuelLog();
                return;
        }
    }
}
