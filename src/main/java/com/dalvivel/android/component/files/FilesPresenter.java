/*
 * Talks to the API service for one group's files and reports to the attached FilesView: paged
 * listings with optional caching, uploads, folder creation, renames, share tokens, and deletes
 * that recurse into folders. Network calls subscribe on the io scheduler and reach the view on the
 * UI scheduler. An upload first creates the entry and then sends the bytes. uploadDisposable and
 * uploadedFileId let a newer upload or a cancel dispose the upload and delete that entry through
 * undoUpload. Listings go through subscribeData, whose listLoad lets a new first page cancel the
 * listing still in flight.
 */
package com.dalvivel.android.component.files;

import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.dalvivel.android.base.presenter.BasePresenter;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.FileDTO;
import com.dalvivel.android.data.api.dto.FileShareDTO;
import com.dalvivel.android.data.api.dto.Page;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.transport.ProgressRequestBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleDoOnDispose;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FilesPresenter extends BasePresenter<FilesView,List<File>> {
    public static final String TAG = FilesPresenter.class.getName();
    /**
     * Holds the id of the entry created by the current upload's first step, as set by
     * UploadIdConsumer. A value of 0 or less means there is nothing for undoUpload to delete.
     */
    int uploadedFileId;
    /**
     * Holds the running upload. disposeSubscription disposes it and clears it to null.
     */
    private Disposable uploadDisposable;
    /**
     * Holds the most recent listing subscription. Paging loads also replace it, so it always
     * refers to the latest load of any page.
     */
    private Disposable listLoad;

    public FilesPresenter(DalvivelApiService apiService) {
        super(apiService);
    }

    private static FilesView.DownloadInfo queryFileInfo(Uri fileUri) {
        try {
            java.io.File file = new java.io.File(fileUri.getPath());
            String fileName = fileUri.getLastPathSegment();
            long fileSize = file.length();
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());

            // Fall back to the extension after the last dot of the file name.
            if (extension == null || extension.isEmpty()) {
                // When the extension helper gives nothing, the text after the last dot is used, so
                // notes.tar.gz gives gz. A name with no dot keeps the empty extension, and
                // contentType may then be null.
                int lastDot = fileName.lastIndexOf('.');
                if (lastDot != -1) {
                    extension = fileName.substring(lastDot + 1);
                }
            }
            String contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            return new FilesView.DownloadInfo(fileName, contentType, fileSize);
        } catch (Exception e) {
            Log.e(TAG, "queryFileData: Error occurred while querying file data", e);
            return null;
        }
    }

    public final void uploadFile(final Group group,
                                    final Uri fileUri,
                                    final File parent) {
        // Build the file data from the URI.
        FileDTO fileData = null;
        // content URIs are measured through the view, which owns the resolver. file URIs are read
        // from disk. Any other scheme leaves fileData null.
        switch (fileUri.getScheme()) {
            case "content": {
                FilesView.DownloadInfo info = getView().getDownloadInfo(fileUri);
                if (info == null) {
                    Log.e(TAG, "fileDtoFromUri: Could not get file data from URI: " + fileUri);
                    break;
                }
                fileData = new FileDTO.Builder()
                        .friendlyName(info.fileName)
                        .contentType(info.contentType)
                        .size(info.size)
                        .build();
            } break;
            case "file": {
                FilesView.DownloadInfo info = queryFileInfo(fileUri);
                if (info == null) {
                    Log.e(TAG, "fileDtoFromUri: Could not get file data from URI: " + fileUri);
                    break;
                }
                fileData = new FileDTO.Builder()
                        .friendlyName(info.fileName)
                        .contentType(info.contentType)
                        .size(info.size)
                        .build();
            } break;
            default: {
                Log.e(TAG, "fileDtoFromUri: Unknown scheme: " + fileUri.getScheme());
            }
        }
        // Every failure above ends in this one generic error, and nothing is sent to the server.
        if (fileData == null) {
            // Show error message.
            getView().showError(new Exception("Unexpected error"), true);
            return;
        }

        // Create a file object to be uploaded.
        Single<FileDTO> fileUpload;
        // A null parent creates the entry at the group's root instead of inside a folder.
        if (parent != null) {
            fileUpload = apiService.createGroupFile(
                    group.getAccount().getId(), group.getId(),
                    parent.getId(), fileData
            );
        } else {
            fileUpload = apiService.createGroupFile(
                    group.getAccount().getId(), group.getId(),
                    fileData
            );
        }

        // Reset loading progress.
        getView().showProgress(0);

        // We only accept requests one-by-one.
        disposeSubscription();
        // Disposing first runs the previous upload's undoUpload, which reads the old id before the
        // reset. The reset keeps a later undo from deleting an entry that belongs to an earlier
        // upload.
        uploadedFileId = 0;

        // The lambdas below need an effectively final copy, because fileData was assigned inside
        // the switch.
        final FileDTO finalFileData = fileData;
        // The stream creates the entry on io and records its id. It then replaces the returned
        // size with the locally measured one, so the request body declares that length. Next it
        // builds the body, uploads it, and emits the created entry as a File.
        Single<File> upload = fileUpload
                .subscribeOn(schedulers.io())
                .doOnSuccess(new UploadIdConsumer(this))
                .map(file -> new FileDTO.Builder(file).size(finalFileData.getSize()).build())
                .flatMap((Function<FileDTO, SingleSource<FileDTO>>) file -> {
                    RequestBody bod;
                    // content URIs stream from the view's openStream with the known size. file
                    // URIs give ProgressRequestBody the file itself.
                    switch (fileUri.getScheme()) {
                        case "content": {
                            InputStream in = getView().openStream(fileUri);
                            ProgressRequestBody body = new ProgressRequestBody(
                                    MediaType.parse(file.getContentType()), in, file.getSize());
                            bod = body;
                        } break;
                        case "file": {
                            java.io.File requestedFile = new java.io.File(fileUri.getPath());
                            ProgressRequestBody body = new ProgressRequestBody(MediaType.parse(file.getContentType()), requestedFile);
                            bod = body;
                        } break;
                        default: {
                            Log.e(TAG, "requestBodyFromUri: Unknown scheme: " + fileUri.getScheme());
                            bod = null;
                        }
                    }
                    assert bod != null;

                    // Subscribe to progress indication.
                    Observable.fromPublisher(((ProgressRequestBody) bod).progressPublisher)
                        .subscribeOn(schedulers.computation())
                        .observeOn(schedulers.ui())
                        .subscribe(
                                new ProgressConsumer(this),
                                new LoadingFinishedConsumer(this)
                        );

                    // toSingleDefault turns the Completable upload into the created entry, so the
                    // subscribers downstream receive that entry when the bytes have been sent.
                    return apiService.uploadGroupFile(
                        file.getGroup().getAccount().getId(), file.getGroup().getId(), file.getId(),
                        MultipartBody.Part.createFormData("file", file.getFriendlyName(),
                                bod)
                    ).toSingleDefault(file);
                })
                .map(File::new);

        // Remove the created file entry when the upload gets disposed.
        Action onDispose = () -> undoUpload(group);
        ObjectHelper.requireNonNull(onDispose, "onDispose is null");
        // SingleDoOnDispose runs onDispose when the subscription is disposed, so a cancel through
        // disposeSubscription deletes the server entry from the first step. doFinally's
        // CompletionAction runs after success, error or dispose.
        uploadDisposable = RxJavaPlugins.onAssembly(new SingleDoOnDispose<>(upload, onDispose))
                .observeOn(schedulers.ui())
                .doFinally(new CompletionAction(this))
                .subscribe(
                        new FileLoadedConsumer(this),
                        new ErrorConsumer(this)
                );
    }

    public final void createFolder(final Group group, final String folderName, final File parent) {
        String trimmedName = folderName.trim();
        if (trimmedName.isEmpty()) {
            getView().showError(new Exception("Folder name can't be empty"), true);
            return;
        }

        FileDTO folderData = new FileDTO.Builder()
                .friendlyName(trimmedName)
                .contentType("@folder")
                .size(0L)
                .build();
        Single<FileDTO> folderCreation;
        if (parent != null) {
            folderCreation = apiService.createGroupFile(
                    group.getAccount().getId(),
                    group.getId(),
                    parent.getId(),
                    folderData
            );
        } else {
            folderCreation = apiService.createGroupFile(
                    group.getAccount().getId(),
                    group.getId(),
                    folderData
            );
        }

        // Both outcomes below call showEmpty before their own view callback. Delete and rename use
        // the same pairing after their own showLoading.
        getView().showLoading();
        folderCreation
                .subscribeOn(schedulers.io())
                .map(File::new)
                .observeOn(schedulers.ui())
                .subscribe(new DisposableSingleObserver<File>() {
                    @Override
                    public final void onSuccess(File file) {
                        if (isViewAttached()) {
                            getView().showEmpty();
                            getView().onFileAdded(file);
                        }
                    }

                    @Override
                    public final void onError(Throwable th) {
                        if (isViewAttached()) {
                            getView().showEmpty();
                            getView().showError(th, true);
                        }
                    }
                });
    }

    /**
     * Folders go through deleteFolderContents, which deletes their children first. Other entries
     * need one delete call. On success the view drops the entry and reloads with loadData(true).
     */
    public final void deleteFile(final File file) {
        if ("@folder".equals(file.getContentType())) {
            getView().showLoading();
            deleteFolderContents(file.getAccountId(), file.getGroupId(), file.getId())
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public final void onComplete() {
                            if (isViewAttached()) {
                                getView().showEmpty();
                                getView().onFileDeleted(file);
                                getView().loadData(true);
                            }
                        }

                        @Override
                        public final void onError(Throwable th) {
                            if (isViewAttached()) {
                                getView().showEmpty();
                                getView().showError(th, true);
                            }
                        }
                    });
        } else {
            getView().showLoading();
            apiService.deleteGroupFile(
                    file.getAccountId(),
                    file.getGroupId(),
                    file.getId()
            )
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(new DisposableCompletableObserver() {
                        @Override
                        public final void onComplete() {
                            if (isViewAttached()) {
                                getView().showEmpty();
                                getView().onFileDeleted(file);
                                getView().loadData(true);
                            }
                        }

                        @Override
                        public final void onError(Throwable th) {
                            if (isViewAttached()) {
                                getView().showEmpty();
                                getView().showError(th, true);
                            }
                        }
                    });
        }
    }

    /**
     * Collects every child of the folder across all pages. Page 1 is fetched by subscription, and
     * the later pages are fetched with blockingFirst on the thread that emitted page 1, until
     * hasMore is false. For three pages, pages 2 and 3 are fetched before any deletion starts.
     * Each child folder recurses and each file gets one delete call. flatMapCompletable runs these
     * deletions concurrently.
     */
    private Completable deleteFolderContents(final int accountId, final int groupId,
                                            final int folderId) {
        Completable remove = apiService.getGroupDirectoryFiles(accountId, groupId, folderId,
                null, null, null, null, 1)
                .flatMapIterable(page -> {
                    List<FileDTO> items = new LinkedList<>();
                    items.addAll(page.getItems());
                    int pageNumber = 1;
                    while (page.hasMore()) {
                        page = apiService.getGroupDirectoryFiles(accountId, groupId,
                                folderId, null, null, null, null,
                                ++pageNumber).blockingFirst();
                        items.addAll(page.getItems());
                    }

                    return items;
                }).flatMapCompletable(item -> {
                    if ("@folder".equals(item.getContentType())) {
                        return deleteFolderContents(
                                item.getGroup().getAccount().getId(),
                                item.getGroup().getId(),
                                item.getId()
                        );
                    } else {
                        return apiService.deleteGroupFile(
                                item.getGroup().getAccount().getId(),
                                item.getGroup().getId(),
                                item.getId()
                        );
                    }
                });

        Completable self = apiService.deleteGroupFile(accountId, groupId, folderId);
        ObjectHelper.requireNonNull(self, "other is null");
        // concatArray deletes the folder itself only after every child deletion completes. An
        // error from any child ends the chain before the folder is deleted.
        return Completable.concatArray(remove, self);
    }

    /**
     * Runs from the upload's dispose action. It does nothing if no entry was recorded. The id is
     * cleared only after the server confirms the delete, and a failure is shown to the view.
     */
    final synchronized void undoUpload(Group group) {
        if (uploadedFileId <= 0) return;
        apiService.deleteGroupFile(
                group.getAccount().getId(), group.getId(), uploadedFileId)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribe(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        uploadedFileId = 0;
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) getView().showError(e, true);
                    }
                });
    }

    /**
     * The share options are packed into one FileShareDTO. The server's result is ignored, and the
     * view is told about the original file.
     */
    public final void createShareToken(Group group, File file,
                                       String email, String message,
                                       boolean uploads,
                                       String password) {
        FileShareDTO fileShare = new FileShareDTO.Builder()
                .email(email)
                .message(message)
                .uploads(uploads)
                .password(password)
                .build();

        apiService.createGroupFileShareToken(group.getAccount().getId(),
                group.getId(),
                file.getId(),
                fileShare)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(new DisposableSingleObserver<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            if (isViewAttached()) getView().onFileShared(file);
                        }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) getView().showError(e, true);
                    }
                });
    }

    /**
     * filter.depth chooses which date parameter receives filter.value: 1 sets dateFrom, 2 sets
     * dateTo, 3 sets dateAt, and any other depth sends no date. For example, depth 2 with value v
     * sends dateTo=v and null for the other two.
     */
    public final void loadFiles(final boolean nocache, final Group group,
                                final File parent,
                                final Filter filter,
                                final int pageNumber) {
        String dateFrom = null;
        String dateTo = null;
        String dateAt = null;
        final String query = filter.query;
        switch (filter.depth) {
            case 1: {
                dateFrom = filter.value;
            } break;
            case 2: {
                dateTo = filter.value;
            } break;
            case 3: {
                dateAt = filter.value;
            } break;
            default: break;
        }

        io.reactivecache2.ProviderGroup<List<File>> cache = null;
        // Caching applies only when a transformer exists and there is no text query, so search
        // results are never cached.
        if (transformer != null && query == null) {
            cache = transformer.<List<File>>providerGroup()
                    .withKey("files");
        }

        Observable<Page<FileDTO>> pageStream;
        if (parent == null) {
            pageStream = apiService.getGroupFiles(
                    group.getAccount().getId(),
                    group.getId(),
                    dateFrom,
                    dateTo,
                    dateAt,
                    query,
                    pageNumber
            );
        } else {
            pageStream = apiService.getGroupDirectoryFiles(
                    group.getAccount().getId(),
                    group.getId(),
                    parent.getId(),
                    dateFrom,
                    dateTo,
                    dateAt,
                    query,
                    pageNumber
            );
        }

        // PageLoadedConsumer sees each raw page on the UI scheduler before its items are flattened
        // into File objects.
        Single<List<File>> fileListStream = pageStream
                .observeOn(schedulers.ui())
                .doOnNext(new PageLoadedConsumer(this, cache, nocache,
                        pageNumber))
                .flatMapIterable(Page::getItems)
                .map(File::new)
                .toList();

        if (cache != null) {
            int parentId = parent != null ? parent.getId() : 0;
            // The key combines the dates, page, folder and group. dateFrom d, page 2, parent 7 and
            // group 5 give [d, null, null]2:7@5. The root folder uses parent id 0.
            String cacheKey = Arrays.toString(new String[] { dateFrom, dateTo, dateAt }) + pageNumber + ":" + parentId + "@" + group.getId();
            // A forced refresh of page 1 fetches the data and overwrites the cache entry. Every
            // other load, including forced loads of later pages, serves the cache or loads on a
            // miss.
            fileListStream = fileListStream.compose(nocache && pageNumber == 1
                    ? cache.replace(cacheKey)
                    : cache.readWithLoader(cacheKey)
            );
        }

        subscribeData(fileListStream.toObservable(), nocache, pageNumber > 1);
    }

    /**
     * A first page drops the listing still on its way, so an older folder's rows cannot land over
     * the folder opened meanwhile.
     */
    @Override
    public Disposable subscribeData(Observable<List<File>> observable, boolean pullToRefresh, boolean isPaging) {
        if (!isPaging && listLoad != null) {
            listLoad.dispose();
        }
        // The new load is stored here so the next first-page load can dispose it.
        listLoad = super.subscribeData(observable, pullToRefresh, isPaging);
        return listLoad;
    }

    /**
     * Fetches the current entry, then sends createGroupFile with a copy of it carrying the trimmed
     * new name. The folder variant of the call is used when the parent's type is file, and the
     * root variant otherwise.
     */
    public final void renameFile(final Group group, final File file,
                                 final String newName) {
        getView().showLoading();
        apiService.getGroupFile(group.getAccount().getId(), group.getId(), file.getId())
                .subscribeOn(schedulers.io())
                .flatMap((Function<FileDTO, SingleSource<FileDTO>>) parentFile -> {
                    if ("file".equals(parentFile.getParent().getType())) {
                        return apiService.createGroupFile(
                                parentFile.getGroup().getAccount().getId(),
                                parentFile.getGroup().getId(),
                                Integer.valueOf(parentFile.getParent().getId()),
                                new FileDTO.Builder(parentFile)
                                        .friendlyName(newName.trim())
                                        .build());
                    } else {
                        return apiService.createGroupFile(
                                parentFile.getGroup().getAccount().getId(),
                                parentFile.getGroup().getId(),
                                new FileDTO.Builder(parentFile)
                                        .friendlyName(newName.trim())
                                        .build());
                    }
                })
                .map(File::new)
                .observeOn(schedulers.ui())
                .subscribe(new DisposableSingleObserver<File>() {
                    @Override
                    public final void onSuccess(File file) {
                        if (isViewAttached()) {
                            getView().showEmpty();
                            getView().onFileRenamed(file);
                        }
                    }

                    @Override
                    public final void onError(Throwable th) {
                        if (isViewAttached()) {
                            getView().showEmpty();
                            getView().showError(th, true);
                        }
                    }
                });
    }

    /**
     * Disposing also triggers the upload's undo action. Calling this with no upload running does
     * nothing.
     */
    public final void disposeSubscription() {
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }
    }

    /**
     * String.matches must match the whole name. The first and last characters must be word
     * characters, and at least two characters are needed. So a fails, ab passes, my file.txt
     * passes and .env fails. The reserved words are compared exactly, so New passes.
     */
    public static boolean isValidName(String name) {
        return name != null
                && (!name.isEmpty()
                && name.matches("^\\w+.*\\w$") // Starts and ends with a word character
                && !name.equals("new")
                && !name.equals("delete")
                && !name.equals("download")
                && !name.equals("clipboard"));
    }

    /**
     * Holds listing criteria. depth selects the date parameter that carries value, and query is a
     * text search that also turns off caching in loadFiles.
     */
    public static final class Filter {
        final String query;
        final String value;
        final int depth;

        public Filter(int depth, String value, String query) {
            this.depth = depth;
            this.value = value;
            this.query = query;
        }
    }
}
