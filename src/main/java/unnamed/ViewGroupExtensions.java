package unnamed;

/** The same inflate helper under the name the section rows use. */
public final class ViewGroupExtensions extends ViewExtensions {
    private ViewGroupExtensions() {
    }
}
