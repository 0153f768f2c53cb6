package unnamed

/** The app build's settings: the server environment it was built for (live unless set otherwise). */
object AppConfig {
    var environment: ServerEnvironment = ServerEnvironment.LIVE
}
