/*
 * Builds the posting screen on SimpleScreenActivity's list: onCreate inserts the input views
 * beside the list and picks new-posting or edit mode from the postingId extra. In edit mode a live
 * posting fills the list rows and, once, the text fields; the latest posting is kept in shown so
 * Save can rebuild it with the edits. Photos picked through onActivityResult build up in photos
 * and are attached on send, and the subscriptions added to sources are disposed in onDestroy.
 */
package com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import com.welravia.elle.R
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import com.welravia.mainapp.core.model.Photo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import unnamed.BulletinBoardCategory
import unnamed.BulletinBoardPosting
import unnamed.FileHelper
import unnamed.SimpleScreenActivity
import unnamed.screenIntent
import java.util.UUID

/**
 * One posting, or a new one (no postingId): title, text, a photo and, for a new posting, its category
 * (those of the category or category type it was opened with, else all). A stored posting's rows are
 * its title, text, price, category and comment count (tapped, its comments); its title and text can be
 * edited. Post/Save hands the posting to the repository, which queues its upload, and closes.
 */
class BulletinBoardPostingActivity : SimpleScreenActivity("Bulletin board posting") {
    private val sources = CompositeDisposable()
    /**
     * Only the photos picked on this screen; a stored posting's own photos stay in shown and are
     * joined with these on Save.
     */
    private val photos = mutableListOf<Photo>()
    private var categories: List<BulletinBoardCategory> = emptyList()
    /**
     * The latest emitted posting; null until the first emission, which also tells the map below
     * that the text fields are not filled yet.
     */
    private var shown: BulletinBoardPosting? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repository = BulletinBoardRepository.INSTANCE
        val postingId = intent.getStringExtra("postingId")
        val screen = findViewById<View>(R.id.screen_list)!!.parent as ViewGroup
        layoutInflater.inflate(R.layout.bulletin_posting_inputs, screen, false).also { screen.addView(it, 1) }
        val title = findViewById<EditText>(R.id.posting_title)!!
        val text = findViewById<EditText>(R.id.posting_text)!!
        val category = findViewById<Spinner>(R.id.posting_category)!!
        findViewById<Button>(R.id.posting_photo)!!.setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO)
        }
        val send = findViewById<Button>(R.id.posting_send)!!
        if (postingId == null) {
            send.text = "Post"
            val chosen = intent.getStringExtra("categoryId")
            sources.add(repository.liveCategoryTypes().observeOn(AndroidSchedulers.mainThread()).subscribe({ types ->
                categories = types.flatMap { it.categories }.filter { chosen == null || it.localId == chosen || it.typeLocalId == chosen }
                category.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, categories.map { it.name })
            }, { }))
        } else {
            send.text = "Save"
            category.visibility = View.GONE
            showRowsFrom(repository.livePosting(postingId).observeOn(AndroidSchedulers.mainThread()).map { posting ->
                if (shown == null) {
                    title.setText(posting.title)
                    text.setText(posting.description)
                }
                shown = posting
                // listOfNotNull drops an absent title, description, price or category name, so the
                // comments row has no fixed position; the click handler finds it by its prefix
                // instead.
                listOfNotNull(posting.title, posting.description, posting.price, posting.category?.name, "Comments: ${posting.comments.size}")
            })
            findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { parent, _, position, _ ->
                if ((parent.getItemAtPosition(position) as String).startsWith("Comments: ")) {
                    startActivity(BulletinBoardPostingCommentsActivity.newIntent(this, postingId))
                }
            }
        }
        send.setOnClickListener {
            val posting = shown
            if (postingId == null) {
                // getOrNull gives a null category when the categories have not loaded or nothing
                // is selected, since the spinner then reports position -1.
                repository.addPosting(BulletinBoardPosting(categories.getOrNull(category.selectedItemPosition), title.text.toString(),
                    text.text.toString(), null, null, null, null, null, photos))
            } else if (posting != null) {
                // Rebuilds the posting from shown, swapping in the edited title and text and
                // appending the newly picked photos to posting.photos, so the stored photos are
                // kept.
                repository.updatePosting(BulletinBoardPosting(false, posting.localId, posting.remoteId, posting.category, posting.showName,
                    posting.showEmail, posting.showPhone, title.text.toString(), text.text.toString(), posting.price, posting.contactName,
                    posting.contactEmail, posting.contactPhone, posting.expireDate, posting.isCreated, true, posting.postDate,
                    posting.photos + photos, posting.comments))
            } else {
                return@setOnClickListener
            }
            setResult(RESULT_OK)
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A pick with no data returns here, before the request code and result are checked.
        val picked = data?.data ?: return
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK) return
        // The file path is resolved on the io scheduler; the photo is added and the button's count
        // updated on the main thread, and a failed lookup is ignored.
        sources.add(FileHelper.getFilePath(picked).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ path ->
            photos += Photo(UUID.randomUUID().toString(), path, null)
            findViewById<Button>(R.id.posting_photo)!!.text = "Add photo (${photos.size})"
        }, { }))
    }

    override fun onDestroy() {
        sources.dispose()
        super.onDestroy()
    }

    companion object {
        private const val PICK_PHOTO = 1

        fun newIntent(
            context: Context,
            postingId: String?,
            categoryId: String?,
            isNewPosting: Boolean = false
        ): Intent = screenIntent<BulletinBoardPostingActivity>(context, "postingId" to postingId, "categoryId" to categoryId, "isNewPosting" to isNewPosting)
    }
}
