/*
 * Handles a pick in a discussion's bottom-sheet menu, and only the save-offline action does
 * anything. That action closes the sheet, shows a progress dialog on the fragment and fetches the
 * discussion with its replies. The resulting pair goes to OfflineSaveSuccessListener and any error
 * to OfflineSaveErrorListener, and both listeners close the dialog.
 */
package com.dalvivel.android.component.discussions;

import android.util.Pair;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvivel.android.DalvivelApplication;
import com.dalvivel.android.data.api.DalvivelApiService;
import com.dalvivel.android.model.Discussion;
import com.dalvivel.android.model.DiscussionReply;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;
import com.rabbitsoft.skillway.R;

final class MenuActionListener implements MenuSheetView.OnMenuItemClickListener {

    private final DiscussionsFragment fragment;
    private final BottomSheetLayout bottomSheet;
    private final Discussion discussion;

    @Override
    public final boolean onMenuItemClick(final MenuItem item) {

        final int itemId = item.getItemId();
        if(itemId == R.id.action_save_offline) {
            bottomSheet.dismissSheet();
            // Any earlier dialog is closed first, since the fragment keeps only one reference in
            // dialog.
            fragment.dismissDialog();

            // An indeterminate progress dialog, stored on the fragment so the result listeners can
            // close it.
            fragment.dialog = new MaterialDialog.Builder(fragment.getContext())
                    .title(R.string.message_loading)
                    .progress(true, 0)
                    .show();

            // Both requests use the discussion's group id. The replies are gathered into one List,
            // so zip emits a single Pair only when both requests succeed. Work runs on the io
            // scheduler, and results arrive on the main thread, where the dialog and the fragment
            // can be touched.
            final DalvivelApiService apiService = DalvivelApplication.getRetrofit(fragment.getContext()).create(DalvivelApiService.class);

            // Fetch the discussion together with its replies, then store both offline
            io.reactivex.Single.zip(apiService
                            .getGroupDiscussion(discussion.getGroup().getId(), discussion.getId())
                            .map(Discussion::new),
                    apiService
                            .getGroupDiscussionReplies(discussion.getGroup().getId(), discussion.getId())
                            .flatMap(io.reactivex.Observable::fromIterable)
                            .map(DiscussionReply::new)
                            .toList(),
                    Pair::create)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new OfflineSaveSuccessListener(fragment), new OfflineSaveErrorListener(fragment));
        }

        // Every item counts as handled, including items other than save offline.
        return true;
    }

    MenuActionListener(final DiscussionsFragment fragment,
                       final BottomSheetLayout bottomSheet,
                       final Discussion discussion) {
        this.fragment = fragment;
        this.bottomSheet = bottomSheet;
        this.discussion = discussion;
    }

}
