/*
 * Drives a screen whose two buttons are forwarded to a ForcedUpdatePresenter, which answers
 * through the ForcedUpdateView callbacks implemented here: show or hide a message, open this app's
 * store listing, go to the home screen, or end the process. Views come from a binding delegate fed
 * by ActivityBinder. The presenter is built from a repository resolved in this activity's Koin
 * scope. Other code gets the launch Intent from the static intentFactory.
 */
package com.welravia.mainapp.home.view.viewcontrollers.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welravia.mainapp.core.view.viewcontrollers.activities.BaseActivity;
import com.welravia.mainapp.databinding.ActivityForcedUpdateBinding;

import kotlin.jvm.functions.Function1;

import unnamed.ActivityBindingDelegates;
import unnamed.BindingProperty;
import unnamed.BindingUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ForcedUpdatePresenter;
import unnamed.ForcedUpdateRepository;
import unnamed.ForcedUpdateView;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import unnamed.KoinScopes;
import unnamed.KotlinLambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import unnamed.StoreIntents;
import kotlin.text.StringsKt;
import kotlin.Unit;
import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

public final class ForcedUpdateActivity extends BaseActivity implements ForcedUpdateView {

    /**
     * Holds the single property reference that getBinding passes to the delegate, naming the
     * binding getter.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(ForcedUpdateActivity.class, "binding", "getBinding()Lcom/welravia/mainapp/databinding/ActivityForcedUpdateBinding;", 0))};
    public static final IntentFactory intentFactory = new IntentFactory(null);
    private final BindingProperty bindingDelegate;
    /**
     * Not assigned in this class; getPresenter throws while it is still null, so it must be set
     * before any click or callback reaches it.
     */
    @InjectPresenter
    public ForcedUpdatePresenter presenter;

    public ForcedUpdateActivity() {
        super(com.welravia.elle.R.layout.activity_forced_update);
        this.bindingDelegate = ActivityBindingDelegates.create(this, BindingUtils.defaultCallback(), new ActivityBinder());
    }

    /**
     * Called from the listener attached to binding view f in onCreate; the View argument is unused
     * and the click goes straight to the presenter.
     */
    private static final void onPrimaryButtonClick$lambda$0(ForcedUpdateActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getPresenter().onPrimaryButtonClicked();
    }

    private static final void onSecondaryButtonClick$lambda$1(ForcedUpdateActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getPresenter().onSecondaryButtonClicked();
    }

    private final ActivityForcedUpdateBinding getBinding() {
        return (ActivityForcedUpdateBinding) this.bindingDelegate.getValue(this, $$delegatedProperties[0]);
    }

    @Override
    public void exitApp() {
        System.exit(0);
        // System.exit should not return; the throw only keeps the method from falling through if
        // it ever does.
        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    @ProvidePresenter
    public final ForcedUpdatePresenter createPresenter() {
        // Resolves ForcedUpdateRepository from this activity's Koin scope with no qualifier or
        // parameters; every call builds a new presenter instance.
        return new ForcedUpdatePresenter((ForcedUpdateRepository) KoinScopes.scopeOf(this).get(Reflection.getOrCreateKotlinClass(ForcedUpdateRepository.class), null, null));
    }

    public final ForcedUpdatePresenter getPresenter() {
        ForcedUpdatePresenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        // Always throws, so the null return below is unreachable.
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    @Override
    public void hideCustomMessage() {
        View customMessage = getBinding().customMessage;
        Intrinsics.checkNotNullExpressionValue(customMessage, "customMessage");
        // Hides binding view b; showMessage writes into the same view without changing its
        // visibility.
        customMessage.setVisibility(8);
    }

    @Override
    public void navigateToHome() {
        Intent intent = HomeActivity.Companion.newIntent(this, null);
        // addFlags keeps whatever flags the HomeActivity factory already set and adds these;
        // finishing afterwards closes this screen once home is started.
        intent.addFlags(335577088);
        startActivity(intent);
        finish();
    }

    @Override
    public void openAppStore() {
        // The store id is the running package name with every case-sensitive '.debug' removed,
        // e.g. a.b.debug becomes a.b, while a name without it is used as is.
        String packageName = getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
        // Drop the debug suffix to get the release package name
        String appId = StringsKt.replace(packageName, ".debug", "", false);
        // Adapts startActivity to the Function1 that launchIfResolvable takes; the Object overload
        // casts its argument to Intent and returns Unit.
        final class LaunchAppIntent extends KotlinLambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                invoke((Intent) o);
                return Unit.INSTANCE;
            }

            public final void invoke(Intent it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ForcedUpdateActivity.this.startActivity(it);
            }

            LaunchAppIntent() {
                super(1);
            }
        }
        // Try the fallback intent when the first one yields null
        if (StoreIntents.launchIfResolvable(StoreIntents.appIntent(appId), getPackageManager(), new LaunchAppIntent()) == null) {
            final class LaunchFallbackIntent extends KotlinLambda implements Function1 {
                @Override
                public Object invoke(Object o) {
                    invoke((Intent) o);
                    return Unit.INSTANCE;
                }

                public final void invoke(Intent it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    ForcedUpdateActivity.this.startActivity(it);
                }

                LaunchFallbackIntent() {
                    super(1);
                }
            }
            // The result of this second attempt is not checked.
            StoreIntents.launchIfResolvable(StoreIntents.fallbackIntent(appId), getPackageManager(), new LaunchFallbackIntent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityForcedUpdateBinding binding = getBinding();
        // Listeners are attached on every onCreate and reach the presenter through getPresenter,
        // so a tap before presenter is set throws.
        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ForcedUpdateActivity.onPrimaryButtonClick$lambda$0(ForcedUpdateActivity.this, view);
            }
        });
        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ForcedUpdateActivity.onSecondaryButtonClick$lambda$1(ForcedUpdateActivity.this, view);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        getBinding().customMessage.setText(message);
    }

    /** The launch Intent, as HomeActivity asks for it. */
    public static Intent newIntent(Context context) {
        return intentFactory.createIntent(context);
    }

    public static final class IntentFactory {

        public IntentFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, (Class<?>) ForcedUpdateActivity.class);
            // setFlags replaces any existing flags on the new Intent with this fixed set; the
            // context only serves to target ForcedUpdateActivity.
            intent.setFlags(268533760);
            return intent;
        }
        private IntentFactory() {
        }
    }
    public static final int $stable = 8;
}
