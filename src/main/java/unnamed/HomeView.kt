/*
 * Lists the calls the home screen's moxy presenter can make on it: navigation, bottom bar
 * visibility, message and update dialogs, and the forced update screen.
 */
package unnamed

import moxy.MvpView
import com.welravia.mainapp.buildings.model.Building

interface HomeView : MvpView {
    fun setBottomNavigationVisibility(visible: Boolean)
    fun openDeliveries(title: String?)
    fun onGetMeHome(building: Building)
    fun openMarketplacePosting(marketplaceCategoryType: MarketplaceCategoryType)
    fun showMessageDialog(message: String)
    fun openPaymentsScreen()
    fun openForcedUpdate()
    fun onPaymentItemClicked(paymentsDataItem: PaymentsDataItem)
    fun showUpdateDialog(availableAppVersion: String, updateDescription: String)
}
