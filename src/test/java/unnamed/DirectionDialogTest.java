package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welravia.elle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The directions dialog: its requisites text, and the maps intent its buttons open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DirectionDialogTest {

    @Test
    public void primaryButtonOpensTheAddressInMapsAndDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DirectionDialogFragment fragment = DirectionDialogFragment.Companion.newInstance("Front desk, 8am-8pm",
                "18 Quay Street, Portland");
        fragment.show(activity.getSupportFragmentManager(), "direction");
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = fragment.getDialog();
        assertEquals("Front desk, 8am-8pm", ((TextView) dialog.findViewById(R.id.requisitesText)).getText().toString());
        dialog.findViewById(R.id.primaryButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("geo:0,0?q=18%20Quay%20Street%2C%20Portland", started.getData().toString());
        assertFalse(dialog.isShowing());
    }
}
