package unnamed;

import java.util.List;

import moxy.MvpView;

public interface CynefenSaltoAccessView extends MvpView {
    void showItems(List<? extends ListItem> items);

    void showAccessError(String message);

    void showSuccessMessage(String message);

    void showError(String message);

    void showLockAccessDenied(String lockLocalId);

    void openSaltoAccess();

    void openCynefenAccess();

    void openTljAccess();

    void openAccessPanel();

    void openReserveAnAmenityScreen();

    void openBulletinBoardPostScreen(boolean fromAccessScreen);

    void openFrontDeskInstructionScreen(boolean fromAccessScreen);

    void openRepairRequestScreen(boolean fromAccessScreen);
}
