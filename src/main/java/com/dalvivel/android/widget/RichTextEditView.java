/*
 * Wraps a RichEditor in a frame layout so edit screens can place it like any other view. The
 * editor is created in the constructor and handed out for direct use.
 */
package com.dalvivel.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Rich text field of the edit screens: holds a RichEditor filling the view.
 */
public class RichTextEditView extends FrameLayout {

    private final RichEditor richEditor;

    public RichTextEditView(Context context) {
        this(context, null);
    }

    public RichTextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        richEditor = new RichEditor(context);
        // MATCH_PARENT in both directions makes the editor fill this frame.
        addView(richEditor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RichEditor getRichEditor() {
        return richEditor;
    }

    public void setPlaceholder(String placeholder) {
        richEditor.setPlaceholder(placeholder);
    }
}
