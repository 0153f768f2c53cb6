package unnamed;

/**
 * The Store's name for ServicesApiClient (the same routes); ServicesApiClient.DefaultImpls serves
 * it as ServicesApi.DefaultImpls.
 */
public interface ServicesApi extends ServicesApiClient {
}
