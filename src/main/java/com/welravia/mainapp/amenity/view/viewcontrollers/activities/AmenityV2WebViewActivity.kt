/*
 * Hosts an AmenityWebFragment for the amenity remote id passed through newIntent, filling the
 * whole content area.
 */
package com.welravia.mainapp.amenity.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import unnamed.AmenityWebFragment

/** One amenity's page of the second reservation API, in the amenity web screen (as ReservationV2WebViewActivity hosts a reservation's). */
class AmenityV2WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation: after recreation the fragment manager restores the fragment, so
        // adding it again would stack a second one; a missing extra throws.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, AmenityWebFragment.newInstance(intent.getStringExtra(EXTRA_AMENITY_REMOTE_ID)!!))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_AMENITY_REMOTE_ID = "amenityRemoteId"

        fun newIntent(
            context: Context,
            amenityRemoteId: String
        ): Intent = Intent(context, AmenityV2WebViewActivity::class.java).putExtra(EXTRA_AMENITY_REMOTE_ID, amenityRemoteId)
    }
}
