package unnamed;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the legacy services against the signed-in server (NetworkClient's session). */
public final class ServiceProvider {
    public static final ServiceProvider INSTANCE = new ServiceProvider();

    private ServiceProvider() {
    }

    public InstructionService getInstructionService() {
        NetworkClient.Session session = NetworkClient.getInstance().getSession();
        return new Retrofit.Builder()
                .baseUrl(session != null && session.getBaseUrl() != null ? session.getBaseUrl() : "http://localhost/")
                .addConverterFactory(GsonConverterFactory.create(JsonSerializer.getInstance().getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(InstructionService.class);
    }
}
