/*
 * Shows a single group file and offers actions on it, taking the file either from intent extras or
 * by loading it from the server through a deep link. onCreate decides the source, and showFile
 * fills the views and wires the buttons, so the actions can only be reached once mFile and mGroup
 * are set. Downloads go to the platform download manager after a storage permission request, while
 * share and delete call the API off the main thread and report back on it. Every subscription is
 * kept in one CompositeDisposable that onDestroy clears.
 */
package com.dalvivel.android.component.files.details;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.activity.ToolbarCompatActivity;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.files.DirectoryFilesActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.FileShareDTO;
import com.dalvivel.android.model.File;
import com.dalvivel.android.model.Group;
import com.dalvivel.android.util.AppPreferences;
import com.dalvivel.android.util.FileIcons;
import com.rabbitsoft.skillway.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * One file of a group: its icon, name, size, last change and whether it is kept offline, with
 * buttons to download it, share a link to it, read its comments and delete it.
 */
public class FileDetailsActivity extends ToolbarCompatActivity {

    /**
     * Set from the extras or from the server's answer; showFile and every action read them.
     */
    File mFile;
    Group mGroup;

    /**
     * Created in onCreate from the application's Retrofit instance.
     */
    private DalvivelApiService apiService;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public static void start(Context context, Group group, File file) {
        Intent intent = new Intent(context, FileDetailsActivity.class);
        intent.putExtra("extra_group", Parcels.wrap(group));
        intent.putExtra("extra_file", Parcels.wrap(file));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackNavigation();
        mGroup = Parcels.unwrap(getIntent().getParcelableExtra("extra_group"));
        mFile = Parcels.unwrap(getIntent().getParcelableExtra("extra_file"));
        apiService = DalvivelApplication.getRetrofit(this).create(DalvivelApiService.class);
        Uri link = getIntent().getData();
        // Extras take precedence over a link; with neither, nothing is loaded or shown.
        if (mFile != null) {
            showFile();
        } else if (link != null) {
            // A link (DeepLinkOpener) names the file by id or name in its last segment and its group
            // in the "group" query; without one, the current group is meant. The route reads "@" and
            // an id as an id, anything else as a name.
            String groupId = link.getQueryParameter("group");
            String file = link.getLastPathSegment();
            // For example, a segment of 42 is sent as "@42" and a segment of report.pdf is sent as
            // it is.
            subscriptions.add(apiService.getGroupFile(groupId != null ? Integer.parseInt(groupId)
                            : AppPreferences.getCurrentGroup(this).getId(), file.matches("\\d+") ? "@" + file : file)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(dto -> {
                        mFile = new File(dto);
                        // The group comes from the loaded file, as no group extra was given.
                        mGroup = mFile.getGroup();
                        // A folder opens in the folder screen instead.
                        if ("@folder".equals(mFile.getContentType())) {
                            DirectoryFilesActivity.start(this, mFile);
                            // finish runs after the folder screen is started, so Back from there
                            // skips this one.
                            finish();
                            return;
                        }
                        showFile();
                    }, this::showError));
        }
    }

    void showFile() {
        setTitle(mFile.getFriendlyName());

        ((ImageView) findViewById(R.id.file_icon)).setImageResource(FileIcons.iconFor(mFile.getContentType()));
        ((TextView) findViewById(R.id.file_name)).setText(mFile.getFriendlyName());
        ((TextView) findViewById(R.id.file_size)).setText(Formatter.formatFileSize(this, mFile.getSize()));
        ((TextView) findViewById(R.id.file_last_modified)).setText(getString(R.string.text_last_update,
                DateUtils.getRelativeTimeSpanString(mFile.getLastModified())));
        // The file is marked offline when its id is among those stored in the offline_files
        // preference.
        boolean offline = AppPreferences.parseIds(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("offline_files", "")).contains(mFile.getId());
        findViewById(R.id.file_offline).setVisibility(offline ? View.VISIBLE : View.GONE);

        // Buttons are wired here rather than in onCreate because their handlers need mFile and
        // mGroup.
        findViewById(R.id.action_download).setOnClickListener(v -> download());
        findViewById(R.id.action_share).setOnClickListener(v -> showShareDialog());
        findViewById(R.id.action_comments).setOnClickListener(
                v -> CommentsActivity.startForFile(this, mGroup.getId(), mFile.getId()));
        findViewById(R.id.action_delete).setOnClickListener(v -> showDeleteDialog());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_file_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests so their callbacks do not reach the destroyed
        // activity.
        subscriptions.clear();
    }

    /**
     * Queues the file in the system download manager, into Downloads, once storage may be written.
     */
    void download() {
        subscriptions.add(new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    // A denied permission is reported with the generic error toast, since its
                    // exception is not an IOException.
                    if (!granted) {
                        showError(new Exception("Missing permission"));
                        return;
                    }
                    // Locale.ROOT keeps the ids in ASCII digits in any device locale. The base URL
                    // is joined straight to "v2/", so it must end with a slash; for account 3,
                    // group 7 and file 42 the path ends in
                    // v2/accounts/3/groups/7/files/42/download.
                    String url = String.format(Locale.ROOT, "%sv2/accounts/%d/groups/%d/files/%d/download",
                            AppPreferences.getApiBaseUrl(this), mGroup.getAccount().getId(), mGroup.getId(), mFile.getId());
                    // Slashes and backslashes in the name become underscores, so a name like
                    // a/b.txt is saved as a_b.txt directly in Downloads rather than in a
                    // subfolder.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                    mFile.getFriendlyName().replace('/', '_').replace('\\', '_'))
                            .setTitle(mFile.getFriendlyName())
                            .setMimeType(mFile.getContentType())
                            .addRequestHeader("Authorization", "Bearer " + AppPreferences.getAccessToken(this))
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                    // The toast only means the request is queued; progress and completion appear
                    // in the download notification.
                    Toast.makeText(this, R.string.message_file_download_started, Toast.LENGTH_SHORT).show();
                }));
    }

    void showShareDialog() {
        // Inflated without a parent because the dialog supplies the container.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.dialog_share_file, null);
        final EditText passwordField = (EditText) view.findViewById(R.id.password);
        final CheckBox passwordCheck = (CheckBox) view.findViewById(R.id.password_enabled);
        // The password field is shown only while its checkbox is ticked, so it starts hidden to
        // match the unticked box.
        passwordField.setVisibility(View.GONE);
        passwordCheck.setOnCheckedChangeListener(
                (button, checked) -> passwordField.setVisibility(checked ? View.VISIBLE : View.GONE));
        // Uploads into a share only apply to folders.
        view.findViewById(R.id.allow_uploads).setVisibility(View.GONE);
        new MaterialDialog.Builder(this)
                .title(R.string.title_file_share)
                .customView(view, true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> share(
                        ((EditText) view.findViewById(R.id.email)).getText().toString(),
                        ((EditText) view.findViewById(R.id.additional_message)).getText().toString(),
                        passwordCheck.isChecked() ? passwordField.getText().toString() : null))
                .show();
    }

    void share(String email, String message, String password) {
        // A null password, from an unticked box, asks for a share without one; uploads is always
        // false for a single file.
        FileShareDTO share = new FileShareDTO.Builder()
                .email(email)
                .message(message)
                .uploads(false)
                .password(password)
                .build();
        // Uses mGroup's account and group ids; the toast confirms only after the server responds.
        subscriptions.add(apiService.createGroupFileShareToken(mGroup.getAccount().getId(), mGroup.getId(), mFile.getId(), share)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> Toast.makeText(this, R.string.message_file_shared, Toast.LENGTH_SHORT).show(),
                        this::showError));
    }

    void showDeleteDialog() {
        new MaterialDialog.Builder(this)
                .title(mFile.getFriendlyName())
                .content(R.string.file_delete_prompt)
                .positiveText(R.string.action_delete)
                .negativeText(android.R.string.cancel)
                .iconRes(R.drawable.ic_activity_file_remove)
                .limitIconToDefaultSize()
                .onPositive((dialog, which) -> delete())
                .show();
    }

    /**
     * Closes the screen once the server has deleted the file.
     */
    void delete() {
        // Unlike share, delete takes the account and group ids from the file itself.
        subscriptions.add(apiService.deleteGroupFile(mFile.getAccountId(), mFile.getGroupId(), mFile.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finish, this::showError));
    }

    void showError(Throwable e) {
        // An IOException, such as a network failure, gets the network message; any other error
        // gets the generic one.
        Toast.makeText(this, e instanceof IOException ? R.string.error_message_network_light
                : R.string.error_message_generic_light, Toast.LENGTH_SHORT).show();
    }
}
