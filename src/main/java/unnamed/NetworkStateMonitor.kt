/*
 * Emits whether a network is connected: the current state at subscription, then changes from a
 * default-network callback that is unregistered on cancel.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

/** Whether the phone has a network connection: the current state first, then each change. */
object NetworkStateMonitor {

    fun observeNetworkState(): Flowable<Boolean> = Flowable.create<Boolean>({ emitter ->
        val manager = ResourceUtils.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = emitter.onNext(true)
            // Another network may still be active, so the state is read again, not assumed false.
            override fun onLost(network: Network) = emitter.onNext(manager.activeNetwork != null)
        }
        // distinctUntilChanged drops a repeated true, such as this one followed by onAvailable.
        emitter.onNext(manager.activeNetwork != null)
        manager.registerDefaultNetworkCallback(callback)
        emitter.setCancellable { manager.unregisterNetworkCallback(callback) }
    }, BackpressureStrategy.LATEST).distinctUntilChanged()
}
