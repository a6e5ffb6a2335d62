package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend (see PolicyBackend): the policy data of every account, in memory. Each account
 * (by email, any case) has four lists, with the fields the app reads from the sync replies
 * (SERVER.md, SyncPolicyData and SyncPolicyDataExtraData): policies, share records (the mobile
 * numbers a policy is shared with), additional details (one per policy number) and payment
 * updates. Every new record takes its server id from one counter. A field a request did not give
 * stays null.
 */
final class PolicyStore {

    /** One policy (one premium row of a policy number) as the app stores it in user_policy. */
    static final class Policy {
        final int id;
        String policyNo;
        String term;
        String plan;
        String doc;
        String policyHolderName;
        String mode;
        /** The payment month (F.U.P.) of this row. */
        String fup;
        String totPremium;
        String paymentStatus;
        String policy_company;
        String remarks;
        String insert_date;
        String due;
        String pdfSheetDateTime;
        String payingTerm;
        String policyRefNumber;
        String vehicleName;
        String policyType;
        /** The premium without tax, and the tax, of a row imported from a due list. */
        String instPremium;
        String tax;

        Policy(int id) {
            this.id = id;
        }

        /**
         * The policy as the app reads it from the sync and due-list replies; a field that is null
         * is left out.
         */
        JSONObject json() {
            try {
                return new JSONObject().put("id", id).put("policyNo", policyNo).put("term", term)
                        .put("plan", plan).put("doc", doc).put("policyHolderName", policyHolderName)
                        .put("mode", mode).put("fup", fup).put("instPremium", instPremium).put("due", due)
                        .put("totPremium", totPremium).put("approxsTax", tax).put("paymentStatus", paymentStatus)
                        .put("policy_company", policy_company).put("remarks", remarks).put("insert_date", insert_date)
                        .put("pdfSheetDateTime", pdfSheetDateTime).put("payingTerm", payingTerm)
                        .put("policyRefNumber", policyRefNumber).put("vehicleName", vehicleName)
                        .put("policyType", policyType);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** One mobile number a policy number is shared with (share_policy). */
    static final class ShareRecord {
        final int id;
        final String mobile_no;
        final String policy_no;
        final String creation_date;

        ShareRecord(int id, String mobile_no, String policy_no, String creation_date) {
            this.id = id;
            this.mobile_no = mobile_no;
            this.policy_no = policy_no;
            this.creation_date = creation_date;
        }
    }

    /** The additional details of one policy number (additional_details). */
    static final class AdditionalDetails {
        final int id;
        final String policy_no;
        String branch_name;
        String policy_address;
        String last_update_on;
        /** Sum assured. */
        String sa;
        /** Survival benefit. */
        String sb;
        String nominee_name;
        String dob;

        AdditionalDetails(int id, String policy_no) {
            this.id = id;
            this.policy_no = policy_no;
        }
    }

    /**
     * A change of a policy's payment fields. Its id is the server id of the policy it changes:
     * the app (PolicyDatabase.saveUpdatePolicyDetails) applies an update_policy_details entry to
     * the user_policy rows whose server_policy_id is that id.
     */
    static final class PaymentUpdate {
        final int id;
        final String fup;
        final String totPremium;
        final String paymentStatus;
        final String remarks;
        final String updateDataDateTime;

        PaymentUpdate(int id, String fup, String totPremium, String paymentStatus, String remarks,
                String updateDataDateTime) {
            this.id = id;
            this.fup = fup;
            this.totPremium = totPremium;
            this.paymentStatus = paymentStatus;
            this.remarks = remarks;
            this.updateDataDateTime = updateDataDateTime;
        }
    }

    /** The policy data of one account, oldest record first in each list. */
    static final class AccountPolicies {
        final List<Policy> policies = new ArrayList<>();
        final List<ShareRecord> shares = new ArrayList<>();
        final List<AdditionalDetails> additionalDetails = new ArrayList<>();
        final List<PaymentUpdate> paymentUpdates = new ArrayList<>();

        /** The policy with this server id, or null. */
        Policy policy(int id) {
            for (Policy policy : policies) {
                if (policy.id == id) {
                    return policy;
                }
            }
            return null;
        }

        /** The additional details of this policy number, or null. */
        AdditionalDetails additionalDetails(String policyNo) {
            for (AdditionalDetails details : additionalDetails) {
                if (details.policy_no.equals(policyNo)) {
                    return details;
                }
            }
            return null;
        }
    }

    private final Map<String, AccountPolicies> byAccount = new HashMap<>();
    private int lastId;

    /** The next server id, shared by all four kinds of record. */
    private int nextId() {
        return ++lastId;
    }

    /** The policy data of this account, made empty on first use. */
    AccountPolicies of(Account account) {
        return byAccount.computeIfAbsent(PolicyBackend.emailKey(account.email), email -> new AccountPolicies());
    }

    /** A new policy with the next server id, added to the account's policies. */
    Policy addPolicy(AccountPolicies data) {
        Policy policy = new Policy(nextId());
        data.policies.add(policy);
        return policy;
    }

    /** A new share record with the next server id, added to the account's shares. */
    ShareRecord addShare(AccountPolicies data, String mobile, String policyNo, String creationDate) {
        ShareRecord share = new ShareRecord(nextId(), mobile, policyNo, creationDate);
        data.shares.add(share);
        return share;
    }

    /** The additional details of the policy number, added with the next server id if it has none. */
    AdditionalDetails additionalDetailsOf(AccountPolicies data, String policyNo) {
        AdditionalDetails details = data.additionalDetails(policyNo);
        if (details == null) {
            details = new AdditionalDetails(nextId(), policyNo);
            data.additionalDetails.add(details);
        }
        return details;
    }
}
