package com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** Plainest form: its title, the arguments it was opened with, then the posting's title, description, price and category as they change. */
class BulletinBoardPostingActivity : SimpleScreenActivity("Bulletin board posting") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val postingId = intent.getStringExtra("postingId") ?: return
        showRowsFrom(BulletinBoardRepository.INSTANCE.livePosting(postingId).map { listOfNotNull(it.title, it.description, it.price, it.category?.name) })
    }

    companion object {
        fun newIntent(
            context: Context,
            postingId: String?,
            categoryId: String?,
            isNewPosting: Boolean = false
        ): Intent = screenIntent<BulletinBoardPostingActivity>(context, "postingId" to postingId, "categoryId" to categoryId, "isNewPosting" to isNewPosting)
    }
}
