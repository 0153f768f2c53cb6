/*
 * Runs the whole app under Robolectric against a local BuildingServer and records what its first
 * screen shows, but only when the start system property is true. start() points EnvironmentManager
 * and NetworkClient at the server's base URL and signs in the first resident from the
 * building-server.json resource. It then loads that resident's buildings through the Koin-provided
 * PropertyRepository and polls SyncManager until the sync completes. Next it resolves a launcher
 * activity, or the class named by the screen property, lays out its decor view at 1080 by 1920,
 * writes a PNG and prints the texts through printTexts. The server closes when the
 * try-with-resources block ends, and the @After hook stops the Koin context that BLApplication
 * started.
 */
package com.welravia.mainapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welravia.server.BuildingServer;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.koin.core.context.GlobalContext;

import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import unnamed.Environment;
import unnamed.EnvironmentManager;
import unnamed.NetworkClient;
import unnamed.SyncManager;
import unnamed.SyncStatus;
import com.welravia.mainapp.buildings.model.PropertyRepository;
import org.koin.java.KoinJavaComponent;

/**
 * The README's start command (`mvn -B -o test -Dtest=StartApp -Dstart=true`): starts the server
 * stand-in, points the app's environment at it, signs in the first resident of its data, loads the
 * resident's buildings and runs the app's sync (as the sign-in screen would), opens the
 * manifest's launcher activity under BLApplication, and writes target/start-screen.png and the
 * visible texts. -Dscreen=<activity class> opens another screen instead. Skipped in a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BLApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** BLApplication started Koin; the next test class starts its own. */
    @After
    public void stopKoin() {
        // This also runs when start() is skipped by its assumption, because the application, and
        // with it Koin, is created before the test method runs.
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void start() throws Exception {
        // A failed assumption marks the test as skipped rather than failed. Boolean.getBoolean is
        // true only when the system property equals "true", ignoring case.
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        try (BuildingServer server = BuildingServer.start()) {
            String base = server.baseUrl();
            // All four endpoints of the Environment go to the one server; the last two are
            // subpaths of its base URL.
            EnvironmentManager.INSTANCE.setEnvironment(new Environment(base, base, base + "salto/identity/", base + "salto/api/"));
            System.out.println("Server stand-in: " + base);

            // Only the first entry of the residents array is used, so an empty array throws at
            // get(0).
            JsonObject resident = JsonParser.parseReader(new InputStreamReader(
                    StartApp.class.getResourceAsStream("/building-server.json"), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("residents").get(0).getAsJsonObject();
            String accessToken = AppStart.Companion.signIn(base, resident);
            // The session is set on the shared NetworkClient instance before the repository login
            // and the sync below run.
            NetworkClient.Companion.getInstance().setSession(new NetworkClient.Session(base, accessToken));
            System.out.println("Signed in: " + resident.get("firstName").getAsString() + " " + resident.get("lastName").getAsString());
            // As the sign-in screen would: the resident's buildings, then the app's sync.
            KoinJavaComponent.<PropertyRepository>get(PropertyRepository.class).login().blockingGet();
            SyncManager.startSync();
            // Waits at most about 10 seconds (400 polls of 25 ms). If the sync never reports
            // COMPLETED, the loop still ends and the screen opens with whatever has loaded.
            for (int i = 0; i < 400 && SyncManager.getSyncStatus() != SyncStatus.COMPLETED; i++) {
                Thread.sleep(25);
            }

            // Limiting the intent to the app's own package means only its launcher activities
            // resolve. The same intent becomes the activity's starting intent.
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
            // The default argument found.get(0) is evaluated even when the screen property is set,
            // so at least one launcher activity must resolve. asSubclass throws if the named class
            // is not an Activity.
            Class<? extends Activity> screen = Class.forName(System.getProperty("screen", found.get(0).activityInfo.name)).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible, so
            // its views exist before they are measured.
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

            View root = activity.getWindow().getDecorView();
            // Measuring and laying out at exactly the bitmap's size makes the drawing fill it.
            // NATIVE graphics mode makes draw() produce real pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, which is the project root under
            // Maven.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: " + screen.getSimpleName() + " (target/start-screen.png)");
            printTexts(root);
        }
    }

    /**
     * Walks the view tree depth first and prints the text of each non-empty TextView, indented by
     * two spaces. A view that is not VISIBLE is pruned together with all its children, so texts
     * inside GONE or INVISIBLE containers are left out. Buttons extend TextView, so their labels
     * print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
