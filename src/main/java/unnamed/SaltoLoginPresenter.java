/*
 * Drives a browser login that uses the OAuth authorization code flow with PKCE inside a view. A
 * random code verifier is made at construction. When the view attaches, a one-time sign-in token
 * is fetched and an authorize URL carrying it is loaded. handleRedirect watches the URLs the view
 * navigates to. The one-time callback loads a second authorize URL with a challenge hashed from
 * the verifier. The final callback's code is exchanged for a token, then the site and user are
 * fetched, each result stored in turn. An identity error page shows a generic message. Each
 * subscription is handed to addDisposable.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;

import com.welravia.authorization.RetrofitException;
import com.welravia.elle.R;

import java.security.MessageDigest;
import java.security.SecureRandom;

import kotlin.jvm.functions.Function1;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import kotlin.Unit;
import kotlin.text.StringsKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.text.Charsets;

/**
 * Presenter for salto login
 */
public final class SaltoLoginPresenter extends BasePresenter<SaltoLoginView> {

    private final SaltoRepository saltoRepository;
    /**
     * Created once per presenter, so every authorize URL this instance builds carries a challenge
     * from the same verifier. The same verifier is later sent with the code exchange.
     */
    private final String codeVerifier;


    public SaltoLoginPresenter(SaltoRepository saltoRepository) {
        this.saltoRepository = saltoRepository;
        this.codeVerifier = generateCodeVerifier();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // The token request starts when the view attaches, and its result loads the first URL into
        // the view.
        subscribeToToken();
    }

    /**
     * Handle redirect urls to intercept
     * the salto auth flow.
     */
    public final boolean handleRedirect(String url) {
        // Stays null when no branch matches, including a final callback with a missing or blank
        // code. The return maps null to false.
        Boolean intercepted = null;

        // The prefix checks are case-sensitive. The one-time callback is not exchanged for
        // anything; it only moves the view on to the PKCE authorize URL.
        if (StringsKt.startsWith(url, "com.example.app://Salto/OneTimeSignInToken/callback", false)) {
            getView().loadUrl(buildAuthorizeUrl());
            intercepted = true;
        } else if (StringsKt.startsWith(url, "com.example.app://Salto/callback", false)) {
            String code = Uri.parse(url).getQueryParameter("code");
            if (code != null && !StringsKt.isBlank(code)) {
                // Each flatMap starts only after the previous step has stored its result: token,
                // then site, then user. A failure at any step stops the rest and reaches
                // LoginError.
                Single tokenSingle = saltoRepository.requestToken(code, codeVerifier);
                Function1 saveToken = TokenStoreSaver.INSTANCE;
                // Adapts the Kotlin Function1 objects to RxJava lambdas. The Unit result only
                // signals that the previous value was stored.
                Single storedToken = tokenSingle.map(o -> (Unit) saveToken.invoke(o));

                final class FetchSite extends zl4<SingleSource<? extends SaltoSite>>
                        implements Function1<Unit, SingleSource<? extends SaltoSite>> {
                    FetchSite() {
                        super(1);
                    }

                    @Override
                    public final SingleSource<? extends SaltoSite> invoke(Unit it) {
                        return saltoRepository.getSite();
                    }
                }
                Function1 fetchSite = new FetchSite();
                Single siteSingle = storedToken.flatMap(o -> (SingleSource) fetchSite.invoke(o));
                Function1 saveSite = SiteStorer.INSTANCE;
                Single storedSite = siteSingle.map(o -> (Unit) saveSite.invoke(o));

                final class FetchUser extends zl4<SingleSource<? extends SaltoUser>>
                        implements Function1<Unit, SingleSource<? extends SaltoUser>> {
                    FetchUser() {
                        super(1);
                    }

                    @Override
                    public final SingleSource<? extends SaltoUser> invoke(Unit it) {
                        return saltoRepository.getUser();
                    }
                }
                Function1 fetchUser = new FetchUser();
                Single userSingle = storedSite.flatMap(o -> (SingleSource) fetchUser.invoke(o));
                Function1 saveUser = UserStorer.INSTANCE;
                Single storedUser = userSingle.map(o -> (Unit) saveUser.invoke(o));

                // The chain is subscribed on the io scheduler, and onLoginComplete or the error
                // reaches the view on the main thread.
                final Single login = storedUser
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                final class LoginComplete extends zl4 implements Function1 {
                    LoginComplete() {
                        super(1);
                    }

                    public final void onComplete(Unit result) {
                        getView().onLoginComplete();
                    }

                    @Override
                    public Object invoke(Object o) {
                        onComplete((Unit) o);
                        return Unit.INSTANCE;
                    }
                }
                final class LoginError extends zl4 implements Function1 {
                    LoginError() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object o) {
                        invoke((Throwable) o);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(Throwable throwable) {
                        showError(throwable);
                    }
                }
                Function1 navigate = new LoginComplete();
                Function1 tokenError = new LoginError();

                // Nothing runs until this subscribe call.
                Disposable disposable = login.subscribe((Consumer) it -> navigate.invoke(it), (Consumer) it -> tokenError.invoke(it));

                addDisposable(disposable);
                intercepted = true;
            }
        } else if (StringsKt.startsWith(url, "https://identity.saltoks.com/Home/Error", false)) {
            // The identity server's error page is intercepted and replaced with the generic
            // unknown-error message.
            getView().showError(ResourceUtils.getString(R.string.error_unknown));
            intercepted = true;
        }
        return (intercepted != null) ? intercepted : false;
    }

    /**
     * NETWORK maps to the no-connectivity text. HTTP uses the server's error message, falling back
     * to unknown when it is null. Any other kind, or any non-Retrofit throwable, gives the
     * unknown-error text.
     */
    private void showError(Throwable throwable) {
        String message;

        if (throwable instanceof RetrofitException) {
          RetrofitException exception = (RetrofitException) throwable;
            switch (exception.getKind()) {
                case NETWORK:
                    message = ResourceUtils.getString(R.string.no_connectivity_text);
                    break;
                case HTTP:
                    message = exception.getErrorMessage();
                    if (message == null) {
                        message = ResourceUtils.getString(R.string.error_unknown);
                    }
                    break;
                default:
                    message = ResourceUtils.getString(R.string.error_unknown);
                    break;
            }
        } else {
            message = ResourceUtils.getString(R.string.error_unknown);
        }
        getView().showError(message);
    }

    /**
     * Hashes the UTF-8 bytes of the verifier with SHA-256. The 32-byte digest encodes to 43
     * characters without padding. A checked exception from MessageDigest.getInstance is rethrown
     * unchanged through sneakyThrow.
     */
    private String hashChallenge(String codeVerifier) {
        try {
            byte[] bytes = codeVerifier.getBytes(Charsets.UTF_8);
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(bytes);
            byte[] digest = md.digest();
            // 11 = URL_SAFE | NO_WRAP | NO_PADDING
            String codeChallenge = Base64.encodeToString(digest, 11);
            return codeChallenge;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 64 random bytes encode to 86 URL-safe characters, inside the 43 to 128 characters PKCE
     * allows for a verifier.
     */
    private String generateCodeVerifier() {
        byte[] randomBytes = new byte[64];
        new SecureRandom().nextBytes(randomBytes);
        String codeVerifier = Base64.encodeToString(randomBytes, 11);
        return codeVerifier;
    }

    /**
     * Errors go to IgnoreErrorConsumer, so if the token request fails the view loads nothing.
     */
    private void subscribeToToken() {
        Single tokenSingle = saltoRepository.getOneTimeSignInToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        final class UpdateToken extends zl4 implements Function1 {
            UpdateToken() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((String) o);
                return Unit.INSTANCE;
            }

            public final void invoke(String token) {
                getView().loadUrl(buildOneTimeSignInUrl(token));
            }
        }
        Function1 updateToken = new UpdateToken();
        Function1 handleError = IgnoreErrorConsumer.INSTANCE;

        Disposable disposable = tokenSingle.subscribe(
          (Consumer) it -> updateToken.invoke(it),
          (Consumer) it -> handleError.invoke(it)
        );

        addDisposable(disposable);
    }

    private String buildOneTimeSignInUrl(String oneTimeSignInToken) {
        Environment environment = EnvironmentManager.INSTANCE.getEnvironment();
        // The identity URL is joined to the authorize path by plain concatenation, so it must end
        // with a slash.
        Uri url = Uri.parse(((environment != null ? environment.getIdentityUrl() : null) + "connect/authorize"));
        // The redirect URI is the one-time callback prefix that handleRedirect recognizes, which
        // leads on to buildAuthorizeUrl.
        url = url.buildUpon().appendQueryParameter("oneTimeSignInToken", oneTimeSignInToken).appendQueryParameter("response_type", "code").appendQueryParameter("client_id", "YOUR_CLIENT_ID").appendQueryParameter("scope", "openid").appendQueryParameter("redirect_uri", "com.example.app://Salto/OneTimeSignInToken/callback").build();
        return url.toString();
    }

    private String buildAuthorizeUrl() {
        Uri url = Uri.parse("https://identity.saltoks.com/connect/authorize");
        // The redirect URI matches the final callback prefix in handleRedirect. S256 matches the
        // SHA-256 hash in hashChallenge. The challenge is recomputed on each call, but from the
        // same verifier, so it does not change.
        url = url.buildUpon().appendQueryParameter("response_type", "code").appendQueryParameter("client_id", "YOUR_SALTO_CLIENT_ID").appendQueryParameter("scope", "openid profile offline_access user_api.full_access").appendQueryParameter("redirect_uri", "com.example.app://Salto/callback").appendQueryParameter("code_challenge", hashChallenge(codeVerifier)).appendQueryParameter("code_challenge_method", "S256").build();
        return url.toString();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
