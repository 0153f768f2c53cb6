package unnamed

/** Builds the app's Retrofit services against the signed-in server (NetworkClient's session). */
class ServiceLocator private constructor() {

    fun <S> create(service: Class<S>): S = NetworkClient.instance.create(service)

    fun getWebService(): NotificationPreferencesWebService = create(NotificationPreferencesWebService::class.java)

    companion object {
        @JvmField
        val instance = ServiceLocator()
    }
}
