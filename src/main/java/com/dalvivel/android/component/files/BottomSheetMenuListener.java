/*
 * Handles taps on the files screen's bottom-sheet menu, where each menu id starts a different
 * action. Creating a folder opens a name dialog that hands the name to DirectoryNameCallback.
 * Taking a photo starts a camera activity. Uploading opens a file picker. The camera and picker
 * results come back to FilesFragment's activity results under request codes 2 and 1. The camera
 * path first stores the output URI in the fragment's pendingUri, where the later result handling
 * can find it.
 */
package com.dalvivel.android.component.files;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class BottomSheetMenuListener implements MenuSheetView.OnMenuItemClickListener {
    private final FilesFragment filesFragment;
    private final BottomSheetLayout sheetLayout;

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        // The sheet is closed before any action starts, so it does not stay open behind the dialog
        // or the launched activity.
        if (sheetLayout.isSheetShowing()) {
            sheetLayout.dismissSheet();
        }

        Intent intent;

        switch (menuItem.getItemId()) {
            case R.id.create_directory:
                // The false argument is allowEmptyInput, so the dialog will not submit an empty
                // name.
                new MaterialDialog.Builder(filesFragment.getContext())
                    .title(R.string.title_directory_create)
                    .positiveText(R.string.action_create)
                    .negativeText(android.R.string.cancel)
                    .iconRes(R.drawable.ic_activity_folder_add)
                    .limitIconToDefaultSize()
                    .input(R.string.title_directory_name, 0, false, new DirectoryNameCallback(filesFragment))
                    .show();
                break;
            case R.id.take_photo:
                // Locale.ROOT makes the timestamp independent of the device locale. The time uses
                // hyphens rather than colons, giving a file-safe name in the pattern Picture
                // yyyy-MM-dd HH-mm-ss.jpg.
                String s = "Picture " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss",
                    Locale.ROOT).format(new Date()) + ".jpg";
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(filesFragment.getContext()
                    .getExternalFilesDir(Environment.DIRECTORY_DCIM), s);
                // The authority must match a FileProvider the app declares, or getUriForFile
                // throws IllegalArgumentException. The camera writes the image to this URI.
                filesFragment.pendingUri = FileProvider.getUriForFile(filesFragment.getContext(),
                    filesFragment.getContext().getApplicationContext().getPackageName() + ".file.provider",
                    file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, filesFragment.pendingUri);

                // A null result means no app can handle the intent. Checking first shows a toast
                // instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(filesFragment.getContext().getPackageManager()) != null) {
                    filesFragment.startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(filesFragment.getContext(), R.string.error_message_camera_missing, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload_file:
                // ACTION_OPEN_DOCUMENT exists from API 19 (KITKAT), so older devices fall back to
                // ACTION_GET_CONTENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");

                Intent intentChooser = Intent.createChooser(intent, filesFragment.getString(R.string.title_file_upload));

                if (intentChooser.resolveActivity(filesFragment.getContext().getPackageManager()) != null) {
                    // Show the file chooser.
                    filesFragment.startActivityForResult(intentChooser, 1);
                } else {
                    Toast.makeText(filesFragment.getContext(), R.string.error_message_file_manager_missing,
                        Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Every id consumes the click, including ids that no case handles.
        return true;
    }

    BottomSheetMenuListener(FilesFragment fragment, BottomSheetLayout bottomSheet) {
        this.filesFragment = fragment;
        this.sheetLayout = bottomSheet;
    }
}
