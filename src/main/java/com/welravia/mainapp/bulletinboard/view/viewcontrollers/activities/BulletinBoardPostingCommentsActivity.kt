/*
 * Lists a posting's comments from the repository's live posting, each as author and text joined by
 * ": " with an absent part dropped, and adds a comment input to the screen. Send clears the field
 * straight away; the list changes only when the live posting emits again.
 */
package com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.welravia.elle.R
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import unnamed.BulletinBoardComment
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** The posting's comments (author: text) as they change, and a comment to add (Send hands it to the repository, which queues its upload). */
class BulletinBoardPostingCommentsActivity : SimpleScreenActivity("Comments") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a postingId the screen stays as SimpleScreenActivity built it, with no rows and
        // no input.
        val postingId = intent.getStringExtra("postingId") ?: return
        showRowsFrom(BulletinBoardRepository.INSTANCE.livePosting(postingId).map { it.comments.map { comment -> listOfNotNull(comment.authorName, comment.text).joinToString(": ") } })
        val screen = findViewById<View>(R.id.screen_list)!!.parent as ViewGroup
        // Added without an index, so the input comes after the list in the parent.
        layoutInflater.inflate(R.layout.bulletin_comment_input, screen, false).also { screen.addView(it) }
        val text = findViewById<EditText>(R.id.comment_text)!!
        findViewById<Button>(R.id.comment_send)!!.setOnClickListener {
            BulletinBoardRepository.INSTANCE.addComment(BulletinBoardComment(postingId, text.text.toString()))
            text.text.clear()
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            postingId: String
        ): Intent = screenIntent<BulletinBoardPostingCommentsActivity>(context, "postingId" to postingId)
    }
}
