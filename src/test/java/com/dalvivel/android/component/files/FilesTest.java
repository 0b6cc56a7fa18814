/*
 * Robolectric tests that run the files tab inside the main screen against the test backend,
 * tapping rows, sheets and dialogs and then checking the list, the backend store, Realm,
 * preferences, the download manager and files on disk. openFiles signs in, opens the tab and fills
 * the main and files fields, so tests call it before touching them. Other apps are faked: Docs
 * serves picked documents, installHandler makes an intent action resolve, and activity results and
 * content streams are handed in through Robolectric shadows. row measures and lays the list out
 * itself so view holders exist for the positions asked, and pick maps a sheet item id to its row.
 */
package com.dalvivel.android.component.files;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.comments.CommentsActivity;
import com.dalvivel.android.component.files.details.FileDetailsActivity;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.data.api.dto.FileDTO;
import com.dalvivel.android.data.realm.RealmProvider;
import com.dalvivel.android.model.File;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.dalvivel.android.util.DeepLinkOpener;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.google.gson.JsonObject;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Files tab, run from the main screen against the test backend (seed: folder
 * "Documents" holding minutes.txt, and readme.txt at the root of group 1).
 */
@RunWith(RobolectricTestRunner.class)
public class FilesTest {

    /**
     * Public as JUnit requires; a new test instance, and so a new rule object, is made for each
     * test method.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both are set by openFiles and stay null until it runs.
     */
    MainActivity main;
    FilesFragment files;

    /** Another app's documents, as a picker hands them out: a name, a size and a type. */
    public static class Docs extends ContentProvider {
        /**
         * Returning true reports the provider as started.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // One row per query, whatever projection, selection and sort order are passed in.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // The name is the URI's last segment and the size its "size" query value, e.g. a URI
            // ending agenda.txt?size=18 gives agenda.txt and 18.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), Long.parseLong(uri.getQueryParameter("size"))});
            return cursor;
        }
        /**
         * Every document reports text/plain.
         */
        @Override public String getType(Uri uri) { return "text/plain"; }
        /**
         * Writes change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Signs in, opens the main screen and its Files tab, and waits for the first rows. */
    private void openFiles() {
        TestSupport.signIn(backend, "demo");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The navigation call is retried until it returns true, that is until the main screen
        // accepts the switch to the files tab.
        await(() -> main.onNavigationItemSelected(new RoboMenuItem(R.id.navigation_files).setTitle("Files")));
        // The fragment is found by its tag once the transaction has run.
        files = await(() -> (FilesFragment) main.getSupportFragmentManager().findFragmentByTag(FilesFragment.TAG));
        // Both the adapter and a first non-empty page must exist before a test reads rows.
        await(() -> files.adapter != null && files.getData().size() > 0);
    }

    private DalvivelApiService api() {
        // A Retrofit service on the app's own client, used to change the backend directly, outside
        // the screens.
        return DalvivelApplication.getRetrofit(main).create(DalvivelApiService.class);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (File file : files.getData()) names.add(file.getFriendlyName());
        return names;
    }

    private void awaitNames(String... expected) {
        // Order counts: the names must match in the list's order.
        await(() -> names().equals(Arrays.asList(expected)));
    }

    /** Row i of the list, laid out. */
    private View row(int i) {
        RecyclerView list = files.getView().findViewById(R.id.recyclerView);
        // The list is measured at exactly 1000 by 4000 pixels and laid out so view holders exist
        // for the positions that fit; a position outside them has no holder, which is why tests
        // scroll first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Taps the row of this item in the sheet the activity shows in its bottom sheet. */
    public static void pick(Activity activity, int itemId) {
        BottomSheetLayout layout = activity.findViewById(R.id.bottom_sheet);
        // The last child of the bottom sheet layout is the sheet on show.
        MenuSheetView sheet = (MenuSheetView) layout.getChildAt(layout.getChildCount() - 1);
        List<View> rows = new ArrayList<>();
        // The clickable text rows are collected in tree order, which is taken to match the menu's
        // item order.
        collectRows(sheet, rows);
        // The position of the item id in the menu picks the row at the same position.
        int index = 0;
        while (sheet.getMenu().getItem(index).getItemId() != itemId) index++;
        rows.get(index).performClick();
    }

    private static void collectRows(View view, List<View> rows) {
        // Only clickable TextViews count as rows; the walk goes into every ViewGroup.
        if (view instanceof TextView && view.isClickable()) rows.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collectRows(((android.view.ViewGroup) view).getChildAt(i), rows);
    }

    /** Opens the file sheet of the row with this name and taps an item. */
    private void fileAction(String name, int itemId) {
        // The row is found by the file's position in the current data.
        row(names().indexOf(name)).findViewById(R.id.file_menu).performClick();
        pick(main, itemId);
    }

    public static MaterialDialog dialog() {
        // The latest dialog Robolectric recorded, cast to MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Lets an app answer this intent action, as a picker or camera on a phone does. */
    public static void installHandler(Context context, String action) {
        // Robolectric's package manager resolves no activity for an action unless told to, so this
        // registers a made-up handler for it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "com.example.other";
        info.activityInfo.name = "com.example.other.Handler";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    /** Opens a link as a feed entry or a notification does, on the file details screen. */
    private FileDetailsActivity openLink(String link) {
        DeepLinkOpener.open(main, Uri.parse(link));
        // The intent the opener started is taken from the main screen and built as the file
        // details screen.
        return Robolectric.buildActivity(FileDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Picks a one-byte document in the picker the add button opens. */
    private void pickDocument(String name) {
        files.getView().findViewById(R.id.add_file).performClick();
        pick(main, R.id.upload_file);
        // Size 1 in the query matches the single byte registered for the stream.
        Uri doc = Uri.parse("content://com.example.docs/" + name + "?size=1");
        shadowOf(main.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(new byte[1]));
        // The picker's answer is handed to the main screen for the request it started, with the
        // document URI as data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(doc));
    }

    private JsonObject stored(String name) {
        // Returns the first stored file with this name, or null, so tests can poll the store.
        for (JsonObject file : backend.store().all("files"))
            if (name.equals(file.get("friendlyName").getAsString())) return file;
        return null;
    }

    @Test
    public void browsesIntoAFolderAndBackWithIconsAndOfflineMarkers() {
        openFiles();
        // The folder sorts before the root file.
        assertEquals(Arrays.asList("Documents", "readme.txt"), names());
        // readme.txt has no offline copy yet.
        assertEquals(View.GONE, row(1).findViewById(R.id.offline_indicator).getVisibility());
        row(0).findViewById(R.id.root).performClick();
        // Inside a folder, row 0 shows the folder itself as a parent row, followed by its content.
        awaitNames("Documents", "minutes.txt");
        assertEquals("Documents", ((TextView) row(0).findViewById(R.id.parent_name)).getText().toString());
        assertEquals("minutes.txt", ((TextView) row(1).findViewById(R.id.name)).getText().toString());
        // Tapping that parent row goes back to the root.
        row(0).performClick();
        awaitNames("Documents", "readme.txt");
    }

    @Test
    public void loadsTheNextPageAtTheEndOfTheList() {
        TestSupport.signIn(backend, "demo");
        DalvivelApiService api = DalvivelApplication.getRetrofit(org.robolectric.RuntimeEnvironment.getApplication()).create(DalvivelApiService.class);
        // Creates f10.txt to f59.txt, 50 files, at the root of group 1; blockingGet waits for
        // each.
        for (int i = 10; i < 60; i++)
            api.createGroupFile(1, 1, new FileDTO.Builder().friendlyName("f" + i + ".txt").contentType("text/plain").build()).blockingGet();
        openFiles();
        // The first page holds 50 rows.
        await(() -> files.getData().size() == 50);
        RecyclerView list = files.getView().findViewById(R.id.recyclerView);
        // Laying the list out once before scrolling lets it reach position 49.
        row(0);
        list.scrollToPosition(49);
        row(49);
        // Showing the last row loads the next page: Documents, the 50 new files and readme.txt
        // make 52, and readme.txt sorts last at index 51.
        await(() -> files.getData().size() == 52);
        assertEquals("readme.txt", files.getData().get(51).getFriendlyName());
    }

    @Test
    public void sortsBySizeAscending() {
        openFiles();
        // big.txt is 900 bytes and small.txt 1; readme.txt, at 41 bytes, falls between them.
        api().createGroupFile(1, 1, new FileDTO.Builder().friendlyName("big.txt").contentType("text/plain").size(900L).build()).blockingGet();
        api().createGroupFile(1, 1, new FileDTO.Builder().friendlyName("small.txt").contentType("text/plain").size(1L).build()).blockingGet();
        // The sort item returns true and shows a dialog with radio buttons.
        assertTrue(files.onOptionsItemSelected(new RoboMenuItem(R.id.action_sort)));
        View view = dialog().getCustomView();
        view.findViewById(R.id.radio_size).performClick();
        view.findViewById(R.id.radio_ascending).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The folder stays first; files follow by ascending size, 1, 41, 900.
        awaitNames("Documents", "small.txt", "readme.txt", "big.txt");
    }

    @Test
    public void searchesByNameInTheCurrentFolder() {
        openFiles();
        // The fragment's menu is inflated into a MenuBuilder made here, to reach its search view.
        androidx.appcompat.view.menu.MenuBuilder menu = new androidx.appcompat.view.menu.MenuBuilder(main);
        files.onCreateOptionsMenu(menu, main.getMenuInflater());
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        search.setIconified(false);
        // The true argument submits the query; "READ" finding readme.txt shows the match ignores
        // case.
        search.setQuery("READ", true);
        awaitNames("readme.txt");
        search.setQuery("nothing", true);
        // A search with no match empties the list and shows the empty-search text.
        await(() -> files.getData().isEmpty());
        assertEquals(main.getString(R.string.message_search_results_empty),
                ((TextView) files.getView().findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void uploadsAFilePickedInAnotherAppIntoTheOpenFolder() throws Exception {
        openFiles();
        // The provider is registered under the authority the document URIs use.
        Robolectric.setupContentProvider(Docs.class, "com.example.docs");
        // The upload goes through a chooser, so a handler for ACTION_CHOOSER lets it start.
        installHandler(main, Intent.ACTION_CHOOSER);
        // Opening Documents, folder 1, makes it the upload target.
        row(0).performClick();
        awaitNames("Documents", "minutes.txt");
        files.getView().findViewById(R.id.add_file).performClick();
        pick(main, R.id.upload_file);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The chooser wraps an ACTION_OPEN_DOCUMENT intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        byte[] bytes = "Agenda for Monday\n".getBytes("UTF-8");
        // The size query equals the byte count, 18 here.
        Uri doc = Uri.parse("content://com.example.docs/agenda.txt?size=" + bytes.length);
        shadowOf(main.getContentResolver()).registerInputStream(doc, new ByteArrayInputStream(bytes));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(doc));
        // A progress dialog titled as uploading shows while the bytes go up and is gone once the
        // list shows the new file.
        MaterialDialog progress = dialog();
        assertEquals(main.getString(R.string.title_dialog_uploading), progress.getTitleView().getText().toString());
        awaitNames("Documents", "agenda.txt", "minutes.txt");
        assertFalse(progress.isShowing());
        JsonObject file = stored("agenda.txt");
        // parentId 1 is the Documents folder opened above.
        assertEquals(1, file.get("parentId").getAsInt());
        assertArrayEquals(bytes, backend.store().fileBytes(file.get("id").getAsInt()));
    }

    @Test
    public void cancellingAnUploadRemovesTheCreatedFile() {
        openFiles();
        Robolectric.setupContentProvider(Docs.class, "com.example.docs");
        installHandler(main, Intent.ACTION_CHOOSER);
        files.getView().findViewById(R.id.add_file).performClick();
        pick(main, R.id.upload_file);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        CountDownLatch release = new CountDownLatch(1);
        Uri doc = Uri.parse("content://com.example.docs/slow.txt?size=10");
        // read blocks until the latch is released, so the upload stays in progress; afterwards it
        // reports the end of the stream.
        shadowOf(main.getContentResolver()).registerInputStream(doc, new InputStream() {
            @Override public int read() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return -1;
            }
        });
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(doc));
        FilesPresenter presenter = (FilesPresenter) files.getPresenter();
        // The presenter's uploadedFileId turns positive once the file record is created, and the
        // store holds it, before the cancel.
        await(() -> presenter.uploadedFileId > 0 && stored("slow.txt") != null);
        // The negative button cancels, and the record created for this upload is deleted.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> stored("slow.txt") == null);
        // Releases the reader blocked in read so its thread can end.
        release.countDown();
    }

    @Test
    public void cancellingAnUploadBeforeTheServerAnswersKeepsTheFileUploadedBefore() {
        openFiles();
        Robolectric.setupContentProvider(Docs.class, "com.example.docs");
        installHandler(main, Intent.ACTION_CHOOSER);
        pickDocument("first.txt");
        // The first upload has to finish before the second starts.
        await(() -> names().contains("first.txt"));
        synchronized (backend.store()) { // the server answers only after the cancel
            pickDocument("second.txt");
            dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        }
        FilesPresenter presenter = (FilesPresenter) files.getPresenter();
        // uploadedFileId returns to 0, and the earlier upload's file is still stored.
        await(() -> presenter.uploadedFileId == 0);
        assertNotNull(stored("first.txt"));
    }

    @Test
    public void uploadsAPhotoTakenWithTheCamera() throws Exception {
        openFiles();
        // Lets the camera action resolve, as a phone with a camera app would.
        installHandler(main, MediaStore.ACTION_IMAGE_CAPTURE);
        files.getView().findViewById(R.id.add_file).performClick();
        pick(main, R.id.take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The app names where the photo goes with a content URI in EXTRA_OUTPUT.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The camera writes the file the URI names (streams of a file provider cannot be closed
        // under Robolectric on this JVM, so the app reads the bytes through a registered stream).
        Files.write(new java.io.File(main.getExternalFilesDir(Environment.DIRECTORY_DCIM), output.getLastPathSegment()).toPath(), photo);
        shadowOf(main.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(photo));
        // The camera returns no data intent; the app reads the photo from the output URI.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The stored name is the URI's last segment; Documents, readme.txt and the photo make
        // three rows.
        await(() -> stored(output.getLastPathSegment()) != null && files.getData().size() == 3);
        JsonObject file = stored(output.getLastPathSegment());
        // The photo is stored as image/jpeg.
        assertEquals("image/jpeg", file.get("contentType").getAsString());
        assertArrayEquals(photo, backend.store().fileBytes(file.get("id").getAsInt()));
    }

    @Test
    public void createsAFolderAndOpensItButRefusesABlankName() {
        openFiles();
        files.getView().findViewById(R.id.add_file).performClick();
        pick(main, R.id.create_directory);
        // A name of spaces only.
        dialog().getInputEditText().setText("   ");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the seeded Documents folder exists, so the blank name was refused.
        assertEquals(1, backend.store().all("files").stream().filter(f -> "@folder".equals(f.get("contentType").getAsString())).count());

        files.getView().findViewById(R.id.add_file).performClick();
        pick(main, R.id.create_directory);
        dialog().getInputEditText().setText("Reports");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // A valid name creates the folder and opens it: the path holds one level and the list one
        // item.
        await(() -> files.mCurrentPath.size() == 1 && files.getData().size() == 1);
        assertEquals("Reports", files.mCurrentPath.getLast().getFriendlyName());
        assertEquals("@folder", stored("Reports").get("contentType").getAsString());
    }

    @Test
    public void opensAFilesDetailsAndDeletesItThere() {
        openFiles();
        // Row 1 is readme.txt; tapping it starts the details screen.
        row(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class, next).setup().get();
        assertEquals("readme.txt", ((TextView) details.findViewById(R.id.file_name)).getText().toString());
        // readme.txt is 41 bytes, shown with the platform's size formatting.
        assertEquals(android.text.format.Formatter.formatFileSize(details, 41),
                ((TextView) details.findViewById(R.id.file_size)).getText().toString());
        assertEquals(View.GONE, details.findViewById(R.id.file_offline).getVisibility());
        assertNotNull(((android.widget.ImageView) details.findViewById(R.id.file_icon)).getDrawable());
        details.findViewById(R.id.action_delete).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Deleting finishes the details screen; readme.txt is file 3 in the store.
        await(details::isFinishing);
        assertNull(backend.store().get("files", 3));
    }

    @Test
    public void downloadsThroughTheDownloadManagerWithTheApiToken() {
        openFiles();
        // Storage permission is granted so the app's permission check passes.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fileAction("readme.txt", R.id.action_download);
        ShadowDownloadManager manager = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        await(() -> manager.getRequestCount() == 1);
        DownloadManager.Request request = null;
        // The test does not know the request id, so ids are tried upward from 0 until one yields
        // the request.
        for (long id = 0; request == null; id++) request = manager.getRequest(id);
        ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
        // Account 1, group 1 and file 3 make up the download path on the backend's base URL.
        assertEquals(backend.url() + "v2/accounts/1/groups/1/files/3/download", shadow.getUri().toString());
        // The request carries the stored access token as a Bearer Authorization header.
        assertTrue(shadow.getRequestHeaders().contains(new Pair<>("Authorization",
                "Bearer " + com.dalvivel.android.util.AppPreferences.getAccessToken(main))));
        assertEquals("readme.txt", shadow.getTitle().toString());
    }

    @Test
    public void savesAFileOfflineAndRemovesTheCopy() throws Exception {
        openFiles();
        fileAction("readme.txt", R.id.action_save_offline);
        java.io.File copy = new java.io.File(main.getFilesDir(), "download/files/3/readme.txt");
        await(copy::exists);
        // The file can exist before its bytes are written, so the wait also needs a non-zero
        // length.
        await(() -> copy.length() > 0);
        assertEquals("Shared files of the Demo Team live here.\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
        // A Realm record of file 3 is kept alongside the copy.
        assertNotNull(RealmProvider.getRealm().where(File.class).equalTo("id", 3).findFirst());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.offline_indicator).getVisibility());

        row(1).findViewById(R.id.file_menu).performClick();
        BottomSheetLayout layout = main.findViewById(R.id.bottom_sheet);
        MenuSheetView sheet = (MenuSheetView) layout.getChildAt(layout.getChildCount() - 1);
        // With a copy saved, the same menu item is retitled to remove it.
        assertEquals(main.getString(R.string.action_remove_offline), sheet.getMenu().findItem(R.id.action_save_offline).getTitle().toString());
        pick(main, R.id.action_save_offline);
        assertEquals(View.GONE, row(1).findViewById(R.id.offline_indicator).getVisibility());
        assertNull(RealmProvider.getRealm().where(File.class).equalTo("id", 3).findFirst());
        // Removing the copy leaves the "offline_files" preference as "", not missing.
        assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(main).getString("offline_files", null));
    }

    @Test
    public void aFailedOfflineDownloadTakesTheOfflineMarkBack() {
        openFiles();
        // empty.txt is created with no content, so its offline download fails.
        api().createGroupFile(1, 1, new FileDTO.Builder().friendlyName("empty.txt").contentType("text/plain").build()).blockingGet();
        // Reloading brings the new file into the list, where it sorts between the folder and
        // readme.txt.
        files.loadData(true);
        awaitNames("Documents", "empty.txt", "readme.txt");
        fileAction("empty.txt", R.id.action_save_offline);
        int id = files.getData().get(1).getId();
        // The file is marked offline at once and unmarked when the download fails.
        assertTrue(files.adapter.offlineFileIds.contains(id));
        await(() -> !files.adapter.offlineFileIds.contains(id));
        assertEquals(View.GONE, row(1).findViewById(R.id.offline_indicator).getVisibility());
        row(1).performClick(); // the details screen reads the saved ids
        FileDetailsActivity details = Robolectric.buildActivity(FileDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, details.findViewById(R.id.file_offline).getVisibility());
    }

    @Test
    public void deletesAFolderWithWhatItHolds() {
        openFiles();
        // Documents is file 1 and holds minutes.txt, file 2.
        fileAction("Documents", R.id.action_delete);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        awaitNames("readme.txt");
        assertNull(backend.store().get("files", 1));
        // Deleting the folder removed what it held as well.
        assertNull(backend.store().get("files", 2));
    }

    @Test
    public void renamesAFileToANameTheValidatorAccepts() {
        openFiles();
        fileAction("readme.txt", R.id.action_rename);
        dialog().getInputEditText().setText("new");
        // "new" is a reserved name, so the confirm button is disabled; its state follows the
        // validator as the text changes.
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog().getInputEditText().setText("read-first.txt");
        assertTrue(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        awaitNames("Documents", "read-first.txt");
        assertEquals("read-first.txt", backend.store().get("files", 3).get("friendlyName").getAsString());
    }

    @Test
    public void sharesALinkWithAPassword() {
        openFiles();
        fileAction("readme.txt", R.id.action_share);
        View view = dialog().getCustomView();
        // The allow-uploads option stays hidden when sharing this file.
        assertEquals(View.GONE, view.findViewById(R.id.allow_uploads).getVisibility());
        ((EditText) view.findViewById(R.id.email)).setText("guest@example.com");
        ((EditText) view.findViewById(R.id.additional_message)).setText("Have a look");
        ((CheckBox) view.findViewById(R.id.password_enabled)).setChecked(true);
        ((EditText) view.findViewById(R.id.password)).setText("s3cret");
        // Confirming stores a share for file 3 with the address and the password flag, then shows
        // a toast.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        JsonObject share = await(() -> backend.store().all("shares").isEmpty() ? null : backend.store().all("shares").get(0));
        assertEquals(3, share.get("fileId").getAsInt());
        assertEquals("guest@example.com", share.get("email").getAsString());
        assertTrue(share.get("passwordProtected").getAsBoolean());
        await(() -> main.getString(R.string.message_file_shared).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void opensAFilesComments() {
        openFiles();
        fileAction("readme.txt", R.id.action_comments);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), next.getComponent().getClassName());
        // The comments screen gets file id 3 and group id 1 as extras.
        assertEquals(3, next.getIntExtra("extra_file_id", 0));
        assertEquals(1, next.getIntExtra("extra_group_id", 0));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, next).setup().get();
        com.dalvivel.android.component.comments.CommentsFragment fragment = await(() ->
                (com.dalvivel.android.component.comments.CommentsFragment) comments.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        await(() -> fragment.getData() != null && !fragment.getData().isEmpty());
        assertEquals("Read this first.", fragment.getData().get(0).getComment());
    }

    @Test
    public void aFileLinkOpensTheFileByIdOrByName() {
        openFiles();
        // A link by id with group and organisation parameters and a link by name both open
        // readme.txt.
        for (String link : new String[]{"dalvivel://files/3?group=1&organisation=1", "dalvivel://files/readme.txt"}) {
            FileDetailsActivity details = openLink(link);
            await(() -> "readme.txt".equals(((TextView) details.findViewById(R.id.file_name)).getText().toString()));
        }
    }

    @Test
    public void browsesOneFolderReadOnly() {
        openFiles();
        // Folder 1 opened by link: the details screen finishes and starts the folder screen.
        FileDetailsActivity details = openLink("dalvivel://files/1");
        Intent next = await(() -> shadowOf(main).getNextStartedActivity());
        assertTrue(details.isFinishing());
        DirectoryFilesActivity activity = Robolectric.buildActivity(DirectoryFilesActivity.class, next).setup().get();
        FilesFragment folder = await(() -> (FilesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        await(() -> folder.getData() != null && folder.getData().size() == 1);
        assertEquals("minutes.txt", folder.getData().get(0).getFriendlyName());
        assertEquals("Documents", activity.getTitle().toString());
        // Opened this way the folder is read-only: its title is the folder name and the add button
        // is hidden.
        assertEquals(View.GONE, folder.getView().findViewById(R.id.add_file).getVisibility());
    }
}
