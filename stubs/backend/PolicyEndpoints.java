package backend;

import static backend.Envelope.given;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

/**
 * Stand-in backend (see PolicyBackend): the endpoints of the policy jobs on the home page (add,
 * delete, record a payment, edit contacts, edit details, sum assured), working on the backend's
 * {@link PolicyStore}. Each takes an envelope {@code payLoad} of the signed-in account.
 */
final class PolicyEndpoints {
    private final PolicyBackend backend;

    PolicyEndpoints(PolicyBackend backend) {
        this.backend = backend;
    }

    /**
     * {@code myPolicyReminderAddCustomerPolicy.lic?payLoad=} (addUserPolicy and
     * genericAddUserPolicy through ApiUtils.buildPolicyRegisterRequest, AddPolicyClickListener
     * through buildPolicyCreateRequest): stores the policy; the register request's mobile numbers
     * (mobileNo, comma separated) become share records and its branchName, address, dob, sa, sb
     * and nomineeName the policy number's additional details. Answers {@code success_<id>}.
     */
    Reply addCustomerPolicy(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = envelope.field("policyNo").trim();
        if (policyNo.isEmpty()) {
            throw new Refusal("no policyNo");
        }
        String now = PolicyBackend.now();
        PolicyStore store = backend.policyStore;
        StringBuilder stored = new StringBuilder();
        PolicyStore.AccountPolicies data = store.of(envelope.account);
        PolicyStore.Policy policy = store.addPolicy(data);
        policy.policyNo = policyNo;
        policy.policy_company = given(envelope.inner, "policyCompany");
        policy.policyHolderName = given(envelope.inner, "policyHolderName");
        policy.doc = given(envelope.inner, "doc");
        policy.term = given(envelope.inner, "policyTerm");
        policy.plan = given(envelope.inner, "policyPlan");
        policy.mode = given(envelope.inner, "policyMode");
        policy.totPremium = given(envelope.inner, "policyPremium");
        policy.fup = given(envelope.inner, "policyPaymentMonth");
        policy.paymentStatus = given(envelope.inner, "paymentStatus");
        policy.remarks = given(envelope.inner, "remarks");
        policy.payingTerm = given(envelope.inner, "payingTerm");
        policy.policyRefNumber = given(envelope.inner, "policyRefNumber");
        policy.vehicleName = given(envelope.inner, "vehicleName");
        policy.policyType = given(envelope.inner, "policyType");
        policy.insert_date = now;
        for (String mobile : envelope.field("mobileNo").split(",")) {
            if (!mobile.trim().isEmpty()) {
                stored.append(", shared with ").append(store.addShare(data, mobile.trim(), policyNo, now).mobile_no);
            }
        }
        boolean hasDetails = false;
        for (String key : new String[]{"branchName", "address", "dob", "sa", "sb", "nomineeName"}) {
            hasDetails |= !envelope.field(key).trim().isEmpty();
        }
        if (hasDetails) {
            PolicyStore.AdditionalDetails details = store.additionalDetailsOf(data, policyNo);
            details.branch_name = given(envelope.inner, "branchName");
            details.policy_address = given(envelope.inner, "address");
            details.dob = given(envelope.inner, "dob");
            details.sa = given(envelope.inner, "sa");
            details.sb = given(envelope.inner, "sb");
            details.nominee_name = given(envelope.inner, "nomineeName");
            details.last_update_on = now;
            stored.append(", additional details ").append(details.id);
        }
        backend.log("policy " + policyNo + " of " + envelope.account.email + " added as " + policy.id + stored);
        return Reply.text("success_" + policy.id);
    }

    /**
     * {@code myPolicyReminderDeletePolicyData.lic?payLoad=} (PolicyDeleteListener,
     * buildPolicyIdsRequest {@code policyServerIds}, comma separated): deletes the account's
     * policies with these ids; an id it does not hold (a row not uploaded yet) is already gone.
     * Answers {@code success}.
     */
    Reply deletePolicyData(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String ids = envelope.field("policyServerIds").trim();
        if (ids.isEmpty()) {
            throw new Refusal("no policyServerIds");
        }
        int deleted = 0;
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        for (String id : ids.split(",")) {
            PolicyStore.Policy policy = data.policy(serverId(id));
            if (policy != null) {
                data.policies.remove(policy);
                deleted++;
            }
        }
        backend.log("deleted " + deleted + " of policies " + ids + " of " + envelope.account.email);
        return Reply.text("success");
    }

    /**
     * {@code myPolicyReminderUpdatePolicyData.lic?payLoad=} (PolicyUpdateListener,
     * buildPaymentRequest: policyServerIds, premiumAmmount, fup, paymentStatus, remarks): records
     * the payment on the policy and as a payment update. Answers {@code success}; a policy the
     * account does not hold is refused.
     */
    Reply updatePolicyData(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        PolicyStore.Policy policy = heldPolicy(data, envelope);
        policy.totPremium = given(envelope.inner, "premiumAmmount");
        policy.fup = given(envelope.inner, "fup");
        policy.paymentStatus = given(envelope.inner, "paymentStatus");
        policy.remarks = given(envelope.inner, "remarks");
        recordPayment(data, policy);
        backend.log("payment of policy " + policy.id + " of " + envelope.account.email + " updated");
        return Reply.text("success");
    }

    /**
     * {@code myPolicyReminderUpdatePolicyMainData.lic?payLoad=} (POST; UpdatePolicyClickListener,
     * buildUpdatePolicyRequest: update_policy_number, update_mobile_number, update_policy_address,
     * update_branch_name): sets the policy number's address and branch and replaces its share
     * records by the given mobiles. Answers {@link #detailsAndShares}.
     */
    Reply updatePolicyMainData(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = policyNumber(envelope);
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        PolicyStore.AdditionalDetails details = backend.policyStore.additionalDetailsOf(data, policyNo);
        details.policy_address = given(envelope.inner, "update_policy_address");
        details.branch_name = given(envelope.inner, "update_branch_name");
        details.last_update_on = PolicyBackend.now();
        String reply = detailsAndShares(data, details, envelope.field("update_mobile_number"));
        backend.log("contacts of policy " + policyNo + " of " + envelope.account.email + " updated");
        return Reply.text(reply);
    }

    /**
     * {@code myPolicyReminderUpdateMoreDetailDialog.lic?payLoad=} (PolicyUpdateClickListener,
     * buildPolicyDetailsRequest): updates the policy {@code policyServerIds} (paymentStatus,
     * remarks, policyAmount, fup, policyTerm, policyPayingTerm, policyPlan, policyDue) and records
     * the payment fields as a payment update; sets the policy number's address, sa, sb, nominee
     * name and dob and replaces its share records by update_mobile_number. Answers
     * {@link #detailsAndShares}; a policy the account does not hold is refused.
     */
    Reply updateMoreDetailDialog(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = policyNumber(envelope);
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        PolicyStore.Policy policy = heldPolicy(data, envelope);
        policy.paymentStatus = given(envelope.inner, "paymentStatus");
        policy.remarks = given(envelope.inner, "remarks");
        policy.totPremium = given(envelope.inner, "policyAmount");
        policy.fup = given(envelope.inner, "fup");
        policy.term = given(envelope.inner, "policyTerm");
        policy.payingTerm = given(envelope.inner, "policyPayingTerm");
        policy.plan = given(envelope.inner, "policyPlan");
        policy.due = given(envelope.inner, "policyDue");
        recordPayment(data, policy);
        PolicyStore.AdditionalDetails details = backend.policyStore.additionalDetailsOf(data, policyNo);
        details.policy_address = given(envelope.inner, "update_policy_address");
        details.sa = given(envelope.inner, "sa");
        details.sb = given(envelope.inner, "sb");
        details.nominee_name = given(envelope.inner, "nomineeName");
        details.dob = given(envelope.inner, "dob");
        details.last_update_on = PolicyBackend.now();
        String reply = detailsAndShares(data, details, envelope.field("update_mobile_number"));
        backend.log("details of policy " + policy.id + " (" + policyNo + ") of " + envelope.account.email + " updated");
        return Reply.text(reply);
    }

    /**
     * {@code myPolicyReminderUpdatesumASAndSB.lic?payLoad=} (POST; SumAssuredUpdateClickListener,
     * buildUpdateSumAssuredRequest: update_policy_number, sa, sb): sets the policy number's sum
     * assured and survival benefit. Answers {@code success_<additional details id>}.
     */
    Reply updateSumAssured(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = policyNumber(envelope);
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        PolicyStore.AdditionalDetails details = backend.policyStore.additionalDetailsOf(data, policyNo);
        details.sa = given(envelope.inner, "sa");
        details.sb = given(envelope.inner, "sb");
        details.last_update_on = PolicyBackend.now();
        backend.log("sum assured of policy " + policyNo + " of " + envelope.account.email + " updated");
        return Reply.text("success_" + details.id);
    }

    /**
     * Replaces the share records of the details' policy number by one new record for each mobile
     * of the comma-separated list, and gives the reply the app parses:
     * {@code success_<Base64("<details id>_<mobile>--<share id>,...")>}, or
     * {@code success_<Base64("<details id>_-1")>} for no mobiles.
     */
    String detailsAndShares(PolicyStore.AccountPolicies data, PolicyStore.AdditionalDetails details,
            String mobiles) {
        for (Iterator<PolicyStore.ShareRecord> shares = data.shares.iterator(); shares.hasNext(); ) {
            if (shares.next().policy_no.equals(details.policy_no)) {
                shares.remove();
            }
        }
        StringBuilder added = new StringBuilder();
        for (String mobile : mobiles.split(",")) {
            if (!mobile.trim().isEmpty()) {
                PolicyStore.ShareRecord share = backend.policyStore.addShare(data, mobile.trim(), details.policy_no,
                        details.last_update_on);
                added.append(added.length() == 0 ? "" : ",").append(share.mobile_no).append("--").append(share.id);
            }
        }
        String text = details.id + "_" + (added.length() == 0 ? "-1" : added.toString());
        return "success_" + Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Adds the policy's current payment fields as a payment update. */
    static void recordPayment(PolicyStore.AccountPolicies data, PolicyStore.Policy policy) {
        data.paymentUpdates.add(new PolicyStore.PaymentUpdate(policy.id, policy.fup, policy.totPremium,
                policy.paymentStatus, policy.remarks, PolicyBackend.now()));
    }

    /** The request's update_policy_number; refused when it has none. */
    static String policyNumber(Envelope envelope) throws Refusal {
        String policyNo = envelope.field("update_policy_number").trim();
        if (policyNo.isEmpty()) {
            throw new Refusal("no update_policy_number");
        }
        return policyNo;
    }

    /** The policy server id in the text; refused when it is not a number. */
    /** The account's policy that policyServerIds names; refused when the account does not hold it. */
    static PolicyStore.Policy heldPolicy(PolicyStore.AccountPolicies data, Envelope envelope) throws Refusal {
        int id = serverId(envelope.field("policyServerIds"));
        PolicyStore.Policy policy = data.policy(id);
        if (policy == null) {
            throw new Refusal("no policy " + id);
        }
        return policy;
    }

    private static int serverId(String text) throws Refusal {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("policy id " + text + " is not a number", e);
        }
    }
}
