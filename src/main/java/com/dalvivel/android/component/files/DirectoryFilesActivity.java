/*
 * Shows the file list of a single directory in its own screen. start() packs the directory and its
 * group into the Intent with Parceler. onCreate unpacks them and uses the directory's name as the
 * title. createFragment builds a FilesFragment for that group with rootOffset and disableActions
 * set, and with the directory added to its current path.
 */
package com.dalvivel.android.component.files;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.dalvivel.android.base.activity.BaseToolbarFragmentActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;

import icepick.State;

import org.parceler.Parcels;

public class DirectoryFilesActivity extends BaseToolbarFragmentActivity {

    @State(ParcelBundler.class) Group mGroup;
    @State(ParcelBundler.class) File mDirectory;

    public static void start(Context context, File directory) {
        // directory must be non-null, because its group is read here. The two extra keys must
        // match the ones onCreate reads.
        Intent intent = new Intent(context, DirectoryFilesActivity.class);
        intent.putExtra("extra_group", Parcels.wrap(directory.getGroup()));
        intent.putExtra("extra_file", Parcels.wrap(directory));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The extras are unwrapped before super.onCreate, so both fields are already set while the
        // base class sets up the screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGroup = Parcels.unwrap(extras.getParcelable("extra_group"));
            mDirectory = Parcels.unwrap(extras.getParcelable("extra_file"));
        }

        super.onCreate(savedInstanceState);
        setupBackNavigation();
        setTitle(mDirectory.getFriendlyName());
    }

    @Override
    protected final Fragment createFragment() {
        FilesFragmentBuilder builder = new FilesFragmentBuilder(mGroup);
        builder.args.putBoolean("rootOffset", true);
        builder.args.putBoolean("disableActions", true);
        FilesFragment fragment = builder.build();
        fragment.mCurrentPath.add(mDirectory);
        return fragment;
    }
}
