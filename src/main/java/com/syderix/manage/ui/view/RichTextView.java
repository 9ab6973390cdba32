/*
 * Shows HTML markup as styled text whose links respond to taps. loadHtmlText parses the markup in
 * legacy mode, then attaches a link movement method so that taps reach the URL spans.
 */
package com.syderix.manage.ui.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

/**
 * TextView that shows HTML text with tappable links.
 */
public class RichTextView extends AppCompatTextView {

    public RichTextView(Context context) {
        // Delegates to the two-argument constructor with no XML attributes, so both construction
        // paths run the same setup.
        this(context, null);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadHtmlText(String html) {
        // A null argument becomes an empty string, so the view then shows empty text.
        setText(HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without a link movement method the link spans still render, but tapping them does
        // nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
