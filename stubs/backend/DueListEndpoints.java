package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend (see PolicyBackend): the endpoints of the due-list jobs (import the rows of a
 * due-list PDF, edit a row, delete a batch), working on the backend's {@link PolicyStore}. A batch
 * is the set of the account's policies with one pdfSheetDateTime, the stamp the app sends as
 * dueListDate. Each takes an envelope {@code payLoad} of the signed-in account.
 */
final class DueListEndpoints {
    /** What PolicyUploader gives the rows it stores itself when the backend refuses them. */
    static final String DUE_LIST_COMPANY = "Life Insurance Corporation.";
    static final String DUE_LIST_PAYMENT_STATUS = "Not Paid";
    /** The time format of the app's own timestamps (ApiUtils.currentTimestamp). */
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final PolicyBackend backend;

    DueListEndpoints(PolicyBackend backend) {
        this.backend = backend;
    }

    /**
     * {@code myPolicyReminderInsertDueLIst.lic}, form body {@code payLoad=} (PolicyUploader.postPolicies,
     * ApiUtils.buildDueListRequest: dueListDate, dueListData = JSON array of the rows read from one
     * page: policyNo, term, plan, doc, policyHolderName, mode, fup, instPremium, due, totPremium,
     * tax). Stores every row as a policy of the account, stamped with dueListDate, with the
     * company, payment status and remarks PolicyUploader's offline path gives a row. Answers
     * {@code success_}+AES(JSON array of the stored policies) under the request's key.
     */
    Reply insertDueList(Request request) throws Refusal, GeneralSecurityException {
        Envelope envelope = backend.open(request.payLoad());
        String date = envelope.field("dueListDate").trim();
        if (date.isEmpty()) {
            throw new Refusal("no dueListDate");
        }
        List<JSONObject> rows = new ArrayList<>();
        try {
            JSONArray given = new JSONArray(envelope.field("dueListData"));
            for (int i = 0; i < given.length(); i++) {
                JSONObject row = given.getJSONObject(i);
                if (text(row, "policyNo") == null || text(row, "policyNo").isEmpty()) {
                    throw new Refusal("row " + (i + 1) + " has no policyNo");
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            throw new Refusal("dueListData is not a JSON array of rows", e);
        }
        if (rows.isEmpty()) {
            throw new Refusal("no rows");
        }
        String now = LocalDateTime.now(backend.clock).format(TIMESTAMP);
        JSONArray stored = new JSONArray();
        synchronized (backend.policyStore) {
            PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
            for (JSONObject row : rows) {
                PolicyStore.Policy policy = backend.policyStore.addPolicy(data);
                policy.policyNo = text(row, "policyNo");
                policy.term = text(row, "term");
                policy.plan = text(row, "plan");
                policy.doc = text(row, "doc");
                policy.policyHolderName = text(row, "policyHolderName");
                policy.mode = text(row, "mode");
                policy.fup = text(row, "fup");
                policy.instPremium = text(row, "instPremium");
                policy.due = text(row, "due");
                policy.totPremium = text(row, "totPremium");
                policy.tax = text(row, "tax");
                policy.paymentStatus = DUE_LIST_PAYMENT_STATUS;
                policy.policy_company = DUE_LIST_COMPANY;
                policy.remarks = "Include GST Rs " + policy.tax;
                policy.pdfSheetDateTime = date;
                policy.insert_date = now;
                stored.put(json(policy));
            }
        }
        backend.log("due list " + date + " of " + envelope.account.email + ": " + rows.size() + " policies stored");
        return Reply.text(envelope.sealedSuccess(stored.toString()));
    }

    /**
     * {@code myPolicyReminderUpdateInsertDueLIst.lic?payLoad=} (UpdatePolicyClickListener2,
     * ApiUtils.buildPolicyUpdateRequest: policyServerIds, paymentStatus, remarks,
     * update_policy_number, update_mobile_number, update_policy_address, and the row's earlier
     * policyAmount and fup): sets the policy's payment status and remarks and records them as a
     * payment update; sets the policy number's address and replaces its share records by the
     * given mobiles. Answers {@code success_}+Base64({@code <details id>_<mobile>--<share id>,...}),
     * or {@code <details id>_-1} for no mobiles; a policy the account does not hold is refused.
     */
    Reply updateInsertDueList(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = envelope.field("update_policy_number").trim();
        if (policyNo.isEmpty()) {
            throw new Refusal("no update_policy_number");
        }
        int id;
        try {
            id = Integer.parseInt(envelope.field("policyServerIds").trim());
        } catch (NumberFormatException e) {
            throw new Refusal("policy id " + envelope.field("policyServerIds") + " is not a number", e);
        }
        String now = LocalDateTime.now(backend.clock).format(TIMESTAMP);
        String text;
        synchronized (backend.policyStore) {
            PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
            PolicyStore.Policy policy = data.policy(id);
            if (policy == null) {
                throw new Refusal("no policy " + id);
            }
            policy.paymentStatus = envelope.field("paymentStatus");
            policy.remarks = envelope.field("remarks");
            data.paymentUpdates.add(new PolicyStore.PaymentUpdate(policy.id, policy.fup, policy.totPremium,
                    policy.paymentStatus, policy.remarks, now));
            PolicyStore.AdditionalDetails details = backend.policyStore.additionalDetailsOf(data, policyNo);
            details.policy_address = envelope.field("update_policy_address");
            details.last_update_on = now;
            for (Iterator<PolicyStore.ShareRecord> shares = data.shares.iterator(); shares.hasNext(); ) {
                if (shares.next().policy_no.equals(policyNo)) {
                    shares.remove();
                }
            }
            StringBuilder added = new StringBuilder();
            for (String mobile : envelope.field("update_mobile_number").split(",")) {
                if (!mobile.trim().isEmpty()) {
                    PolicyStore.ShareRecord share = backend.policyStore.addShare(data, mobile.trim(), policyNo, now);
                    added.append(added.length() == 0 ? "" : ",").append(share.mobile_no).append("--").append(share.id);
                }
            }
            text = details.id + "_" + (added.length() == 0 ? "-1" : added.toString());
        }
        backend.log("due-list policy " + id + " (" + policyNo + ") of " + envelope.account.email + " updated");
        return Reply.text("success_" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * {@code myPolicyReminderDeleteInsertDueLIst.lic?payLoad=} (DeleteDueListListener,
     * ApiUtils.buildPolicyInsertDateRequest: policyInsertDate): deletes the account's policies of
     * that batch; a batch it does not hold (stored on the device only) is already gone. Answers
     * {@code success}.
     */
    Reply deleteInsertDueList(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String date = envelope.field("policyInsertDate").trim();
        if (date.isEmpty()) {
            throw new Refusal("no policyInsertDate");
        }
        int deleted = 0;
        synchronized (backend.policyStore) {
            for (Iterator<PolicyStore.Policy> policies = backend.policyStore.of(envelope.account).policies.iterator();
                    policies.hasNext(); ) {
                if (date.equals(policies.next().pdfSheetDateTime)) {
                    policies.remove();
                    deleted++;
                }
            }
        }
        backend.log("due list " + date + " of " + envelope.account.email + " deleted: " + deleted + " policies");
        return Reply.text("success");
    }

    /** A stored due-list policy as the app's insertPoliciesFromJson reads it. Hold the store. */
    private static JSONObject json(PolicyStore.Policy policy) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", policy.id);
            json.put("policyNo", policy.policyNo);
            json.put("term", policy.term);
            json.put("plan", policy.plan);
            json.put("doc", policy.doc);
            json.put("policyHolderName", policy.policyHolderName);
            json.put("mode", policy.mode);
            json.put("fup", policy.fup);
            json.put("instPremium", policy.instPremium);
            json.put("due", policy.due);
            json.put("totPremium", policy.totPremium);
            json.put("approxsTax", policy.tax);
            json.put("paymentStatus", policy.paymentStatus);
            json.put("policy_company", policy.policy_company);
            json.put("remarks", policy.remarks);
            json.put("insert_date", policy.insert_date);
            json.put("pdfSheetDateTime", policy.pdfSheetDateTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The row's field as text, or null when it is missing or JSON null. */
    private static String text(JSONObject row, String name) {
        return row.isNull(name) ? null : row.optString(name).trim();
    }
}
