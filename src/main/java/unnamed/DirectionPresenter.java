package unnamed;

/**
 * Presenter of the directions dialog: both of its options ("Get directions", "Show on map") open
 * the address in a maps app, the one thing its view can do.
 */
public final class DirectionPresenter extends BasePresenter<DirectionView> {

    public void onPrimaryOptionSelected(String address) {
        getView().openAddressInMaps(address);
    }

    public void onSecondaryOptionSelected(String address) {
        getView().openAddressInMaps(address);
    }
}
