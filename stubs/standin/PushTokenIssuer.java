// Stand-in: Firebase Messaging gets the device's registration token from Google's servers, which
// can't be reached here. This issues one token per app install and keeps it in the app's preferences.
package standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushTokenIssuer {

    private PushTokenIssuer() {
    }

    public static synchronized String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("push-token-standin", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString("token", token).apply();
        }
        return token;
    }
}
