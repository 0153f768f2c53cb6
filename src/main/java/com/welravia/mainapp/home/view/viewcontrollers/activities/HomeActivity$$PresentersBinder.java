package com.welravia.mainapp.home.view.viewcontrollers.activities;

import java.util.ArrayList;
import java.util.List;

import unnamed.DashboardPresenter;
import unnamed.am6;
import unnamed.bm6;
import unnamed.dm6;
import unnamed.ej5;

/**
 * Moxy's binder for HomeActivity (Moxy finds it by this name), written as moxy-compiler writes it for
 * Java screens (HomeActivity is Kotlin, which the build does not run the processor on): the
 * presenter field, given the presenter createPresenter() builds.
 */
public class HomeActivity$$PresentersBinder extends am6<HomeActivity> {
    @Override
    public List<bm6<HomeActivity>> getProperties() {
        List<bm6<HomeActivity>> properties = new ArrayList<>(1);
        properties.add(new PresenterProperty());
        return properties;
    }

    public class PresenterProperty extends bm6<HomeActivity> {
        public PresenterProperty() {
            super("presenter", dm6.LOCAL, null, DashboardPresenter.class);
        }

        @Override
        public void setValue(HomeActivity target, ej5 value) {
            target.presenter = (DashboardPresenter) value;
        }

        @Override
        public ej5<?> getValue(HomeActivity target) {
            return target.createPresenter();
        }
    }
}
