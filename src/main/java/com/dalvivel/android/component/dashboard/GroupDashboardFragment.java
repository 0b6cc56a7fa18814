/*
 * Reuses the NotesFragment screen for a group's dashboards by supplying a GroupDashboardPresenter,
 * whose loadNotes fetches dashboard pages instead of notes. Each presenter is built on an API
 * service created from the application's Retrofit instance.
 */
package com.dalvivel.android.component.dashboard;

import android.os.Bundle;
import android.view.View;

import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.notes.NotesFragment;
import com.dalvivel.android.component.notes.NotesPresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

@FragmentWithArgs
public class GroupDashboardFragment extends NotesFragment {

    /**
     * The tag FragmentUtils gives this fragment: its class name.
     */
    public static final String CLASS_NAME = GroupDashboardFragment.class.getName();

    @Override
    public final MvpPresenter createPresenter() {
        // Returning newPresenter keeps both factory methods giving the same presenter type.
        return newPresenter();
    }

    @Override
    public final NotesPresenter newPresenter() {
        DalvivelApiService apiService = DalvivelApplication.getRetrofit(getContext()).create(DalvivelApiService.class);
        return new GroupDashboardPresenter(apiService);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
