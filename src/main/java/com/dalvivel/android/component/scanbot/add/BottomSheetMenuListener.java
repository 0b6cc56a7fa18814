/*
 * Handles taps on a bottom-sheet menu item for ScanBotAddActivity by closing the sheet and then
 * starting one of two requests. One opens an image picker through a chooser with request code 1.
 * The other launches the camera with request code 2, passing a content Uri for a new file. Before
 * launching, that Uri is stored in the activity's mCurrentPhotoUri field so it is kept after the
 * camera returns. If no app can handle the request, a short toast is shown instead.
 */
package com.dalvivel.android.component.scanbot.add;

import android.content.Intent;
import androidx.core.content.FileProvider;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class BottomSheetMenuListener implements MenuSheetView.OnMenuItemClickListener {
    private final ScanBotAddActivity activity;

    BottomSheetMenuListener(ScanBotAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The sheet is dismissed first, so it is already closing whichever branch runs, including
        // the branch that launches nothing.
        if (activity.mBottomSheetLayout.isSheetShowing()) {
            activity.mBottomSheetLayout.dismissSheet();
        }
        int itemId = menuItem.getItemId();
        Intent intent;
        // Any item id other than take_photo and upload_file starts nothing, yet the click is still
        // reported as handled below.
        if (itemId != R.id.take_photo) {
            if (itemId == R.id.upload_file) {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(intent, activity.getString(R.string.title_file_upload));

                if (chooserIntent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(chooserIntent, 1);
                } else {
                    Toast.makeText(activity,
                            R.string.error_message_file_manager_missing,
                            Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else {
            // Create an image file name
            String photoName = "Picture "
                    + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ROOT).format(new Date())
                    + ".jpg";

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The authority is the package name plus ".file.provider", and FileProvider rejects a
            // file that no matching provider path covers. The name is only second-precise, so two
            // captures in the same second get the same file name.
            activity.mCurrentPhotoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".file.provider", new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), photoName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.mCurrentPhotoUri);

            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, 2);
            } else {
                Toast.makeText(activity,
                        R.string.error_message_camera_missing,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Returning true marks every click as consumed, whatever the item id.
        return true;
    }

}
