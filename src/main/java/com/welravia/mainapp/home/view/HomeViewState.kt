package com.welravia.mainapp.home.view

import moxy.viewstate.MvpViewState
import java.lang.reflect.Proxy

/**
 * HomeView's view state (moxy-compiler writes none for a Kotlin view): each call goes on to the
 * attached views; none are kept for replay.
 */
class HomeViewState private constructor(private val forward: Forward) : MvpViewState<HomeView>(), HomeView by forward.proxy {

    constructor() : this(Forward())

    init {
        forward.views = views
    }

    private class Forward {
        var views: Set<HomeView> = emptySet()
        val proxy = Proxy.newProxyInstance(HomeView::class.java.classLoader, arrayOf(HomeView::class.java)) { _, method, args ->
            views.toList().forEach { method.invoke(it, *(args ?: emptyArray())) }
            null
        } as HomeView
    }
}
