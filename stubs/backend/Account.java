package backend;

import java.security.PrivateKey;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend (see PolicyBackend): one registered account as profileRegistrationNew stored
 * it, with what later requests change (role, PIN mails).
 */
final class Account {
    final String email;
    final String fullName;
    final String pin;
    final String mobile;
    /** The profile's random deviceId: the outer deviceId of some envelopes. */
    final String deviceId;
    /** Opens the challengeResponse of this account's envelopes. */
    final PrivateKey privateKey;
    final String registeredTime;

    String role;
    /** The key "sent" by text message at this registration; the only one activation accepts. */
    final String activationKey;

    /** The times of the PIN mails sent in the last 24 hours (as of the latest request). */
    final List<LocalDateTime> pinMails = new ArrayList<>();

    Account(String email, String fullName, String pin, String mobile, String deviceId, PrivateKey privateKey,
            String role, String registeredTime, String activationKey) {
        this.email = email;
        this.fullName = fullName;
        this.pin = pin;
        this.mobile = mobile;
        this.deviceId = deviceId;
        this.privateKey = privateKey;
        this.role = role;
        this.registeredTime = registeredTime;
        this.activationKey = activationKey;
    }
}
