package backend;

import static backend.Envelope.field;

import com.nortanor.www.util.AesCrypto;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's backend at {@code ServerConfig.baseUrl}, a server that can't be had
 * (see ../shared/SERVER.md). Its own program on 127.0.0.1: {@link #main} listens on the port of
 * the system property {@code policy.backend.port} (default 8086), which is where
 * RemoteConfig.fetchServerUrl points the app by default; tests start it in-process with
 * {@link #start(int)}.
 *
 * <p>Data lives in memory: accounts by email and by the profile's deviceId. Every path is
 * {@code /<name>.lic}; each endpoint is one method, entered in {@link #registerEndpoints()}.
 * Requests are handled one at a time (dispatch holds the backend's lock), so the endpoints work
 * on the data without locks of their own. Envelope requests are opened by {@link #open(String)}.
 * Text messages and mails, services this machine lacks, are written to the log ({@link #log()},
 * also printed with the prefix {@value #LOG_PREFIX}).
 */
public final class PolicyBackend {
    public static final String PORT_SETTING = "policy.backend.port";
    public static final int DEFAULT_PORT = 8086;
    private static final String LOG_PREFIX = "[policy-backend] ";
    /** PIN mails (forgot PIN) an account gets in any 24 hours; past it the reply says "exceed". */
    private static final int PIN_MAILS_PER_DAY = 3;
    /** The activation screen takes exactly 8 characters and rejects keys holding "98765432". */
    private static final int ACTIVATION_KEY_LENGTH = 8;
    private static final String KEY_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /** The time format of the app's own timestamps (ApiUtils.currentTimestamp). */
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Handles one request of an endpoint; a {@link Refusal} becomes a 200 "refused: ..." reply. */
    interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByDeviceId = new HashMap<>();
    /** The accounts' policies, shares, additional details and payment updates. */
    final PolicyStore policyStore = new PolicyStore();
    final PolicyEndpoints policyEndpoints = new PolicyEndpoints(this);
    private final TabScreenEndpoints tabScreenEndpoints = new TabScreenEndpoints(this);
    private final DueListEndpoints dueListEndpoints = new DueListEndpoints(this);
    private final SyncEndpoints syncEndpoints = new SyncEndpoints(this);

    private ServerSocket serverSocket;

    private PolicyBackend() {
        registerEndpoints();
    }

    /** Starts on 127.0.0.1 at the port of {@code policy.backend.port} and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(System.getProperty(PORT_SETTING, String.valueOf(DEFAULT_PORT)).trim());
        PolicyBackend backend = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop, "policy-backend-shutdown"));
        new CountDownLatch(1).await();
    }

    /** Starts a backend on 127.0.0.1 at {@code port} (0: any free port) and returns it. */
    public static PolicyBackend start(int port) {
        PolicyBackend backend = new PolicyBackend();
        try {
            backend.serverSocket = new ServerSocket(port, 100, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException("policy backend cannot listen on 127.0.0.1:" + port, e);
        }
        Thread acceptor = new Thread(backend::acceptLoop, "policy-backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        backend.log("listening on http://127.0.0.1:" + backend.port() + " (endpoints: "
                + String.join(", ", backend.endpoints.keySet()) + ")");
        return backend;
    }

    /** The port it listens on. */
    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Stops listening; a request being answered is finished. */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    /** The lines logged so far, oldest first (a copy). */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    synchronized void log(String line) {
        log.add(line);
        System.out.println(LOG_PREFIX + line);
    }

    /** The current time in the format of the app's timestamps. */
    static String now() {
        return LocalDateTime.now().format(TIMESTAMP);
    }

    // ---------------------------------------------------------------- transport

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket connection = serverSocket.accept();
                Thread handler = new Thread(() -> serve(connection), "policy-backend-request");
                handler.setDaemon(true);
                handler.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    log("accept failed: " + e);
                }
            }
        }
    }

    /**
     * Answers the one HTTP/1.1 request of a connection and closes it. The app sends some
     * parameters without URL-encoding (role=Account for Agent portal) and HttpURLConnection puts
     * their spaces into the request line as they are, so the request target is all between the
     * line's first and last space. The body (Content-Length; the app sends no chunked bodies) is
     * read as a form.
     */
    private void serve(Socket connection) {
        try (Socket socket = connection) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String requestLine = readLine(in);
            int first = requestLine.indexOf(' ');
            int last = requestLine.lastIndexOf(' ');
            if (first < 0 || last <= first) {
                return;
            }
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring("content-length:".length()).trim());
                }
            }
            String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
            String target = requestLine.substring(first + 1, last);
            int query = target.indexOf('?');
            Reply reply = dispatch(requestLine.substring(0, first), query < 0 ? target : target.substring(0, query),
                    new Request(query < 0 ? null : target.substring(query + 1), body));
            byte[] bytes = reply.bytes != null ? reply.bytes : reply.text.getBytes(StandardCharsets.UTF_8);
            String reason = reply.status == 200 ? "OK" : reply.status == 404 ? "Not Found" : "Internal Server Error";
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " " + reason + "\r\nContent-Type: " + reply.contentType
                    + "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            log("request failed: " + e);
        }
    }

    /** One line (UTF-8) without its line end; "" at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            line.write(b);
        }
        String text = line.toString(StandardCharsets.UTF_8);
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    // ---------------------------------------------------------------- dispatch

    /** The endpoints by the name in their path {@code /<name>.lic}. One line each. */
    private void registerEndpoints() {
        endpoints.put("checkUserInformation", this::checkUserInformation);
        endpoints.put("profileRegistrationNew", this::profileRegistrationNew);
        endpoints.put("profileActivationKeyCheck", this::profileActivationKeyCheck);
        endpoints.put("myPolicyReminderForgotPin", this::forgotPin);
        endpoints.put("changeMyPolicyReminderUserRole", this::changeUserRole);
        endpoints.put("mobileLoginWebPanel", this::mobileLoginWebPanel);
        endpoints.put("mobileLatestMessages", tabScreenEndpoints::mobileLatestMessages);
        endpoints.put("getAdvertisement", tabScreenEndpoints::getAdvertisement);
        endpoints.put("policyInfo", tabScreenEndpoints::policyInfo);
        endpoints.put("policyPdf", tabScreenEndpoints::policyPdf);
        endpoints.put("myPolicyReminderAddCustomerPolicy", policyEndpoints::addCustomerPolicy);
        endpoints.put("myPolicyReminderDeletePolicyData", policyEndpoints::deletePolicyData);
        endpoints.put("myPolicyReminderUpdatePolicyData", policyEndpoints::updatePolicyData);
        endpoints.put("myPolicyReminderUpdatePolicyMainData", policyEndpoints::updatePolicyMainData);
        endpoints.put("myPolicyReminderUpdateMoreDetailDialog", policyEndpoints::updateMoreDetailDialog);
        endpoints.put("myPolicyReminderUpdatesumASAndSB", policyEndpoints::updateSumAssured);
        endpoints.put("myPolicyReminderInsertDueLIst", dueListEndpoints::insertDueList);
        endpoints.put("myPolicyReminderUpdateInsertDueLIst", dueListEndpoints::updateInsertDueList);
        endpoints.put("myPolicyReminderDeleteInsertDueLIst", dueListEndpoints::deleteInsertDueList);
        endpoints.put("myPolicyReminderServerSyncStatus", syncEndpoints::serverSyncStatus);
        endpoints.put("myPolicyReminderSyncPolicyData", syncEndpoints::syncPolicyData);
        endpoints.put("myPolicyReminderSyncPolicyDataExtraData", syncEndpoints::syncPolicyDataExtraData);
        endpoints.put("myPolicyReminderSyncOfflineData", syncEndpoints::syncOfflineData);
        endpoints.put("myPolicyReminderGetAgentLinkProfile", syncEndpoints::getAgentLinkProfile);
        endpoints.put("myPolicyReminderDeleteAgentLink", syncEndpoints::deleteAgentLink);
        endpoints.put("myPolicyReminderSubmitUserFeedback", syncEndpoints::submitUserFeedback);
        endpoints.put("myPolicyReminderSubmitUserQuery", syncEndpoints::submitUserQuery);
        endpoints.put("myPolicyReminderGetAlertSettingConfiguration", syncEndpoints::getAlertSettingConfiguration);
        endpoints.put("myPolicyReminderGetQuotaStatus", syncEndpoints::getQuotaStatus);
    }

    /** Runs the endpoint of the path, one request at a time, and logs its reply. */
    private synchronized Reply dispatch(String method, String path, Request request) {
        String name = endpointName(path);
        Reply reply;
        try {
            Endpoint endpoint = name == null ? null : endpoints.get(name);
            if (endpoint == null) {
                reply = Reply.status(404, "Not Found");
            } else {
                reply = endpoint.handle(request);
            }
        } catch (Refusal refusal) {
            reply = Reply.text(refusal.replyText());
        } catch (Exception e) {
            reply = Reply.status(500, "error: " + e);
        }
        log(method + " " + path + " -> " + reply.status + " " + abbreviate(reply.text));
        return reply;
    }

    /** "name" of ".../name.lic", or null for another path. */
    private static String endpointName(String path) {
        if (path == null || !path.endsWith(".lic")) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1, path.length() - ".lic".length());
    }

    private static String abbreviate(String text) {
        return text.length() <= 80 ? text : text.substring(0, 77) + "...";
    }

    // ---------------------------------------------------------------- envelope

    /**
     * Opens an envelope payLoad: {@code Base64({"aesPayload", "challengeResponse", "deviceId"})}.
     * The outer deviceId names the account, by email (ApiUtils builders, mobileLoginWebPanel) or
     * by the profile's deviceId (profileActivationKeyCheck and others); that account's private
     * key RSA-decrypts challengeResponse into the AES key, which decrypts aesPayload into the
     * inner JSON. An envelope whose deviceId is missing or unknown (the forgot-PIN link builds
     * one before login, when AppState.deviceId is still unset) is tried with each account's key:
     * only the matching key opens it.
     */
    Envelope open(String payLoad) throws Refusal {
        if (payLoad == null || payLoad.trim().isEmpty()) {
            throw new Refusal("no payLoad");
        }
        JSONObject outer;
        try {
            outer = new JSONObject(new String(Base64.getMimeDecoder().decode(payLoad.trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new Refusal("payLoad is not Base64 of a JSON object", e);
        }
        String aesPayload = field(outer, "aesPayload").trim();
        String challenge = field(outer, "challengeResponse").trim();
        String deviceId = field(outer, "deviceId").trim();
        if (aesPayload.isEmpty() || challenge.isEmpty()) {
            throw new Refusal("envelope lacks aesPayload or challengeResponse");
        }
        Account named = accountById(deviceId);
        if (named != null) {
            try {
                return openWith(named, aesPayload, challenge);
            } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
                throw new Refusal("envelope does not open with the key of account " + named.email, e);
            }
        }
        for (Account account : accountsByEmail.values()) {
            try {
                Envelope envelope = openWith(account, aesPayload, challenge);
                log("envelope with " + (deviceId.isEmpty() ? "no deviceId" : "unknown deviceId " + deviceId)
                        + " opened with the key of account " + account.email);
                return envelope;
            } catch (GeneralSecurityException | IllegalArgumentException | JSONException | Refusal e) {
                // Not this account's key.
            }
        }
        throw new Refusal(deviceId.isEmpty() ? "envelope has no deviceId and no account's key opens it"
                : "no account " + deviceId);
    }

    private Envelope openWith(Account account, String aesPayload, String challenge)
            throws GeneralSecurityException, JSONException, Refusal {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, account.privateKey);
        String aesKey = new String(rsa.doFinal(Base64.getMimeDecoder().decode(challenge)), StandardCharsets.UTF_8);
        JSONObject inner = new JSONObject(AesCrypto.decrypt(aesPayload, aesKey));
        String innerId = field(inner, "deviceId").trim();
        if (!innerId.isEmpty() && !innerId.equalsIgnoreCase(account.email) && !innerId.equals(account.deviceId)) {
            throw new Refusal("inner deviceId " + innerId + " is not account " + account.email);
        }
        return new Envelope(account, inner, aesKey);
    }

    /** The account with this email (any case) or profile deviceId; null if none. */
    Account accountById(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        Account account = accountsByEmail.get(emailKey(id));
        return account != null ? account : accountsByDeviceId.get(id.trim());
    }

    /** Every registered account (a copy). */
    List<Account> accounts() {
        return new ArrayList<>(accountsByEmail.values());
    }

    /** The key of an account's data: its email, trimmed and in lower case. */
    static String emailKey(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    // ---------------------------------------------------------------- account endpoints

    /**
     * {@code checkUserInformation.lic?mailId=<address>} (RegisterAccountActivity.RegistrationTask,
     * "checkUserProfileImage"): {@code {"photo", "userName"}} for a known address, 404 otherwise.
     */
    private Reply checkUserInformation(Request request) {
        String mailId = request.raw("mailId");
        Account account = mailId == null ? null : accountsByEmail.get(emailKey(mailId));
        if (account == null) {
            return Reply.status(404, "Not Found");
        }
        JSONObject info = new JSONObject();
        try {
            info.put("photo", placeholderPhoto(account.email));
            info.put("userName", account.fullName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return Reply.json(info);
    }

    /**
     * {@code profileRegistrationNew.lic?payLoad=Base64(JSON)} (RegistrationTask; the JSON is made
     * by RegisterSubmitListener: fullName, email, pin, mobile, deviceId, publicKey, privateKey,
     * role, model, registeredTime). Stores the account in place of any earlier one with that
     * email, "texts" a new activation key to the mobile number (logged) and answers
     * {@code success}.
     */
    private Reply profileRegistrationNew(Request request) throws Refusal {
        String payLoad = request.payLoad();
        if (payLoad == null || payLoad.trim().isEmpty()) {
            throw new Refusal("no payLoad");
        }
        JSONObject registration;
        try {
            registration = new JSONObject(new String(Base64.getMimeDecoder().decode(payLoad.trim()), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new Refusal("payLoad is not Base64 of a JSON object", e);
        }
        String email = field(registration, "email").trim();
        String mobile = field(registration, "mobile").trim();
        String privateKeyText = field(registration, "privateKey").trim();
        if (email.isEmpty() || mobile.isEmpty() || privateKeyText.isEmpty()) {
            throw new Refusal("registration lacks email, mobile or privateKey");
        }
        PrivateKey privateKey;
        try {
            privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKeyText)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new Refusal("privateKey is not a Base64 PKCS#8 RSA key", e);
        }
        String publicKeyText = field(registration, "publicKey").trim();
        if (!publicKeyText.isEmpty() && !sameModulus(publicKeyText, privateKey)) {
            throw new Refusal("publicKey and privateKey are not one key pair");
        }
        String fullName = field(registration, "fullName").trim();
        String deviceId = field(registration, "deviceId").trim();
        String key = newActivationKey();
        Account account = new Account(email, fullName, field(registration, "pin").trim(), mobile, deviceId, privateKey,
                field(registration, "role").trim(), field(registration, "registeredTime").trim(), key);
        Account earlier = accountsByEmail.put(emailKey(email), account);
        if (earlier != null && !earlier.deviceId.isEmpty()) {
            accountsByDeviceId.remove(earlier.deviceId, earlier);
        }
        if (!deviceId.isEmpty()) {
            accountsByDeviceId.put(deviceId, account);
        }
        log("registered " + email + " (" + fullName + ", role " + account.role + ", deviceId " + deviceId + ")"
                + (earlier != null ? ", replacing its earlier registration" : ""));
        log("SMS to " + mobile + ": activation key " + key);
        return Reply.text("success");
    }

    /**
     * {@code profileActivationKeyCheck.lic?payLoad=} (RegisterAccountVersification, an envelope
     * under the profile deviceId; inner email, pin, activateToken, deviceId): {@code success} when
     * activateToken is the key issued at the account's latest registration (case aside: the key
     * is upper case and letters may be typed in lower case).
     */
    private Reply profileActivationKeyCheck(Request request) throws Refusal {
        Envelope envelope = open(request.payLoad());
        Account account = envelope.account;
        String email = envelope.field("email").trim();
        String pin = envelope.field("pin").trim();
        String token = envelope.field("activateToken").trim();
        if (!email.isEmpty() && !email.equalsIgnoreCase(account.email)) {
            throw new Refusal("email " + email + " is not that of the account");
        }
        if (!pin.isEmpty() && !pin.equals(account.pin)) {
            throw new Refusal("PIN does not match the account");
        }
        if (token.isEmpty()) {
            throw new Refusal("no activation key");
        }
        if (!token.equalsIgnoreCase(account.activationKey)) {
            log("activation of " + account.email + " with wrong key " + token);
            throw new Refusal("wrong activation key");
        }
        log("activated " + account.email);
        return Reply.text("success");
    }

    /**
     * {@code myPolicyReminderForgotPin.lic?payLoad=} (ForgotPinClickListener,
     * ApiUtils.buildUserPinRequest): "mails" the account's PIN (logged) and answers
     * {@code success}; past {@value #PIN_MAILS_PER_DAY} mails in the last 24 hours (the app
     * tells the user to try again after 24 hours) it answers a text with "exceed".
     */
    private Reply forgotPin(Request request) throws Refusal {
        Account account = open(request.payLoad()).account;
        LocalDateTime now = LocalDateTime.now();
        account.pinMails.removeIf(sent -> !sent.isAfter(now.minusHours(24)));
        if (account.pinMails.size() >= PIN_MAILS_PER_DAY) {
            log("PIN mail to " + account.email + " not sent: " + PIN_MAILS_PER_DAY + " already sent in 24 hours");
            return Reply.text("limit exceeded: " + PIN_MAILS_PER_DAY + " PIN mails a day");
        }
        account.pinMails.add(now);
        log("Mail to " + account.email + ": your PIN is " + account.pin);
        return Reply.text("success");
    }

    /**
     * {@code changeMyPolicyReminderUserRole.lic?role=<raw>&payLoad=} (RoleChangeClickListener,
     * ApiUtils.buildAuthRequest): stores the role on the account; {@code success}.
     */
    private Reply changeUserRole(Request request) throws Refusal {
        String role = request.raw("role");
        if (role == null || role.trim().isEmpty()) {
            throw new Refusal("no role");
        }
        Account account = open(request.payLoad()).account;
        account.role = role.trim();
        log("role of " + account.email + " set to " + role.trim());
        return Reply.text("success");
    }

    /**
     * {@code mobileLoginWebPanel.lic?payLoad=} (NotificationList.callLoginApi; inner
     * activateToken is the scanned QR text): logs the code as the account's web-panel login;
     * {@code success} for a non-empty code.
     */
    private Reply mobileLoginWebPanel(Request request) throws Refusal {
        Envelope envelope = open(request.payLoad());
        String code = envelope.field("activateToken").trim();
        if (code.isEmpty()) {
            throw new Refusal("no QR code");
        }
        log("web panel login of " + envelope.account.email + " with code " + code);
        return Reply.text("success");
    }

    // ---------------------------------------------------------------- helpers

    private String newActivationKey() {
        while (true) {
            StringBuilder key = new StringBuilder(ACTIVATION_KEY_LENGTH);
            for (int i = 0; i < ACTIVATION_KEY_LENGTH; i++) {
                key.append(KEY_ALPHABET.charAt(random.nextInt(KEY_ALPHABET.length())));
            }
            if (!key.toString().contains("98765432")) {
                return key.toString();
            }
        }
    }

    private static boolean sameModulus(String publicKeyText, PrivateKey privateKey) throws Refusal {
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKeyText)));
            BigInteger modulus = ((RSAPublicKey) publicKey).getModulus();
            return modulus.equals(((RSAPrivateKey) privateKey).getModulus());
        } catch (GeneralSecurityException | IllegalArgumentException | ClassCastException e) {
            throw new Refusal("publicKey is not a Base64 X.509 RSA key", e);
        }
    }

    /**
     * The account's photo (the app sends none): an 8x8 PNG (Base64, standard alphabet), a frame
     * and a fill whose colours come from the email.
     */
    private static String placeholderPhoto(String seed) {
        int size = 8;
        int hash = seed.toLowerCase(Locale.ROOT).hashCode();
        int fill = 0x808080 | (hash & 0x7F) << 16 | ((hash >> 8) & 0x7F) << 8 | ((hash >> 16) & 0x7F);
        int frame = (fill >> 1) & 0x7F7F7F;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, x == 0 || y == 0 || x == size - 1 || y == size - 1 ? frame : fill);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }
}
