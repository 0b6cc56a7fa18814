/*
 * Drives ScanBot under Robolectric against the BackendRule server. openScanBot signs in, builds
 * MainActivity, registers the Images provider and opens the ScanBot fragment from the drawer.
 * Because it stores controller and main, every other helper and test runs after it. A document
 * starts either from a gallery pick made through a chooser or from a camera capture, and the
 * resulting Intent is used to build ScanBotAddActivity. Outcomes are checked in three places: the
 * backend store's upload records, the latest dialog returned by FilesTest.dialog(), and whether
 * the add screen finishes.
 */
package com.dalvivel.android.component.scanbot;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.component.MainActivity;
import com.dalvivel.android.component.scanbot.add.ScanBotAddActivity;
import com.dalvivel.android.server.Store;
import com.dalvivel.android.testing.BackendRule;
import com.dalvivel.android.testing.TestSupport;
import com.google.android.material.navigation.NavigationView;
import com.rabbitsoft.skillway.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import static com.dalvivel.android.component.files.FilesTest.dialog;
import static com.dalvivel.android.component.files.FilesTest.installHandler;
import static com.dalvivel.android.component.files.FilesTest.pick;
import static com.dalvivel.android.testing.TestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ScanBot: a document started from the drawer with a picked or camera image, completed and sent
 * from ScanBotAddActivity to the test backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBotTest {

    /**
     * Each test gets its own backend; the tests read its store and, for the failure case, shut its
     * server down.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Kept so a test can call recreate(); main is reassigned from the recreated controller.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** The gallery's images: a name, a size and a type. */
    public static class Images extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores projection, selection and sort, and returns one row whose display name is the
         * URI's last path segment and whose size is always 5.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(), 5});
            return cursor;
        }
        /**
         * Only names ending in ".png" get a type, so "scan" yields null, which
         * anImageOfATypeNoOneKnowsIsSentToo depends on.
         */
        @Override public String getType(Uri uri) { return uri.getLastPathSegment().endsWith(".png") ? "image/png" : null; }
        /**
         * Writes are not supported: insert returns null and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An image of the gallery, with the bytes a reader gets. */
    private Uri image(String name) {
        // The authority matches the one Images is registered under in openScanBot, so metadata
        // queries for this URI reach that provider.
        Uri uri = Uri.parse("content://com.example.gallery/" + name);
        // The content is the name's UTF-8 bytes, so "invoice.png" reads as its 11 bytes and an
        // upload can be compared byte for byte.
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        // The supplier builds a new stream on each call, so the image can be read more than once;
        // main must already be set.
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    /** Signs in and opens ScanBot from the drawer menu. */
    private ScanBotFragment openScanBot() {
        // Sign-in happens on the backend before MainActivity is built, so the activity starts with
        // the demo session.
        TestSupport.signIn(backend, "demo");
        main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Registered after main exists and before any image URI is resolved.
        Robolectric.setupContentProvider(Images.class, "com.example.gallery");
        installHandler(main, Intent.ACTION_CHOOSER);
        installHandler(main, MediaStore.ACTION_IMAGE_CAPTURE);
        NavigationView drawer = main.findViewById(R.id.navigation);
        // Selection and the fragment lookup are both wrapped in await, because the fragment
        // appears under its TAG only after the navigation has run.
        await(() -> main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.navigation_scanbot)));
        return await(() -> (ScanBotFragment) main.getSupportFragmentManager().findFragmentByTag(ScanBotFragment.TAG));
    }

    /** Starts a document from a picked gallery image and opens the screen that completes it. */
    private ScanBotAddActivity startWithPickedImage() {
        ScanBotFragment scanBot = openScanBot();
        scanBot.getView().findViewById(R.id.button_add).performClick();
        pick(main, R.id.upload_file);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The chooser carries the real request in EXTRA_INTENT, and that request must be an
        // ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The result goes to main under the chooser's request, with the picked URI as its data.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image("receipt.png")));
        Intent next = shadowOf(main).getNextStartedActivity();
        // The add screen's Intent carries the picked URI and the signed-in user's group name,
        // "Demo Team".
        assertEquals(image("receipt.png"), next.getParcelableExtra("extra_initial_file"));
        assertEquals("Demo Team", next.getStringExtra("extra_group_name"));
        return Robolectric.buildActivity(ScanBotAddActivity.class, next).setup().get();
    }

    /**
     * Adds a further image from inside the add screen through the same chooser path, but delivers
     * the result to add rather than main.
     */
    private void addPicked(ScanBotAddActivity add, String name) {
        shadowOf(add).clickMenuItem(R.id.action_add);
        pick(add, R.id.upload_file);
        ShadowActivity.IntentForResult picker = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(image(name)));
    }

    /**
     * Counts adapter items, not laid-out children, so no measure or layout is needed before
     * reading it.
     */
    private static int previews(ScanBotAddActivity add) {
        return ((RecyclerView) add.findViewById(R.id.image_previews)).getAdapter().getItemCount();
    }

    @Test
    public void startsADocumentWithAPhotoFromTheCamera() throws Exception {
        ScanBotFragment scanBot = openScanBot();
        scanBot.getView().findViewById(R.id.button_add).performClick();
        pick(main, R.id.take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output target must be a content URI, not a file path.
        assertEquals("content", output.getScheme());
        // Puts two bytes in the app's external DCIM directory under the URI's last segment, so a
        // file exists where the capture is expected.
        Files.write(new java.io.File(main.getExternalFilesDir(Environment.DIRECTORY_DCIM), output.getLastPathSegment()).toPath(), new byte[]{1, 2});
        // Data is null because the camera writes to EXTRA_OUTPUT instead of returning the image.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(output, next.getParcelableExtra("extra_initial_file"));
        ScanBotAddActivity add = Robolectric.buildActivity(ScanBotAddActivity.class, next).setup().get();
        assertEquals(1, previews(add));
    }

    @Test
    public void aPhotoTakenWhileTheScreenWasRecreatedStillStartsTheDocument() {
        ScanBotFragment scanBot = openScanBot();
        scanBot.getView().findViewById(R.id.button_add).performClick();
        pick(main, R.id.take_photo);
        Uri output = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreation drops the fragment instance that started the camera, so the output URI has to
        // survive in saved state.
        main = controller.recreate().get();
        ScanBotFragment recreated = await(() -> (ScanBotFragment) main.getSupportFragmentManager().findFragmentByTag(ScanBotFragment.TAG));
        // The result is delivered straight to the recreated fragment with request code 2 and no
        // data.
        recreated.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(output, shadowOf(main).getNextStartedActivity().getParcelableExtra("extra_initial_file"));
    }

    @Test
    public void addsAnImageAndSendsTheDocumentToTheChosenEntity() {
        ScanBotAddActivity add = startWithPickedImage();
        addPicked(add, "invoice.png");
        assertEquals(2, previews(add));

        // Choosing revenue here is what makes the upload's documentType "revenue".
        add.findViewById(R.id.radio_revenue).performClick();
        add.findViewById(R.id.fab_send).performClick();
        // Waits until the latest dialog has items, meaning the related-entity list has arrived
        // from the backend.
        MaterialDialog entities = await(() -> dialog().getItems() != null ? dialog() : null);
        assertEquals(Arrays.asList("Demo Organisation", "Demo Team"), Arrays.asList(entities.getItems().toArray()));
        // Index 1 of ["Demo Organisation", "Demo Team"] selects "Demo Team", which the upload name
        // below confirms.
        entities.setSelectedIndex(1);
        entities.getActionButton(DialogAction.POSITIVE).performClick();

        Store.ScanBotUpload upload = await(() -> backend.store().scanBotUploads().isEmpty() ? null : backend.store().scanBotUploads().get(0));
        assertEquals("Demo Team", upload.name);
        assertEquals("revenue", upload.documentType);
        // File names keep the order the images were added: the initial pick first, then the one
        // from addPicked.
        assertEquals(Arrays.asList("receipt.png", "invoice.png"), upload.fileNames);
        // By image(), the second file's bytes equal "invoice.png" in UTF-8.
        assertArrayEquals("invoice.png".getBytes(StandardCharsets.UTF_8), upload.files.get(1));
        // The success dialog is recognised by its content text, not its title.
        MaterialDialog success = await(() -> add.getString(R.string.text_success_scanbot).equals(String.valueOf(dialog().getContentView().getText())) ? dialog() : null);
        success.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void oneRelatedEntityIsUsedWithoutAskingAndTheTypeDefaultsToExpense() {
        ScanBotAddActivity add = startWithPickedImage();
        // Calling showRelatedEntities with a single name uploads at once without a dialog; no
        // radio was clicked, so the type falls back to "expense".
        add.showRelatedEntities(Collections.singletonList("Demo Organisation"));
        Store.ScanBotUpload upload = await(() -> backend.store().scanBotUploads().isEmpty() ? null : backend.store().scanBotUploads().get(0));
        assertEquals("Demo Organisation", upload.name);
        assertEquals("expense", upload.documentType);
    }

    @Test
    public void anImageOfATypeNoOneKnowsIsSentToo() {
        ScanBotAddActivity add = startWithPickedImage();
        addPicked(add, "scan");
        add.showRelatedEntities(Collections.singletonList("Demo Organisation"));
        Store.ScanBotUpload upload = await(() -> backend.store().scanBotUploads().isEmpty() ? null : backend.store().scanBotUploads().get(0));
        // "scan" has no type from the provider but is still uploaded, under its display name.
        assertEquals(Arrays.asList("receipt.png", "scan"), upload.fileNames);
    }

    @Test
    public void aFailedUploadIsShown() throws Exception {
        ScanBotAddActivity add = startWithPickedImage();
        add.findViewById(R.id.fab_send).performClick();
        MaterialDialog entities = await(() -> dialog().getItems() != null ? dialog() : null);
        // The server goes down after the entity list has loaded and before the choice is
        // confirmed, so only the upload itself fails.
        backend.server().shutdown();
        entities.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> add.getString(R.string.error_message_generic_light).equals(String.valueOf(dialog().getTitleView().getText())));
        // No upload reaches the store, and the add screen stays open so the user can retry.
        assertTrue(backend.store().scanBotUploads().isEmpty());
        assertTrue(!add.isFinishing());
    }
}
