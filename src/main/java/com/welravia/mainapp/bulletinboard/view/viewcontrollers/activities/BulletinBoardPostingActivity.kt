package com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class BulletinBoardPostingActivity : SimpleScreenActivity("Bulletin board posting") {
    companion object {
        fun newIntent(
            context: Context,
            postingId: String?,
            categoryId: String?,
            isNewPosting: Boolean = false
        ): Intent = screenIntent<BulletinBoardPostingActivity>(context, "postingId" to postingId, "categoryId" to categoryId, "isNewPosting" to isNewPosting)
    }
}
