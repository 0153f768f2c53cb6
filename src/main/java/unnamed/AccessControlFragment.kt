package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import org.koin.android.ext.android.get

/**
 * The door-access list, CynefenSaltoAccessScreen's view: the quick actions, the open-door row and the
 * favourite locks, one row each; a tap runs the row's action and the last message shows as the last
 * row. The screens it opens are the home screen's (AccessControlListener, DashboardView).
 */
class AccessControlFragment : SimpleScreenFragment("Door access"), CynefenSaltoAccessView {
    private val presenter: CynefenSaltoAccessScreen by lazy { get<CynefenSaltoAccessScreen>() }
    private var items: List<ListItem<*>> = emptyList()
    private var message: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.screen_list)!!
        // The panel stays closed until the presenter opens it (openAccessPanel).
        list.visibility = View.GONE
        list.setOnItemClickListener { _, _, position, _ ->
            when (val item = items.getOrNull(position - argumentRows(arguments).size)) {
                is ActionItem -> item.onClick.invoke()
                is LockItem -> item.unlock()
            }
        }
        presenter.attachView(this)
    }

    private fun show() = showRows(items.map { item ->
        when (item) {
            is ActionItem -> item.title
            is LockItem -> if (item.isBusy) "${item.name} (opening)" else item.name.orEmpty()
            else -> item.toString()
        }
    } + listOfNotNull(message))

    override fun showItems(items: List<ListItem<*>>) {
        this.items = items
        show()
    }

    override fun showAccessError(message: String) = showMessage(message)

    override fun showSuccessMessage(message: String) = showMessage(message)

    override fun showError(message: String) = showMessage(message)

    override fun showLockAccessDenied(lockLocalId: String?) = showMessage("Access denied")

    private fun showMessage(text: String) {
        message = text
        show()
    }

    private val home get() = activity as? AccessControlListener

    override fun openSaltoAccess() {
        home?.openSaltoWithFlag()
    }

    override fun openCynefenAccess() {
        home?.openCynefenAccess()
    }

    override fun openTljAccess() {
        home?.openTlj()
    }

    /** The access panel is this list: it opens once the presenter has built its rows. */
    override fun openAccessPanel() {
        view?.findViewById<ListView>(R.id.screen_list)?.visibility = View.VISIBLE
    }

    override fun openReserveAnAmenityScreen() {
        (activity as? DashboardView)?.openQuickAddReservation()
    }

    override fun openBulletinBoardPostScreen(fromAccessScreen: Boolean) {
        (activity as? DashboardView)?.openBulletinPostingDefault()
    }

    override fun openFrontDeskInstructionScreen(fromAccessScreen: Boolean) {
        (activity as? DashboardView)?.openNewInstruction()
    }

    override fun openRepairRequestScreen(fromAccessScreen: Boolean) {
        (activity as? DashboardView)?.openNewRepairRequest()
    }

    override fun onDestroyView() {
        presenter.detachView(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    companion object {
        fun newInstance(): AccessControlFragment = AccessControlFragment().withArgs()
    }
}
