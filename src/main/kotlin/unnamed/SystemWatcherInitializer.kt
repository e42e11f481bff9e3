/*
 * Acts as a suspend function that registers settings observers and a broadcast receiver once per
 * process while holding a lock on SystemWatcher, then runs the application startup steps on every
 * call. Registration failures are logged and do not stop the later steps. A store sync runs only
 * when ContextEntries was non-empty before the startup steps ran.
 */
package unnamed

import android.app.Application
import android.content.IntentFilter
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope

class SystemWatcherInitializer(private val application: Application) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The lock plus the initialized flag stop concurrent or repeated calls from registering
        // twice. The flag is set even when a registration failed, so failures are not retried. The
        // block has no suspension points, which Kotlin requires for code inside synchronized.
        synchronized(SystemWatcher) {
            if (!SystemWatcher.initialized) {
                val context = application
                val applicationContext = context.applicationContext
                SystemWatcher.appContext = applicationContext

                // Each registration is wrapped on its own, so a failed observer registration still
                // lets the receiver be registered.
                val observeResult = runCatching {
                    val contentResolver = applicationContext.contentResolver
                    val observerUrls = listOf(
                        Settings.System.getUriFor("screen_brightness"),
                        Settings.System.getUriFor("screen_brightness_mode"),
                        Settings.System.getUriFor("accelerometer_rotation"),
                        Settings.Global.getUriFor("airplane_mode_on"),
                        Settings.Global.getUriFor("mobile_data")
                    )
                    observerUrls.forEach {
                        contentResolver.registerContentObserver(it, false, SystemWatcher.settingsObserver)
                    }
                    // Besides the five specific URIs, the observer is registered for all of
                    // Settings.System with descendants, so a change to any System setting reaches
                    // it.
                    contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, SystemWatcher.settingsObserver)
                }

                val error: Throwable? = observeResult.exceptionOrNull()
                if (error != null) {
                    Log.w("SystemWatcher", "Could not observe system settings", error)
                }

                val registerResult = runCatching {
                    val intentFilter = IntentFilter()
                    intentFilter.addAction("android.intent.action.SCREEN_ON")
                    intentFilter.addAction("android.intent.action.SCREEN_OFF")
                    intentFilter.addAction("android.intent.action.USER_PRESENT")
                    intentFilter.addAction("android.intent.action.TIME_TICK")
                    intentFilter.addAction("android.intent.action.ACTION_POWER_CONNECTED")
                    intentFilter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED")
                    intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED")
                    intentFilter.addAction("android.net.wifi.STATE_CHANGE")
                    intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED")
                    intentFilter.addAction("android.location.PROVIDERS_CHANGED")
                    intentFilter.addAction("android.app.action.INTERRUPTION_FILTER_CHANGED")
                    intentFilter.addAction("android.media.RINGER_MODE_CHANGED")
                    intentFilter.addAction("android.app.action.NEXT_ALARM_CLOCK_CHANGED")
                    intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED")
                    intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED")
                    intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED")
                    intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION")
                    // The receiver is called on SystemWatcher.handler's thread, and
                    // RECEIVER_NOT_EXPORTED keeps other apps from sending broadcasts to it.
                    ContextCompat.registerReceiver(applicationContext, SystemWatcher.receiver, intentFilter, null, SystemWatcher.handler, ContextCompat.RECEIVER_NOT_EXPORTED)
                }

                val error2: Throwable? = registerResult.exceptionOrNull()
                if (error2 != null) {
                    Log.w("SystemWatcher", "Could not register system receivers", error2)
                }
                SystemWatcher.initialized = true
            }
        }

        // Entries are checked before AppBootstrap and the store run, so hasEntries reflects the
        // state on entry and decides whether store.sync(false) runs after load.
        val hasEntries = ContextEntries.of(application).isNotEmpty()
        AppBootstrap.init(application)
        val store = ContextStore.getInstance(application)
        store.load()
        ContextCache.prime(application)
        AppServices.start(application)
        if (hasEntries) {
            store.sync(false)
        }
    }
}
