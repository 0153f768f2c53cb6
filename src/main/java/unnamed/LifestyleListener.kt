/*
 * Callbacks that open the lifestyle screen or a web link.
 */
package unnamed

interface LifestyleListener {
    fun openLifestyle(writeParams: Boolean)
    fun openWebView(link: String)
}
