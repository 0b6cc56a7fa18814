/*
 * The contract the files presenter calls on its screen. Besides the list, loading and error states
 * inherited from the LCE and content views, it covers Android-side work: reading Uris, enqueueing
 * downloads, showing progress and asking for storage permission. Its callbacks report each
 * finished file operation.
 */
package com.dalvivel.android.component.files;

import android.app.DownloadManager;
import android.net.Uri;

import com.dalvivel.android.base.view.ContentView;
import com.dalvivel.android.model.File;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import io.reactivex.Observable;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

/**
 * View contract for the files screen. The presenter checks isViewAttached() before every call.
 */
public interface FilesView extends ContentView<List<File>>, MvpLceView<List<File>> {
    void hideLoading();

    DownloadInfo getDownloadInfo(Uri data);

    /**
     * DownloadPermissionConsumer subscribes a DownloadObserver to the returned Observable.
     */
    Observable<Uri> enqueueDownload(DownloadManager.Request request);

    void onFileRenamed(File file);

    void onFileDownloaded(File file);

    void onFileDeleted(File file);

    InputStream openStream(Uri data) throws FileNotFoundException;

    void showProgress(int percentages);

    void onFileShared(File file);

    /**
     * The granted flag goes to permissionListener, which is a DownloadPermissionConsumer in the
     * download flow.
     */
    void requestStoragePermission(io.reactivex.functions.Consumer<? super Boolean> permissionListener);

    void onFileAdded(File file);

    /**
     * PageLoadedConsumer passes !hasMore(), so true means no page follows.
     */
    @Override
    void setError(boolean lastPage);

    void showLoading();

    void showEmpty();

    /**
     * Value holder for a local file: its name, its content type and its size.
     */
    final class DownloadInfo {
        final String fileName;
        public final String contentType;
        final long size;

        public DownloadInfo(String fileName, String contentType, long size) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.size = size;
        }
    }
}
