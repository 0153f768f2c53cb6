package com.welravia.mainapp.core.view.bottomnavigationbar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.welravia.elle.R
import unnamed.NavigationItem

/**
 * The home screen's old bottom bar (activity_home's bottom_navigation_view): the main items, then
 * the secondary items, then the menu button (the create button, while shown). A tap selects the item
 * and tells the listener; the menu button opens the menu (the listener shows its overlay) or closes
 * it; while disabled, taps are ignored. Closing the menu tells the listener first (its overlay goes).
 */
class BottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private var listener: OnNavigationViewClickListener? = null
    private var menuOpen = false
    private var enabledBar = true
    private var selected: NavigationItem? = NavigationItem.HOME
    private val menuButton = TextView(context).apply {
        tag = "menu"
        text = context.getString(R.string.navigation_create)
        gravity = Gravity.CENTER
        visibility = GONE
        setOnClickListener { onMenuClick() }
    }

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
        addView(menuButton, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        showSelection()
    }

    fun setMenuButtonVisible(visible: Boolean) {
        menuButton.visibility = if (visible) VISIBLE else GONE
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
        if (menuOpen) listener?.onMenuClosed()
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

    private fun onMenuClick() {
        if (!enabledBar) return
        if (menuOpen) {
            closeMenu()
        } else {
            listener?.onMenuOpened()
            menuOpen = true
        }
    }

    private fun showSelection() {
        for (i in 0 until childCount) {
            val view = getChildAt(i)
            view.isSelected = view.tag == selected
            view.alpha = if (view.isSelected) 1f else 0.6f
        }
    }
}
