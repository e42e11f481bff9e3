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

/**
 * One listener for four different actions. Each field is cast to a different type depending on the
 * kind, so the constructor argument order must match the casts in the chosen case.
 */
public final class ClickActionHandler2 implements View.OnClickListener {
    public final byte kind;
    public final Object owner;
    public final Object firstInput;
    public final KeyEvent.Callback secondInput;
    public final Object thirdInput;
    public final Object list;
    public final Object output;

    public ClickActionHandler2(Object list, Object firstInput, Object owner, KeyEvent.Callback secondInput, Object thirdInput, Object output, byte kind) {
        this.kind = kind;
        this.list = list;
        this.firstInput = firstInput;
        this.owner = owner;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.output = output;
    }

    public ClickActionHandler2(ToolPanelView toolPanelView, EditText editText, EditText editText2, EditText editText3, ArrayList arrayList, TextView textView) {
        // This constructor always builds the kind 2 listener.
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
                LinearLayout linearLayout2 = (LinearLayout) this.secondInput;
                Runnable[] runnableArr = (Runnable[]) this.thirdInput;
                TaskRunnable3 taskRunnable3 = (TaskRunnable3) this.output;
                // The last remaining row is never removed. A click on it does nothing.
                if (installables.size() > 1) {
                    installables.remove(editText);
                    linearLayout.removeView(linearLayout2);
                    // The row is removed from the list and the layout first, then both callbacks
                    // run.
                    runnableArr[0].run();
                    taskRunnable3.run();
                    return;
                }
                return;
            case 1:
                TextInputLayout textInputLayout = (TextInputLayout) this.list;
                TextInputLayout textInputLayout2 = (TextInputLayout) this.firstInput;
                Context context = (Context) this.owner;
                TextInputLayout textInputLayout3 = (TextInputLayout) this.secondInput;
                AppDialog placeDialog = (AppDialog) this.thirdInput;
                Runnable runnable = (Runnable) this.output;
                String trim = DialogFactory.textOf(textInputLayout).trim();
                // NaN marks input that could not be parsed. A comma is accepted as the decimal
                // point, so "21,5" parses as 21.5.
                double parseDouble = Double.NaN;
                double parseDouble2 = Double.NaN;
                try {
                    parseDouble = Double.parseDouble(trim.replace(',', '.'));
                } catch (NumberFormatException e) {
                }
                String trim2 = DialogFactory.textOf(textInputLayout2).trim();
                try {
                    parseDouble2 = Double.parseDouble(trim2.replace(',', '.'));
                } catch (NumberFormatException e2) {
                }
                // Latitude must lie in [-90, 90] and longitude in [-180, 180], with both ends
                // allowed.
                if (Double.isNaN(parseDouble) || parseDouble < -90.0d || parseDouble > 90.0d) {
                    textInputLayout.setError(context.getString(R.string.ap_prayer_place_bad_lat));
                    return;
                }
                textInputLayout.setError(null);
                if (Double.isNaN(parseDouble2) || parseDouble2 < -180.0d || parseDouble2 > 180.0d) {
                    textInputLayout2.setError(context.getString(R.string.ap_prayer_place_bad_lon));
                    return;
                }
                String trim3 = DialogFactory.textOf(textInputLayout3).trim();
                if (trim3.isEmpty()) {
                    // An empty name falls back to the coordinates with two decimals each, such as
                    // "21.42, 39.83". The default locale may use a comma as the decimal separator.
                    trim3 = String.format(Locale.getDefault(), "%.2f, %.2f", new Object[]{Double.valueOf(parseDouble), Double.valueOf(parseDouble2)});
                }
                BlurUtils.savePrayerPlace(context, trim3, parseDouble, parseDouble2, false);
                // The place is saved before the dialog closes and before the callback runs.
                placeDialog.dismiss();
                runnable.run();
                return;
            case 2:
                ToolPanelView toolPanelView = (ToolPanelView) this.owner;
                EditText editText2 = (EditText) this.firstInput;
                EditText editText3 = (EditText) this.secondInput;
                EditText editText4 = (EditText) this.thirdInput;
                ArrayList arrayList = (ArrayList) this.list;
                TextView textView = (TextView) this.output;
                double[] dArr = ToolPanelView.DIST_FACTORS;
                double x = ParcelWriter.parseNumber(editText2.getText());
                double x2 = ParcelWriter.parseNumber(editText3.getText());
                double x3 = ParcelWriter.parseNumber(editText4.getText());
                Context context2 = toolPanelView.getContext();
                // The first value must be at least 0 and the second above 0. The third may be
                // empty (NaN), but not negative.
                String string = (Double.isNaN(x) || x < 0.0d || Double.isNaN(x2) || x2 <= 0.0d) ? context2.getString(R.string.tl_fuel_err_fields) : (!Double.isNaN(x3) && x3 < 0.0d) ? context2.getString(R.string.tl_fuel_err_fields) : null;
                if (string == null) {
                    // Reject an entry that matches an existing one within half a unit
                    double d = dArr[toolPanelView.getDistanceUnit()] * x;
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (Math.abs(((SolarSample) it.next()).latitude - d) < 0.5d) {
                                string = context2.getString(R.string.tl_fuel_err_same);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                if (string != null) {
                    textView.setText(string);
                    textView.setVisibility(View.VISIBLE);
                    return;
                }
                SolarSample solarSample = new SolarSample();
                solarSample.timestampMillis = System.currentTimeMillis();
                solarSample.latitude = x * dArr[toolPanelView.getDistanceUnit()];
                double[] dArr2 = ToolPanelView.VOLUME_FACTORS;
                solarSample.longitude = x2 * dArr2[toolPanelView.getVolumeUnit()];
                // -1 is stored when the third field was left empty.
                double d3 = -1.0d;
                if (!Double.isNaN(x3)) {
                    d3 = x3;
                }
                solarSample.elevation = d3;
                arrayList.add(solarSample);
                // Sorting comes before trimming, so the entries dropped to keep at most 200 are
                // the first ones in the sorted order.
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
