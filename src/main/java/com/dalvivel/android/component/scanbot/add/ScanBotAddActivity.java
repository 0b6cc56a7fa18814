/*
 * Collects one or more images for a group and uploads them through ScanBotAddPresenter. It starts
 * with the Uri and group name passed to start, and shows the images in a two-column grid. The
 * toolbar add item opens the same gallery-or-camera sheet, and its results, request codes 1 and 2,
 * append to mImageUris and the adapter. The send button shows a progress dialog and requests the
 * group's related entities. showRelatedEntities uploads at once when there is exactly one entity
 * and otherwise lets the user pick one, while getFileData and openStream supply each file's name,
 * type, size and content.
 */
package com.dalvivel.android.component.scanbot.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.base.activity.ToolbarActivity;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.component.files.FilesView;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.rabbitsoft.skillway.R;

import icepick.State;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ScanBotAddActivity extends ToolbarActivity implements ScanBotAddView {

    public static final String TAG = ScanBotAddActivity.class.getName();

    @BindView(R.id.image_previews)
    RecyclerView mImagePreviews;

    @BindView(R.id.bottom_sheet)
    BottomSheetLayout mBottomSheetLayout;

    @BindView(R.id.radio_group_type)
    RadioGroup mTypeRadioGroup;

    /**
     * The chosen image Uris, kept in saved state so the list survives recreation. onCreate hands
     * it to the adapter.
     */
    @State(ParcelBundler.class)
    List<Uri> mImageUris = new ArrayList<>();

    /**
     * Taken from the starting intent on first creation and kept in saved state. sendDidClick uses
     * it to look up the related entities.
     */
    @State
    String mGroupName;

    /**
     * Set by BottomSheetMenuListener before the camera starts; request 2 reads it back.
     */
    @State(ParcelBundler.class)
    Uri mCurrentPhotoUri;

    /**
     * The progress dialog currently showing, or null when none is shown.
     */
    private MaterialDialog progressDialog;

    private ImagePreviewsAdapter adapter;

    /**
     * The Uri goes in as a Parcelable extra and the name as a String extra. onCreate reads both
     * back under the same keys.
     */
    public static void start(Context context, Uri fileUri, String groupName) {
        Intent starter = new Intent(context, ScanBotAddActivity.class);
        starter.putExtra("extra_initial_file", fileUri);
        starter.putExtra("extra_group_name", groupName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_scanbot);

        setupBackNavigation();

        final Bundle extras = getIntent().getExtras();

        // Extras are read only when there is no saved state, so recreating the activity does not
        // add the initial image a second time.
        if (extras != null && savedInstanceState == null) {
            mImageUris.add((Uri) extras.getParcelable("extra_initial_file"));
            mGroupName = extras.getString("extra_group_name");
        }

        adapter = new ImagePreviewsAdapter();
        adapter.setItems(mImageUris);
        // Two columns, and ImagePreviewsAdapter makes each cell as tall as it is wide.
        mImagePreviews.setLayoutManager(new GridLayoutManager(this, 2));
        mImagePreviews.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scanbot_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_add is handled here; every other item falls through to the superclass.
        if (item.getItemId() == R.id.action_add) {

            MenuSheetView bottomSheetMenu = new MenuSheetView(
                    this, MenuSheetView.MenuType.LIST, getString(R.string.title_file_add_scanbot), new BottomSheetMenuListener(this));

            bottomSheetMenu.inflateMenu(R.menu.menu_scanbot_add_file);
            mBottomSheetLayout.showWithSheetView(bottomSheetMenu);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanbot_add;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same request codes as ScanBotFragment. Code 1 returns the picked image as data; code 2
        // means the photo was written to mCurrentPhotoUri, which was stored before launch.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    mImageUris.add(uri);
                    adapter.addImage(uri);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    mImageUris.add(mCurrentPhotoUri);
                    adapter.addImage(mCurrentPhotoUri);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.fab_send)
    void sendDidClick() {
        // The cast relies on createPresenter returning a ScanBotAddPresenter. Its apiService is
        // called directly: the request runs on the io thread and the callbacks run on the main
        // thread.
        ScanBotAddPresenter presenter = (ScanBotAddPresenter) this.presenter;
        presenter.getView().showProgress();
        // Fetch the entities related to the group before uploading
        presenter.apiService.getScanBotRelated(mGroupName).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new UploadSuccessListener(presenter), new ProgressHideListener(presenter));
    }

    /**
     * Reads the display-name and size columns from the first row of the content provider's answer;
     * the MIME type comes from the content resolver. Returns null when the query yields no cursor
     * or when any step throws, such as a missing column (index -1) or an empty cursor.
     */
    @Override
    public FilesView.DownloadInfo getFileData(Uri uri) {
        Cursor returnCursor = null;
        try {
            returnCursor = getContentResolver().query(uri, null, null, null, null);
            if (returnCursor == null) {
                Log.e(TAG, "Failed to get query cursor");
                return null;
            }
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
            returnCursor.moveToFirst();

            final FilesView.DownloadInfo info = new FilesView.DownloadInfo(
                    returnCursor.getString(nameIndex),
                    getContentResolver().getType(uri),
                    returnCursor.getLong(sizeIndex));

            // On success the cursor is closed here; on failure the catch block closes it if it is
            // still open.
            returnCursor.close();
            return info;
        } catch (Exception e) {
            Log.e(TAG, "Error occurred while querying content file data", e);
            if (returnCursor != null && !returnCursor.isClosed()) {
                returnCursor.close();
            }
            return null;
        }
    }

    @Override
    public InputStream openStream(Uri uri) {
        try {
            return getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public void showProgress() {

        // Dismisses any dialog already showing, so repeated calls leave only one on screen and
        // none loses its reference.
        hideProgress();

        // progress(true, 0) makes the dialog an indeterminate spinner.
        progressDialog =
                new MaterialDialog.Builder(this)
                        .title(R.string.message_loading)
                        .progress(true, 0)
                        .show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void showRelatedEntities(List<String> entities) {

        // Maps the checked radio button to the upload type. No selection (-1) or any other id
        // falls back to "expense".
        final int checkedRadioButtonId = mTypeRadioGroup.getCheckedRadioButtonId();

        final String type;

        switch (checkedRadioButtonId) {
            case R.id.radio_purchase:
                type = "purchase";
                break;
            case R.id.radio_revenue:
                type = "revenue";
                break;
            default:
                type = "expense";
                break;
        }

        // With exactly one entity there is nothing to choose, so the upload starts at once.
        // Otherwise the user picks from a single-choice list with the first entry preselected.
        if (entities.size() == 1) {
            ((ScanBotAddPresenter) presenter).uploadFiles(adapter.getItems(), entities.get(0), type);
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.title_scanbot_entity)
                    .items(entities)
                    .itemsCallbackSingleChoice(0, new DialogInputListener(this, type))
                    .cancelable(true)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .show();

        }
    }

    /**
     * Gets the entity name chosen in the dialog and uploads every image in the adapter under it
     * with the given type. It always returns true.
     */
    boolean sendWithEntityName(String type, CharSequence input) {
        ((ScanBotAddPresenter) presenter).uploadFiles(adapter.getItems(), input.toString(), type);
        return true;
    }

    @Override
    public void showError(Throwable e) {
        // The dialog body is the error's localized message.
        new MaterialDialog.Builder(this)
                .title(R.string.error_message_generic_light)
                .content(e.getLocalizedMessage())
                .positiveText(android.R.string.ok)
                .show();
    }

    @Override
    public void showSuccess() {
        // Any button on the success dialog goes to DialogDismissListener with this activity.
        new MaterialDialog.Builder(this)
                .title(R.string.text_success)
                .content(R.string.text_success_scanbot)
                .positiveText(android.R.string.ok)
                .onAny(new DialogDismissListener(this))
                .show();
    }

    @Override
    public MvpPresenter createPresenter() {
        // Builds the API service from the application's Retrofit instance. sendDidClick and
        // showRelatedEntities both cast the presenter to ScanBotAddPresenter.
        DalvivelApiService apiService = DalvivelApplication.getRetrofit(this).create(DalvivelApiService.class);
        return new ScanBotAddPresenter(apiService);
    }
}
