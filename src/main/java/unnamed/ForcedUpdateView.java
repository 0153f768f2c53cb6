/*
 * Moxy commands for the forced-update screen: showing or hiding the message, opening the store,
 * going home, or exiting.
 */
package unnamed;

import moxy.MvpView;

public interface ForcedUpdateView extends MvpView {
    void showMessage(String message);

    void hideCustomMessage();

    void openAppStore();

    void navigateToHome();

    void exitApp();
}
