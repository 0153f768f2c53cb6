package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import kotlin.Unit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesAndOffersTest {

    @Before
    public void startKoin() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.INSTANCE.startKoin(koin -> { KoinExtKt.androidContext(koin, app); return Unit.INSTANCE; });
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }

    @Test
    public void offersDisclaimerIsKeptUntilDeleted() {
        OffersDisclaimerPreference preference = new OffersDisclaimerPreference();
        assertFalse(preference.getValue());
        preference.setValue(true);
        assertTrue(new OffersDisclaimerPreference().getValue());
        preference.delete();
        assertFalse(preference.getValue());
    }
}
