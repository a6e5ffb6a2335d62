package backend;

import com.nortanor.www.util.AesCrypto;

import java.security.GeneralSecurityException;

import org.json.JSONObject;

/**
 * Stand-in backend (see PolicyBackend): an opened request envelope. The app sends
 * {@code Base64({"aesPayload": AesCrypto.encrypt(inner, aesKey), "challengeResponse":
 * Base64(RSA(aesKey, account public key)), "deviceId": ...})}; PolicyBackend.open finds the
 * account, recovers aesKey with its private key and decrypts the inner JSON.
 */
final class Envelope {
    final Account account;
    /** The decrypted inner JSON: deviceId, tokenNo, tokenTime and the builder's fields. */
    final JSONObject inner;
    /** The request's AES key; replies of the String[] builders are sealed with it. */
    final String aesKey;

    Envelope(Account account, JSONObject inner, String aesKey) {
        this.account = account;
        this.inner = inner;
        this.aesKey = aesKey;
    }

    /** The inner field, or "" when it is missing or JSON null. */
    String field(String name) {
        return field(inner, name);
    }

    /** The JSON field, or "" when it is missing or JSON null. */
    static String field(JSONObject json, String name) {
        return json.isNull(name) ? "" : json.optString(name, "");
    }

    /** The JSON field as sent, or null when it is missing or JSON null. */
    static String given(JSONObject json, String name) {
        return json.isNull(name) ? null : json.optString(name);
    }

    /**
     * The reply the String[] builders' callers decrypt: {@code success_<AES(json, aesKey)>}.
     */
    String sealedSuccess(String json) throws GeneralSecurityException {
        return "success_" + AesCrypto.encrypt(json, aesKey);
    }
}
