/*
 * Stand-in for RichEditor (jp.wasabeef:richeditor-android): a WebView showing an editable HTML
 * page. The HTML is kept in a field, so getHtml returns what setHtml last set (a WebView's content
 * cannot be edited or read back under Robolectric).
 */
package jp.wasabeef.richeditor;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class RichEditor extends WebView {
    private String html;
    private String placeholder;
    private int backgroundColor;

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text shown while the editor is empty. */
    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
        load();
    }

    public void setEditorBackgroundColor(int color) {
        this.backgroundColor = color;
        setBackgroundColor(color);
        load();
    }

    public void setHtml(String contents) {
        this.html = contents == null ? "" : contents;
        load();
    }

    public String getHtml() {
        return html;
    }

    /**
     * Every setter reloads the whole page, which drops any typed text; the library instead updates
     * its already loaded editor page by script.
     */
    private void load() {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><style>"
                + "body{margin:0;background-color:" + css(backgroundColor) + "}"
                + "#editor:empty:before{content:attr(placeholder);color:#9e9e9e}</style></head><body>"
                + "<div id=\"editor\" contenteditable=\"true\" placeholder=\""
                + (placeholder == null ? "" : TextUtils.htmlEncode(placeholder)) + "\">"
                + (html == null ? "" : html) + "</div></body></html>";
        loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null);
    }

    private static String css(int color) {
        return String.format(java.util.Locale.US, "rgba(%d,%d,%d,%.3f)", (color >> 16) & 0xff,
                (color >> 8) & 0xff, color & 0xff, ((color >>> 24) & 0xff) / 255f);
    }
}
