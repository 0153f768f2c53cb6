package com.welravia.mainapp.core.view.bottomnavigationbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The home screen's old bottom bar (activity_home's bottom_navigation_view). Only the view itself
 * stands here; HomeActivity's menu and item calls on it come with the home screen's work.
 */
class BottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
