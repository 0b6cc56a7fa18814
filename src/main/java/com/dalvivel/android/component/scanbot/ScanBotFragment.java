/*
 * Lets the user add a gallery image or a camera photo for a group, then opens ScanBotAddActivity
 * with it. The add button shows a bottom-sheet menu, and its ScanBotMenuListener starts the chosen
 * intent with request code 1 or 2; for the camera it first stores the output Uri in
 * cameraPhotoUri. onActivityResult then takes either the returned data Uri or that stored Uri and
 * passes it on with the group's friendly name. mGroup comes from the fragment arguments, and both
 * fields are kept in saved state.
 */
package com.dalvivel.android.component.scanbot;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import butterknife.OnClick;

import com.dalvivel.android.base.fragment.BaseFragment;
import com.dalvivel.android.bundler.ParcelBundler;
import com.dalvivel.android.bundle.arg.GroupBundler;
import com.dalvivel.android.component.scanbot.add.ScanBotAddActivity;
import com.dalvivel.android.model.Group;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.rabbitsoft.skillway.R;

import icepick.State;

@FragmentWithArgs
public class ScanBotFragment extends BaseFragment {

    public static final String TAG = ScanBotFragment.class.getName();

    /**
     * Set from the arguments by ScanBotFragmentBuilder.injectArguments and also saved as instance
     * state. onActivityResult dereferences it, so it must be set before any result comes back.
     */
    @Arg(bundler = GroupBundler.class)
    @State(ParcelBundler.class)
    public Group mGroup;

    /**
     * Set by ScanBotMenuListener before the camera starts, and read back when request 2 returns.
     * It is saved in the instance state, so it survives the fragment being recreated while the
     * camera is open.
     */
    @State(ParcelBundler.class)
    Uri cameraPhotoUri;

    @OnClick(R.id.button_add)
    public void addDalvivel() {

        // The sheet is looked up in the host activity's layout, not this fragment's, so a host
        // without R.id.bottom_sheet yields null.
        BottomSheetLayout bottomSheet = (BottomSheetLayout) getActivity().findViewById(R.id.bottom_sheet);

        if (bottomSheet == null) {
            Log.e(TAG, "No bottom sheet layout found");
            return;
        }

        // The listener gets the sheet so it can close it once an item is chosen.
        MenuSheetView menu = new MenuSheetView(
                getContext(), MenuSheetView.MenuType.LIST, getString(R.string.title_file_add_scanbot), new ScanBotMenuListener(this, bottomSheet));

        menu.inflateMenu(R.menu.menu_scanbot_add_file);

        bottomSheet.showWithSheetView(menu);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scan_bot;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: image picked from the gallery, 2: photo taken with the camera
        switch (requestCode) {
            case 1:
                // Cancelled or failed results are ignored for both request codes.
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    // The gallery's chosen image arrives as the result intent's data Uri.
                    ScanBotAddActivity.start(getContext(), uri, mGroup.getFriendlyName());
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The result intent is not read here. The photo's location is the
                    // cameraPhotoUri stored before launch, which survives recreation through saved
                    // state.
                    ScanBotAddActivity.start(getContext(), cameraPhotoUri, mGroup.getFriendlyName());
                }
                break;
        }
        // Runs for every request code, so codes not matched above still reach the base handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
