/*
 * Turns a reply tap in the adapter into reply mode on the fragment. It stores the comment being
 * answered, refreshes the banner, focuses the input and asks for the soft keyboard. It writes the
 * fragment's package-level fields directly, so the fragment's views must be bound when a tap
 * arrives.
 */
package com.dalvivel.android.component.comments;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.dalvivel.android.model.Comment;

final class FragmentReplyListener implements CommentsAdapter.ReplyListener {

    private final CommentsFragment fragment;

    @Override
    public void onReply(final Comment comment) {
        fragment.mInReplyToComment = comment;
        fragment.updateReplyView();

        fragment.mMessageInput.requestFocus();

        final InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case the keyboard is not requested.
        if (imm != null) {
            imm.showSoftInput(fragment.mMessageInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    FragmentReplyListener(final CommentsFragment fragment) {
        this.fragment = fragment;
    }
}
