package unnamed

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * An activity's view binding, made by the factory on first read and dropped (after the callback)
 * when the activity is destroyed.
 */
class BindingProperty<A : ComponentActivity, T : ViewBinding>(
    private val onViewDestroyed: (T) -> Unit,
    private val factory: (A) -> T
) : ReadOnlyProperty<A, T> {
    private var binding: T? = null

    override fun getValue(thisRef: A, property: KProperty<*>): T {
        binding?.let { return it }
        val created = factory(thisRef)
        binding = created
        thisRef.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                binding?.let(onViewDestroyed)
                binding = null
            }
        })
        return created
    }
}
