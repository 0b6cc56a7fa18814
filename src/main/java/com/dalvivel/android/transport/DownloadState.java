package com.dalvivel.android.transport;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.subjects.PublishSubject;

/**
 * Downloads queued with the system DownloadManager and the subjects waiting for them. The map is
 * shared by the whole process, so each download may use a new DownloadState; when a download
 * completes, DownloadCompleteReceiver gives its subject the local file's Uri.
 */
public final class DownloadState {

    private static final Map<Long, PublishSubject<Uri>> DOWNLOADS = new ConcurrentHashMap<>();

    public final Context context;
    public DownloadManager downloadManager;
    public final Map<Long, PublishSubject<Uri>> activeDownloads = DOWNLOADS;

    public DownloadState(Context context) {
        this.context = context;
    }

    /**
     * Told by the system when a download ends (manifest receiver for
     * DownloadManager.ACTION_DOWNLOAD_COMPLETE); downloads nobody waits for are ignored.
     */
    public static final class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            PublishSubject<Uri> subject = DOWNLOADS.remove(id);
            if (subject == null) return;
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
                if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                        == DownloadManager.STATUS_SUCCESSFUL) {
                    subject.onNext(Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))));
                    subject.onComplete();
                } else {
                    subject.onError(new IOException("Download " + id + " failed"));
                }
            }
        }
    }
}
