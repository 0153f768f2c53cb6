package com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: shows its title and the arguments it was opened with. */
class BulletinBoardPostingCommentsActivity : SimpleScreenActivity("Comments") {
    companion object {
        fun newIntent(
            context: Context,
            postingId: String
        ): Intent = screenIntent<BulletinBoardPostingCommentsActivity>(context, "postingId" to postingId)
    }
}
