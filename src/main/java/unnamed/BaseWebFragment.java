package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.buildings.model.Building;

/**
 * A screen showing one of the server's web pages. The module it belongs to is named by the "arg_module_id"
 * argument; the page's address comes from buildWebUrl, and every link the page follows is first offered to
 * handleUrlNavigation (true: the screen handled it, the page stays).
 */
public abstract class BaseWebFragment extends Fragment {

    protected abstract boolean handleUrlNavigation(String url);

    protected abstract String buildWebUrl(ModuleListItem moduleListItem, DashboardModule.Type moduleType);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new WebView(requireContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView webView = (WebView) view;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrlNavigation(request.getUrl().toString());
            }
        });
        DashboardModule.Type moduleType = moduleType();
        String url = moduleType != null ? buildWebUrl(moduleListItem(moduleType), moduleType) : null;
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    private DashboardModule.Type moduleType() {
        int moduleId = getArguments() != null ? getArguments().getInt("arg_module_id", -1) : -1;
        for (DashboardModule.Type type : DashboardModule.Type.values()) {
            if (type.getId() == moduleId) {
                return type;
            }
        }
        return null;
    }

    /** The building's module of that type, or null when the building has none (or none is loaded). */
    private static ModuleListItem moduleListItem(DashboardModule.Type moduleType) {
        Building building = BuildingRepository.INSTANCE.getBuilding();
        if (building != null) {
            for (ModuleModel module : building.getMobileModules()) {
                if (module.getRemoteId() != null && module.getRemoteId() == moduleType.getId()) {
                    return new ModuleListItem(module);
                }
            }
        }
        return null;
    }
}
