/*
 * Declares sign-in, password, welcome-email, token-refresh and logout operations; most return
 * LiveData, some wrapping the Boolean in a Resource and some not, while refreshAuth returns a
 * plain boolean and logout returns nothing.
 */
package com.sollarix.core.repository.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.sollarix.core.livedata.api.Resource;

public interface AuthRepository {
    LiveData<Boolean>            isLoggedIn();
    LiveData<Boolean>            authVerify(@NonNull String username, @NonNull String code);
    LiveData<Resource<Boolean>>  auth(@NonNull String username, @NonNull String password);
    LiveData<Resource<Boolean>>  getAccountHasPassword(String email, String password);
    LiveData<Resource<Boolean>>  setPassword(@NonNull String resetCode,
                                      @NonNull String newPassword,
                                      @NonNull String confirmationPassword);
    LiveData<Boolean>            sendWelcomeEmail(@NonNull String emailAddress);
    LiveData<Boolean>            resendWelcomeEmail(long accountId);
    /**
     * Only the token is required; first name, last name and contact number may be null.
     */
    LiveData<Resource<Boolean>>  authWithToken(@NonNull String authenticationToken,
                                        @Nullable String firstName,
                                        @Nullable String lastName,
                                        @Nullable String contactNumber);
    LiveData<Boolean>            sendPasswordResetEmail(@NonNull String releaseEmail);
    // Checks if token is expired, and refreshes if so, returning true if the token was
    // actually refreshed, or false otherwise.
    boolean               refreshAuth();
    void                  logout();

    /**
     * Has one abstract method, so a lambda can implement it; nothing in this interface takes it as
     * a parameter.
     */
    interface OnLogoutListener {
        void onLogoutProcessed();
    }
}
