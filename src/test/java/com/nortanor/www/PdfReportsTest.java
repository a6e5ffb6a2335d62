/*
 * Triggers each PDF download method of the home page's bridge and reads the written report back to
 * check its header, columns and rows. openHome runs before each test: it sets the report creator,
 * opens the home activity, takes the bridge, and seeds two policies with a shared mobile and
 * additional details. It then clears the started activities and grants storage permission.
 * openedReport takes the view intent the download started, checks where the file lies and extracts
 * its text without white space. row builds expected text the same way, and nextPayment and
 * daysLeft work out the date-dependent cells with ApiUtils.
 */
package com.nortanor.www;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;

import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.nortanor.www.util.ApiUtils;
import com.nortanor.www.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

/**
 * The PDF downloads of the home page, called on the bridge as the page calls them; each report is
 * read back from the file the viewer intent was given. Cells are compared in the order the table
 * writes them, with white space taken out, since narrow columns wrap their words.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfReportsTest extends BackendTestBase {

    /**
     * Expected after "Created by : " at the top of every report; openHome puts it into AppState
     * before the activity is built.
     */
    private static final String CREATOR = "ASHA RAO [ asha@example.com ] [ +91-9876543210 ]";
    /**
     * The key the three due-list rows share, which the due-list download selects its rows by.
     */
    private static final String DUE_LIST_DATE = "2024-05-01 10:00:00";

    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Set anew by openHome for every test, like bridge below.
     */
    private PolicyDatabase database;
    private UserAdminHomeNew.PolicyJsBridge bridge;

    @Before
    public void openHome() {
        AppState.reportCreator = CREATOR;
        UserAdminHomeNew home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        WebView webView = home.findViewById(R.id.webViewDisplayVirusUpdate);
        bridge = (UserAdminHomeNew.PolicyJsBridge) shadowOf(webView).getJavascriptInterface("MyServiceController");
        database = new PolicyDatabase(home);
        // Server id 1: a yearly policy with a 20-year term, one Paid premium with remarks, and a
        // reference number.
        database.insertUserPolicyDetails(1, "Life Insurance Corporation.", "P100", "Asha Rao", "01/04/2015", "20", "814", "Yly",
                "5000", "01/04/2023", "Paid", "on time", "15", "R1", "", "Life Policy");
        // Server id 2: a one-year vehicle policy with remarks, a reference number and a vehicle
        // name, so every optional column has a value.
        database.insertUserPolicyDetails(2, "TATA AIG", "V200", "Ravi Kumar", "10/06/2022", "1", "Car", "Yly",
                "9000", "10/06/2024", "Under Process", "late", "1", "RV9", "Swift", "Vehicle Policy");
        // Shares the first policy with a mobile and gives it a branch and address, which the
        // search report lists.
        database.saveSharePolicy(11, "9876543210", "P100", "2024-01-01");
        database.saveAdditionalDetailsComplete(12, "P100", "Main branch", "MG Road", "2024-01-01", "100000", "20000", "Nominee", "01/01/1980");
        // Drops activities started while the home activity was set up, so the next started
        // activity is the one the download opens.
        shadowOf(application).clearNextStartedActivities();
        // Granted here so downloads can write; the permission test denies it again.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The text of the report the last download opened, without white space. */
    private String openedReport() throws Exception {
        // Pops the oldest started activity not yet read; with none started it is null and the next
        // line throws.
        Intent view = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri uri = view.getData();
        // The report is handed over as a content URI of the app's provider authority rather than
        // as a file path.
        assertEquals("com.nortanor.www.provider", uri.getAuthority());
        // The URI path is used directly as a file path, which holds only while the provider's path
        // matches the file's location; the next line pins that location to the app's folder on
        // external storage.
        File report = new File(uri.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "MyPolicyReminderApp"), report.getParentFile());
        PdfReader reader = new PdfReader(report.getPath());
        // Page 1 must have an XObject resource dictionary, taken as the logo image the report
        // draws.
        assertNotNull("logo", reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        }
        reader.close();
        // Squeezed, so text that a narrow column wrapped over several lines still matches.
        return squeeze(text.toString());
    }

    /** Cells one after another, as the table writes them. */
    private static String row(String... cells) {
        // Cells are joined with no separator because the squeezed report has none: row("Sr.No.",
        // "Policy Number") gives "Sr.No.PolicyNumber".
        return squeeze(String.join("", cells));
    }

    private static String squeeze(String text) {
        // \s covers spaces, tabs and line breaks alike.
        return text.replaceAll("\\s", "");
    }

    /**
     * Computes the expected cell with the same ApiUtils call and fixed arguments for a yearly
     * policy, so the expectation follows the current date instead of a fixed one.
     */
    private static String nextPayment(String doc) {
        return ApiUtils.getDueDateFormatted(doc, "dd/MM/yyyy", "Yly", "dd/MM/yyyy", 30, 1);
    }

    /**
     * Counterpart of nextPayment for the Remaining Days cell.
     */
    private static String daysLeft(String doc) {
        return ApiUtils.getDaysRemaining(doc, "dd/MM/yyyy", "Yly", "dd/MM/yyyy", 30, 1);
    }

    @Test
    public void policyTabReportHasTheTabsPoliciesInTheChosenColumns() throws Exception {
        // The first comma-separated entry is left empty and the rest are column keys. The report
        // is expected to label them in the same order, with ExtRemarks as "Remarks" and
        // PolicyRefNumber as "Policy Ref. No". The tab key keeps only the vehicle policy, so the
        // other policy number must not appear.
        bridge.genericPolicyDetailsSearch_Download(",PolicyNumber,PolicyHolderName,PolicyCompany,PreviousPolicyStatus,ExtRemarks,PolicyRefNumber,VehicleName",
                "", "", "", "vehiclePolicytool");

        String report = openedReport();
        assertThat(report, containsString(row("Created by : ", CREATOR)));
        assertThat(report, containsString(row("Sr.No.", "Policy Number", "Policy Holder Name", "Policy Company",
                "Previous Policy Status", "Remarks", "Policy Ref. No", "Vehicle Name")
                + row("1", "V200", "Ravi Kumar", "TATA AIG", "Under Process", "late", "RV9", "Swift")));
        assertThat(report, not(containsString("P100")));
    }

    @Test
    public void policySearchReportHasTheFoundPoliciesWithMobileAndBranch() throws Exception {
        // Here the first entry names the search, and the fourth argument is part of a mobile
        // number; only the first policy is shared with a number containing it. Maturity is the
        // commencement date moved by the 20-year term, and Previous Date is the stored payment
        // date.
        bridge.myAllPolicyDetailsSearch_Download("searchByMobile,PolicyNumber,PolicyHolderName,DOCStartDate,PolicyTerm,PolicyPlan,"
                + "MaturityDate,PreviousDate,NextPaymentDate,RemainingDays,ExtMobileNo,ExtBranchName,ExtAddress", "", "", "98765");

        String report = openedReport();
        assertThat(report, containsString(row("Created by : ", CREATOR)));
        assertThat(report, containsString(row("Sr.No.", "Policy Number", "Policy Holder Name", "(DOC) Start Date", "Term", "Plan",
                "Maturity Date", "Previous Date", "Next Payment Date", "Remaining Days", "Mobile No", "Branch Name", "Address")
                + row("1", "P100", "Asha Rao", "01/04/2015", "20", "814", "01/04/2035", "01/04/2023",
                nextPayment("01/04/2015"), daysLeft("01/04/2015"), "9876543210", "Main branch", "MG Road")));
        assertThat(report, not(containsString("V200")));
    }

    @Test
    public void allPoliciesReportHasEveryPolicyInTheDefaultColumns() throws Exception {
        // No arguments: default columns for every stored policy, with the vehicle policy expected
        // first.
        bridge.myAllPolicyDetails_Download();

        String report = openedReport();
        assertThat(report, containsString(row("Created by : ", CREATOR)));
        // For the one-year vehicle policy, maturity falls one year after commencement.
        assertThat(report, containsString(row("Sr.No.", "Policy Number", "Policy Holder Name", "Policy Company", "(DOC) Start Date",
                "Term", "Mode", "Maturity Date", "Previous Date", "Previous Policy Status", "Next Payment Date", "Remaining Days")
                + row("1", "V200", "Ravi Kumar", "TATA AIG", "10/06/2022", "1", "Yly", "10/06/2023", "10/06/2024", "Under Process",
                nextPayment("10/06/2022"), daysLeft("10/06/2022"))
                + row("2", "P100", "Asha Rao", "Life Insurance Corporation.", "01/04/2015", "20", "Yly", "01/04/2035", "01/04/2023",
                "Paid", nextPayment("01/04/2015"), daysLeft("01/04/2015"))));
    }

    @Test
    public void allPoliciesReportTakesAHalfYearlyOrQuarterlyDuePassedThisMonthToItsNextInstalment() throws Exception {
        // The due dates of the two policies added below depend on today, so the expectations are
        // built from it.
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1);
        // The app takes a due date as passed from its second day after; until then it stays due.
        boolean passed = today.getDayOfMonth() >= 3;
        // Example: on the 10th the half-yearly due moves to the 1st six months on and the
        // quarterly due to three months on; on the 1st or 2nd both stay on this month's 1st.
        LocalDate half = passed ? first.plusMonths(6) : first, quarter = passed ? first.plusMonths(3) : first;
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        // Commencement on this month's 1st in an earlier year puts every instalment on a 1st.
        String doc = first.withYear(2015).format(format);
        // The payment date is left empty, so the next due comes from commencement and mode alone.
        database.insertUserPolicyDetails(3, "Life Insurance Corporation.", "H300", "Meena Iyer", doc, "20", "814", "Hly",
                "3000", "", "Paid", "", "15", "", "", "Life Policy");
        database.insertUserPolicyDetails(4, "Life Insurance Corporation.", "Q400", "Sunil Shah", doc, "20", "814", "Qly",
                "1500", "", "Paid", "", "15", "", "", "Life Policy");
        bridge.myAllPolicyDetails_Download();

        // Once the 1st of this month has passed, the next instalment is six or three months on,
        // also from June or December (half-yearly) and from September or December (quarterly).
        String report = openedReport();
        // The commencement date moved by the 20-year term.
        String maturity = first.withYear(2035).format(format);
        // Sr.No. is left out so the check does not depend on where these rows sort. Before the due
        // has passed, remaining days count to this month's 1st: 1 on the 1st and 0 on the 2nd.
        assertThat(report, containsString(row("H300", "Meena Iyer", "Life Insurance Corporation.", doc, "20", "Hly", maturity, "Paid",
                half.format(format), (passed ? ChronoUnit.DAYS.between(today, half) : 2 - today.getDayOfMonth()) + " Days Rem.")));
        assertThat(report, containsString(row("Q400", "Sunil Shah", "Life Insurance Corporation.", doc, "20", "Qly", maturity, "Paid",
                quarter.format(format), (passed ? ChronoUnit.DAYS.between(today, quarter) : 2 - today.getDayOfMonth()) + " Days Rem.")));
    }

    /** Two LIC policies of one due list, one paid and one not, and a policy of another company in the same list. */
    private void seedDueList() {
        // The last three numbers appear as Due, Instlmnt Premium and GST; 4800 + 200 matches the
        // premium of 5000 shown as Total Premium.
        database.insertUserPolicyWithAmounts(DUE_LIST_DATE, 21, "Life Insurance Corporation.", "P100", "Asha Rao", "01/04/2015", "20",
                "814", "Yly", "5000", "01/04/2024", "Paid", "", 1, 4800, 200);
        database.insertUserPolicyWithAmounts(DUE_LIST_DATE, 22, "Life Insurance Corporation.", "P300", "Meena Iyer", "15/05/2018", "15",
                "915", "Yly", "7000", "15/05/2024", "Not Paid", "", 1, 6700, 300);
        // Same due list but another company, which the due-list report is expected to leave out.
        database.insertUserPolicyWithAmounts(DUE_LIST_DATE, 23, "TATA AIG", "T400", "Ravi Kumar", "10/06/2022", "1",
                "Car", "Yly", "9000", "10/06/2024", "Paid", "", 1, 8600, 400);
    }

    @Test
    public void dueListReportHasItsLicPoliciesAndTheTotalsByStatus() throws Exception {
        seedDueList();
        // The columns are asked for in one order but the header below comes in another, so the
        // report keeps its own column order. All three status flags are on, so both the paid and
        // the unpaid row appear.
        bridge.sub1_insertLICDueListFile_Download("PolicyNumber,PolicyHolderName,PolicyStatus,Due,InstlmntPremium,GST,TotalPremium,ExtMobileNo",
                DUE_LIST_DATE, "true,true,true");

        String report = openedReport();
        assertThat(report, containsString(row("Created by : ", CREATOR)));
        // Only the first policy is shared with a mobile, so the second row ends at its status. The
        // totals add Total Premium by status: 5,000.00 paid and 7,000.00 not paid.
        assertThat(report, containsString(row("Sr.No.", "Policy Number", "Policy Holder Name", "Instlmnt Premium", "Due", "GST",
                "Total Premium", "Policy Status", "Mobile No")
                + row("1", "P100", "Asha Rao", "4800", "1", "200", "5000", "Paid", "9876543210")
                + row("2", "P300", "Meena Iyer", "6700", "1", "300", "7000", "Not Paid")
                + row("Total Amount :- Paid = Rs 5,000.00", "Total Amount :- Not Paid = Rs 7,000.00")));
        assertThat(report, not(containsString("T400")));
    }

    @Test
    public void dueListReportWithNoColumnChosenKeepsTheStatusUnderItsDefaultHeader() throws Exception {
        seedDueList();
        // An empty column list falls back to the default columns, and "false,true,false" keeps
        // only the Not Paid row, so the paid policy and its total are absent.
        bridge.sub1_insertLICDueListFile_Download("", DUE_LIST_DATE, "false,true,false");

        String report = openedReport();
        // The default header here reads "Policy Status" where the all-policies report reads
        // "Previous Policy Status".
        assertThat(report, containsString(row("Sr.No.", "Policy Number", "Policy Holder Name", "Policy Company", "(DOC) Start Date",
                "Term", "Mode", "Maturity Date", "Previous Date", "Policy Status", "Next Payment Date", "Remaining Days")
                + row("1", "P300", "Meena Iyer", "Life Insurance Corporation.", "15/05/2018", "15", "Yly", "15/05/2033", "15/05/2024",
                "Not Paid", nextPayment("15/05/2018"), daysLeft("15/05/2018"))
                + row("Total Amount :- Not Paid = Rs 7,000.00")));
        assertThat(report, not(containsString("P100")));
    }

    @Test
    public void policyPaymentsReportHasEveryPaymentOfThePolicy() throws Exception {
        // A second premium row of the same policy number, Not Paid and without remarks.
        database.insertUserPolicyDetails(3, "Life Insurance Corporation.", "P100", "Asha Rao", "01/04/2015", "20", "814", "Yly",
                "5000", "01/04/2024", "Not Paid", "", "15", "R1", "", "Life Policy");
        // Lists every row of one policy number, the earlier payment first; the vehicle policy must
        // not appear.
        bridge.sub_myAllPolicyDetails_Download("P100");

        String report = openedReport();
        assertThat(report, containsString(row("Created by : ", CREATOR)));
        assertThat(report, containsString(row("Sr.No.", "Policy Number", "Policy Holder Name", "Term", "Mode", "Policy Date",
                "Policy Status", "Premium Amount", "Remarks")
                + row("1", "P100", "Asha Rao", "20", "Yly", "01/04/2023", "Paid", "5000", "on time")
                + row("2", "P100", "Asha Rao", "20", "Yly", "01/04/2024", "Not Paid", "5000")));
        assertThat(report, not(containsString("V200")));
    }

    @Test
    public void withoutStoragePermissionEveryDownloadAsksForItAndWritesNothing() throws InterruptedException {
        // Denied after openHome granted it.
        shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Runnable[] downloads = {
                () -> bridge.genericPolicyDetailsSearch_Download(",PolicyNumber", "", "", "", "licPolicytool"),
                () -> bridge.myAllPolicyDetailsSearch_Download(",PolicyNumber", "", "", ""),
                () -> bridge.myAllPolicyDetails_Download(),
                () -> bridge.sub1_insertLICDueListFile_Download("PolicyNumber", DUE_LIST_DATE, "true,true,true"),
                () -> bridge.sub_myAllPolicyDetails_Download("P100"),
        };
        for (Runnable download : downloads) {
            // Cleared so that latestDialog returns the dialog this download shows, not the
            // previous one.
            ShadowAlertDialog.reset();
            // Called as the page calls the bridge, on a thread of its own.
            onThreadOfItsOwn(download);
            // Every download is expected to ask for the permission with this exact message.
            assertEquals("You need to allow access file permission. ", shadowOf(latestDialog()).getMessage().toString());
        }
        // Drains every started activity; none of them may be a PDF viewer.
        for (Intent started; (started = shadowOf(application).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
        // The report folder is not even created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MyPolicyReminderApp").exists());
    }
}
