/*
 * Defines what the presenter needs from the screen: metadata and streams for content Uris, a
 * progress toggle, and ways to report success, errors or related entities back to the user.
 */
package com.dalvivel.android.component.scanbot.add;

import android.net.Uri;

import com.dalvivel.android.component.files.FilesView;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.io.InputStream;
import java.util.List;

public interface ScanBotAddView extends MvpView {

    FilesView.DownloadInfo getFileData(Uri uri);

    void showProgress();

    void hideProgress();

    void showError(Throwable throwable);

    void showSuccess();

    void showRelatedEntities(List<String> entities);

    InputStream openStream(Uri photoUri);
}
