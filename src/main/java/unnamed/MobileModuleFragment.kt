/*
 * Shows a stored module's appPath in a WebView. The module type id from the arguments is looked up
 * as text in RemoteEntityQueries. The page loads on the main thread, and the subscription is
 * disposed with the view.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** A building module's page: the stored module's appPath in a WebView, as WebViewActivity shows a page; links open inside it. */
class MobileModuleFragment : Fragment() {
    private var module: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply { webViewClient = WebViewClient() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // firstElement takes only the first stored value, so later changes to the module don't
        // reload the page; errors are ignored, and a null appPath leaves the page blank.
        module = RemoteEntityQueries.INSTANCE.liveEntityById(requireArguments().getInt("moduleTypeId").toString())
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it.appPath?.let((view as WebView)::loadUrl) }, {})
    }

    override fun onDestroyView() {
        module?.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * The key must match the one onViewCreated reads.
         */
        fun newInstance(moduleTypeId: Int): MobileModuleFragment = MobileModuleFragment().withArgs("moduleTypeId" to moduleTypeId)
    }
}
