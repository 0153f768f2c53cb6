package unnamed;

/** Which of the operator's servers the app build talks to: the live one or the development one. */
public enum ServerEnvironment {
    LIVE,
    DEVELOPMENT
}
