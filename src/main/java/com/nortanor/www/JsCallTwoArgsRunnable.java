/*
 * Loads a javascript: URL into the bridge's WebView that calls the named function with two
 * single-quoted arguments, each escaped separately.
 */
package com.nortanor.www;

/**
 * Executes a JavaScript function with two string arguments in the host's WebView.
 */
class JsCallTwoArgsRunnable implements Runnable {
    final UserAdminHomeNew.PolicyJsBridge host;
    final String functionName;
    final String firstArgument;
    final String secondArgument;

    JsCallTwoArgsRunnable(UserAdminHomeNew.PolicyJsBridge host, String functionName, String firstArgument, String secondArgument) {
        this.host = host;
        this.functionName = functionName;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
    }

    @Override
    public void run() {
        // The function name is inserted as given, without escaping.
        this.host.webView.loadUrl("javascript:" + this.functionName + "('" + jsString(this.firstArgument)
                + "','" + jsString(this.secondArgument) + "');");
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
