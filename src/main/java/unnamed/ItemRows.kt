package unnamed

import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Shows a row ([text]) per item of each list [source] emits in a simple screen's [list], on the main
 * thread, until this owner is destroyed; a tap on a row calls [onTap] with its item. An error shows none.
 */
fun <T> LifecycleOwner.showItems(list: ListView, source: Flowable<List<T>>, text: (T) -> String, onTap: (T) -> Unit = {}) {
    @Suppress("UNCHECKED_CAST") val rows = list.adapter as ArrayAdapter<String>
    var items: List<T> = emptyList()
    list.setOnItemClickListener { _, _, position, _ -> items.getOrNull(position)?.let(onTap) }
    val shown = source.observeOn(AndroidSchedulers.mainThread()).subscribe({
        items = it
        rows.clear()
        rows.addAll(it.map(text))
    }, { })
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = shown.dispose()
    })
}
