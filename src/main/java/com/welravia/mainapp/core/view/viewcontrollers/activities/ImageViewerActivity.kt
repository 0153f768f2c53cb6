/*
 * Shows images as plain text rows: start puts the items into the launching intent, and onCreate
 * reads them back and gives showRows one string per item.
 */
package com.welravia.mainapp.core.view.viewcontrollers.activities

import android.content.Context
import android.os.Bundle
import com.welravia.mainapp.core.view.adapters.ImageViewerItem
import unnamed.SimpleScreenActivity
import unnamed.ViewPosition
import unnamed.screenIntent

/** Plainest form: one row per image (path, and description when there is one). */
class ImageViewerActivity : SimpleScreenActivity("Images") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a list, makes the safe cast give null, so the screen
        // shows no rows.
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        val items = intent.getSerializableExtra(ITEMS) as? List<ImageViewerItem> ?: emptyList()
        // listOfNotNull drops a null description: ("a.jpg", "Lobby") gives "a.jpg - Lobby", and
        // ("b.jpg", null) gives "b.jpg".
        showRows(items.map { item -> listOfNotNull(item.path, item.description).joinToString(" - ") })
    }

    companion object {
        private const val ITEMS = "items"

        fun start(context: Context, viewPosition: ViewPosition, items: List<ImageViewerItem>) {
            // The list is copied into an ArrayList, which is Serializable, to match the
            // getSerializableExtra read in onCreate.
            context.startActivity(
                screenIntent<ImageViewerActivity>(context, "viewPosition" to viewPosition, ITEMS to ArrayList(items))
            )
        }
    }
}
