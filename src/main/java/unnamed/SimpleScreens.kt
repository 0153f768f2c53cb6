package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.welravia.elle.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Plainest form of the screens the home screen opens: the screen's title and one row per argument
 * it was opened with ("key: value", keys sorted), in the shared simple_screen layout. A screen with
 * data adds its rows through [SimpleScreenActivity.showRows].
 */
fun argumentRows(args: Bundle?): List<String> =
    args?.keySet()?.sorted()?.map { key -> "$key: ${args.get(key)}" } ?: emptyList()

open class SimpleScreenActivity(private val screenTitle: String) : AppCompatActivity() {
    private lateinit var rows: ArrayAdapter<String>
    private var rowSource: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.simple_screen)
        title = screenTitle
        rows = bindSimpleScreen(findViewById<View>(android.R.id.content)!!, screenTitle, argumentRows(intent.extras))
    }

    /** Shows the argument rows followed by [items]. */
    fun showRows(items: List<String>) {
        rows.clear()
        rows.addAll(argumentRows(intent.extras) + items)
    }

    /** Shows each list [source] emits (in place of an earlier source), on the main thread, until the screen closes; an error shows none. */
    fun showRowsFrom(source: Flowable<List<String>>) {
        rowSource?.dispose()
        rowSource = source.observeOn(AndroidSchedulers.mainThread()).subscribe(::showRows) { }
    }

    override fun onDestroy() {
        rowSource?.dispose()
        super.onDestroy()
    }
}

open class SimpleScreenFragment(private val screenTitle: String) : Fragment(R.layout.simple_screen) {
    private var rows: ArrayAdapter<String>? = null
    private var rowSource: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rows = bindSimpleScreen(view, screenTitle, argumentRows(arguments))
    }

    /** Shows the argument rows followed by [items]. */
    fun showRows(items: List<String>) {
        rows?.clear()
        rows?.addAll(argumentRows(arguments) + items)
    }

    /** Shows each list [source] emits, on the main thread, until the view goes; an error shows none. */
    fun showRowsFrom(source: Flowable<List<String>>) {
        rowSource?.dispose()
        rowSource = source.observeOn(AndroidSchedulers.mainThread()).subscribe(::showRows) { }
    }

    override fun onDestroyView() {
        rowSource?.dispose()
        super.onDestroyView()
    }
}

/** A dialog showing the "message" argument with one OK button. */
open class SimpleMessageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(arguments?.getString("message"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
}

fun bindSimpleScreen(root: View, title: String, rows: List<String>): ArrayAdapter<String> {
    root.findViewById<TextView>(R.id.screen_title)!!.text = title
    val adapter = ArrayAdapter(root.context, android.R.layout.simple_list_item_1, rows.toMutableList())
    root.findViewById<ListView>(R.id.screen_list)!!.adapter = adapter
    return adapter
}

inline fun <reified A : Activity> screenIntent(context: Context, vararg extras: Pair<String, Any?>): Intent =
    Intent(context, A::class.java).putExtras(bundleOf(*extras))

fun <F : Fragment> F.withArgs(vararg args: Pair<String, Any?>): F = apply { arguments = bundleOf(*args) }

/** An input with [hint] added to a simple screen above its list. */
fun SimpleScreenActivity.addInput(hint: String): EditText = EditText(this).also { it.hint = hint; addAboveList(it) }

/** A button added to a simple screen above its list. */
fun SimpleScreenActivity.addButton(text: String, onClick: (Button) -> Unit): Button =
    Button(this).also { button -> button.text = text; button.setOnClickListener { onClick(button) }; addAboveList(button) }

/** Runs [onClick] with the text of the row tapped. */
fun SimpleScreenActivity.onRowClick(onClick: (String) -> Unit) {
    findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { list, _, position, _ -> onClick(list.getItemAtPosition(position) as String) }
}

private fun SimpleScreenActivity.addAboveList(view: View) {
    val list = findViewById<View>(R.id.screen_list)!!
    val screen = list.parent as ViewGroup
    screen.addView(view, screen.indexOfChild(list))
}
