package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

/** A colour picked for a resistor band: stores its code in the tool's bands and refreshes the view. */
public final class BandOptionClickListener implements DialogInterface.OnClickListener {
    public final ElectronicsTool tool;
    public final int bandIndex;
    public final ArrayList<Integer> values;
    public final Runnable refresh;

    public BandOptionClickListener(ElectronicsTool tool, int bandIndex, ArrayList<Integer> values, Runnable refresh) {
        this.tool = tool;
        this.bandIndex = bandIndex;
        this.values = values;
        this.refresh = refresh;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        tool.resistorBands[bandIndex] = values.get(which);
        refresh.run();
    }
}
