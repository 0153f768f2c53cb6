package unnamed;

/**
 * The forced-update screen: shows the update's own message where it has one; the primary button
 * goes to the store, the secondary one leaves the app when the update is required and otherwise
 * goes on to the home screen.
 */
public final class ForcedUpdatePresenter extends BasePresenter<ForcedUpdateView> {
    private final ForcedUpdateRepository repository;

    public ForcedUpdatePresenter(ForcedUpdateRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void onFirstViewAttach() {
        String message = repository.getCustomMessage();
        if (message == null || message.isEmpty()) {
            getViewState().hideCustomMessage();
        } else {
            getViewState().showMessage(message);
        }
    }

    public void onPrimaryButtonClicked() {
        getViewState().openAppStore();
    }

    public void onSecondaryButtonClicked() {
        if (repository.isUpdateRequired()) {
            getViewState().exitApp();
        } else {
            getViewState().navigateToHome();
        }
    }
}
