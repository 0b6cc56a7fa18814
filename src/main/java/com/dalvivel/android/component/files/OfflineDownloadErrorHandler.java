/*
 * An Rx error consumer for an offline download. It logs the failure, takes the file out of the
 * selected set, refreshes the file's row in the adapter, and then persists the reduced set through
 * AppPreferences.
 */
package com.dalvivel.android.component.files;

import android.util.Log;

import com.dalvivel.android.model.File;
import com.dalvivel.android.util.AppPreferences;

import java.util.Set;

import io.reactivex.functions.Consumer;

final class OfflineDownloadErrorHandler implements Consumer {
    private final FilesFragment fragment;
    private final Set selectedIds;
    private final File file;

    @Override
    public final void accept(Object throwable) {
        Log.e(FilesFragment.TAG, "Failed to download a file for offline use", (Throwable) throwable);
        // Removing the id before saving keeps the failed file out of the persisted offline
        // selection.
        selectedIds.remove(file.getId());
        fragment.adapter.updateItem(file);
        AppPreferences.saveOfflineFiles(fragment.getContext(), selectedIds);
    }

    OfflineDownloadErrorHandler(FilesFragment fragment, Set selectedIds, File file) {
        this.fragment = fragment;
        this.selectedIds = selectedIds;
        this.file = file;
    }
}
