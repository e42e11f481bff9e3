/*
 * Runs a suspend block inside a coroutineScope whose body is a RememberEffect built from this
 * worker and the block, and keeps running true while the block is in progress. The constructor
 * stores the scope, context and callback and builds a new channel. A static helper notifies every
 * item of a listener list.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

abstract class AbstractWorker(scope: FlingState, context: Function2<*, *, *>, callback: ViewStateContract?) {
    @JvmField
    val scope: FlingState

    @JvmField
    val channel: LockedAppPackageDao

    @JvmField
    val context: Function2<*, *, *>

    @JvmField
    var callback: ViewStateContract?

    @JvmField
    var running: Boolean = false

    init {
        this.scope = scope
        this.context = context
        this.callback = callback
        this.channel = LockedAppPackageDao(4.toByte())
    }

    companion object {
        @JvmStatic
        fun notifyListeners(listeners: ListenerList) {
            // The size is read once, so items added during the loop are not notified; each item is
            // cast to Listener before onNotify is called.
            val items = listeners.items
            val i: Int = items.size
            var index = 0
            while (index < i) {
                (items[index] as Listener).onNotify()
                ++index
            }
        }
    }

    suspend fun execute(block: Function2<*, *, *>) {
        running = true
        try {
        @Suppress("UNCHECKED_CAST")
        coroutineScope(
            RememberEffect(
                this, block,
                null as Continuation<*>?, 27.toByte()
            ) as suspend CoroutineScope.() -> Unit
        )
        } finally {
        // This line runs whether the scope completes normally, throws or is cancelled.
        running = false
        }
    }
}
