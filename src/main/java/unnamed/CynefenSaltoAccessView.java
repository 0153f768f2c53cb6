/*
 * Moxy view for the access screen. Methods marked OneExecutionStateStrategy are one-time
 * navigation commands: they run once and are not replayed to a view that attaches again. The
 * unmarked methods use the default strategy and stay in the view state.
 */
package unnamed;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface CynefenSaltoAccessView extends MvpView {
    void showItems(List<? extends ListItem> items);

    void showAccessError(String message);

    void showSuccessMessage(String message);

    void showError(String message);

    /**
     * The lock's local id lets the view mark which lock refused access.
     */
    void showLockAccessDenied(String lockLocalId);

    /**
     * Like the other one-shot openers below, this runs only on the view attached at the time of
     * the call.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void openSaltoAccess();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openCynefenAccess();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openTljAccess();

    /** Kept (the default strategy), so a view attached again opens its panel again. */
    void openAccessPanel();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openReserveAnAmenityScreen();

    /**
     * The flag tells the target screen that it was opened from the access screen.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void openBulletinBoardPostScreen(boolean fromAccessScreen);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openFrontDeskInstructionScreen(boolean fromAccessScreen);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openRepairRequestScreen(boolean fromAccessScreen);
}
