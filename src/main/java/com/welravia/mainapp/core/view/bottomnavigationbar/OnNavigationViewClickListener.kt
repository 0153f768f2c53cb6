package com.welravia.mainapp.core.view.bottomnavigationbar

import unnamed.NavigationItem

interface OnNavigationViewClickListener {
    fun onNavigationItemClick(itemIndex: NavigationItem)
}
