/*
 * Hosts a ReservationWebFragment for the reservation remote id passed through newIntent, filling
 * the whole content area.
 */
package com.welravia.mainapp.amenity.view.viewcontrollers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.ReservationWebFragment;

/** One reservation's page of the second reservation API, in the reservation web screen. */
public final class ReservationV2WebViewActivity extends AppCompatActivity {
    private static final String EXTRA_RESERVATION_REMOTE_ID = "reservationRemoteId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, since a recreated activity gets its fragment back from the
        // fragment manager and a second add would duplicate it.
        if (savedInstanceState == null) {
            // Unlike the amenity screen, a missing extra is not checked here; the null goes on to
            // the fragment.
            String reservationId = getIntent().getStringExtra(EXTRA_RESERVATION_REMOTE_ID);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ReservationWebFragment.Companion.newInstance(reservationId))
                    .commit();
        }
    }

    public static Intent newIntent(Context context, String reservationRemoteId) {
        return new Intent(context, ReservationV2WebViewActivity.class).putExtra(EXTRA_RESERVATION_REMOTE_ID, reservationRemoteId);
    }
}
