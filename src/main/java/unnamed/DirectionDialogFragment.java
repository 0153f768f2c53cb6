/*
 * Shows an AlertDialog whose content is the binding root, with a requisites text and three
 * buttons, reading "requisites" and "address" from the arguments bundle that Companion.newInstance
 * fills. The primary and secondary buttons each hand the stored address to the matching
 * DirectionPresenter method and then dismiss the dialog, while cancel only dismisses.
 * openAddressInMaps, the DirectionView callback, builds a maps intent for the address and starts
 * it from this fragment through IntentLauncher. The binding comes from a ViewBindingProperty
 * delegate that is read through getBinding.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welravia.mainapp.databinding.FragmentDialogDirectionBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.Unit;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.TuplesKt;
import androidx.core.os.BundleKt;
import by.kirich1409.viewbindingdelegate.CreateMethod;
import by.kirich1409.viewbindingdelegate.ReflectionFragmentViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;
import moxy.MvpAppCompatDialogFragment;
import moxy.presenter.InjectPresenter;

public final class DirectionDialogFragment extends MvpAppCompatDialogFragment implements DirectionView {

    @InjectPresenter
    public DirectionPresenter presenter;

    /**
     * Single KProperty describing binding; getBinding passes entry 0 to the delegate, so this
     * array and that index must stay in step.
     */
    static final KProperty[] delegatedProperties = {
            Reflection.property1(new PropertyReference1Impl(DirectionDialogFragment.class, "binding",
                    "getBinding()Lcom/welravia/mainapp/databinding/FragmentDialogDirectionBinding;", 0))
    };

    /**
     * INFLATE makes the delegate inflate the layout itself, which lets onCreateDialog hand
     * getBinding().getRoot() to the dialog builder.
     */
    private final ViewBindingProperty binding = ReflectionFragmentViewBindings.viewBindingFragment(this, FragmentDialogDirectionBinding.class, CreateMethod.INFLATE, UtilsKt.emptyVbCallback());

    private static final void onPrimaryClicked(DirectionDialogFragment this$0, View it) {
        c34.g(this$0, "this$0");
        // The address is read at click time, and a missing bundle or key sends null to the
        // presenter instead of failing.
        this$0.getPresenter().onPrimaryOptionSelected(this$0.getArguments() != null ? this$0.getArguments().getString("address") : null);
        // Dismissal is skipped when no dialog is attached.
        Dialog dialog = this$0.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static final void onSecondaryClicked(DirectionDialogFragment this$0, View it) {
        c34.g(this$0, "this$0");
        this$0.getPresenter().onSecondaryOptionSelected(this$0.getArguments() != null ? this$0.getArguments().getString("address") : null);
        Dialog dialog = this$0.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static final void onCancelClicked(DirectionDialogFragment this$0, View it) {
        c34.g(this$0, "this$0");
        Dialog dialog = this$0.getDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void openAddressInMaps(String address) {
        // A null address, or one for which StringsKt.isBlank returns true, launches nothing.
        if (address != null && !StringsKt.isBlank(address)) {
            // Mask 1 makes launch$default use the default for the argument passed as null, and
            // IntentLauncher receives the built Intent and starts it.
            MapsIntents.launch$default(MapsIntents.forAddress(address), null, new IntentLauncher(), 1, null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(getBinding().getRoot())
                .create();
        TextView requisitesText = getBinding().requisitesText;
        Bundle arguments = getArguments();
        String requisites = arguments != null ? arguments.getString("requisites") : null;
        // A missing bundle or key shows an empty text rather than null.
        requisitesText.setText(requisites != null ? requisites : "");
        getBinding().primaryButton.setOnClickListener(view -> onPrimaryClicked(DirectionDialogFragment.this, view));
        getBinding().secondaryButton.setOnClickListener(view -> onSecondaryClicked(DirectionDialogFragment.this,
                view));
        getBinding().cancelButton.setOnClickListener(view -> onCancelClicked(DirectionDialogFragment.this, view));
        return dialog;
    }

    public final DirectionPresenter getPresenter() {
        DirectionPresenter current = this.presenter;
        if (current != null) {
            return current;
        } else {
            // Reached only while the injected field is still null: c34.y gets the field name, and
            // null is returned after it.
            c34.y("presenter");
            return null;
        }
    }

    /**
     * Function1 adapter: the Object overload casts its argument to Intent, starts it as an
     * activity from the enclosing fragment and returns Unit.
     */
    private final class IntentLauncher extends zl4 implements Function1 {
        IntentLauncher() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {
            this.invoke((Intent) p1);
            return Unit.INSTANCE;
        }

        public final void invoke(Intent it) {
            c34.g(it, "it");
            DirectionDialogFragment.this.startActivity(it);
        }

    }

    private final FragmentDialogDirectionBinding getBinding() {
        return (FragmentDialogDirectionBinding) this.binding.getValue(this,
                delegatedProperties[0]);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Either value may be null; the dialog then shows an empty requisites text, and the
         * buttons pass a null address.
         */
        public final DirectionDialogFragment newInstance(String requisites, String address) {
            DirectionDialogFragment fragment = new DirectionDialogFragment();
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("requisites", requisites), TuplesKt.to("address", address)));
            return fragment;
        }

    }

    public static final int dialogStyle = 8;

    public static final DirectionDialogFragment.Companion Companion = new DirectionDialogFragment.Companion((DefaultConstructorMarker)null);
}
