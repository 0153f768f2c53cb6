/*
 * Callbacks that open the image viewer at a view position with a list of items.
 */
package unnamed

import com.welravia.mainapp.core.view.adapters.ImageViewerItem

interface ImageViewerListener {
    fun showImageViewer(viewPosition: ViewPosition, items: List<ImageViewerItem>)
    fun showImageViewerPhotos(viewPosition: ViewPosition, photos: List<ImageViewerItem>)
    fun showImageViewerItems(viewPosition: ViewPosition, items: List<ImageViewerItem>)
}
