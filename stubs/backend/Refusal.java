package backend;

/**
 * Stand-in backend (see PolicyBackend): thrown by an endpoint that turns a request down. It is
 * answered with status 200 and the text {@code refused: <reason>}, which never holds the word
 * "success" (the app tests replies with contains("success")).
 */
final class Refusal extends Exception {
    Refusal(String reason) {
        super(reason);
    }

    Refusal(String reason, Throwable cause) {
        super(reason, cause);
    }

    /** The reply text, with any "success" taken out of the reason. */
    String replyText() {
        return "refused: " + String.valueOf(getMessage()).replaceAll("(?i)success", "(word removed)");
    }
}
