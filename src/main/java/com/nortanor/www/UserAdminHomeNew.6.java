/*
 * Adds a customer's insurance policy on behalf of a JavaScript page shown in a WebView, then
 * returns HTML for that page. Every field is sanitised and the dates are reformatted before the
 * policy is sent to the server as one GET request. If the server reply contains "success", the
 * policy is stored locally under the ID the server returned. Otherwise it is stored offline under
 * a local ID, together with its due months and extra details. In every case that does not throw,
 * the method ends by reading an asset template and filling in the payment tab data.
 */
package com.nortanor.www;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.ServerConfig;

public class UserAdminHomeNew extends AppCompatActivity {

    /**
     * Inner class, so its methods can reach the activity for getApplicationContext, dialogs and
     * Generic_ALERT.
     */
    public class PolicyJsBridge {
        Context context;
        WebView webView;

        /**
         * Marked as a JavascriptInterface, so page scripts can call it by name and receive the
         * returned string as the page markup. A null or empty customerMobile skips all saving and
         * goes straight to the template.
         */
        @JavascriptInterface
        public String genericAddUserPolicy(String Ins_Type, String customerMobile, String policyNo, String dateOfBirth, String premium, String modeOfPayment, String paymentTerm, String policyTerm, String dateOfCommencement, String sumAssured, String nextDueDate, String nomineeName, String nomineeRelation, String policyMaturityDate, String appNo, String proposerName, String plnType, String dcvNo, String paymentTabData, String dcvRemarks, String paidDate, String paidAmount, String bonusAmount) {
            // This fallback message is returned only when an exception escapes. Normal runs
            // overwrite it with the template text at the end.
            String result = "Something went wrong, Please try again later...";
            if (customerMobile != null) {
                try {
                    if (customerMobile.length() > 0) {
                        String Ins_TypeName = ApiUtils.sanitizeHtml(Ins_Type);
                        try {
                            // Only this exact long name, ignoring case, is shortened to "LIC". Any
                            // other insurer name is stored as sanitised.
                            if (Ins_TypeName.equalsIgnoreCase("Life Insurance Corporation.")) {
                                Ins_TypeName = "LIC";
                            }
                        } catch (Exception e) {
                        }
                        customerMobile = ApiUtils.sanitizeHtml(customerMobile);
                        policyNo = ApiUtils.sanitizeHtml(policyNo);
                        dateOfBirth = ApiUtils.sanitizeHtml(dateOfBirth);
                        premium = ApiUtils.sanitizeHtml(premium);
                        modeOfPayment = ApiUtils.sanitizeHtml(modeOfPayment);
                        paymentTerm = ApiUtils.sanitizeHtml(paymentTerm);
                        policyTerm = ApiUtils.sanitizeHtml(policyTerm);
                        dateOfCommencement = ApiUtils.sanitizeHtml(dateOfCommencement);
                        sumAssured = ApiUtils.sanitizeHtml(sumAssured);
                        nextDueDate = ApiUtils.sanitizeHtml(nextDueDate);
                        nomineeName = ApiUtils.sanitizeHtml(nomineeName);
                        nomineeRelation = ApiUtils.sanitizeHtml(nomineeRelation);
                        policyMaturityDate = ApiUtils.sanitizeHtml(policyMaturityDate);
                        dcvRemarks = ApiUtils.sanitizeHtml(dcvRemarks);
                        paidDate = ApiUtils.sanitizeHtml(paidDate);
                        paidAmount = ApiUtils.sanitizeHtml(paidAmount);
                        bonusAmount = ApiUtils.sanitizeHtml(bonusAmount);
                        // Keep only digits, turning "/" separators into commas
                        try {
                            // For example, "03/09 " becomes "03,09". Spaces and letters are
                            // dropped, so the comma list can later be split into due months.
                            nextDueDate = nextDueDate.replace("/", ",");
                            nextDueDate = nextDueDate.replaceAll("[^0-9,]", "");
                        } catch (Exception e2) {
                        }
                        // yyyy-mm-dd -> dd/mm/yyyy
                        String[] dt = dateOfBirth.split("-");
                        // For example, "1985-07-23" becomes "23/07/1985". Input with fewer than
                        // three parts throws here, and the outer catch then returns the fallback
                        // message without saving anything.
                        dateOfBirth = dt[2] + "/" + dt[1] + "/" + dt[0];
                        String[] dt0 = dateOfCommencement.split("-");
                        dateOfCommencement = dt0[2] + "/" + dt0[1] + "/" + dt0[0];
                        try {
                            // Runs before the request, and any failure is ignored, so it never
                            // blocks adding the policy.
                            new PolicyDatabase(getApplicationContext()).loadProfile();
                        } catch (Exception ex) {
                        }
                        try {
                            // nextDueDate, nominee, DCV and payment fields all travel in the
                            // payload. paymentTabData is not included and is used only in the
                            // returned template.
                            String url = ServerConfig.baseUrl + "/myPolicyReminderAddCustomerPolicy.lic?payLoad=" + ApiUtils.buildPolicyRegisterRequest(Ins_TypeName, customerMobile, policyNo, dateOfBirth, premium, modeOfPayment, paymentTerm, policyTerm, dateOfCommencement, sumAssured, policyMaturityDate, nextDueDate, nomineeName, nomineeRelation, appNo, proposerName, plnType, dcvNo, dcvRemarks, paidDate, paidAmount, bonusAmount);
                            System.out.println("url ====== " + url);
                            String happyBirthdayResponse = ApiUtils.httpGet(url);
                            // Any reply without "success" is treated as a server failure,
                            // including replies that merely mention other text, and leads to the
                            // offline path.
                            if (happyBirthdayResponse.contains("success")) {
                                int Policy_ID = -1;
                                if (happyBirthdayResponse.contains("_")) {
                                    // For "success_42" the second part is 42. With no underscore
                                    // the ID stays -1. A non-numeric second part throws and skips
                                    // the local insert.
                                    Policy_ID = Integer.parseInt(happyBirthdayResponse.split("_")[1]);
                                }
                                new PolicyDatabase(getApplicationContext()).insertUserPolicyDetails(Policy_ID, Ins_TypeName, customerMobile, policyNo, dateOfBirth, premium, modeOfPayment, paymentTerm, policyTerm, dateOfCommencement, sumAssured, policyMaturityDate, appNo, proposerName, plnType, dcvNo);
                                try {
                                    // Extra details go only to the server, so a full sync is
                                    // needed to bring them back locally. nextDueDate counts here,
                                    // unlike the similar check in the offline branch.
                                    if (!nextDueDate.isEmpty() || !nomineeName.isEmpty() || !nomineeRelation.isEmpty() || !dcvRemarks.isEmpty() || !paidDate.isEmpty() || !paidAmount.isEmpty() || !bonusAmount.isEmpty()) {
                                        new PolicyDatabase(getApplicationContext()).syncAllFromServer();
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                // The success message is shown in a native dialog, while the
                                // offline path uses Generic_ALERT instead.
                                AlertDialog.Builder builder = new AlertDialog.Builder(UserAdminHomeNew.this);
                                builder.b("Information");
                                builder.a("Your new policy has been added successfully. ");
                                builder.b("Okey", new NoOpAdminNoticeListener(this));
                                builder.a().show();
                            } else {
                                // Server did not confirm the policy: keep it locally
                                try {
                                    // The offline row needs an ID from the local database because
                                    // no server ID exists. The same insert as the online branch
                                    // then stores the core policy.
                                    int rowIdOffLine = new PolicyDatabase(getApplicationContext()).getNextOfflinePolicyId();
                                    new PolicyDatabase(getApplicationContext()).insertUserPolicyDetails(rowIdOffLine, Ins_TypeName, customerMobile, policyNo, dateOfBirth, premium, modeOfPayment, paymentTerm, policyTerm, dateOfCommencement, sumAssured, policyMaturityDate, appNo, proposerName, plnType, dcvNo);
                                    String timeStamp = ApiUtils.currentTimestamp();
                                    if (nextDueDate != null) {
                                        try {
                                            if (!nextDueDate.isEmpty()) {
                                                // Each comma-separated month becomes its own row
                                                // with a fresh random ID. All rows share one
                                                // timestamp, so rows from one add belong together.
                                                // "03,09" gives two rows.
                                                for (String dueMonth : nextDueDate.split(",")) {
                                                    int TAB_ID = new PolicyDatabase(getApplicationContext()).generateRandomId();
                                                    new PolicyDatabase(getApplicationContext()).saveSharePolicy(TAB_ID, dueMonth, customerMobile, timeStamp);
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    try {
                                        // nextDueDate is left out here because its months were
                                        // already saved above. If any other extra field is
                                        // present, one combined details row is written.
                                        if (!nomineeName.isEmpty() || !nomineeRelation.isEmpty() || !dcvRemarks.isEmpty() || !paidDate.isEmpty() || !paidAmount.isEmpty() || !bonusAmount.isEmpty()) {
                                            int TAB_ID = new PolicyDatabase(getApplicationContext()).generateRandomId();
                                            new PolicyDatabase(getApplicationContext()).saveAdditionalDetailsComplete(TAB_ID, customerMobile, nomineeName, nomineeRelation, timeStamp, paidDate, paidAmount, bonusAmount, dcvRemarks);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // Reached only if the local inserts did not throw. Otherwise
                                    // result keeps the fallback text for the alert.
                                    result = "Your new policy has been added successfully, Please check! ";
                                } catch (Exception ex2) {
                                }
                                try {
                                    // The alert shows the message chosen above. result is then
                                    // replaced by the template below, so the page never receives
                                    // this text.
                                    Generic_ALERT(result, 0);
                                } catch (Exception e3) {
                                }
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            // A failure anywhere in the request or local storage returns the
                            // fallback text, which skips the template.
                            return result;
                        }
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                    // Catches failures from sanitising and from the date split above, which is not
                    // wrapped in its own try.
                    return result;
                }
            }
            try {
                result = ApiUtils.readAssetText(getApplicationContext(), "assest/genericAddUserPolicy.tmt");
                // Only the placeholder is replaced. paymentTabData is sanitised here, having been
                // left raw earlier.
                return result.replace("[POLICTTABTAGDATA]", ApiUtils.sanitizeHtml(paymentTabData));
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }
    }

}
