package com.welravia.mainapp.home.view.viewcontrollers.activities;

import java.util.ArrayList;
import java.util.List;

import moxy.MvpPresenter;
import moxy.PresenterBinder;
import moxy.presenter.PresenterField;
import unnamed.DashboardPresenter;

/**
 * Moxy's binder for HomeActivity (Moxy finds it by this name), as moxy-compiler writes it for Java
 * screens (the build runs no processor on Kotlin; the first commit's PresenterProvider has the same
 * form): the presenter field, given the presenter createPresenter() builds.
 */
public class HomeActivity$$PresentersBinder extends PresenterBinder<HomeActivity> {
    @Override
    public List<PresenterField<? super HomeActivity>> getPresenterFields() {
        List<PresenterField<? super HomeActivity>> presenters = new ArrayList<>(1);
        presenters.add(new PresenterBinding());
        return presenters;
    }

    public class PresenterBinding extends PresenterField<HomeActivity> {
        public PresenterBinding() {
            super("presenter", null, DashboardPresenter.class);
        }

        @Override
        public void bind(HomeActivity target, MvpPresenter presenter) {
            target.presenter = (DashboardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(HomeActivity target) {
            return target.createPresenter();
        }
    }
}
