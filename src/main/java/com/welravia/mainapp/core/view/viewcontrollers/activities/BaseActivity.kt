package com.welravia.mainapp.core.view.viewcontrollers.activities

import android.os.Bundle
import androidx.annotation.LayoutRes
import moxy.MvpAppCompatActivity

/**
 * Base of the app's activities: AppCompat with Moxy's presenter delegate, the layout given to the
 * constructor. A screen with a back arrow in its action bar says so through hasBackNavigation.
 */
abstract class BaseActivity(@LayoutRes layoutRes: Int) : MvpAppCompatActivity(layoutRes) {

    open fun hasBackNavigation(): Boolean = false

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(hasBackNavigation())
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
