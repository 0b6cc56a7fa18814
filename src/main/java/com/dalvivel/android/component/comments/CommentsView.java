/*
 * Adds to Mosby's load-content-error view the calls a comment send needs: hide the keyboard, clear
 * the input, and dismiss the progress dialog.
 */
package com.dalvivel.android.component.comments;

import com.dalvivel.android.model.Comment;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import java.util.List;

public interface CommentsView extends MvpLceView<List<Comment>> {
    void hideKeyboard();

    void clearMessageInput();

    void dismissProgressDialog();
}
