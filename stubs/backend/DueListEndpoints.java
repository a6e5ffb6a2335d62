package backend;

import static backend.Envelope.field;
import static backend.Envelope.given;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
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
    private static final String DUE_LIST_COMPANY = "Life Insurance Corporation.";
    private static final String DUE_LIST_PAYMENT_STATUS = "Not Paid";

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
                if (field(row, "policyNo").trim().isEmpty()) {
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
        String now = PolicyBackend.now();
        JSONArray stored = new JSONArray();
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        for (JSONObject row : rows) {
            PolicyStore.Policy policy = backend.policyStore.addPolicy(data);
            policy.policyNo = given(row, "policyNo");
            policy.term = given(row, "term");
            policy.plan = given(row, "plan");
            policy.doc = given(row, "doc");
            policy.policyHolderName = given(row, "policyHolderName");
            policy.mode = given(row, "mode");
            policy.fup = given(row, "fup");
            policy.instPremium = given(row, "instPremium");
            policy.due = given(row, "due");
            policy.totPremium = given(row, "totPremium");
            policy.tax = given(row, "tax");
            policy.paymentStatus = DUE_LIST_PAYMENT_STATUS;
            policy.policy_company = DUE_LIST_COMPANY;
            policy.remarks = "Include GST Rs " + policy.tax;
            policy.pdfSheetDateTime = date;
            policy.insert_date = now;
            stored.put(policy.json());
        }
        backend.log("due list " + date + " of " + envelope.account.email + ": " + rows.size() + " policies stored");
        return Reply.text(envelope.sealedSuccess(stored.toString()));
    }

    /**
     * {@code myPolicyReminderUpdateInsertDueLIst.lic?payLoad=} (DueListUpdateClickListener,
     * ApiUtils.buildPolicyUpdateRequest: policyServerIds, paymentStatus, remarks,
     * update_policy_number, update_mobile_number, update_policy_address, and the row's earlier
     * policyAmount and fup): sets the policy's payment status and remarks and records them as a
     * payment update; sets the policy number's address and replaces its share records by the
     * given mobiles. Answers {@code success_}+Base64({@code <details id>_<mobile>--<share id>,...}),
     * or {@code <details id>_-1} for no mobiles; a policy the account does not hold is refused.
     */
    Reply updateInsertDueList(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = PolicyEndpoints.policyNumber(envelope);
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        PolicyStore.Policy policy = PolicyEndpoints.heldPolicy(data, envelope);
        policy.paymentStatus = envelope.field("paymentStatus");
        policy.remarks = envelope.field("remarks");
        PolicyEndpoints.recordPayment(data, policy);
        PolicyStore.AdditionalDetails details = backend.policyStore.additionalDetailsOf(data, policyNo);
        details.policy_address = envelope.field("update_policy_address");
        details.last_update_on = PolicyBackend.now();
        String reply = backend.policyEndpoints.detailsAndShares(data, details, envelope.field("update_mobile_number"));
        backend.log("due-list policy " + policy.id + " (" + policyNo + ") of " + envelope.account.email + " updated");
        return Reply.text(reply);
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
        for (Iterator<PolicyStore.Policy> policies = backend.policyStore.of(envelope.account).policies.iterator();
                policies.hasNext(); ) {
            if (date.equals(policies.next().pdfSheetDateTime)) {
                policies.remove();
                deleted++;
            }
        }
        backend.log("due list " + date + " of " + envelope.account.email + " deleted: " + deleted + " policies");
        return Reply.text("success");
    }
}
