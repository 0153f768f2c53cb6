package unnamed;

/** The environment the app talks to; it starts on this machine's servers. */
public final class EnvironmentManager {
    public static final EnvironmentManager INSTANCE = new EnvironmentManager();
    private static final String LOCAL = "http://localhost:8080/";

    private Environment environment = new Environment(LOCAL, LOCAL + "identity/", LOCAL + "salto/identity/", LOCAL + "salto/api/");

    private EnvironmentManager() {
    }

    /** The environment in use, as the home screen asks for it. */
    public static Environment currentEnvironment() {
        return INSTANCE.getEnvironment();
    }

    public synchronized Environment getEnvironment() {
        return environment;
    }

    public synchronized void setEnvironment(Environment environment) {
        this.environment = environment;
    }
}
