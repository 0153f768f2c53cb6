/*
 * Holds the lock provider's token answer, read by Gson through the SerializedName keys, plus an
 * expiry date that the answer's keys do not name. copy$default builds a changed copy one field at
 * a time.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/** The Salto identity server's token answer; expirationDate is set by the app when it stores it. */
public final class SaltoToken {
    @SerializedName("access_token")
    private final String accessToken;
    @SerializedName("id_token")
    private final String idToken;
    @SerializedName("refresh_token")
    private final String refreshToken;
    @SerializedName("token_type")
    private final String tokenType;
    @SerializedName("scope")
    private final String scope;
    /**
     * Lifetime in seconds, as an OAuth token endpoint sends it; it is boxed, so a missing key
     * leaves it null.
     */
    @SerializedName("expires_in")
    private final Long expiresIn;
    /**
     * Without SerializedName, Gson reads this only under the key expirationDate, so it stays null
     * when the answer has no such key.
     */
    private final Date expirationDate;

    public SaltoToken(String accessToken, String idToken, String refreshToken, String tokenType, String scope, Long expiresIn, Date expirationDate) {
        this.accessToken = accessToken;
        this.idToken = idToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.scope = scope;
        this.expiresIn = expiresIn;
        this.expirationDate = expirationDate;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    /** Kotlin-style copy: each set bit of mask keeps that field of token (bit 0 = first field). */
    public static SaltoToken copy$default(SaltoToken token, String accessToken, String idToken, String refreshToken, String tokenType, String scope, Long expiresIn, Date expirationDate, int mask, Object marker) {
        // Example: mask 63 (bits 0 to 5) keeps token's first six fields and takes the passed
        // expirationDate, and mask 0 takes every argument. marker is never read.
        return new SaltoToken(
                (mask & 1) != 0 ? token.accessToken : accessToken,
                (mask & 2) != 0 ? token.idToken : idToken,
                (mask & 4) != 0 ? token.refreshToken : refreshToken,
                (mask & 8) != 0 ? token.tokenType : tokenType,
                (mask & 16) != 0 ? token.scope : scope,
                (mask & 32) != 0 ? token.expiresIn : expiresIn,
                (mask & 64) != 0 ? token.expirationDate : expirationDate);
    }
}
