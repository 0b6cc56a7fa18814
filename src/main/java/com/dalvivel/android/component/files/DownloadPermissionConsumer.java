/*
 * Starts a DownloadManager download of one group file once the storage permission answer arrives.
 * If permission is granted, it builds the file's URL, attaches the access token as a Bearer
 * header, and passes the request to enqueueDownload with a DownloadObserver. If it is denied, the
 * view shows an error.
 */
package com.dalvivel.android.component.files;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;

import java.util.Locale;

/**
 * Runs after the storage permission request and does nothing once presenter.isViewAttached() is
 * false.
 */
final class DownloadPermissionConsumer implements io.reactivex.functions.Consumer<Boolean> {

    private final FilesPresenter presenter;
    private final Group group;
    private final File file;
    private final String accessToken;
    private final String baseUrl;

    DownloadPermissionConsumer(FilesPresenter presenter, Group group, File file, String accessToken, String baseUrl) {
        this.presenter = presenter;
        this.group = group;
        this.file = file;
        this.accessToken = accessToken;
        this.baseUrl = baseUrl;
    }

    @Override
    public void accept(Boolean granted) {
        if (presenter.isViewAttached()) {
            if (granted) {
                // baseUrl is joined directly to "v2/", so it must end with a slash. Account 3,
                // group 7 and file 42 give baseUrl + "v2/accounts/3/groups/7/files/42/download".
                // Locale.ROOT keeps the digits ASCII.
                String downloadUrl = String.format(
                        Locale.ROOT,
                        "%sv2/accounts/%d/groups/%d/files/%d/download", baseUrl,
                        group.getAccount().getId(),
                        group.getId(),
                        file.getId());
                Uri uri = Uri.parse(downloadUrl);
                DownloadManager.Request request = new DownloadManager.Request(uri)
                        .setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS, destinationName(file.getFriendlyName()))
                        .setTitle(file.getFriendlyName())
                        .setMimeType(file.getContentType())
                        .addRequestHeader("Authorization", "Bearer " + accessToken)
                        .setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                presenter.getView().enqueueDownload(request)
                        .subscribe(new DownloadObserver(presenter, file));
            } else {
                presenter.getView().showError(new Exception("Missing permission"), true);
            }
        }
    }

    /**
     * Both slash kinds become underscores, so "a/b.pdf" is saved as the single name "a_b.pdf"
     * under Downloads. A null name passes through unchanged.
     */
    private static String destinationName(String name) {
        if (name == null) {
            return null;
        }
        return name.replace('/', '_').replace('\\', '_');
    }
}
