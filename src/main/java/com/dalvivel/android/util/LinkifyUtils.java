package com.dalvivel.android.util;

import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/*
Utility for setting HTML text with clickable links
*/
public final class LinkifyUtils {
    /**
     * Links open through DeepLinkOpener instead of the default URL handling.
     */
    public static void setLinkifiedHtml(TextView view, String html) {
        Spanned input = Html.fromHtml(html);
        SpannableStringBuilder result = new SpannableStringBuilder(input);

        // Spans are collected before the loop, so the spans added inside the loop are not
        // revisited.
        URLSpan[] spans = result.getSpans(0, input.length(), URLSpan.class);

        //replace URLSpan with ClickableSpan, which supports click processing
        for (final URLSpan span : spans) {
            final int start = result.getSpanStart(span),
                    end = result.getSpanEnd(span),
                    flags = result.getSpanFlags(span);

            ClickableSpan clickable = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    DeepLinkOpener.open(view.getContext(), Uri.parse(span.getURL()));
                }
            };

            // The new span copies the range and flags, so the link covers the same text.
            result.setSpan(clickable, start, end, flags);
            result.removeSpan(span);
        }

        // The movement method is needed for ClickableSpan to receive taps.
        view.setText(result);
        //Html.fromHtml() does not attach clicks and taps on links,
        //LinkMovementMethod.getInstance() attaches any events
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
