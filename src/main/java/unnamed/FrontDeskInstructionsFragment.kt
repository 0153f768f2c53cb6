/*
 * Implements the list view by storing the latest value of each presenter command in a field.
 * render() then rebuilds every row from those fields. The adapter receives only the texts, while
 * rows stays aligned with adapter positions so both click listeners can index it. The presenter is
 * attached after the first render and detached with the view.
 */
package unnamed

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.core.view.adapters.ImageViewerItem
import com.welravia.mainapp.core.view.viewcontrollers.activities.ImageViewerActivity
import com.welravia.mainapp.instructions.model.FrontDeskInstruction
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import org.koin.android.ext.android.get

/**
 * The front-desk instruction list (FrontDeskInstructionPresenter's view), one row each: a banner while
 * offline, the count, "Add instruction" while a type is available, then the instructions (tap: details,
 * long tap: delete after a confirmation, "Picture" row: the image viewer) or the empty state.
 */
class FrontDeskInstructionsFragment : SimpleScreenFragment("Front desk instructions"), FrontDeskInstructionsView {

    /**
     * onTap receives the tapped row's view, which the Picture row passes on as the image viewer's
     * origin. A null onLongTap leaves the long press unhandled.
     */
    private class Row(val text: String, val onTap: (View) -> Unit = {}, val onLongTap: (() -> Unit)? = null)

    /**
     * Built once per fragment instance from four Koin lookups, so it outlives view recreation and
     * is only destroyed in onDestroy.
     */
    val presenter by lazy { FrontDeskInstructionPresenter(get(), get(), get(), get()) }
    private var adapter: ArrayAdapter<String>? = null
    private var rows: List<Row> = emptyList()
    private var instructions: List<FrontDeskInstruction> = emptyList()
    private var emptyState: List<String> = emptyList()
    private var count = 0
    private var addAvailable = false
    /**
     * Starts connected, so no offline banner shows until the presenter reports otherwise.
     */
    private var connected = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.screen_list)!!
        @Suppress("UNCHECKED_CAST")
        adapter = list.adapter as ArrayAdapter<String>
        list.setOnItemClickListener { _, row, position, _ -> rows.getOrNull(position)?.onTap?.invoke(row) }
        // invoke returns Unit when an action ran and null when there is no row or no long-tap
        // action. The list is told the press was handled only in the first case.
        list.setOnItemLongClickListener { _, _, position, _ -> rows.getOrNull(position)?.onLongTap?.invoke() != null }
        // Rendering before attaching shows the count row at once. Attaching then replays the
        // presenter's saved commands, and each of those renders again.
        render()
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        presenter.detachView(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    private fun render() {
        // Rows are rebuilt in a fixed order. Example: offline, add available, two instructions
        // with a photo on the first gives "No connection", "Instructions: 2", "Add instruction",
        // the first text, "Picture", the second text: six rows.
        rows = buildList {
            if (!connected) add(Row("No connection"))
            add(Row("Instructions: $count"))
            // Tapping Add asks the presenter to check the access level instead of opening the
            // editor directly.
            if (addAvailable) add(Row("Add instruction", { presenter.checkAccessLevel() }))
            emptyState.forEach { add(Row(it)) }
            instructions.forEach { instruction ->
                add(Row(instruction.text.orEmpty(), { presenter.showInstructionDetails(instruction) }, { presenter.selectInstruction(instruction) }))
                // One extra row follows an instruction that has a photo or a document; tapping it
                // opens the preview from that row's view.
                if (instruction.getPhoto() != null || instruction.getDocument() != null) add(Row("Picture", { presenter.openImagePreview(it, instruction) }))
            }
        }
        // adapter stays null until onViewCreated, so an early render only rebuilds rows.
        adapter?.run {
            clear()
            addAll(rows.map { it.text })
        }
    }

    override fun showEmptyState(title: String, description: String, iconRes: Int) {
        // Empty state and instructions replace each other, so the list never shows both at once.
        instructions = emptyList()
        emptyState = listOf(title, description)
        render()
    }

    override fun showInstructions(instructions: List<FrontDeskInstruction>) {
        this.instructions = instructions
        emptyState = emptyList()
        render()
    }

    override fun setAddInstructionAvailable(available: Boolean) {
        addAvailable = available
        render()
    }

    override fun updateInstructionsCount(count: Int) {
        this.count = count
        render()
    }

    override fun updateNetworkState(connected: Boolean) {
        this.connected = connected
        render()
    }

    /**
     * Both the cancel button and a cancel by back or outside tap clear the selection; only OK
     * deletes.
     */
    override fun showDeleteConfirmation() {
        AlertDialog.Builder(requireContext())
            .setMessage("Delete this instruction?")
            .setPositiveButton(android.R.string.ok) { _, _ -> presenter.deleteSelectedInstruction() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> presenter.clearSelectedInstruction() }
            .setOnCancelListener { presenter.clearSelectedInstruction() }
            .show()
    }

    override fun openInstructionDetails(localId: String) {
        startActivity(FrontDeskInstructionActivity.newIntent(requireContext(), localId))
    }

    override fun showErrorMessage(message: String) {
        SimpleMessageDialog().withArgs("message" to message).show(parentFragmentManager, "error")
    }

    override fun openInstructionEditor(quickAdd: Boolean) {
        startActivity(FrontDeskInstructionActivity.newIntent(requireContext(), null, true))
    }

    override fun openImageViewer(transition: ViewPosition, items: List<ImageViewerItem>) {
        ImageViewerActivity.start(requireContext(), transition, items)
    }

    companion object {
        /**
         * The title travels as the "title" argument.
         */
        fun newInstance(title: String?): FrontDeskInstructionsFragment = FrontDeskInstructionsFragment().withArgs("title" to title)
    }
}
