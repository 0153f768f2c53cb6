package unnamed;

import com.sollarix.core.model.auth.AuthPair;
import com.sollarix.core.model.oauth.OAuthCredentials;

/**
 * Resolves available credentials for API authentication.
 * 
 * <p>Checks multiple sources for valid credentials:</p>
 * <ul>
 *   <li>Auth credentials</li>
 *   <li>OAuth credentials</li>
 * </ul>
 * 
 * <p>This is a singleton object to provide a single instance of the resolver across the app.</p>
 */
public final class CredentialResolver {
    public static final CredentialResolver INSTANCE = new CredentialResolver();
    
    private CredentialResolver() { }

    /**
     * Resolves a token from available credential sources.
     * 
     * @param authDao The auth DAO
     * @param oAuthDao The OAuth DAO
     * @return the JWT if present, else the OAuth access token, or null if neither is available
     */
    public final String resolveToken(
        AuthDao authDao, 
        OAuthDao oAuthDao
    ) {
        c34.g(authDao, "authDao");
        c34.g(oAuthDao, "oAuthDao");
        
        // Try to get auth credentials
        AuthPair authPair = authDao.getAuthPair();
        // A null auth pair or a null JWT both fall through to the OAuth token.
        String authToken = authPair != null ? authPair.getJwt() : null;
        
        // Try to get OAuth credentials
        OAuthCredentials credentials = oAuthDao.getCredentials();
        String oAuthToken = credentials != null ? credentials.getAccessToken() : null;
        
       // The JWT wins when both exist. Both DAOs are always read, even when a JWT is found. Null
       // only when neither source yields a token.
       return authToken != null ? authToken : oAuthToken;
    }
}
