/*
 * Turns an activity into its ActivityForcedUpdateBinding by binding the activity's root view,
 * acting as the factory ForcedUpdateActivity gives its binding delegate.
 */
package com.welravia.mainapp.home.view.viewcontrollers.activities;

import androidx.activity.ComponentActivity;

import com.welravia.mainapp.databinding.ActivityForcedUpdateBinding;

import kotlin.jvm.functions.Function1;

import unnamed.BindingUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KotlinLambda;
import androidx.viewbinding.ViewBinding;

public final class ActivityBinder extends KotlinLambda implements Function1 {

    public final ViewBinding invoke(ComponentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return ActivityForcedUpdateBinding.bind(BindingUtils.findRootView(activity));
    }

    @Override
    public Object invoke(Object o) {
        // Casts its argument, so anything other than a ComponentActivity fails with
        // ClassCastException.
        return invoke((ComponentActivity) o);
    }

    public ActivityBinder() {
        super(1);
    }
}
