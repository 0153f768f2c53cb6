package unnamed;

import com.welravia.mainapp.buildings.model.Building;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The dashboard (home screen) as DashboardPresenter drives it. The home screen implements the
 * abstract methods under these names; the others are the presenter's names for the home screen's
 * own calls and hand on to them.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface DashboardView extends MvpView {

    // The home screen's own calls.

    void setMenuItems(NavigationItem standardMenuType, boolean showContactsMenu, boolean showProfileMenu);

    void setBottomNavigationVisibility(boolean visible);

    void updateBottomNavigation(boolean staffMode);

    void openForcedUpdate();

    void showMessageDialog(String message);

    void openNewRepairRequest();

    void openQuickAddReservation();

    void openMarketplacePosting(BulletinBoardCategoryType marketplaceCategoryType);

    void openBulletinPostingDefault();

    void openNewInstruction();

    void openEventsCalendar();

    void openSollarix();

    void openModule(ModuleModel module);

    void openDeliveries(String title);

    void onGetMeHome(Building building);

    void openLifestyle(boolean writeParams);

    void openAmenityReservationsFor(boolean writeParams);

    void openInstructionsTab(String title, boolean writeParams);

    void openRepairRequestsWithFlag(String title, boolean writeParams);

    void openBulletinSearch(String title, boolean writeParams);

    void openMyProfile(String title, boolean writeParams);

    void openBuildingContacts(String title, boolean writeParams);

    void openSettingsModule();

    // The presenter's names.

    /** The legacy bar: Home, the second-position item if any, Contacts if shown, Profile or Settings. */
    @StateStrategyType(AddToEndSingleStrategy.class)
    default void showBottomNavigation(NavigationCategory secondPosition, boolean hasContacts, boolean hasMyProfile) {
        setMenuItems(secondPosition == null ? null : secondPosition.toNavigationItem(), hasContacts, hasMyProfile);
    }

    /** Beta mode shows the new (composed) bar instead of the legacy one. */
    @StateStrategyType(AddToEndSingleStrategy.class)
    default void onModeChanged(boolean beta) {
        setBottomNavigationVisibility(beta);
    }

    /** The home screen for the resident's access: staff get the bar disabled. */
    @StateStrategyType(AddToEndSingleStrategy.class)
    default void showHome(boolean accessAllowed, boolean readOnlyMode, boolean staffMode, boolean beta) {
        updateBottomNavigation(staffMode);
    }

    /** The legacy bar's create button, which opens the menu (the new bar's create menu is in the state). */
    @StateStrategyType(AddToEndSingleStrategy.class)
    default void setCreateButtonVisible(boolean visible) {
    }

    /** A required update: the forced-update screen. */
    default void showUpdateAvailable() {
        openForcedUpdate();
    }

    default void showAccessError(String message) {
        showMessageDialog(message);
    }

    default void showBuildingInfo(String title, String message) {
        showMessageDialog(title.isEmpty() ? message : message.isEmpty() ? title : title + "\n\n" + message);
    }

    /** The home screen keeps no content of its own to reload. */
    default void refresh() {
    }

    default void openCreateServiceRequest() {
        openNewRepairRequest();
    }

    default void openReserveAmenity() {
        openQuickAddReservation();
    }

    default void openSellInMarketplace(BulletinBoardCategoryType categoryType) {
        openMarketplacePosting(categoryType);
    }

    default void openPostToBulletinBoard() {
        openBulletinPostingDefault();
    }

    default void openSubmitFrontDeskInstruction() {
        openNewInstruction();
    }

    default void openModule(MobileModule module) {
        openModule(module.getModel());
    }

    default void openGetMeHome(Building building) {
        onGetMeHome(building);
    }

    default void openAmenities(boolean fromList) {
        openAmenityReservationsFor(fromList);
    }

    default void openFrontDesk(String name, boolean fromList) {
        openInstructionsTab(name, fromList);
    }

    default void openRepairRequests(String name, boolean fromList) {
        openRepairRequestsWithFlag(name, fromList);
    }

    default void openBulletinBoard(String name, boolean fromList) {
        openBulletinSearch(name, fromList);
    }
}
