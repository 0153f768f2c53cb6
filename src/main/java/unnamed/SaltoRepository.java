/*
 * Talks to the lock provider's API, the app's identity server and the app's apartment routes over
 * OkHttp, and keeps the resident's lock list. Each public call builds its Request through get or
 * post, which pick the Authorization header by URL. Every call except requestPin runs through
 * call, which reads the body, turns failures into RetrofitException and parses the JSON with Gson.
 * fetchLocks, syncLocks and updateLock write the shared locks subject, and observeFavouriteLocks
 * filters it for its subscribers.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welravia.authorization.RetrofitException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Salto door access: the sign-in (one-time token from the app's identity server, then Salto's
 * token, site and user) and the resident's Salto locks. Calls run when the Single is subscribed.
 */
public final class SaltoRepository {
    /**
     * Content type of every JSON body post sends and of the error body requestPin rebuilds.
     */
    private static final MediaType JSON = MediaType.get("application/json");
    /**
     * A single client serves every call, so all requests share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Last known lock list; starting with an empty list lets updateLock and new subscribers read a
     * value before any fetch has succeeded.
     */
    private final BehaviorSubject<List<SaltoLock>> locks = BehaviorSubject.createDefault(new ArrayList<>());

    private static Environment environment() {
        return EnvironmentManager.INSTANCE.getEnvironment();
    }

    /**
     * With no stored token the header is "Bearer " with nothing after it.
     */
    private static String bearer() {
        SaltoToken token = AppPreferences.INSTANCE.getSaltoToken().get();
        return "Bearer " + (token != null ? token.getAccessToken() : "");
    }

    /**
     * Runs the request when subscribed, on the subscribing thread. Any non-2xx answer becomes
     * RetrofitException.httpError with the body's message field if there is one, and an
     * IOException becomes networkError. Example: a 403 with body {"message":"denied"} fails with
     * code 403 and message denied, while a 500 with an HTML body fails with a null message.
     */
    private <T> Single<T> call(Request request, Type type) {
        return Single.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                // A response body can be read only once, so it is kept as a string for both the
                // error path and the success path.
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    String message = null;
                    try {
                        // Gson throws on a body that is not JSON, and getAsString throws if
                        // message is not a primitive; both end in the catch below and leave
                        // message null, as does an empty body, which parses to null.
                        JsonObject error = gson.fromJson(body, JsonObject.class);
                        message = error != null && error.has("message") ? error.get("message").getAsString() : null;
                    } catch (RuntimeException notJson) {
                        // no server message
                    }
                    throw RetrofitException.httpError(response.code(), message);
                }
                // An empty success body parses to null, which Single.fromCallable reports as a
                // NullPointerException error.
                return gson.fromJson(body, type);
            } catch (IOException e) {
                throw RetrofitException.networkError(e);
            }
        });
    }

    /** Salto's API takes the Salto token; the app's own servers (its identity server, the apartments) the app's sign-in. */
    private Request.Builder get(String url) {
        // Example: the base URL plus "api/apartments/7/salto/locks" does not start with the lock
        // API URL, so it gets the session's token.
        String authorization = url.startsWith(environment().getSaltoApiUrl()) ? bearer() : "Bearer " + NetworkClient.getInstance().getSession().getAccessToken();
        return new Request.Builder().url(url).header("Authorization", authorization);
    }

    private Request.Builder post(String url, Object body) {
        // The body object is serialised by Gson, so an empty JsonObject is sent as {}.
        return get(url).post(RequestBody.create(gson.toJson(body), JSON));
    }

    public Single<String> getOneTimeSignInToken() {
        // Only the answer's token field is kept; if the field is missing, the map step throws and
        // the Single fails.
        return this.<JsonObject>call(post(environment().getIdentityUrl() + "api/salto/one-time-sign-in-token", new JsonObject()).build(), JsonObject.class)
                .map(answer -> answer.get("token").getAsString());
    }

    /** Authorization-code grant with the PKCE verifier; the redirect and client id match the authorize URL. */
    public Single<SaltoToken> requestToken(String code, String codeVerifier) {
        FormBody form = new FormBody.Builder()
                .add("grant_type", "authorization_code")
                .add("code", code)
                .add("code_verifier", codeVerifier)
                .add("client_id", "YOUR_SALTO_CLIENT_ID")
                .add("redirect_uri", "com.example.app://Salto/callback")
                .build();
        // The form is sent form-encoded through a bare Request.Builder, not get, so this request
        // carries no Authorization header.
        return call(new Request.Builder().url(environment().getSaltoIdentityUrl() + "connect/token").post(form).build(), SaltoToken.class);
    }

    public SingleSource<SaltoSite> getSite() {
        return call(get(environment().getSaltoApiUrl() + "v1/me/site").build(), SaltoSite.class);
    }

    public SingleSource<SaltoUser> getUser() {
        return call(get(environment().getSaltoApiUrl() + "v1/me").build(), SaltoUser.class);
    }

    private String apartmentUrl(String apartmentId) {
        return environment().getBaseUrl() + "api/apartments/" + apartmentId + "/salto/";
    }

    public Single<List<String>> getAuthorizedDeviceIds(String apartmentId) {
        // The anonymous TypeToken keeps the generic type, so Gson builds a List of String.
        return call(get(apartmentUrl(apartmentId) + "devices").build(), new TypeToken<List<String>>() { }.getType());
    }

    public Single<SaltoCredentials> getCredentials() {
        return call(get(environment().getSaltoApiUrl() + "v1/me/key").build(), SaltoCredentials.class);
    }

    public Single<SaltoCredentials> activateCredentials(String deviceId) {
        JsonObject body = new JsonObject();
        body.addProperty("deviceId", deviceId);
        // The device id goes in a JSON body such as {"deviceId":"abc"}.
        return call(post(environment().getSaltoApiUrl() + "v1/me/key/activate", body).build(), SaltoCredentials.class);
    }

    public Single<SaltoLock> openLock(String apartmentId, String lockId, OpenDoorRequest request) {
        return call(post(apartmentUrl(apartmentId) + "locks/" + lockId + "/open", request).build(), SaltoLock.class);
    }

    /** The current apartment's locks from the server, kept as the last list. */
    public Single<List<SaltoLock>> fetchLocks() {
        // defer reads the current apartment when subscribed, not when fetchLocks is called, so a
        // kept Single follows apartment changes.
        return Single.defer(() -> this.<List<SaltoLock>>call(
                        get(apartmentUrl(SessionManager.INSTANCE.getCurrentApartment().getRemoteId()) + "locks").build(),
                        new TypeToken<List<SaltoLock>>() { }.getType()))
                .doOnSuccess(found -> {
                    // Locking on this serialises the write with updateLock's read-modify-write, so
                    // the two never interleave.
                    synchronized (this) {
                        locks.onNext(found);
                    }
                });
    }

    /** Asks Salto for a PIN for the lock; the answer as it comes (an error answer too). */
    public Single<retrofit2.Response<JsonObject>> requestPin(SaltoLock lock) {
        // As with every call except fetchLocks, the request and the token in it are fixed when
        // requestPin is called, and resubscribing reuses them.
        Request request = post(environment().getSaltoApiUrl() + "v1/me/locks/" + lock.getRemoteId() + "/pin", new JsonObject()).build();
        return Single.fromCallable(() -> {
            try (Response response = client.newCall(request).execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    return retrofit2.Response.success(gson.fromJson(body, JsonObject.class), response);
                }
                // A non-2xx answer is returned rather than thrown: its body is rewrapped as JSON
                // so the caller can read the code and the server's error body, and only an
                // IOException fails the Single.
                return retrofit2.Response.<JsonObject>error(okhttp3.ResponseBody.create(body, JSON), response);
            } catch (IOException e) {
                throw RetrofitException.networkError(e);
            }
        });
    }

    /** Reloads the current apartment's locks on the io scheduler, as the other calls run; a failure keeps the last list. */
    public void syncLocks() {
        // The id is checked here and read again by fetchLocks when it subscribes.
        String apartmentId = SessionManager.INSTANCE.getCurrentApartment().getRemoteId();
        if (apartmentId != null) {
            // Both callbacks are empty, so an error is dropped and the subject keeps its last
            // list.
            fetchLocks().subscribeOn(Schedulers.io()).subscribe(found -> { }, error -> { });
        }
    }

    /**
     * Replaces each known lock whose remote id equals the given one, then emits a new list.
     * Example: [A(r1), B(r2)] updated with B'(r2) gives [A, B']. A known lock with a null remote
     * id is never replaced, and an unknown id still emits an unchanged copy.
     */
    public synchronized void updateLock(SaltoLock lock) {
        List<SaltoLock> updated = new ArrayList<>();
        for (SaltoLock known : locks.getValue()) {
            updated.add(known.getRemoteId() != null && known.getRemoteId().equals(lock.getRemoteId()) ? lock : known);
        }
        locks.onNext(updated);
    }

    public Flowable<List<SaltoLock>> observeFavouriteLocks() {
        // The subject replays its latest list, so a subscriber gets the current favourites at
        // once; LATEST keeps only the newest list if the subscriber falls behind.
        return locks.toFlowable(BackpressureStrategy.LATEST).map(all -> {
            List<SaltoLock> favourites = new ArrayList<>();
            for (SaltoLock lock : all) {
                if (lock.isFavourite()) {
                    favourites.add(lock);
                }
            }
            return favourites;
        });
    }
}
