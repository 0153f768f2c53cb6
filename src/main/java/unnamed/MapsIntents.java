package unnamed;

import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function1;

/**
 * Intents that show a place in a maps app. launch hands the intent to the caller's starter;
 * launch$default is the Kotlin default-arguments form the callers use (a set mask bit leaves the
 * maps app's package at its default, any app that handles geo: links).
 */
public final class MapsIntents {

    private MapsIntents() {
    }

    /** A geo: link searching for the address. */
    public static Intent forAddress(String address) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)));
    }

    public static void launch(Intent intent, String mapsPackage, Function1<? super Intent, ?> starter) {
        if (mapsPackage != null) {
            intent.setPackage(mapsPackage);
        }
        starter.invoke(intent);
    }

    public static void launch$default(Intent intent, String mapsPackage, Function1<? super Intent, ?> starter, int mask,
            Object marker) {
        launch(intent, (mask & 1) != 0 ? null : mapsPackage, starter);
    }
}
