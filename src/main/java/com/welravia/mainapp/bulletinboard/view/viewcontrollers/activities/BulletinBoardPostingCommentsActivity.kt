package com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: its title, the arguments it was opened with, then the posting's comments (author: text) as they change. */
class BulletinBoardPostingCommentsActivity : SimpleScreenActivity("Comments") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postingId = intent.getStringExtra("postingId") ?: return
        showRowsFrom(BulletinBoardRepository.INSTANCE.livePosting(postingId).map { it.comments.map { comment -> listOfNotNull(comment.authorName, comment.text).joinToString(": ") } })
    }

    companion object {
        fun newIntent(
            context: Context,
            postingId: String
        ): Intent = screenIntent<BulletinBoardPostingCommentsActivity>(context, "postingId" to postingId)
    }
}
