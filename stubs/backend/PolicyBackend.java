package backend;

import com.nortanor.www.util.AesCrypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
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
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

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
 * Envelope requests are opened by {@link #open(String)}. Text messages and mails, services this
 * machine lacks, are written to the log ({@link #log()}, also printed with the prefix
 * {@value #LOG_PREFIX}).
 */
public final class PolicyBackend {
    public static final String PORT_SETTING = "policy.backend.port";
    public static final int DEFAULT_PORT = 8086;
    static final String LOG_PREFIX = "[policy-backend] ";
    /** PIN mails (forgot PIN) an account gets a calendar day; past it the reply says "exceed". */
    static final int PIN_MAILS_PER_DAY = 3;
    /** The activation screen takes exactly 8 characters and rejects keys holding "98765432". */
    private static final int ACTIVATION_KEY_LENGTH = 8;
    private static final String KEY_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /** Handles one request of an endpoint; a {@link Refusal} becomes a 200 "refused: ..." reply. */
    interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    /** Guards the account maps and every account's changing fields. */
    final Object data = new Object();
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByDeviceId = new HashMap<>();
    /** The accounts' policies, shares, additional details and payment updates. */
    final PolicyStore policyStore = new PolicyStore();
    private final PolicyEndpoints policyEndpoints = new PolicyEndpoints(this);
    private final TabScreenEndpoints tabScreenEndpoints = new TabScreenEndpoints(this);
    private final DueListEndpoints dueListEndpoints = new DueListEndpoints(this);
    private final SyncEndpoints syncEndpoints = new SyncEndpoints(this);

    /** The clock that decides the calendar day of the PIN-mail limit (local time zone). */
    volatile Clock clock = Clock.systemDefaultZone();

    private ExecutorService pool;
    private HttpServer server;
    private RequestLineFront front;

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
            backend.listen(port);
        } catch (IOException e) {
            backend.stop();
            throw new UncheckedIOException("policy backend cannot listen on 127.0.0.1:" + port, e);
        }
        return backend;
    }

    /** The port it listens on. */
    public int port() {
        return front.port();
    }

    /** Stops listening and ends its threads. */
    public void stop() {
        if (front != null) {
            front.close();
        }
        if (server != null) {
            server.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
    }

    /** The lines logged so far, oldest first (a copy). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    private void listen(int port) throws IOException {
        AtomicInteger threads = new AtomicInteger();
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "policy-backend-" + threads.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        });
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 100);
        server.createContext("/", this::dispatch);
        server.setExecutor(pool);
        server.start();
        front = new RequestLineFront(loopback, port, new InetSocketAddress(loopback, server.getAddress().getPort()), pool);
        log("listening on http://127.0.0.1:" + front.port() + " (endpoints: " + String.join(", ", endpoints.keySet()) + ")");
    }

    void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println(LOG_PREFIX + line);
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

    private void dispatch(HttpExchange exchange) {
        String path = exchange.getRequestURI().getRawPath();
        String name = endpointName(path);
        Reply reply;
        try {
            Endpoint endpoint = name == null ? null : endpoints.get(name);
            if (endpoint == null) {
                reply = Reply.status(404, "Not Found");
            } else {
                reply = endpoint.handle(Request.from(exchange));
            }
        } catch (Refusal refusal) {
            reply = Reply.text(refusal.replyText());
        } catch (Exception e) {
            reply = Reply.status(500, "error: " + e);
        }
        log(exchange.getRequestMethod() + " " + path + " -> " + reply.status + " " + abbreviate(reply.text));
        try {
            byte[] body = reply.bytes != null ? reply.bytes : reply.text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", reply.contentType + "; charset=utf-8");
            // The front relays one request a connection; clients must not keep it for another.
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (IOException e) {
            log("reply to " + path + " failed: " + e);
        } finally {
            exchange.close();
        }
    }

    /** "name" of ".../name.lic", or null for another path. */
    static String endpointName(String path) {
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
        String aesPayload = text(outer, "aesPayload");
        String challenge = text(outer, "challengeResponse");
        String deviceId = text(outer, "deviceId");
        if (aesPayload.isEmpty() || challenge.isEmpty()) {
            throw new Refusal("envelope lacks aesPayload or challengeResponse");
        }
        Account named;
        List<Account> all;
        synchronized (data) {
            named = findAccount(deviceId);
            all = new ArrayList<>(accountsByEmail.values());
        }
        if (named != null) {
            try {
                return openWith(named, aesPayload, challenge);
            } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
                throw new Refusal("envelope does not open with the key of account " + named.email, e);
            }
        }
        for (Account account : all) {
            try {
                Envelope envelope = openWith(account, aesPayload, challenge);
                log("envelope with " + (deviceId.isEmpty() ? "no deviceId" : "unknown deviceId " + deviceId)
                        + " opened with the key of account " + account.email);
                return envelope;
            } catch (GeneralSecurityException | IllegalArgumentException | JSONException e) {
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
        String innerId = text(inner, "deviceId");
        if (!innerId.isEmpty() && !innerId.equalsIgnoreCase(account.email) && !innerId.equals(account.deviceId)) {
            throw new Refusal("inner deviceId " + innerId + " is not account " + account.email);
        }
        return new Envelope(account, inner, aesKey);
    }

    /** The account with this email (any case) or profile deviceId; null if none. Hold data. */
    private Account findAccount(String id) {
        if (id == null || id.trim().isEmpty()) {
            return null;
        }
        Account account = accountsByEmail.get(emailKey(id));
        return account != null ? account : accountsByDeviceId.get(id.trim());
    }

    private static String emailKey(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    /** The string field, or "" when missing or JSON null. */
    private static String text(JSONObject json, String name) {
        return json.isNull(name) ? "" : json.optString(name, "").trim();
    }

    // ---------------------------------------------------------------- account endpoints

    /**
     * {@code checkUserInformation.lic?mailId=<address>} (RegisterAccountActivity.RegistrationTask,
     * "checkUserProfileImage"): {@code {"photo", "userName"}} for a known address, 404 otherwise.
     */
    Reply checkUserInformation(Request request) {
        String mailId = request.raw("mailId");
        Account account;
        synchronized (data) {
            account = mailId == null ? null : accountsByEmail.get(emailKey(mailId));
        }
        if (account == null) {
            return Reply.status(404, "Not Found");
        }
        JSONObject info = new JSONObject();
        try {
            info.put("photo", account.photo);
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
    Reply profileRegistrationNew(Request request) throws Refusal {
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
        String email = text(registration, "email");
        String mobile = text(registration, "mobile");
        String privateKeyText = text(registration, "privateKey");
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
        String publicKeyText = text(registration, "publicKey");
        if (!publicKeyText.isEmpty() && !sameModulus(publicKeyText, privateKey)) {
            throw new Refusal("publicKey and privateKey are not one key pair");
        }
        String fullName = text(registration, "fullName");
        String photo = text(registration, "photo");
        if (photo.isEmpty() || !isBase64(photo)) {
            photo = placeholderPhoto(email);
        }
        String deviceId = text(registration, "deviceId");
        String key = newActivationKey();
        Account account = new Account(email, fullName, text(registration, "pin"), mobile, deviceId, publicKeyText,
                privateKey, text(registration, "role"), text(registration, "model"),
                text(registration, "registeredTime"), photo, key);
        Account earlier;
        synchronized (data) {
            earlier = accountsByEmail.put(emailKey(email), account);
            if (earlier != null && !earlier.deviceId.isEmpty()) {
                accountsByDeviceId.remove(earlier.deviceId, earlier);
            }
            if (!deviceId.isEmpty()) {
                accountsByDeviceId.put(deviceId, account);
            }
        }
        log("registered " + email + " (" + fullName + ", role " + account.role + ", deviceId " + deviceId + ")"
                + (earlier != null ? ", replacing its earlier registration" : ""));
        log("SMS to " + mobile + ": activation key " + key);
        return Reply.text("success");
    }

    /**
     * {@code profileActivationKeyCheck.lic?payLoad=} (RegisterAccountVersification, an envelope
     * under the profile deviceId; inner email, pin, activateToken, deviceId): {@code success} and
     * the account activated when activateToken is the key issued at the account's latest
     * registration (case aside: the key is upper case and letters may be typed in lower case).
     */
    Reply profileActivationKeyCheck(Request request) throws Refusal {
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
        synchronized (data) {
            account.activated = true;
        }
        log("activated " + account.email);
        return Reply.text("success");
    }

    /**
     * {@code myPolicyReminderForgotPin.lic?payLoad=} (ForgotPinClickListener,
     * ApiUtils.buildUserPinRequest): "mails" the account's PIN (logged) and answers
     * {@code success}; past {@value #PIN_MAILS_PER_DAY} mails on one calendar day it answers a
     * text with "exceed".
     */
    Reply forgotPin(Request request) throws Refusal {
        Account account = open(request.payLoad()).account;
        LocalDate today = LocalDate.now(clock);
        synchronized (data) {
            if (!today.equals(account.pinMailDay)) {
                account.pinMailDay = today;
                account.pinMailsToday = 0;
            }
            if (account.pinMailsToday >= PIN_MAILS_PER_DAY) {
                log("PIN mail to " + account.email + " not sent: " + PIN_MAILS_PER_DAY + " already sent on " + today);
                return Reply.text("limit exceeded: " + PIN_MAILS_PER_DAY + " PIN mails a day");
            }
            account.pinMailsToday++;
        }
        log("Mail to " + account.email + ": your PIN is " + account.pin);
        return Reply.text("success");
    }

    /**
     * {@code changeMyPolicyReminderUserRole.lic?role=<raw>&payLoad=} (RoleChangeClickListener,
     * ApiUtils.buildAuthRequest): stores the role on the account; {@code success}.
     */
    Reply changeUserRole(Request request) throws Refusal {
        String role = request.raw("role");
        if (role == null || role.trim().isEmpty()) {
            throw new Refusal("no role");
        }
        Account account = open(request.payLoad()).account;
        synchronized (data) {
            account.role = role.trim();
        }
        log("role of " + account.email + " set to " + role.trim());
        return Reply.text("success");
    }

    /**
     * {@code mobileLoginWebPanel.lic?payLoad=} (NotificationList.callLoginApi; inner
     * activateToken is the scanned QR text): records the code as the account's web-panel login;
     * {@code success} for a non-empty code.
     */
    Reply mobileLoginWebPanel(Request request) throws Refusal {
        Envelope envelope = open(request.payLoad());
        String code = envelope.field("activateToken").trim();
        if (code.isEmpty()) {
            throw new Refusal("no QR code");
        }
        synchronized (data) {
            envelope.account.webPanelLogins.add(code);
        }
        log("web panel login of " + envelope.account.email + " with code " + code);
        return Reply.text("success");
    }

    /** The account registered under this email, or null (for in-process checks). */
    Account account(String email) {
        synchronized (data) {
            return accountsByEmail.get(emailKey(email));
        }
    }

    /** The account with this email (any case) or profile deviceId, or null. */
    Account accountById(String id) {
        synchronized (data) {
            return findAccount(id);
        }
    }

    /** Every registered account (a copy). */
    List<Account> accounts() {
        synchronized (data) {
            return new ArrayList<>(accountsByEmail.values());
        }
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

    private static boolean isBase64(String text) {
        try {
            return Base64.getMimeDecoder().decode(text).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A real 8x8 PNG (Base64, standard alphabet) for an account that sent no photo: a frame and
     * a fill whose colours come from the email.
     */
    static String placeholderPhoto(String seed) {
        int size = 8;
        int hash = seed.toLowerCase(Locale.ROOT).hashCode();
        int[] fill = {0x80 | (hash & 0x7F), 0x80 | ((hash >> 8) & 0x7F), 0x80 | ((hash >> 16) & 0x7F)};
        int[] frame = {fill[0] / 2, fill[1] / 2, fill[2] / 2};
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < size; y++) {
                    deflate.write(0); // filter type None
                    for (int x = 0; x < size; x++) {
                        int[] rgb = (x == 0 || y == 0 || x == size - 1 || y == size - 1) ? frame : fill;
                        deflate.write(rgb[0]);
                        deflate.write(rgb[1]);
                        deflate.write(rgb[2]);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            // IHDR: width, height, bit depth 8, colour type 2 (RGB), compression, filter, interlace.
            byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", pixels.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(png, content.length);
        png.write(typeBytes);
        png.write(content);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(content);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
