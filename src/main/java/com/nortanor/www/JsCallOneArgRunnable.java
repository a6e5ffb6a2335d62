/*
 * Builds a javascript: URL that calls the named function with one single-quoted argument, and
 * loads it into the bridge's WebView.
 */
package com.nortanor.www;

/**
 * Executes a JavaScript function with one string argument in the host's WebView.
 */
class JsCallOneArgRunnable implements Runnable {
    final UserAdminHomeNew.PolicyJsBridge host;
    final String functionName;
    final String argument;

    JsCallOneArgRunnable(UserAdminHomeNew.PolicyJsBridge host, String functionName, String argument) {
        this.host = host;
        this.functionName = functionName;
        this.argument = argument;
    }

    @Override
    public void run() {
        this.host.webView.loadUrl("javascript:" + this.functionName + "('" + jsString(this.argument) + "');");
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        return builder.toString();
    }
}
