/*
 * Hosts SettingsFragment inside the base toolbar activity, which obtains the fragment through
 * createFragment. The static start method launches the activity from a given Context. onCreate
 * calls super first, so the base setup is in place before back navigation and the settings title
 * are applied.
 */
package com.dalvivel.android.component.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity;
import com.rabbitsoft.skillway.R;

public class SettingsActivity extends BaseToolbarFragmentActivity {
    public static void start(Context context) {
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected final Fragment createFragment() {
        return SettingsFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBackNavigation();

        setTitle(R.string.title_settings);
    }

}
