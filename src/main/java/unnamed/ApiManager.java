/*
 * Singleton whose getServicesApi builds a dynamic proxy that passes each ServicesApi call by
 * reflection to a ServicesApiClient.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * The Store's name for ApiProvider: getServicesApi() hands every call on to
 * ApiProvider.getServicesApiClient().
 */
public final class ApiManager {
    public static final ApiManager INSTANCE = new ApiManager();

    private ApiManager() {
    }

    public ServicesApi getServicesApi() {
        // The client is fetched once per getServicesApi call, so the proxy keeps the session base
        // URL that ApiProvider read at that moment.
        ServicesApiClient client = ApiProvider.INSTANCE.getServicesApiClient();
        return (ServicesApi) Proxy.newProxyInstance(ServicesApi.class.getClassLoader(), new Class<?>[]{ServicesApi.class}, (proxy, method, args) -> {
            try {
                return method.invoke(client, args);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException lets callers see the client method's own
                // exception rather than the reflection wrapper.
                throw e.getCause();
            }
        });
    }
}
