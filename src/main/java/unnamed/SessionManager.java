package unnamed;

/** The signed-in resident's session: the apartment the app currently shows. */
public final class SessionManager {
    public static final SessionManager INSTANCE = new SessionManager();

    private Apartment currentApartment = new Apartment(null);

    private SessionManager() {
    }

    public synchronized Apartment getCurrentApartment() {
        return currentApartment;
    }

    public synchronized void setCurrentApartment(Apartment apartment) {
        this.currentApartment = apartment;
    }
}
