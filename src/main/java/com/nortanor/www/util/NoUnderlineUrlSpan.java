package com.nortanor.www.util;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A clickable link drawn in the link colour but without the underline.
 */
public class NoUnderlineUrlSpan extends URLSpan {

    public NoUnderlineUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
