/*
 * Forwards the resume, pause, destroy, show and hide actions to p0, q0, r0, t0 and u0 on its ic7
 * presenter. Factory.newInstance stores a provider id and a form id in the arguments bundle, and
 * createPresenter reads the form id back to build the ic7.
 */
package unnamed;

import android.os.BaseBundle;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.TuplesKt;
import androidx.core.os.BundleKt;

public final class RequestFormFragment extends cs6 {
    private static final String KEY_PROVIDER_ID = "key_provider_id";
    private static final String KEY_SERVICE_REQUEST_FORM_ID = "key_service_request_form_id";
    public static final Factory Companion = new Factory(null);
    public static final int PRESENTER_COUNT;
    /**
     * Assigned from outside this class; the getter calls c34.y with the field name while the field
     * is still null, then returns the field.
     */
    public ic7 requestProviderInfoPresenter;

    static {
        PRESENTER_COUNT = 8;
    }

    public RequestFormFragment() {}

    @Override
    public void onResumeAction() {
        // Each action goes through the getter, so an unset presenter reaches c34.y before the call
        // is made.
        this.getRequestProviderInfoPresenter().p0();
    }

    @Override
    public void onPauseAction() {
        this.getRequestProviderInfoPresenter().q0();
    }

    @Override
    public void onDestroyAction() {
        this.getRequestProviderInfoPresenter().r0();
    }

    @Override
    public void onShowAction() {
        this.getRequestProviderInfoPresenter().t0();
    }

    @Override
    public void onHideAction() {
        this.getRequestProviderInfoPresenter().u0();
    }

    public final ic7 getRequestProviderInfoPresenter() {
        ic7 presenter = this.requestProviderInfoPresenter;
        if (presenter == null) {
            c34.y("requestProviderInfoPresenter");
        }

        return presenter;
    }

    public final ic7 createPresenter() {
        final BaseBundle args = this.getArguments();
        // With no arguments bundle, or no form id stored under the key, ic7 receives null.
        return new ic7(args != null ? args.getString(KEY_SERVICE_REQUEST_FORM_ID) : null);
    }

    public static final class Factory {
        private Factory() {
        }

        public final RequestFormFragment newInstance(String providerId, String serviceRequestFormId) {
            RequestFormFragment fragment = new RequestFormFragment();

            // Both ids are stored as Strings under their keys, and a null id is stored as null.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to(KEY_PROVIDER_ID, providerId), TuplesKt.to(KEY_SERVICE_REQUEST_FORM_ID, serviceRequestFormId)));
            return fragment;
        }

        public Factory(final DefaultConstructorMarker marker) {
            this();
        }
    }
}
