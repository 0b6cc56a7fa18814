/*
 * Builds a single multipart request from a list of image Uris plus an entity name and a document
 * type, then posts it through DalvivelApiService. For content Uris the view supplies the metadata
 * and the input streams, while file Uris are measured on disk by getFileData. Progress is shown
 * before the request is built and is hidden by UploadCompleteListener or UploadErrorListener once
 * the call ends. uploadFiles calls getView() without a check, so a view must be attached when it
 * runs.
 */
package com.dalvivel.android.component.scanbot.add;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dalvivel.android.component.files.FilesView;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for the {@link ScanBotAddView}.
 */
public class ScanBotAddPresenter extends MvpBasePresenter<ScanBotAddView> {

    public static final String TAG = ScanBotAddPresenter.class.getName();

    final DalvivelApiService apiService;

    public ScanBotAddPresenter(DalvivelApiService apiService) {
        super();
        this.apiService = apiService;
    }

    /**
     * Reads the name, size and MIME type for a file Uri from its path. A missing file gives size
     * 0, because File.length returns 0. Any exception is logged and returns null, and the caller
     * then leaves that file out.
     */
    private static FilesView.DownloadInfo getFileData(Uri uri) {
        String name;
        long size;
        String mime;
        try {
            File file = new File(uri.getPath());

            name = uri.getLastPathSegment();
            size = file.length();

            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            if ((extension == null || extension.isEmpty())) {
                // If the framework call yields no extension, the text after the last dot is used
                // instead: "scan.final.jpg" gives "jpg", and a name with no dot leaves the
                // extension unchanged.
                int i = name.lastIndexOf('.');
                if (i != -1) {
                    extension = name.substring(i + 1);
                }
            }

            // The mime may still be null here, as when there is no dot or the extension is
            // unknown; the file part is then sent without a type.
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        } catch (Exception e) {
            Log.e(TAG, "queryFileData: Error occurred while querying file data", e);
            return null;
        }

        return new FilesView.DownloadInfo(name, mime, size);
    }

    /**
     * Must run on the main thread, since it touches the view directly. It builds the body
     * synchronously, and for content Uris it reads them into memory before the network call is
     * scheduled.
     */
    public final void uploadFiles(List<Uri> inputUris, String entityName, String documentType) {
        getView().showProgress();
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .addFormDataPart("name", entityName)
                .addFormDataPart("documentType", documentType);
        // add each URI as a file part
        for (Uri inputUri : inputUris) {
            FilesView.DownloadInfo fileDto = null;
            // Content Uris take their metadata from the view and file Uris from getFileData. Any
            // other scheme is logged and skipped, so that image is absent from the request.
            if (inputUri.getScheme().equals("content")) {
                fileDto = getView().getFileData(inputUri);
            } else if (inputUri.getScheme().equals("file")) {
                fileDto = getFileData(inputUri);
            } else {
                Log.e(TAG, "fileDtoFromUri: Unknown scheme: " + inputUri.getScheme());
                continue;
            }

            // A Uri without metadata is only logged and then left out. The metadata is used just
            // for the content type, because each part's filename is the Uri's last path segment.
            if (fileDto == null) {
                Log.e(TAG, "fileDtoFromUri: Could not get file data from URI: " + inputUri);
            }

            if (fileDto != null) {
                // A file with no known type is sent without one.
                MediaType type = fileDto.contentType != null ? MediaType.parse(fileDto.contentType) : null;
                if ("file".equals(inputUri.getScheme())) {
                    // A file Uri is streamed from disk, while content is read fully into memory
                    // first (below), so large content Uris cost their whole size in heap.
                    RequestBody request = RequestBody.create(type,
                            new File(URI.create(inputUri.toString())));
                            builder.addPart(MultipartBody.Part.createFormData("files", inputUri.getLastPathSegment(), request));
                } else {
                    // try-with-resources closes the stream. An IOException drops only this one
                    // file, and the request is still sent with the others.
                    try (InputStream stream = getView().openStream(inputUri)) {
                        RequestBody request = RequestBody.create(type,
                                readBytes(stream));
                                builder.addPart(MultipartBody.Part.createFormData("files", inputUri.getLastPathSegment(), request));
                    } catch (IOException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }
            }
        }

        // The request goes out even when every file was skipped, carrying only the two form
        // fields. The network work runs on the io scheduler, and both listeners run on the main
        // thread.
        apiService.postToScanBot(builder.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadCompleteListener(this), new UploadErrorListener(this));
    }

    /**
     * Copies the stream to its end into memory in 1024-byte chunks. For example, 2500 bytes are
     * read as 1024, 1024 and 452, after which read returns -1 and the loop stops.
     */
    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }

        return byteBuffer.toByteArray();
    }
}
