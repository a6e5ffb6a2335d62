package backend;

import static backend.Envelope.given;
import static backend.PolicyBackend.emailKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in backend (see PolicyBackend): the endpoints of the sync job (ServerSyncStatusRunnable and
 * ServerSyncRunnable), of agent links and of the home page's small services (feedback, queries,
 * alert settings, quotas), working on the backend's accounts and {@link PolicyStore}.
 *
 * <p>What an account sees: its own policy data, and the policies another account has shared with
 * its mobile number (a share record of the policy number naming that mobile). Those other accounts
 * are its agents (the app's agent-link steps: the agent adds the customer's mobile number to the
 * policies); an agent the account removed (DeleteAgentLink) shares nothing more with it.
 */
final class SyncEndpoints {
    /** SyncOfflineData takes up to this many rows a call (PolicyDatabase.uploadPendingData). */
    private static final int OFFLINE_ROWS_PER_CALL = 5;
    /**
     * The alert settings, in the order of the reply fields that myAlertSettingConfiguration reads
     * (30, 15, 10, 5 and 1 day reminders; by SMS, mail, notification), under the keys the page
     * sends. An account starts with every one on.
     */
    private static final List<String> ALERT_KEYS = Arrays.asList("30DAYS", "15DAYS", "10DAYS", "5DAYS", "1DAYS",
            "NOTIFYBYSMS", "NOTIFYBYMAIL", "NOTIFYBYNOTIFICATION");
    /** Text messages, mails and notifications an account may be sent (its plan's allowance of each). */
    private static final int SMS_QUOTA = 100;
    private static final int MAIL_QUOTA = 100;
    private static final int NOTIFICATION_QUOTA = 100;

    private final PolicyBackend backend;

    /** Per account (email, lower case). */
    private final Map<String, Set<String>> removedAgents = new HashMap<>();
    private final Map<String, List<String>> feedback = new HashMap<>();
    private final Map<String, List<String>> queries = new HashMap<>();
    private final Map<String, Map<String, String>> alertSettings = new HashMap<>();
    /** The app version each account's device last reported to ServerSyncStatus. */
    private final Map<String, String> appVersions = new HashMap<>();

    SyncEndpoints(PolicyBackend backend) {
        this.backend = backend;
    }

    // ---------------------------------------------------------------- sync

    /**
     * {@code myPolicyReminderServerSyncStatus.lic?data=<profile deviceId>,<app version>}
     * (ServerSyncStatusRunnable, before the sync job): records the version the device runs and answers
     * {@code success,<newest version any device has reported>}, which the page offers as an
     * update; a device the backend does not know is refused.
     */
    Reply serverSyncStatus(Request request) throws Refusal {
        String data = request.raw("data");
        String[] parts = data == null ? new String[0] : data.split(",", 2);
        Account account = parts.length == 0 ? null : backend.accountById(parts[0]);
        if (account == null) {
            throw new Refusal("no account " + (parts.length == 0 ? "named" : parts[0]));
        }
        String version = parts.length > 1 ? parts[1].trim() : "";
        appVersions.put(emailKey(account.email), version);
        String newest = appVersions.values().stream().max(SyncEndpoints::compareVersions).orElse(version);
        backend.log("sync of " + account.email + " (app version " + version + ")");
        return Reply.text("success," + newest);
    }

    /**
     * {@code myPolicyReminderSyncPolicyData.lic?payLoad=} (PolicyDatabase.syncPoliciesFromServer,
     * buildPolicyRoleRequest: policyServerIds, role). Role {@code agent} sends the highest server id
     * it holds and gets its own policies above it; role {@code user} sends every id it holds and
     * gets the policies it sees (its own and those its agents shared with it) that it lacks.
     * Answers {@code success_}+AES(JSON array of policies).
     */
    Reply syncPolicyData(Request request) throws Exception {
        Envelope envelope = backend.open(request.payLoad());
        String role = envelope.field("role").trim();
        List<Integer> held = serverIds(envelope.field("policyServerIds"));
        List<Account> accounts = backend.accounts();
        Set<String> removed = removedAgentsOf(envelope.account);
        JSONArray policies = new JSONArray();
        if (role.equals("agent")) {
            int highest = Integer.MIN_VALUE;
            for (int id : held) {
                highest = Math.max(highest, id);
            }
            for (PolicyStore.Policy policy : backend.policyStore.of(envelope.account).policies) {
                if (policy.id > highest) {
                    policies.put(policy.json());
                }
            }
        } else if (role.equals("user")) {
            for (Source source : sources(envelope.account, accounts, removed)) {
                for (PolicyStore.Policy policy : source.data.policies) {
                    if (source.sees(policy.policyNo) && !held.contains(policy.id)) {
                        policies.put(policy.json());
                    }
                }
            }
        } else {
            throw new Refusal("role " + role + " is neither user nor agent");
        }
        backend.log("policy sync of " + envelope.account.email + " as " + role + ": " + policies.length() + " policies");
        return Reply.text(envelope.sealedSuccess(policies.toString()));
    }

    /**
     * {@code myPolicyReminderSyncPolicyDataExtraData.lic?payLoad=} (POST;
     * PolicyDatabase.syncAllFromServer, buildSharePremiumRequest): the share records above the
     * highest share id the device holds (share_premium_existing_ids), the additional details
     * changed after its newest (additional_details_existing_ids) and the payment updates after its
     * newest policy time (premium_details_existing_ids), of what the account sees ("-1": all). Of
     * an agent's share records only those naming the account's mobile are sent. Answers
     * {@code success_}+AES({share_policy, additional_details, update_policy_details}).
     */
    Reply syncPolicyDataExtraData(Request request) throws Exception {
        Envelope envelope = backend.open(request.payLoad());
        int shareMark = serverIds(envelope.field("share_premium_existing_ids")).stream().max(Integer::compare).orElse(-1);
        String detailsMark = envelope.field("additional_details_existing_ids").trim();
        String updatesMark = envelope.field("premium_details_existing_ids").trim();
        List<Account> accounts = backend.accounts();
        Set<String> removed = removedAgentsOf(envelope.account);
        JSONArray shares = new JSONArray();
        JSONArray details = new JSONArray();
        JSONArray updates = new JSONArray();
        for (Source source : sources(envelope.account, accounts, removed)) {
            for (PolicyStore.ShareRecord share : source.data.shares) {
                if (share.id > shareMark && (source.policyNos == null || envelope.account.mobile.equals(share.mobile_no))) {
                    shares.put(new JSONObject().put("id", share.id).put("mobile_no", share.mobile_no)
                            .put("policy_no", share.policy_no).put("creation_date", share.creation_date));
                }
            }
            for (PolicyStore.AdditionalDetails detail : source.data.additionalDetails) {
                if (source.sees(detail.policy_no) && after(detail.last_update_on, detailsMark)) {
                    details.put(new JSONObject().put("id", detail.id).put("policy_no", detail.policy_no)
                            .put("branch_name", detail.branch_name).put("policy_address", detail.policy_address)
                            .put("last_update_on", detail.last_update_on).put("sa", detail.sa).put("sb", detail.sb)
                            .put("nominee_name", detail.nominee_name).put("dob", detail.dob));
                }
            }
            for (PolicyStore.PaymentUpdate update : source.data.paymentUpdates) {
                PolicyStore.Policy policy = source.data.policy(update.id);
                if ((source.policyNos == null || policy != null && source.sees(policy.policyNo))
                        && after(update.updateDataDateTime, updatesMark)) {
                    updates.put(new JSONObject().put("id", update.id).put("fup", update.fup)
                            .put("totPremium", update.totPremium).put("paymentStatus", update.paymentStatus)
                            .put("remarks", update.remarks).put("updateDataDateTime", update.updateDataDateTime));
                }
            }
        }
        JSONObject reply = new JSONObject().put("share_policy", shares).put("additional_details", details)
                .put("update_policy_details", updates);
        backend.log("extra data sync of " + envelope.account.email + ": " + shares.length() + " shares, "
                + details.length() + " additional details, " + updates.length() + " payment updates");
        return Reply.text(envelope.sealedSuccess(reply.toString()));
    }

    /**
     * {@code myPolicyReminderSyncOfflineData.lic?payLoad=} (POST; PolicyDatabase.uploadPendingData,
     * buildInsertUpdateRequest: insertUpdateType, insertUpdateData, a JSON array of up to
     * {@value #OFFLINE_ROWS_PER_CALL} rows made on the device while it was offline). Stores each
     * row as the account's policy (USERPOLICYDATA), additional details of its policy number
     * (USERPOLICYADDITIONALDATA) or share record (USERPOLICYMOBILENODATA) and answers
     * {@code success_}+AES({@code [{appId, serverId}]}), appId being the row's local policy_id.
     */
    Reply syncOfflineData(Request request) throws Exception {
        Envelope envelope = backend.open(request.payLoad());
        String type = envelope.field("insertUpdateType").trim();
        if (!Arrays.asList("USERPOLICYDATA", "USERPOLICYADDITIONALDATA", "USERPOLICYMOBILENODATA").contains(type)) {
            throw new Refusal("insertUpdateType " + type + " is unknown");
        }
        JSONArray rows;
        try {
            rows = new JSONArray(envelope.field("insertUpdateData"));
        } catch (JSONException e) {
            throw new Refusal("insertUpdateData is not a JSON array", e);
        }
        if (rows.length() > OFFLINE_ROWS_PER_CALL) {
            throw new Refusal(rows.length() + " rows; at most " + OFFLINE_ROWS_PER_CALL + " a call");
        }
        String required = type.equals("USERPOLICYMOBILENODATA") ? "mobile_no" : "policyNo";
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row == null || row.optInt("policy_id", 0) == 0 || given(row, required) == null
                    || type.equals("USERPOLICYMOBILENODATA") && given(row, "policy_no") == null) {
                throw new Refusal("row " + i + " lacks policy_id, " + required + " or policy_no");
            }
        }
        String now = PolicyBackend.now();
        JSONArray stored = new JSONArray();
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            int serverId;
            if (type.equals("USERPOLICYDATA")) {
                PolicyStore.Policy policy = backend.policyStore.addPolicy(data);
                policy.policyNo = given(row, "policyNo");
                policy.policy_company = given(row, "policyCompany");
                policy.policyHolderName = given(row, "policyHolderName");
                policy.doc = given(row, "doc");
                policy.term = given(row, "policyTerm");
                policy.plan = given(row, "policyPlan");
                policy.mode = given(row, "policyMode");
                policy.totPremium = given(row, "policyPremium");
                policy.fup = given(row, "policyPaymentMonth");
                policy.paymentStatus = given(row, "paymentStatus");
                policy.remarks = given(row, "remarks");
                policy.due = given(row, "due");
                policy.pdfSheetDateTime = given(row, "pdfSheetDateTime");
                policy.payingTerm = given(row, "payingTerm");
                policy.policyRefNumber = given(row, "policyRefNo");
                policy.vehicleName = given(row, "vehicleName");
                policy.policyType = given(row, "policyType");
                policy.insert_date = given(row, "insert_time") != null ? given(row, "insert_time") : now;
                serverId = policy.id;
            } else if (type.equals("USERPOLICYADDITIONALDATA")) {
                PolicyStore.AdditionalDetails details = backend.policyStore.additionalDetailsOf(data, given(row, "policyNo"));
                details.branch_name = given(row, "branch_name");
                details.policy_address = given(row, "policy_address");
                details.sa = given(row, "sum_assured");
                details.sb = given(row, "survival_benefit");
                details.nominee_name = given(row, "nominee_name");
                details.dob = given(row, "dob");
                details.last_update_on = now;
                serverId = details.id;
            } else {
                String created = given(row, "server_creation_date");
                serverId = backend.policyStore.addShare(data, given(row, "mobile_no").trim(), given(row, "policy_no"),
                        created != null ? created : now).id;
            }
            stored.put(new JSONObject().put("appId", row.getInt("policy_id")).put("serverId", serverId));
        }
        backend.log("offline " + type + " of " + envelope.account.email + " stored: " + stored);
        return Reply.text(envelope.sealedSuccess(stored.toString()));
    }

    // ---------------------------------------------------------------- agent links

    /**
     * {@code myPolicyReminderGetAgentLinkProfile.lic?payLoad=} (POST; PolicyDatabase.syncAgentLinks,
     * buildAgentLinkRequest: existingAgentLink, the agents' mobiles the device holds): the agents
     * linked to the account, that is those that shared a policy with its mobile and the accounts
     * of the mobiles the device already holds, less the ones it removed. Answers
     * {@code success_}+AES({@code [{name, mailId, mobile}]}).
     */
    Reply getAgentLinkProfile(Request request) throws Exception {
        Envelope envelope = backend.open(request.payLoad());
        Set<String> held = new HashSet<>();
        for (String mobile : envelope.field("existingAgentLink").split(",")) {
            held.add(mobile.trim());
        }
        List<Account> accounts = backend.accounts();
        Set<String> removed = removedAgentsOf(envelope.account);
        Map<String, Account> agents = new LinkedHashMap<>();
        for (Source source : sources(envelope.account, accounts, removed)) {
            if (source.policyNos != null) {
                agents.put(emailKey(source.owner.email), source.owner);
            }
        }
        for (Account account : accounts) {
            if (held.contains(account.mobile) && !removed.contains(account.mobile)
                    && !emailKey(account.email).equals(emailKey(envelope.account.email))) {
                agents.put(emailKey(account.email), account);
            }
        }
        JSONArray profiles = new JSONArray();
        for (Account agent : agents.values()) {
            profiles.put(new JSONObject().put("name", agent.fullName).put("mailId", agent.email).put("mobile", agent.mobile));
        }
        backend.log("agent links of " + envelope.account.email + ": " + profiles.length());
        return Reply.text(envelope.sealedSuccess(profiles.toString()));
    }

    /**
     * {@code myPolicyReminderDeleteAgentLink.lic?payLoad=} (DeleteAgentLinkClickListener,
     * buildDeleteAgentRequest: deleteAgentId, the agent's mobile): the account removes that agent,
     * which then shares nothing more with it and is no longer linked. Answers {@code success}.
     */
    Reply deleteAgentLink(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String mobile = envelope.field("deleteAgentId").trim();
        if (mobile.isEmpty()) {
            throw new Refusal("no deleteAgentId");
        }
        removedAgents.computeIfAbsent(emailKey(envelope.account.email), k -> new HashSet<>()).add(mobile);
        backend.log("agent " + mobile + " removed by " + envelope.account.email);
        return Reply.text("success");
    }

    // ---------------------------------------------------------------- small services

    /**
     * {@code myPolicyReminderSubmitUserFeedback.lic?message=&payLoad=} (showFeedbcakFormTool):
     * stores the message as the account's feedback; {@code success}.
     */
    Reply submitUserFeedback(Request request) throws Refusal {
        return storeMessage(request, feedback, "feedback");
    }

    /**
     * {@code myPolicyReminderSubmitUserQuery.lic?message=&payLoad=} (showQueryFormTool): stores
     * the message as the account's query; {@code success}.
     */
    Reply submitUserQuery(Request request) throws Refusal {
        return storeMessage(request, queries, "query");
    }

    private Reply storeMessage(Request request, Map<String, List<String>> messages, String kind) throws Refusal {
        String message = request.encoded("message");
        if (message == null || message.trim().isEmpty()) {
            throw new Refusal("no message");
        }
        Envelope envelope = backend.open(request.payLoad());
        messages.computeIfAbsent(emailKey(envelope.account.email), k -> new ArrayList<>()).add(message);
        backend.log(kind + " from " + envelope.account.email + ": " + message);
        return Reply.text("success");
    }

    /**
     * {@code myPolicyReminderGetAlertSettingConfiguration.lic?key=&value=&payLoad=}
     * (myAlertSettingConfiguration): stores key=value (one of {@link #ALERT_KEYS}, 1 on or 0 off)
     * when a key is given, then answers {@code success,f1,...,f8} with the account's settings.
     */
    Reply getAlertSettingConfiguration(Request request) throws Refusal {
        String key = request.encoded("key");
        String value = request.encoded("value");
        Envelope envelope = backend.open(request.payLoad());
        boolean change = key != null && !key.isEmpty();
        if (change && !ALERT_KEYS.contains(key)) {
            throw new Refusal("no alert setting " + key);
        }
        if (change && !"1".equals(value) && !"0".equals(value)) {
            throw new Refusal("alert setting " + key + " takes 1 or 0, not " + value);
        }
        StringBuilder reply = new StringBuilder("success");
        Map<String, String> settings = alertSettings.computeIfAbsent(emailKey(envelope.account.email),
                k -> new HashMap<>());
        if (change) {
            settings.put(key, value);
        }
        for (String name : ALERT_KEYS) {
            reply.append(',').append(settings.getOrDefault(name, "1"));
        }
        if (change) {
            backend.log("alert setting " + key + " of " + envelope.account.email + " set to " + value);
        }
        return Reply.text(reply.toString());
    }

    /**
     * {@code myPolicyReminderGetQuotaStatus.lic?type=sms|mail|notification&mobile=} (the three
     * quota pages): {@code success,<quota>,<used>,<available>} for the account of that mobile,
     * used being what the backend has sent it: the lines "SMS to <mobile>:", "Mail to <email>:"
     * and "Notification to <mobile>:" of its log, where this machine writes what it would send.
     */
    Reply getQuotaStatus(Request request) throws Refusal {
        String type = request.raw("type");
        String mobile = request.raw("mobile");
        Account account = null;
        for (Account candidate : backend.accounts()) {
            if (mobile != null && candidate.mobile.equals(mobile.trim())) {
                account = candidate;
                break;
            }
        }
        if (account == null) {
            throw new Refusal("no account with mobile " + mobile);
        }
        int quota;
        String sent;
        if ("sms".equals(type)) {
            quota = SMS_QUOTA;
            sent = "SMS to " + account.mobile + ":";
        } else if ("mail".equals(type)) {
            quota = MAIL_QUOTA;
            sent = "Mail to " + account.email + ":";
        } else if ("notification".equals(type)) {
            quota = NOTIFICATION_QUOTA;
            sent = "Notification to " + account.mobile + ":";
        } else {
            throw new Refusal("no quota type " + type);
        }
        int used = 0;
        for (String line : backend.log()) {
            if (line.startsWith(sent)) {
                used++;
            }
        }
        return Reply.text("success," + quota + "," + used + "," + Math.max(0, quota - used));
    }

    // ---------------------------------------------------------------- helpers

    /** One account's policy data as another account sees it. */
    private static final class Source {
        final Account owner;
        final PolicyStore.AccountPolicies data;
        /** The policy numbers shared with the seeing account; null when it is the owner. */
        final Set<String> policyNos;

        Source(Account owner, PolicyStore.AccountPolicies data, Set<String> policyNos) {
            this.owner = owner;
            this.data = data;
            this.policyNos = policyNos;
        }

        boolean sees(String policyNo) {
            return policyNos == null || policyNos.contains(policyNo);
        }
    }

    /**
     * The account's own data, then that of each other account (not removed) with a share record
     * naming the account's mobile.
     */
    private List<Source> sources(Account account, List<Account> accounts, Set<String> removed) {
        List<Source> sources = new ArrayList<>();
        sources.add(new Source(account, backend.policyStore.of(account), null));
        for (Account other : accounts) {
            if (emailKey(other.email).equals(emailKey(account.email)) || removed.contains(other.mobile)) {
                continue;
            }
            PolicyStore.AccountPolicies data = backend.policyStore.of(other);
            Set<String> shared = new HashSet<>();
            for (PolicyStore.ShareRecord share : data.shares) {
                if (account.mobile.equals(share.mobile_no)) {
                    shared.add(share.policy_no);
                }
            }
            if (!shared.isEmpty()) {
                sources.add(new Source(other, data, shared));
            }
        }
        return sources;
    }

    private Set<String> removedAgentsOf(Account account) {
        return removedAgents.getOrDefault(emailKey(account.email), new HashSet<>());
    }

    /** The comma-separated server ids ("-1" when the device holds none). */
    private static List<Integer> serverIds(String text) throws Refusal {
        List<Integer> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            try {
                ids.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new Refusal("server id " + id + " is not a number", e);
            }
        }
        return ids;
    }

    /** Whether the time (yyyy-MM-dd HH:mm:ss) is later than the mark ("-1": any time is). */
    private static boolean after(String time, String mark) {
        return time != null && time.compareTo(mark) > 0;
    }

    /** Orders "1.10" after "1.9": numeric parts compared one by one. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
