package unnamed;

/** The servers the app talks OData to; PRIMARY is the signed-in building server. */
public enum ApiConfig {
    PRIMARY;

    public ODataClient getClient() {
        return new ODataClient(ApiClient.INSTANCE.create(ODataClient.Api.class));
    }
}
