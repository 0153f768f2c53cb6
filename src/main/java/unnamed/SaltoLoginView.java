/*
 * Callbacks a sign-in screen receives: a page to load, completion, or an error.
 */
package unnamed;

import moxy.MvpView;

public interface SaltoLoginView extends MvpView {
    void loadUrl(String url);

    void onLoginComplete();

    void showError(String message);
}
