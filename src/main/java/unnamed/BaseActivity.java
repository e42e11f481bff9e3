package unnamed;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** The dispatcher that screens add their back callbacks to. */
    public final androidx.activity.OnBackPressedDispatcher getBackDispatcher() {
        return getOnBackPressedDispatcher();
    }

    /** Registers a result launcher: the callback first, then the contract. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public final ResultLauncher registerLauncher(androidx.activity.result.ActivityResultCallback callback,
                                                 androidx.activity.result.contract.ActivityResultContract contract) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }

    @SuppressWarnings({"rawtypes"})
    public final ResultLauncher registerForResult(androidx.activity.result.ActivityResultCallback callback,
                                                  androidx.activity.result.contract.ActivityResultContract contract) {
        return registerLauncher(callback, contract);
    }
}
