package backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in backend (see PolicyBackend): the parameters of one request, from the raw query and
 * the body (a form). Values are kept raw; each reader picks the decoding the app's
 * transport uses for that parameter (SERVER.md, "Transport").
 */
final class Request {
    private final Map<String, String> rawParams = new LinkedHashMap<>();

    Request(String rawQuery, String formBody) {
        parseInto(rawQuery);
        parseInto(formBody);
    }

    private void parseInto(String query) {
        if (query == null) {
            return;
        }
        for (String part : query.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            // Only the first '=' splits: Base64 values end in '=' padding.
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            rawParams.putIfAbsent(name, value);
        }
    }

    /**
     * A parameter the app sends without URL-encoding (role, mobile, data, mailId): only %XX
     * escapes are undone (a client may add them for spaces); '+' stays '+'. Null when absent.
     */
    String raw(String name) {
        String value = rawParams.get(name);
        return value == null ? null : percentDecode(value);
    }

    /** A URL-encoded parameter (message, key, value): '+' is a space. Null when absent. */
    String encoded(String name) {
        String value = rawParams.get(name);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return percentDecode(value.replace('+', ' '));
        }
    }

    /**
     * The Base64 payLoad, sent without URL-encoding: a '+' that something turned into a space is
     * turned back. Null when absent.
     */
    String payLoad() {
        String value = raw("payLoad");
        return value == null ? null : value.replace(' ', '+');
    }

    /** Undoes %XX escapes (UTF-8); a '%' not followed by two hex digits is kept as it is. */
    private static String percentDecode(String value) {
        if (value.indexOf('%') < 0) {
            return value;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] in = value.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            if (in[i] == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else {
                out.write(in[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }
}
