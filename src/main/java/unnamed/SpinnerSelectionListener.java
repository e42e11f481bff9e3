package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** Kind 2: a unit spinner of the gas calculator; any pick reruns the calculation. */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final Runnable task;
    public final byte kind;

    public SpinnerSelectionListener(Runnable task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        task.run();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
