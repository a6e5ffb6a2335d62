/*
 * Builds encrypted request strings for a remote API, works out premium due dates from a
 * "day/month" follow-up date and a payment mode, and offers small file, asset, HTTP and text
 * helpers. Every request builder follows one path: it draws a fresh 32-character key from
 * randomString, puts AppState.deviceId, a second random token and currentTimestamp into an inner
 * JSON object with the call's own fields, and passes the inner text and the key to
 * AesCrypto.encrypt. The key also goes to RsaCrypto().encrypt together with AppState.fcmToken, and
 * the outer JSON is Base64-encoded. AppState.deviceId and AppState.fcmToken must be set before any
 * builder runs. The three due-date methods share the same month alignment and roll-forward steps
 * and differ only in what they return.
 */
package com.nortanor.www.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Helpers for building encrypted API request payloads, due date calculations,
 * file type checks and plain HTTP calls.
 */
public class ApiUtils {

    /**
     * Holds the token most recently passed to saveDeviceToken; it starts empty and is only set by
     * that method, so it does not reflect a token stored in an earlier run.
     */
    public static String deviceToken = "";

    /**
     * One generator shared by every randomString call, so request keys and token numbers all come
     * from the same SecureRandom instance instead of a new one per call.
     */
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    /**
     * Stores the token in private preferences and mirrors it in the static deviceToken field, so
     * code in this process can read it without opening the preferences again.
     */
    public static void saveDeviceToken(Context context, String token) {
        // Readers of this token must use the same file name and
        // the key "regId".
        SharedPreferences.Editor editor = context.getSharedPreferences("My_Pref", Context.MODE_PRIVATE).edit();
        editor.putString("regId", token);
        // The static field is updated before the write, so it already holds the new token even if
        // commit then reports failure; commit writes synchronously on the calling thread, unlike
        // apply.
        deviceToken = token;
        editor.commit();
    }

    /**
     * Reads a whole asset as text line by line; on any failure, such as a missing asset, it
     * returns the empty string instead of throwing.
     */
    public static String readAssetText(Context context, String fileName) {
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
            InputStream inputStream = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) break;
                builder.append(line);
                // A newline follows every line, the last one included, so a file with "\r\n"
                // endings comes back with "\n" endings and one trailing "\n".
                builder.append("\n");
            }
            // The result is assigned only after the whole asset has been read, so a failure
            // halfway through still yields "" rather than partial text.
            result = builder.toString();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /** Reads an asset file and decodes its Base64 content as UTF-8 text. */
    public static String readAssetBase64(Context context, String fileName) {
        String result = "";
        try {
            StringBuilder builder = new StringBuilder();
            InputStream inputStream = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) break;
                builder.append(line);
                builder.append("\n");
            }
            result = builder.toString();
            // Base64.DEFAULT ignores the added line breaks. If decoding fails,
            // the undecoded text is returned. If reading fails, "" is returned.
            byte[] decodedBytes = Base64.decode(result, Base64.DEFAULT);
            // The decoded bytes are read as UTF-8 whatever the device's default charset is.
            return new String(decodedBytes, "UTF-8");
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * Asks the Firebase instance-ID service for the current registration token; the result can be
     * null while no token has been generated yet, and the context argument is not read.
     */
    public static String getFcmToken(Context context) {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Builds the smallest request of this kind, carrying only the device ID, a random token number
     * and the time, and returns the outer JSON Base64-encoded without line breaks.
     */
    public static String buildAuthRequest() {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            // A new key is drawn for every call, so two requests never share the key that protects
            // their inner JSON.
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            // The token number is drawn separately from the key, so it can be sent in the inner
            // JSON without revealing the key.
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // Only the 32-character key goes through RsaCrypto here, with AppState.fcmToken as the
            // second argument; the inner fields themselves reach the output only through
            // AesCrypto.
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks and can sit in one
            // JSON string value.
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            // The outer object carries three keys: the AES result, the RSA result and the plain
            // device ID.
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            // The outer JSON text is turned into bytes with the platform default charset and
            // Base64-encoded a second time, so the whole request is a single line of Base64.
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            // On failure the caller gets "error" followed directly by the exception message, for
            // example "errornull" when the message is null, since string concatenation writes null
            // as "null".
            return result + exception.getMessage();
        }
    }

    /** Returns the AES key at index 0 and the encoded request at index 1. */
    public static String[] buildPolicyRoleRequest(String policyIds, String role) {
        // Both slots stay null if any step throws, so callers must check index 0 and index 1
        // before use instead of expecting "error".
        String[] result = new String[2];
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // Passing the IDs through trimOrDefault turns null or the text "null" into "-1" and
            // trims spaces, so the key is always present in the inner JSON.
            inner.put("policyServerIds", trimOrDefault(policyIds));
            inner.put("role", role);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            String payload = outer.toString();
            // The key and the payload are written together only after every step has succeeded, so
            // either both slots are set or neither is.
            result[0] = aesKey;
            result[1] = Base64.encodeToString(payload.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Packs the full set of policy fields into one request; each argument is put as given, and
     * org.json's put with a null value removes the key, so a null argument leaves that field out
     * of the inner JSON instead of sending "null".
     */
    public static String buildPolicyRegisterRequest(String company, String policyNo,
            String holderName, String doc, String term, String plan, String mode,
            String premium, String paymentMonth, String paymentStatus, String remarks,
            String mobileNo, String branchName, String address, String payingTerm,
            String refNumber, String vehicleName, String policyType,
            String dob, String sumAssured, String survivalBenefit, String nomineeName) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("policyCompany", company);
            inner.put("policyNo", policyNo);
            inner.put("policyHolderName", holderName);
            inner.put("doc", doc);
            inner.put("policyTerm", term);
            inner.put("policyPlan", plan);
            inner.put("policyMode", mode);
            inner.put("policyPremium", premium);
            inner.put("policyPaymentMonth", paymentMonth);
            inner.put("paymentStatus", paymentStatus);
            inner.put("remarks", remarks);
            inner.put("mobileNo", mobileNo);
            inner.put("branchName", branchName);
            inner.put("address", address);
            inner.put("payingTerm", payingTerm);
            inner.put("policyRefNumber", refNumber);
            inner.put("vehicleName", vehicleName);
            inner.put("policyType", policyType);
            inner.put("dob", dob);
            // The sum assured and survival benefit values travel under the short keys "sa" and
            // "sb", matching the key names used by the other builders that send them.
            inner.put("sa", sumAssured);
            inner.put("sb", survivalBenefit);
            inner.put("nomineeName", nomineeName);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            // As in buildAuthRequest, failure returns "error" with the exception message appended.
            return result + exception.getMessage();
        }
    }

    /**
     * Builds a request that updates a policy's payment, contact and term details in one call; all
     * eighteen arguments are put without trimming, so null arguments drop out of the inner JSON.
     */
    public static String buildPolicyDetailsRequest(String policyIds,
            String paymentStatus, String remarks, String updatePolicyNo, String updateMobile,
            String updateAddress, String notificationAlert, String policyAmount, String fup,
            String policyTerm, String payingTerm, String policyPlan,
            String policyTax, String policyDue, String dob,
            String nomineeName, String sumAssured, String survivalBenefit) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // Unlike buildPolicyRoleRequest, the IDs are not passed through trimOrDefault here, so
            // a null list removes the "policyServerIds" key and the text "null" is sent as it is.
            inner.put("policyServerIds", policyIds);
            inner.put("paymentStatus", paymentStatus);
            inner.put("remarks", remarks);
            // The update fields use snake_case keys while the rest use camelCase; the receiver
            // reads these exact key strings, so they must not be renamed.
            inner.put("update_policy_number", updatePolicyNo);
            inner.put("update_mobile_number", updateMobile);
            inner.put("update_policy_address", updateAddress);
            inner.put("notificationAlert", notificationAlert);
            inner.put("policyAmount", policyAmount);
            inner.put("fup", fup);
            inner.put("policyTerm", policyTerm);
            // The paying term goes under "policyPayingTerm" here, whereas the register and create
            // builders send it as "payingTerm".
            inner.put("policyPayingTerm", payingTerm);
            inner.put("policyPlan", policyPlan);
            inner.put("policyTax", policyTax);
            inner.put("policyDue", policyDue);
            inner.put("dob", dob);
            inner.put("nomineeName", nomineeName);
            inner.put("sa", sumAssured);
            inner.put("sb", survivalBenefit);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            // Failure here returns plain "error" with no message, unlike the register and create
            // builders.
            return result;
        }
    }

    /**
     * Sends the same first group of fields as buildPolicyDetailsRequest, from policy IDs through
     * "fup", without the term, plan, tax, due date, birth date, nominee and benefit fields.
     */
    public static String buildPolicyUpdateRequest(String policyIds, String paymentStatus,
            String remarks, String updatePolicyNo, String updateMobile,
            String updateAddress, String notificationAlert, String policyAmount, String fup) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("policyServerIds", policyIds);
            inner.put("paymentStatus", paymentStatus);
            inner.put("remarks", remarks);
            inner.put("update_policy_number", updatePolicyNo);
            inner.put("update_mobile_number", updateMobile);
            inner.put("update_policy_address", updateAddress);
            inner.put("notificationAlert", notificationAlert);
            inner.put("policyAmount", policyAmount);
            inner.put("fup", fup);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * Sends the policy fields of buildPolicyRegisterRequest without mobile number, branch,
     * address, birth date, benefit and nominee fields; failure returns "error" plus the exception
     * message.
     */
    public static String buildPolicyCreateRequest(String company, String policyNo,
            String holderName, String doc, String term, String plan, String mode,
            String premium, String paymentMonth, String paymentStatus, String remarks,
            String payingTerm, String refNumber, String vehicleName, String policyType) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("policyCompany", company);
            inner.put("policyNo", policyNo);
            inner.put("policyHolderName", holderName);
            inner.put("doc", doc);
            inner.put("policyTerm", term);
            inner.put("policyPlan", plan);
            inner.put("policyMode", mode);
            inner.put("policyPremium", premium);
            inner.put("policyPaymentMonth", paymentMonth);
            inner.put("paymentStatus", paymentStatus);
            inner.put("remarks", remarks);
            inner.put("payingTerm", payingTerm);
            inner.put("policyRefNumber", refNumber);
            inner.put("vehicleName", vehicleName);
            inner.put("policyType", policyType);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result + exception.getMessage();
        }
    }

    /**
     * Wraps a single insert date; the value is sent exactly as given, so the caller decides its
     * format.
     */
    public static String buildPolicyInsertDateRequest(String dateAdded) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // A null date removes the "policyInsertDate" key from the inner JSON rather than
            // sending an empty value.
            inner.put("policyInsertDate", dateAdded);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /** Returns the AES key at index 0 and the encoded request at index 1. */
    public static String[] buildInsertUpdateRequest(String type, String data) {
        // Both slots stay null on failure, the same contract as the other array-returning
        // builders.
        String[] result = new String[2];
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // Type and data both go through trimOrDefault, so a missing value arrives as "-1" and
            // surrounding spaces are removed.
            inner.put("insertUpdateType", trimOrDefault(type));
            inner.put("insertUpdateData", trimOrDefault(data));
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            String payload = outer.toString();
            result[0] = aesKey;
            result[1] = Base64.encodeToString(payload.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps a single agent ID; on failure the caller receives the literal "error" rather than an
     * encoded request.
     */
    public static String buildDeleteAgentRequest(String agentId) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("deleteAgentId", agentId);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /** Returns the AES key at index 0 and the encoded request at index 1. */
    public static String[] buildDueListRequest(String date, String token) {
        // Index 0 gets the key and index 1 the encoded request only when every step succeeds;
        // otherwise both stay null.
        String[] result = new String[2];
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("dueListDate", date);
            // The second argument is sent under "dueListData"; neither it nor the date is trimmed
            // or defaulted, so nulls drop those keys.
            inner.put("dueListData", token);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            String payload = outer.toString();
            result[0] = aesKey;
            result[1] = Base64.encodeToString(payload.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /** Returns the AES key at index 0 and the encoded request at index 1. */
    public static String[] buildSharePremiumRequest(String policyId, String reference, String premium) {
        String[] result = new String[2];
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // Each of the three values is trimmed or replaced by "-1", so the inner JSON always
            // has all three keys.
            inner.put("share_premium_existing_ids", trimOrDefault(policyId));
            inner.put("additional_details_existing_ids", trimOrDefault(reference));
            inner.put("premium_details_existing_ids", trimOrDefault(premium));
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            String payload = outer.toString();
            result[0] = aesKey;
            result[1] = Base64.encodeToString(payload.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /** Returns the AES key at index 0 and the encoded request at index 1. */
    public static String[] buildAgentLinkRequest(String policyId) {
        // Same contract as the other array builders: the key comes back at index 0 so the caller
        // keeps the key used for this request.
        String[] result = new String[2];
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            // A null or "null" policy ID is sent as "-1".
            inner.put("existingAgentLink", trimOrDefault(policyId));
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            String payload = outer.toString();
            result[0] = aesKey;
            result[1] = Base64.encodeToString(payload.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Wraps only a list of policy IDs, sent as given without trimming.
     */
    public static String buildPolicyIdsRequest(String policyIds) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("policyServerIds", policyIds);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * Sends a payment record; the second argument goes under "premiumAmmount", the third under
     * "fup" and the fourth under "paymentStatus", so argument order matters more than the
     * parameter names suggest.
     */
    public static String buildPaymentRequest(String policyIds, String paymentAmount,
            String paymentColl, String paymentType, String remarks) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("policyServerIds", policyIds);
            inner.put("premiumAmmount", paymentAmount);
            inner.put("fup", paymentColl);
            inner.put("paymentStatus", paymentType);
            inner.put("remarks", remarks);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * Wraps the PIN as given inside the inner JSON, so it travels only through AesCrypto and not
     * as plain text in the outer object.
     */
    public static String buildUserPinRequest(String pin) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("userPin", pin);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * Updates the sum assured and survival benefit of one policy, identified by the
     * "update_policy_number" key.
     */
    public static String buildUpdateSumAssuredRequest(String updatePolicyNo, String sumAssured,
            String survivalBenefit) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("update_policy_number", updatePolicyNo);
            inner.put("sa", sumAssured);
            inner.put("sb", survivalBenefit);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * Updates contact details of one policy; the branch name uses "update_branch_name", a key no
     * other builder here sends.
     */
    public static String buildUpdatePolicyRequest(String policyNo, String mobileNo,
            String address, String branchName) {
        String result = "error";
        try {
            JSONObject outer = new JSONObject();
            JSONObject inner = new JSONObject();
            String aesKey = randomString(32);
            inner.put("deviceId", AppState.deviceId);
            inner.put("tokenNo", randomString(32));
            inner.put("tokenTime", currentTimestamp());
            inner.put("update_policy_number", policyNo);
            inner.put("update_mobile_number", mobileNo);
            inner.put("update_policy_address", address);
            inner.put("update_branch_name", branchName);
            byte[] rsaEncrypted = new RsaCrypto().encrypt(aesKey, AppState.fcmToken);
            String rsaBase64 = Base64.encodeToString(rsaEncrypted, 2);
            outer.put("aesPayload", AesCrypto.encrypt(inner.toString(), aesKey));
            outer.put("challengeResponse", rsaBase64);
            outer.put("deviceId", AppState.deviceId);
            result = outer.toString();
            return Base64.encodeToString(result.getBytes(), 2);
        } catch (Exception exception) {
            exception.printStackTrace();
            return result;
        }
    }

    /**
     * The name is upper-cased before the suffix tests, so "scan.jpg" and "SCAN.JPG" both match;
     * only the name is checked, never the content.
     */
    public static boolean isImageOrPdf(File file) {
        String fileName = file.getName().toUpperCase();
        System.out.println("fileName ::::::: " + fileName);
        // Four suffixes are accepted; ".gif" or ".webp" return false, as does a name with no
        // extension.
        return fileName.endsWith(".JPG") || fileName.endsWith(".JPEG") || fileName.endsWith(".PNG") || fileName.endsWith(".PDF");
    }

    /**
     * Sends a GET and returns the body only when the status is exactly 200; every other status and
     * every exception return the text "Not Found".
     */
    public static String httpGet(String urlString) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            // Only the connection setup is bounded to 10 seconds here.
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            int responseCode = connection.getResponseCode();
            System.out.println("GET Response Code :: " + responseCode);
            if (responseCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuffer response = new StringBuffer();
                // Lines are appended without separators, so a multi-line body comes back as one
                // joined string.
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                return response.toString();
            }
            System.out.println("GET request not worked");
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println("Exception message ::::::::::: " + exception.getMessage());
        }
        // A body whose text is itself "Not Found" cannot be told apart from this failure value.
        return "Not Found";
    }

    /**
     * Posts the given text as a form body; the text is written unchanged, so values inside it must
     * already be URL-encoded, for example with urlEncode.
     */
    public static String postForm(String urlString, String data) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("charset", "utf-8");
            // Content-Length is taken from the same default-charset bytes that the writer sends,
            // so both agree on the body size.
            connection.setRequestProperty("Content-Length", Integer.toString(data.getBytes().length));
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(data);
            // The flush must come before getResponseCode, because reading the status completes the
            // request and nothing written afterwards is sent.
            writer.flush();
            int responseCode = connection.getResponseCode();
            System.out.println("GET Response Code :: " + responseCode);
            if (responseCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuffer response = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                // As in httpGet, only a 200 status returns the body, with its lines joined; any
                // other outcome returns "Not Found".
                return response.toString();
            }
            System.out.println("POST request not worked");
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println("Exception message ::::::::::: " + exception.getMessage());
        }
        return "Not Found";
    }

    /**
     * Sends a POST with no body, so any parameters must be in the URL's query string.
     */
    public static String httpPost(String urlString) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
            connection.setConnectTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            int responseCode = connection.getResponseCode();
            System.out.println("GET Response Code :: " + responseCode);
            if (responseCode == 200) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                StringBuffer response = new StringBuffer();
                while ((line = bufferedReader.readLine()) != null) {
                    response.append(line);
                }
                bufferedReader.close();
                return response.toString();
            }
            System.out.println("POST request not worked");
        } catch (Exception exception) {
            exception.printStackTrace();
            System.out.println("Exception message ::::::::::: " + exception.getMessage());
        }
        return "Not Found";
    }

    /** Returns the first non-loopback IPv4 address of the device, or a fallback address. */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The same fallback text is returned both when no address qualifies and when enumeration
        // throws.
        return "192.0.0.0";
    }

    /** Trims the value, or returns "-1" when it is null or the text "null". */
    public static String trimOrDefault(String value) {
        try {
            // The "null" test ignores case, so "NULL" and "Null" also become "-1"; an empty string
            // is not replaced and stays empty after trimming.
            if (value == null || value.equalsIgnoreCase("null")) {
                value = "-1";
            } else {
                value = value.trim();
            }
            return value;
        } catch (Exception exception) {
            // Only reached if something throws; the value then comes back unchanged.
            return value;
        }
    }

    /**
     * Copies one file to another through file channels; errors are printed rather than thrown, so
     * the caller cannot tell a failed copy from a successful one.
     */
    public static void copyFile(File sourceFile, File destinationFile) {
        FileChannel sourceChannel = null;
        FileChannel destinationChannel = null;
        try {
            sourceChannel = new FileInputStream(sourceFile).getChannel();
            // Opening a FileOutputStream empties an existing destination first, so the copy
            // replaces its content rather than appending.
            destinationChannel = new FileOutputStream(destinationFile).getChannel();
            // One transferFrom call copies from position 0 up to the source size read at that
            // moment.
            destinationChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Both channels are closed in the finally block whether or not the copy succeeded; the
            // second close is only reached if the first one does not throw.
            try {
                sourceChannel.close();
                destinationChannel.close();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /** Strips tags, script-like constructs and quote/semicolon characters from the value. */
    public static String sanitizeHtml(String value) {
        try {
            if (value != null && !value.isEmpty()) {
                value = value.replaceAll("", "");
                // The src attribute patterns run first so that quoted source values are removed
                // while their quotes are still in place, before a later step strips all quotes.
                value = Pattern.compile("src[\r\n]*=[\r\n]*\\'(.*?)\\'", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                value = Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                // Reluctant matching removes a tag pair together with its text, so "<b>x</b>y"
                // becomes "y"; the two following patterns then drop any leftover closing or single
                // tags.
                value = Pattern.compile("<(.*?)>(.*?)</(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                value = Pattern.compile("</(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                value = Pattern.compile("<(.*?)>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                // Removes semicolons, both quote characters and the "--" pair wherever they occur,
                // so "it's" becomes "its".
                value = Pattern.compile("(;|\"|'|--)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                // These two patterns remove the call together with its argument text up to the
                // first closing parenthesis, matching any letter case.
                value = Pattern.compile("eval\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                value = Pattern.compile("expression\\((.*?)\\)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
                value = Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
                value = Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE).matcher(value).replaceAll("");
                // The last pattern removes "onload" through the first following "=", and its
                // result is returned directly; null or empty input skips every step and comes back
                // unchanged.
                return Pattern.compile("onload(.*?)=", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL).matcher(value).replaceAll("");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return value;
    }

    /**
     * Produces length characters drawn from 36 upper-case letters and digits, so a 32-character
     * key or token has 36 to the power 32 possible values; length must be zero or positive, and
     * zero gives an empty string.
     */
    public static String randomString(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder stringBuilder = new StringBuilder();
        while (length != 0) {
            length--;
            // Each position is chosen independently, so repeated characters are allowed.
            stringBuilder.append(chars.charAt(SECURE_RANDOM.nextInt(chars.length())));
        }
        return stringBuilder.toString();
    }

    /**
     * Uses the device's default time zone; the due-date methods read the year and month from this
     * text by splitting on "-".
     */
    public static String currentTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Returns whole days from start to end, negative when end comes first; any exception, such as
     * a null date, gives 0.
     */
    public static long daysBetween(Date startDate, Date endDate) {
        try {
            long diffInMillis = endDate.getTime() - startDate.getTime();
            // The conversion truncates toward zero: 1.5 days gives 1, and minus 0.5 days gives 0,
            // so a due date earlier today and one later today give the same count.
            return TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
        } catch (Exception exception) {
            exception.printStackTrace();
            return 0L;
        }
    }

    /**
     * Computes the days until the next premium due date from a "day/month" follow-up date
     * and the payment mode (Y, H, Q, M).
     */
    public static String getDaysRemaining(String dateString, String inputFormat, String mode,
            String outputFormat, int maxDays, int maxWeeks) {
        // Works on a follow-up date written as "day/month"; the year always comes from the current
        // date, and the inputFormat pattern must parse text built as "d/M/yyyy".
        System.out.println("fupDate : " + dateString + " , fupDateFormat : " + inputFormat + " , mode : " + mode + " , returnDateFormat : " + outputFormat + " , maxDaysReturn : " + maxDays);
        try {
            // "15/8" gives day 15 and month 8; extra parts after the second are ignored, and a
            // value without "/" or with non-numeric parts throws and makes the method return "".
            int day = Integer.parseInt(dateString.split("/")[0]);
            int month = Integer.parseInt(dateString.split("/")[1]);
            // Splitting "yyyy-MM-dd HH:mm:ss" on "-" gives the year at index 0 and the month at
            // index 1; index 2 holds the day and time and is not used.
            String[] dateParts = currentTimestamp().split("-");
            System.out.println("getCurrentDate : " + currentTimestamp());
            int currentYear = Integer.parseInt(dateParts[0]);
            int currentMonth = Integer.parseInt(dateParts[1]);
            int paymentMonth = month;
            // Yearly mode keeps the follow-up month; whether that month has already passed this
            // year is settled later by the roll-forward step.
            if (mode.equalsIgnoreCase("Y") || mode.equalsIgnoreCase("Yly")) {
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("H") || mode.equalsIgnoreCase("Hly")) {
                // One half-year shift moves the month to or past the current month, and the second
                // test pulls it back when it is six or more months ahead: follow-up month 11 with
                // current month 2 gives 5, while follow-up month 11 with current month 12 gives
                // 17, which is turned into month 5 of next year below.
                if (month < currentMonth) {
                    month += 6;
                }
                if (month - currentMonth >= 6) {
                    month -= 6;
                }
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("Q") || mode.equalsIgnoreCase("Qly")) {
                // The loop adds quarters until the month reaches the current month, and at most
                // one quarter is then taken back: follow-up month 1 with current month 8 goes 4,
                // 7, 10 and stays 10, while follow-up month 12 with current month 2 becomes 9.
                while (month < currentMonth) {
                    month += 3;
                }
                if (month - currentMonth >= 3) {
                    month -= 3;
                }
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("M") || mode.equalsIgnoreCase("Mly")) {
                // Monthly mode always starts from the current month, keeping only the follow-up
                // day.
                paymentMonth = currentMonth;
            }
            // Months 13 to 17 can come from the half-year and quarter shifts; subtracting 12 once
            // brings them back into range and moves the year on.
            if (paymentMonth > 12) {
                currentYear++;
                paymentMonth -= 12;
            }
            // A follow-up month of 0 in the input is treated as January.
            if (paymentMonth == 0) {
                paymentMonth = 1;
            }
            System.out.println("Payment Date :::::::::::::::::::::::: " + day + " - " + paymentMonth + " - " + currentYear);
            String formattedDate = day + "/" + paymentMonth + "/" + currentYear;
            System.out.println("fupDate : " + formattedDate);
            SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat);
            // SimpleDateFormat is lenient by default, so a day that does not exist in the month
            // rolls over: day 31 with month 4 parses as the 1st of month 5.
            Date parsedDueDate = inputSdf.parse(formattedDate);
            Date today = new Date();
            // The parsed date is at midnight and today includes the current time, so a date
            // earlier today gives 1, yesterday gives 0, and only a date at least two days back
            // goes negative.
            long totalRemainingDays = daysBetween(today, parsedDueDate) + 1L;
            // The due date has passed: move on to the next instalment of the mode
            if (totalRemainingDays < 0L) {
                System.out.println("totalRemaningDays :::::: " + totalRemainingDays);
                Date recalculatedDate;
                String recalculatedDateString;
                if (mode.equalsIgnoreCase("M") || mode.equalsIgnoreCase("Mly")) {
                    // The next month after 12 is January of next year; any other month simply
                    // moves up by one, for example 5 becomes 6.
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 1;
                    } else if (paymentMonth + 1 > 12) {
                        paymentMonth = (paymentMonth + 1) - 12;
                    } else {
                        paymentMonth = paymentMonth + 1;
                    }
                    recalculatedDateString = day + "/" + paymentMonth + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("Y") || mode.equalsIgnoreCase("Yly")) {
                    // Yearly mode tries the same day and month one year later, for example a
                    // follow-up of 10/3 seen in month 7 moves to 10/3 of next year.
                    recalculatedDateString = day + "/" + paymentMonth + "/" + (currentYear + 1);
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("H") || mode.equalsIgnoreCase("Hly")) {
                    // Half-yearly roll-forward adds six months. Any sum above 12 subtracts 12 and
                    // moves to next year. For example, month 8 becomes month 2 of next year.
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 6;
                    } else if (paymentMonth + 6 > 12) {
                        paymentMonth = (paymentMonth + 6) - 12;
                        currentYear++;
                    } else {
                        paymentMonth = paymentMonth + 6;
                    }
                    recalculatedDateString = day + "/" + (paymentMonth == 0 ? 1 : paymentMonth) + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("Q") || mode.equalsIgnoreCase("Qly")) {
                    // A quarter after month 12 is month 3 of next year, and any month above 9
                    // wraps the same way, for example 11 becomes 2 of next year; lower months just
                    // add 3.
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 3;
                    } else if (paymentMonth + 3 > 12) {
                        paymentMonth = (paymentMonth + 3) - 12;
                        currentYear++;
                    } else {
                        paymentMonth = paymentMonth + 3;
                    }
                    recalculatedDateString = day + "/" + (paymentMonth == 0 ? 1 : paymentMonth) + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                }
            }
            System.out.println("days :::::::::: " + totalRemainingDays);
            // Only one roll-forward step is taken; the recomputed count is returned as it stands,
            // and a mode outside the four known codes keeps the follow-up month with no
            // roll-forward, so its count can stay negative.
            return totalRemainingDays + " Days Rem.";
        } catch (Exception exception) {
            exception.printStackTrace();
            // Any parse or format problem, including a null mode or an unparsable inputFormat,
            // gives an empty string rather than an exception.
            return "";
        }
    }

    /**
     * Like {@link #getDaysRemaining(String, String, String, String, int, int)}, but returns the
     * due date in the output format unless it is at most maxDays (and not zero) days away.
     */
    public static String getDueDateOrDaysRemaining(String dateString, String inputFormat, String mode,
            String outputFormat, int maxDays, int maxWeeks) {
        // Shares every step up to the day count with getDaysRemaining; only the last choice
        // between a count and a date differs.
        System.out.println("fupDate : " + dateString + " , fupDateFormat : " + inputFormat + " , mode : " + mode + " , returnDateFormat : " + outputFormat + " , maxDaysReturn : " + maxDays);
        try {
            int day = Integer.parseInt(dateString.split("/")[0]);
            int month = Integer.parseInt(dateString.split("/")[1]);
            String[] dateParts = currentTimestamp().split("-");
            System.out.println("getCurrentDate : " + currentTimestamp());
            int currentYear = Integer.parseInt(dateParts[0]);
            int currentMonth = Integer.parseInt(dateParts[1]);
            int paymentMonth = month;
            // Same month alignment as in getDaysRemaining: yearly keeps the month, half-yearly and
            // quarterly shift toward the current month, monthly uses the current month.
            if (mode.equalsIgnoreCase("Y") || mode.equalsIgnoreCase("Yly")) {
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("H") || mode.equalsIgnoreCase("Hly")) {
                if (month < currentMonth) {
                    month += 6;
                }
                if (month - currentMonth >= 6) {
                    month -= 6;
                }
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("Q") || mode.equalsIgnoreCase("Qly")) {
                while (month < currentMonth) {
                    month += 3;
                }
                if (month - currentMonth >= 3) {
                    month -= 3;
                }
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("M") || mode.equalsIgnoreCase("Mly")) {
                paymentMonth = currentMonth;
            }
            // Months above 12 wrap into next year and month 0 becomes January, exactly as in
            // getDaysRemaining.
            if (paymentMonth > 12) {
                currentYear++;
                paymentMonth -= 12;
            }
            if (paymentMonth == 0) {
                paymentMonth = 1;
            }
            System.out.println("Payment Date :::::::::::::::::::::::: " + day + " - " + paymentMonth + " - " + currentYear);
            String formattedDate = day + "/" + paymentMonth + "/" + currentYear;
            System.out.println("fupDate : " + formattedDate);
            SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat);
            Date parsedDueDate = inputSdf.parse(formattedDate);
            Date today = new Date();
            // Counted with the same truncation and +1 as in getDaysRemaining, so the two methods
            // agree on the number for the same input.
            long totalRemainingDays = daysBetween(today, parsedDueDate) + 1L;
            // The due date has passed: move on to the next instalment of the mode
            if (totalRemainingDays < 0L) {
                System.out.println("totalRemaningDays :::::: " + totalRemainingDays);
                Date recalculatedDate;
                String recalculatedDateString;
                if (mode.equalsIgnoreCase("M") || mode.equalsIgnoreCase("Mly")) {
                    // Monthly, yearly, half-yearly and quarterly roll-forward steps match
                    // getDaysRemaining branch for branch.
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 1;
                    } else if (paymentMonth + 1 > 12) {
                        paymentMonth = (paymentMonth + 1) - 12;
                    } else {
                        paymentMonth = paymentMonth + 1;
                    }
                    recalculatedDateString = day + "/" + paymentMonth + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("Y") || mode.equalsIgnoreCase("Yly")) {
                    recalculatedDateString = day + "/" + paymentMonth + "/" + (currentYear + 1);
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("H") || mode.equalsIgnoreCase("Hly")) {
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 6;
                    } else if (paymentMonth + 6 > 12) {
                        paymentMonth = (paymentMonth + 6) - 12;
                        currentYear++;
                    } else {
                        paymentMonth = paymentMonth + 6;
                    }
                    recalculatedDateString = day + "/" + (paymentMonth == 0 ? 1 : paymentMonth) + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("Q") || mode.equalsIgnoreCase("Qly")) {
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 3;
                    } else if (paymentMonth + 3 > 12) {
                        paymentMonth = (paymentMonth + 3) - 12;
                        currentYear++;
                    } else {
                        paymentMonth = paymentMonth + 3;
                    }
                    recalculatedDateString = day + "/" + (paymentMonth == 0 ? 1 : paymentMonth) + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                }
            }
            System.out.println("days :::::::::: " + totalRemainingDays);
            String finalResult;
            // With maxDays 7, a count of 5 gives "5 Days Rem."; a count of 0 or of 20 falls
            // through to the formatted date, and a negative count from an unknown mode is also
            // below maxDays and shown as a count.
            if (totalRemainingDays <= maxDays && totalRemainingDays != 0L) {
                finalResult = totalRemainingDays + " Days Rem.";
            } else {
                // The outputFormat pattern decides the shape of the returned date; an invalid
                // pattern throws here and the method returns "".
                DateFormat outputFormatter = new SimpleDateFormat(outputFormat);
                Calendar calendar = Calendar.getInstance();
                // The shown date is the current moment plus the
                // count, so it carries the same +1 and truncation as the count.
                calendar.add(Calendar.DAY_OF_MONTH, (int) totalRemainingDays);
                // With a due date ten days ahead at midnight and the current time at noon, the
                // count is 10 and the shown date is ten days from now, which is that due date.
                finalResult = outputFormatter.format(calendar.getTime());
            }
            return finalResult;
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Like {@link #getDaysRemaining(String, String, String, String, int, int)}, but always
     * returns the due date in the output format.
     */
    public static String getDueDateFormatted(String dateString, String inputFormat, String mode,
            String outputFormat, int maxDays, int maxWeeks) {
        // Follows the same parsing, alignment and roll-forward steps as getDaysRemaining, then
        // always converts the final count into a date.
        System.out.println("fupDate : " + dateString + " , fupDateFormat : " + inputFormat + " , mode : " + mode + " , returnDateFormat : " + outputFormat + " , maxDaysReturn : " + maxDays);
        try {
            int day = Integer.parseInt(dateString.split("/")[0]);
            int month = Integer.parseInt(dateString.split("/")[1]);
            String[] dateParts = currentTimestamp().split("-");
            System.out.println("getCurrentDate : " + currentTimestamp());
            int currentYear = Integer.parseInt(dateParts[0]);
            int currentMonth = Integer.parseInt(dateParts[1]);
            int paymentMonth = month;
            // Same month alignment as the other two due-date methods; all three must be changed
            // together for their results to stay consistent.
            if (mode.equalsIgnoreCase("Y") || mode.equalsIgnoreCase("Yly")) {
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("H") || mode.equalsIgnoreCase("Hly")) {
                if (month < currentMonth) {
                    month += 6;
                }
                if (month - currentMonth >= 6) {
                    month -= 6;
                }
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("Q") || mode.equalsIgnoreCase("Qly")) {
                while (month < currentMonth) {
                    month += 3;
                }
                if (month - currentMonth >= 3) {
                    month -= 3;
                }
                paymentMonth = month;
            } else if (mode.equalsIgnoreCase("M") || mode.equalsIgnoreCase("Mly")) {
                paymentMonth = currentMonth;
            }
            if (paymentMonth > 12) {
                currentYear++;
                paymentMonth -= 12;
            }
            if (paymentMonth == 0) {
                paymentMonth = 1;
            }
            System.out.println("Payment Date :::::::::::::::::::::::: " + day + " - " + paymentMonth + " - " + currentYear);
            String formattedDate = day + "/" + paymentMonth + "/" + currentYear;
            System.out.println("fupDate : " + formattedDate);
            SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat);
            Date parsedDueDate = inputSdf.parse(formattedDate);
            Date today = new Date();
            // Counted with the same truncation and +1 as the other two methods.
            long totalRemainingDays = daysBetween(today, parsedDueDate) + 1L;
            // The due date has passed: move on to the next instalment of the mode
            if (totalRemainingDays < 0L) {
                System.out.println("totalRemaningDays :::::: " + totalRemainingDays);
                Date recalculatedDate;
                String recalculatedDateString;
                if (mode.equalsIgnoreCase("M") || mode.equalsIgnoreCase("Mly")) {
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 1;
                    } else if (paymentMonth + 1 > 12) {
                        paymentMonth = (paymentMonth + 1) - 12;
                    } else {
                        paymentMonth = paymentMonth + 1;
                    }
                    recalculatedDateString = day + "/" + paymentMonth + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("Y") || mode.equalsIgnoreCase("Yly")) {
                    recalculatedDateString = day + "/" + paymentMonth + "/" + (currentYear + 1);
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("H") || mode.equalsIgnoreCase("Hly")) {
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 6;
                    } else if (paymentMonth + 6 > 12) {
                        paymentMonth = (paymentMonth + 6) - 12;
                        currentYear++;
                    } else {
                        paymentMonth = paymentMonth + 6;
                    }
                    recalculatedDateString = day + "/" + (paymentMonth == 0 ? 1 : paymentMonth) + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                } else if (mode.equalsIgnoreCase("Q") || mode.equalsIgnoreCase("Qly")) {
                    if (paymentMonth == 12) {
                        currentYear++;
                        paymentMonth = (paymentMonth - 12) + 3;
                    } else if (paymentMonth + 3 > 12) {
                        paymentMonth = (paymentMonth + 3) - 12;
                        currentYear++;
                    } else {
                        paymentMonth = paymentMonth + 3;
                    }
                    recalculatedDateString = day + "/" + (paymentMonth == 0 ? 1 : paymentMonth) + "/" + currentYear;
                    System.out.println("fupDate : " + recalculatedDateString);
                    recalculatedDate = inputSdf.parse(recalculatedDateString);
                    new SimpleDateFormat(inputFormat);
                    totalRemainingDays = daysBetween(today, recalculatedDate) + 1L;
                }
            }
            System.out.println("days :::::::::: " + totalRemainingDays);
            // The output pattern is applied to the current time moved by the count, so time-of-day
            // fields in the pattern show the current time rather than midnight.
            DateFormat outputFormatter = new SimpleDateFormat(outputFormat);
            Calendar calendar = Calendar.getInstance();
            // The date is rebuilt from now plus the count rather
            // than taken from the parsed due date.
            calendar.add(Calendar.DAY_OF_MONTH, (int) totalRemainingDays);
            return outputFormatter.format(calendar.getTime());
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /** Reformats a date to "dd-MMM , yyyy"; returns the input unchanged if it cannot be parsed. */
    public static String reformatDate(String rawDate, String rawDateFormat) {
        // The result starts as the raw text, so any parse failure, including a null or unparsable
        // pattern, returns the input unchanged.
        String result = rawDate;
        try {
            SimpleDateFormat rawSdf = new SimpleDateFormat(rawDateFormat);
            Date parsed = rawSdf.parse(rawDate);
            // The month abbreviation from "MMM" follows the device's default locale, so the same
            // date can print with different month names on different devices.
            result = new SimpleDateFormat("dd-MMM , yyyy").format(parsed);
        } catch (Exception exception) {
        }
        return result;
    }

    /** URL-encodes the value as UTF-8; returns it unchanged on failure. */
    public static String urlEncode(String value) {
        try {
            // Produces form encoding, so a space becomes "+" and "&" becomes "%26"; on failure the
            // value is returned as it was.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (Exception exception) {
        }
        return value;
    }

    /** Maps a payment mode to one of "Y", "H", "Q" or "M", defaulting to "Y". */
    public static String normalizeFrequency(String frequency) {
        String result = "Y";
        try {
            // Values longer than ten characters and null both map to "Y", and any unrecognised
            // short code such as "X" also ends as "Y" because result starts with that value.
            if (frequency == null || frequency.length() > 10) {
                result = "Y";
            } else if (!frequency.equalsIgnoreCase("Y") && !frequency.equalsIgnoreCase("Yly")) {
                if (frequency.equalsIgnoreCase("H") || frequency.equalsIgnoreCase("Hly")) {
                    result = "H";
                } else if (frequency.equalsIgnoreCase("Q") || frequency.equalsIgnoreCase("Qly")) {
                    result = "Q";
                } else if (frequency.equalsIgnoreCase("M") || frequency.equalsIgnoreCase("Mly")) {
                    result = "M";
                }
            } else {
                result = "Y";
            }
        } catch (Exception exception) {
            // If anything throws, the original frequency is returned instead of a normalised code.
            result = frequency;
        }
        return result;
    }

    /**
     * Matches only the ".pdf" suffix in any letter case, judging by name alone.
     */
    public static boolean isPdf(File file) {
        String fileName = file.getName().toUpperCase();
        System.out.println("fileName ::::::: " + fileName);
        return fileName.endsWith(".PDF");
    }

    /**
     * Accepts the same three image suffixes as isImageOrPdf, in any letter case, without reading
     * the file.
     */
    public static boolean isImageFile(File file) {
        String fileName = file.getName().toUpperCase();
        System.out.println("fileName ::::::: " + fileName);
        return fileName.endsWith(".JPG") || fileName.endsWith(".JPEG") || fileName.endsWith(".PNG");
    }

    /**
     * Returns the text after the last dot, without the dot, and keeps its original case.
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        // "archive.tar.gz" gives "gz", a name with no dot or starting with its only dot, such as
        // ".profile", gives "", and "name." gives "" because nothing follows the dot.
        if (fileName.lastIndexOf(".") == -1 || fileName.lastIndexOf(".") == 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }
}
