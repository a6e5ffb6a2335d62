package backend;

/**
 * Stand-in backend (see PolicyBackend): what an endpoint answers. The app reads a 200 reply's
 * body with its lines joined and turns any other status into the text "Not Found".
 */
final class Reply {
    final int status;
    final String text;
    final String contentType;
    /** The body when it is not text (a PDF), else null; text then only names it for the log. */
    final byte[] bytes;

    private Reply(int status, String text, String contentType) {
        this(status, text, contentType, null);
    }

    private Reply(int status, String text, String contentType, byte[] bytes) {
        this.status = status;
        this.text = text;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    static Reply text(String text) {
        return new Reply(200, text, "text/plain");
    }

    static Reply json(Object json) {
        return new Reply(200, json.toString(), "application/json");
    }

    static Reply html(String html) {
        return new Reply(200, html, "text/html");
    }

    static Reply pdf(byte[] pdf) {
        return new Reply(200, "PDF of " + pdf.length + " bytes", "application/pdf", pdf);
    }

    static Reply status(int status, String text) {
        return new Reply(status, text, "text/plain");
    }
}
