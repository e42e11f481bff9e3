package unnamed

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's watcher of the system's states (brightness, rotation, airplane mode, mobile data, Wi-Fi,
 * Bluetooth, location, DND, ringer, NFC, power save, volume, alarm, screen): SystemWatcherInitializer
 * registers its observer and receiver once per process; each change reads the states again into
 * ContextStore, which tells the listeners (the control centre's tiles).
 */
object SystemWatcher {
    @JvmField
    @Volatile
    var initialized = false

    @JvmField
    @Volatile
    var appContext: Context? = null

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    /** Told (on the main thread) after each change of a watched state. */
    @JvmField
    val listeners = CopyOnWriteArrayList<Runnable>()

    @JvmField
    val settingsObserver: ContentObserver = object : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            changed()
        }
    }

    @JvmField
    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            changed()
        }
    }

    /** A watched state changed: once the services are started, the store reads the states again and tells the listeners. */
    @JvmStatic
    fun changed() {
        val context = appContext ?: return
        if (AppServices.started) {
            val store = ContextStore.getInstance(context)
            store.load()
            store.sync(true)
        }
    }

    /** Launches the watcher's start-up step (SystemWatcherInitializer) on a background coroutine. */
    @JvmStatic
    fun start(application: Application) {
        CoroutineScope(SupervisorJob() + Dispatchers.Default).launch {
            SystemWatcherInitializer(application).invoke(this)
        }
    }
}
