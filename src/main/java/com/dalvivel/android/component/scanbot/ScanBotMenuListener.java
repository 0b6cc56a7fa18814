/*
 * Handles clicks in the add-file sheet that ScanBotFragment shows. Each click first closes the
 * sheet. One item opens an image chooser with request code 1. The other builds a FileProvider Uri
 * for a new file in the app's external DCIM folder, stores it on the fragment, and starts the
 * camera with request code 2. If no app can handle the intent, a toast appears instead; results
 * return to ScanBotFragment.onActivityResult.
 */
package com.dalvivel.android.component.scanbot;

import android.content.Intent;
import androidx.core.content.FileProvider;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ScanBotMenuListener implements MenuSheetView.OnMenuItemClickListener {
    private final ScanBotFragment fragment;
    private final BottomSheetLayout bottomSheet;

    ScanBotMenuListener(ScanBotFragment fragment, BottomSheetLayout bottomSheet) {
        this.fragment = fragment;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {


        // The sheet is closed only if it is still showing, before any activity is started.
        if (bottomSheet.isSheetShowing()) {
            bottomSheet.dismissSheet();
        }

        switch (item.getItemId()) {
            case R.id.upload_file:
                Intent fileIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                fileIntent.setType("image/*");

                // The chooser lets the user pick among gallery apps. If nothing resolves it, the
                // missing-file-manager toast is shown instead.
                Intent intent = Intent.createChooser(fileIntent, fragment.getString(R.string.title_file_upload));
                if (intent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
                    fragment.startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(fragment.getContext(), R.string.error_message_file_manager_missing, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.take_photo:
                // Locale.ROOT keeps the timestamp digits ASCII on every device. Dashes replace
                // colons in the time part of the file name.
                String pictureName = "Picture " + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ROOT).format(new Date()) + ".jpg";
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority is the package name plus ".file.provider" and must match a
                // FileProvider declared for the app, or getUriForFile throws. The Uri is stored on
                // the fragment before launch so that request 2 can read it back.
                fragment.cameraPhotoUri = FileProvider.getUriForFile(fragment.getContext(), fragment.getContext().getPackageName() + ".file.provider", new File(fragment.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM), pictureName));
                // EXTRA_OUTPUT tells the camera app to write the full photo to this Uri rather
                // than return it in the result.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraPhotoUri);
                if (cameraIntent.resolveActivity(fragment.getContext().getPackageManager()) != null) {
                    fragment.startActivityForResult(cameraIntent, 2);
                } else {
                    Toast.makeText(fragment.getContext(), R.string.error_message_camera_missing, Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Returns true for every item, so a click counts as handled even for ids not matched
        // above.
        return true;
    }
}
