package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker;

import kotlin.jvm.functions.Function1;
import androidx.work.ExistingWorkPolicy;
import kotlin.Unit;
import kotlin.text.StringsKt;
import androidx.work.OneTimeWorkRequest;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.TuplesKt;
import androidx.core.os.BundleKt;

public final class ReservationWebFragment extends BaseWebFragment implements zk4 {

    private static final String ARG_MODULE_ID = "arg_module_id";
    private static final String ARG_RESERVATION_ID = "arg_reservation_id";

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Syncs reservations and closes the activity when the page reaches one of the
     * reservation end pages.
     *
     * @return true if the navigation was handled here, false otherwise
     */
    @Override
    protected boolean handleUrlNavigation(String url) {
        c34.g(url, "url");
        // Either end page counts as finished: sync, close the activity, and report the URL as
        // handled.
        if (StringsKt.contains(url, "Home/DefaultNew.aspx", false) || StringsKt.contains(url, "MyReservations.aspx", false)) {
            enqueueSync();
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }
            return true;
        } else {
            return false;
        }
    }

    public static final void triggerSync(ReservationWebFragment $this) {
        $this.enqueueSync();
    }

    private final void enqueueSync() {
        OneTimeWorkRequest request = SyncReservationsV2Worker.Companion.buildRequest();
        // The name "synchronization" and APPEND decide how this request combines with other work
        // under that name; keep them matching other callers.
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        c34.g(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Back is handled like reaching an end page: sync first, then finish the activity.
        n7.b(this.requireActivity().getOnBackPressedDispatcher(), this.getViewLifecycleOwner(), false, (Function1) (new BackCallback()), 2, (Object) null);
    }

    @Override
    protected String buildWebUrl(ModuleListItem moduleListItem, DashboardModule.Type moduleType) {
        c34.g(moduleType, "moduleType");
        // Stays null when there are no arguments or no reservation id, or when anything below
        // throws, so callers must accept a null URL.
        String urlString = null;

        try {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                // Must match ARG_RESERVATION_ID, which newInstance uses to store the id.
                String reservationId = arguments.getString("arg_reservation_id");
                if (reservationId != null) {
                    String moduleId = moduleListItem != null
                            ? moduleListItem.getModuleId()
                            : null;
                    // The module id comes from moduleListItem, not from ARG_MODULE_ID; a missing
                    // one becomes an empty string.
                    if (moduleId == null) {
                        moduleId = "";
                    }

                    urlString = UrlUtils.buildReservationUrl(reservationId, moduleId, "25");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlString;
    }

    public static final class Companion {
        /**
         * The DefaultConstructorMarker argument is ignored; the field initializer passes null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final ReservationWebFragment newInstance(String reservationId) {
            c34.g(reservationId, "reservationId");
            ReservationWebFragment fragment = new ReservationWebFragment();
            ServerEnvironment env = (AppConfig.INSTANCE.getEnvironment());
            // Only the LIVE environment uses AMENITY_RESERVATIONS; every other environment gets
            // the DEV id.
            int moduleId = (env == ServerEnvironment.LIVE)
                    ? DashboardModule.Type.AMENITY_RESERVATIONS.getId()
                    : DashboardModule.Type.DEV_AMENITY_RESERVATIONS.getId();

            Bundle args = BundleKt.bundleOf(
                    TuplesKt.to(ARG_RESERVATION_ID, reservationId),
                    TuplesKt.to(ARG_MODULE_ID, moduleId)
            );

            fragment.setArguments(args);
            return fragment;
        }
    }

    final class BackCallback extends zl4 implements Function1 {
        BackCallback() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((o16) o);
            return Unit.INSTANCE;
        }

        public final void invoke(o16 $this$addCallback) {
            c34.g($this$addCallback, "$this$addCallback");
            ReservationWebFragment.triggerSync(ReservationWebFragment.this);
            Activity activity = ReservationWebFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }

        }
    }
}
