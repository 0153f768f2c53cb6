package com.welravia.mainapp.core.view.bottomnavigationbar

import unnamed.NavigationItem

interface OnNavigationViewClickListener {
    fun onNavigationItemClick(itemIndex: NavigationItem)

    /** The bar's menu button opened the menu: its overlay is to show. */
    fun onMenuOpened()

    /** The bar's menu closes (its button, Back, a menu row): its overlay is to go first. */
    fun onMenuClosed()
}
