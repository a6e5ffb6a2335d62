package backend;

import java.security.PrivateKey;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend (see PolicyBackend): one registered account as profileRegistrationNew stored
 * it, with what later requests change (activation, role, PIN mails, web-panel logins).
 */
final class Account {
    final String email;
    final String fullName;
    final String pin;
    final String mobile;
    /** The profile's random deviceId: the outer deviceId of some envelopes. */
    final String deviceId;
    final String publicKey;
    /** Opens the challengeResponse of this account's envelopes. */
    final PrivateKey privateKey;
    final String model;
    final String registeredTime;
    /** Base64 (standard alphabet) image that checkUserInformation hands back. */
    final String photo;

    String role;
    /** The key "sent" by text message at this registration; the only one activation accepts. */
    final String activationKey;
    boolean activated;

    /** Calendar day of the PIN mails counted in pinMailsToday. */
    LocalDate pinMailDay;
    int pinMailsToday;

    /** Codes scanned from the web panel's QR code (mobileLoginWebPanel), oldest first. */
    final List<String> webPanelLogins = new ArrayList<>();

    Account(String email, String fullName, String pin, String mobile, String deviceId, String publicKey,
            PrivateKey privateKey, String role, String model, String registeredTime, String photo,
            String activationKey) {
        this.email = email;
        this.fullName = fullName;
        this.pin = pin;
        this.mobile = mobile;
        this.deviceId = deviceId;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
        this.role = role;
        this.model = model;
        this.registeredTime = registeredTime;
        this.photo = photo;
        this.activationKey = activationKey;
    }
}
