package com.welravia.mainapp.core.view.bottomnavigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.NavigationItem

/**
 * The home screen's old bottom bar (activity_home's bottom_navigation_view): the main items, then
 * the secondary items. A tap selects the item and tells the listener; while disabled, taps are
 * ignored. Its menu state is only ever closed here (nothing in the app opens it).
 */
class BottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var listener: OnNavigationViewClickListener? = null
    private var menuOpen = false
    private var enabledBar = true
    private var selected: NavigationItem? = NavigationItem.HOME

    init {
        orientation = HORIZONTAL
        setItems(listOf(NavigationItem.HOME), emptyList())
    }

    fun setOnNavigationViewClickListener(listener: OnNavigationViewClickListener) {
        this.listener = listener
    }

    fun setItems(mainItems: List<NavigationItem>, secondaryItems: List<NavigationItem>) {
        removeAllViews()
        (mainItems + secondaryItems).forEach { item ->
            addView(TextView(context).apply {
                tag = item
                text = context.getString(item.title)
                gravity = Gravity.CENTER
                setOnClickListener { onItemClick(item) }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        showSelection()
    }

    fun selectItem(item: NavigationItem) {
        selected = item
        showSelection()
    }

    fun isMenuOpen(): Boolean = menuOpen

    fun closeMenu() = closeMenu(true) {}

    fun closeMenu(afterClosed: () -> Unit) = closeMenu(true, afterClosed)

    /** Closes the menu (if open) and then runs afterClosed; the bar has no animation to wait for. */
    @Suppress("UNUSED_PARAMETER")
    fun closeMenu(animate: Boolean, afterClosed: () -> Unit) {
        menuOpen = false
        afterClosed()
    }

    fun enable() {
        enabledBar = true
    }

    fun disable() {
        enabledBar = false
    }

    private fun onItemClick(item: NavigationItem) {
        if (!enabledBar) return
        selectItem(item)
        listener?.onNavigationItemClick(item)
    }

    private fun showSelection() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.isSelected = view.tag == selected
            view.alpha = if (view.isSelected) 1f else 0.6f
        }
    }
}
