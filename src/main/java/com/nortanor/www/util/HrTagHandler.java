package com.nortanor.www.util;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Renders the hr tag, which Html.fromHtml leaves out, as a line of dashes on a line of its own.
 * Other unknown tags are ignored.
 */
public class HrTagHandler implements Html.TagHandler {
    private static final String RULE = "----------------------------------------";

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The parser also reports a closing hr; only the opening one draws the rule.
        if (!opening || !tag.equalsIgnoreCase("hr")) {
            return;
        }
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
        output.append(RULE).append('\n');
    }
}
