/*
 * Holds the id of the site the lock API returns for the user.
 */
package unnamed;

public final class SaltoSite {
    private final String id;

    public SaltoSite(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
