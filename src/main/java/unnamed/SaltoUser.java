/*
 * Holds the user id that the lock API's v1/me route returns.
 */
package unnamed;

public final class SaltoUser {
    private final String id;

    public SaltoUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
