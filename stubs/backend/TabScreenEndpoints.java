package backend;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (see PolicyBackend): the endpoints of the tab screens (UserTabActivity): the
 * home tab's latest messages and advertisement page and the policy tab's policy page, built from
 * the account and its {@link PolicyStore} data, with the policy PDF the page links to. Each takes
 * an envelope {@code payLoad} under the profile's deviceId.
 */
final class TabScreenEndpoints {
    /** How many messages mobileLatestMessages lists, newest first. */
    private static final int LATEST_MESSAGES = 10;

    private final PolicyBackend backend;
    private final SecureRandom random = new SecureRandom();
    /** The PDF links policyInfo handed out: token to the policy number and its account. */
    private final Map<String, PdfLink> pdfLinks = new HashMap<>();

    /** What one PDF link names. */
    private static final class PdfLink {
        final Account account;
        final String policyNo;

        PdfLink(Account account, String policyNo) {
            this.account = account;
            this.policyNo = policyNo;
        }
    }

    /** One message of mobileLatestMessages: its time (sortable text) and its HTML. */
    private static final class Message {
        final String time;
        final String html;

        Message(String time, String html) {
            this.time = time == null ? "" : time;
            this.html = html;
        }
    }

    TabScreenEndpoints(PolicyBackend backend) {
        this.backend = backend;
    }

    /**
     * {@code mobileLatestMessages.lic?payLoad=} (UserHome.LatestMessageTask and
     * LatestMessagesRunnable; inner activateToken "getLatestMessageSuccess"): an HTML page of what
     * the backend has recorded for the account, newest first, one message between hr rules: its
     * registration, the policies added, the mobiles they are shared with, the payments recorded
     * and the PIN mails sent.
     */
    Reply mobileLatestMessages(Request request) throws Refusal {
        Account account = backend.open(request.payLoad()).account;
        List<Message> messages = new ArrayList<>();
        messages.add(new Message(account.registeredTime,
                "Account " + escape(account.email) + " of " + escape(account.fullName) + " registered."));
        PolicyStore.AccountPolicies data = backend.policyStore.of(account);
        for (PolicyStore.Policy policy : data.policies) {
            messages.add(new Message(policy.insert_date, "Policy <b>" + escape(policy.policyNo) + "</b> of "
                    + escape(policy.policyHolderName) + " (" + escape(policy.policy_company) + ") added."));
        }
        for (PolicyStore.ShareRecord share : data.shares) {
            messages.add(new Message(share.creation_date, "Policy <b>" + escape(share.policy_no)
                    + "</b> shared with " + escape(share.mobile_no) + "."));
        }
        for (PolicyStore.PaymentUpdate update : data.paymentUpdates) {
            PolicyStore.Policy policy = data.policy(update.id);
            messages.add(new Message(update.updateDataDateTime, "Payment of policy <b>"
                    + escape(policy == null ? String.valueOf(update.id) : policy.policyNo) + "</b> for "
                    + escape(update.fup) + " recorded: " + escape(update.paymentStatus) + "."));
        }
        if (!account.pinMails.isEmpty()) {
            String day = account.pinMails.get(account.pinMails.size() - 1).toLocalDate().toString();
            messages.add(new Message(day, "Your PIN was mailed to " + escape(account.email) + " "
                    + account.pinMails.size() + " time(s)."));
        }
        messages.sort(Comparator.comparing((Message message) -> message.time).reversed());
        StringBuilder html = new StringBuilder("<html><body>");
        for (Message message : messages.subList(0, Math.min(LATEST_MESSAGES, messages.size()))) {
            html.append("<p><small>").append(escape(message.time)).append("</small><br>").append(message.html)
                    .append("</p><hr>");
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    /**
     * {@code getAdvertisement.lic?payLoad=} (UserHome.showAdvertisement; inner adId): ads are not
     * rebuilt, so the page is plain: it names the ad asked for and the account.
     */
    Reply getAdvertisement(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        return Reply.html("<html><body><p>No advertisement " + escape(envelope.field("adId")) + " for "
                + escape(envelope.account.fullName) + ".</p></body></html>");
    }

    /**
     * {@code policyInfo.lic?payLoad=} (PolicySelectedListener; inner policyNo, empty for the
     * spinner's "Select policy"): an HTML page of the account's policy with that number: its
     * premium rows, additional details and shared mobiles, and a link to its PDF
     * ({@link #policyPdf}) that already has a query string, as PolicyPdfDownloadListener appends
     * {@code &requestType=mobile}.
     */
    Reply policyInfo(Request request) throws Refusal {
        Envelope envelope = backend.open(request.payLoad());
        String policyNo = envelope.field("policyNo").trim();
        StringBuilder html = new StringBuilder("<html><body>");
        PolicyStore.AccountPolicies data = backend.policyStore.of(envelope.account);
        List<PolicyStore.Policy> rows = rows(data, policyNo);
        if (rows.isEmpty()) {
            html.append(policyNo.isEmpty() ? "<p>No policy selected.</p>"
                    : "<p>No policy " + escape(policyNo) + " is recorded for this account.</p>");
            return Reply.html(html.append("</body></html>").toString());
        }
        PolicyStore.Policy first = rows.get(0);
        html.append("<h3>Policy ").append(escape(policyNo)).append("</h3><table>");
        for (String[] field : policyFields(first, data.additionalDetails(policyNo))) {
            html.append("<tr><td>").append(field[0]).append("</td><td>").append(escape(field[1])).append("</td></tr>");
        }
        html.append("</table><table><tr><th>F.U.P.</th><th>Premium</th><th>Status</th><th>Remarks</th></tr>");
        for (PolicyStore.Policy row : rows) {
            html.append("<tr><td>").append(escape(row.fup)).append("</td><td>").append(escape(row.totPremium))
                    .append("</td><td>").append(escape(row.paymentStatus)).append("</td><td>")
                    .append(escape(row.remarks)).append("</td></tr>");
        }
        html.append("</table>");
        for (PolicyStore.ShareRecord share : data.shares) {
            if (share.policy_no.equals(policyNo)) {
                html.append("<p>Shared with ").append(escape(share.mobile_no)).append("</p>");
            }
        }
        String token = newToken();
        pdfLinks.put(token, new PdfLink(envelope.account, policyNo));
        html.append("<p><a href=\"http://127.0.0.1:").append(backend.port()).append("/policyPdf.lic?token=")
                .append(token).append("\">Download policy PDF</a></p>");
        return Reply.html(html.append("</body></html>").toString());
    }

    /**
     * {@code policyPdf.lic?token=&requestType=mobile} (the link of a policyInfo page, fetched by
     * the device's download manager): the policy as a PDF. The app tells the user the file is
     * protected by the last 4 digits of the mobile number; OpenPDF encrypts only with
     * BouncyCastle, which the stand-in's own class path lacks, so this PDF is not protected. 404
     * for a token policyInfo did not give.
     */
    Reply policyPdf(Request request) throws DocumentException {
        PdfLink link = pdfLinks.get(String.valueOf(request.raw("token")));
        if (link == null) {
            return Reply.status(404, "Not Found");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        document.add(new Paragraph("Policy " + link.policyNo + " of " + link.account.fullName));
        PdfPTable table = new PdfPTable(2);
        PolicyStore.AccountPolicies data = backend.policyStore.of(link.account);
        List<PolicyStore.Policy> rows = rows(data, link.policyNo);
        if (!rows.isEmpty()) {
            for (String[] field : policyFields(rows.get(0), data.additionalDetails(link.policyNo))) {
                table.addCell(field[0]);
                table.addCell(field[1] == null ? "" : field[1]);
            }
        }
        document.add(table);
        document.close();
        backend.log("policy PDF of " + link.policyNo + " of " + link.account.email + " sent");
        return Reply.pdf(out.toByteArray());
    }

    /** The account's premium rows of this policy number, oldest first. */
    private static List<PolicyStore.Policy> rows(PolicyStore.AccountPolicies data, String policyNo) {
        List<PolicyStore.Policy> rows = new ArrayList<>();
        for (PolicyStore.Policy policy : data.policies) {
            if (!policyNo.isEmpty() && policyNo.equals(policy.policyNo)) {
                rows.add(policy);
            }
        }
        return rows;
    }

    /** Label and value of the policy's fields and of its additional details (may be null). */
    private static List<String[]> policyFields(PolicyStore.Policy policy, PolicyStore.AdditionalDetails details) {
        List<String[]> fields = new ArrayList<>();
        fields.add(new String[]{"Company", policy.policy_company});
        fields.add(new String[]{"Policy holder", policy.policyHolderName});
        fields.add(new String[]{"Date of commencement", policy.doc});
        fields.add(new String[]{"Term", policy.term});
        fields.add(new String[]{"Plan", policy.plan});
        fields.add(new String[]{"Mode", policy.mode});
        if (details != null) {
            fields.add(new String[]{"Sum assured", details.sa});
            fields.add(new String[]{"Nominee", details.nominee_name});
            fields.add(new String[]{"Branch", details.branch_name});
            fields.add(new String[]{"Address", details.policy_address});
        }
        return fields;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /** The text with the HTML special characters escaped; null gives "". */
    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
