package com.welravia.mainapp.core.view.adapters

import java.io.Serializable

/** One image for the image viewer: its path or URL and an optional description. */
data class ImageViewerItem(val path: String, val description: String?) : Serializable
