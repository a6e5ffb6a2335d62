/*
 * Runs each due-list job through the app's real screens under Robolectric and checks what it
 * leaves behind. Each test signs up with the inherited helpers, writes a small landscape due-list
 * PDF into the shared downloads folder and hands it to the app in one of two ways: through the
 * home page's file chooser and JavaScript bridge, or through a share or view intent opening
 * InsertDueListFromOutSideApp. It then reads the app's database afresh on every query, along with
 * the bridge's returned HTML, the latest dialog and the backend's log. openHome must run before
 * importDueList or any bridge call, since it fills the home, webView and page fields those use.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.nortanor.www.subCategory.InsertDueListFromOutSideApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The due-list jobs (issue 9): importing a due-list PDF from the home page and from another app,
 * the three due-list views, editing a row and deleting a batch, each started where the app starts
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class DueListJobsTest extends BackendTestBase {

    /**
     * The signed-in address; the backend log lines checked by loggedAfter are looked up with it as
     * part of their prefix.
     */
    private static final String EMAIL = "kiran.desai@gmail.com";
    /**
     * The policyCompany value every imported row is expected to carry, whatever the PDF's title
     * says.
     */
    private static final String LIC = "Life Insurance Corporation.";
    /** The first-page title lines and column titles of a branch's due list: 19 strings. */
    private static final String[] TITLES = {"LIFE INSURANCE CORPORATION OF INDIA", "Premium Due List", "Branch 12B",
            "Agent 0123456", "Due list of 03/2025", "Page 1", "Printed on 01/03/2025"};
    /**
     * Twelve titles, matching the twelve relative widths in dueListPdf's table, so each data row
     * fills exactly one table row.
     */
    private static final String[] COLUMNS = {"S.No", "Policy No", "Name of Assured", "D.o.C", "Plan/Term", "Mode",
            "FUP", "Inst Prem", "Due", "GST", "Total Prem", "Est Com"};
    /**
     * One string per column. assertStored expects them reshaped: Plan/Term "814/20" becomes term
     * 20 and plan 814, mode "Yly" becomes "Y", and FUP "03/2025" takes the day of D.o.C
     * "10/03/2015" to give "10/03/2025".
     */
    private static final String[][] ROWS = {
            {"1", "123456789", "Meena Shah", "10/03/2015", "814/20", "Yly", "03/2025", "12000", "1", "540", "12540", "300"},
            {"2", "987654321", "Ravi Kumar", "05/06/2018", "936/15", "Hly", "06/2025", "6000", "2", "270", "6270", "150"}};

    /**
     * Set by openHome and shared by the helpers and tests that follow it.
     */
    private UserAdminHomeNew home;
    private WebView webView;
    private UserAdminHomeNew.PolicyJsBridge page;

    @Before
    public void grantStorage() {
        // Runs before every test because downloaded() and dueListPdf write into the public
        // downloads folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // ---------------------------------------------------------------- helpers

    /** Registers, activates and signs in through the app's screens. */
    private void signUp() {
        // Signs up with the agent role selected, which the backend-logging tests depend on to have
        // a known account.
        registerAndSignIn("Kiran Desai", EMAIL, "2468", "9988776655", R.id.radio_role_agent);
    }

    private void openHome() {
        // setup() drives the activity through create, start and resume, so the WebView and its
        // registered bridge exist before they are looked up.
        home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        webView = home.findViewById(R.id.webViewDisplayVirusUpdate);
        // The object the page's script reaches as MyServiceController; tests call its methods
        // directly with the arguments the page would pass.
        page = (UserAdminHomeNew.PolicyJsBridge) shadowOf(webView).getJavascriptInterface("MyServiceController");
    }

    /**
     * A due list as PolicyUploader reads it, each value one string of a page's content: page 1
     * holds the title lines, the column titles and the first row; every further row is on a page
     * of its own under the column titles.
     */
    private static File dueListPdf(String name, String[]... rows) throws Exception {
        File file = downloaded(name);
        // Rotated A4 gives room for the twelve columns.
        Document document = new Document(PageSize.A4.rotate());
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        for (String title : TITLES) {
            document.add(new Paragraph(title));
        }
        Font font = new Font(Font.HELVETICA, 8);
        // Math.max keeps at least one page, so a call with no rows still yields a PDF with titles
        // and column headings but no data, which the import must refuse.
        for (int page = 0; page < Math.max(rows.length, 1); page++) {
            if (page > 0) {
                document.newPage();
            }
            // PdfPTable fills cells left to right, so the twelve headings make the first table row
            // and the twelve values of the page's row make the second.
            PdfPTable table = new PdfPTable(new float[]{3, 8, 12, 7, 6, 4, 5, 6, 3, 4, 6, 5});
            table.setWidthPercentage(100);
            for (String column : COLUMNS) {
                table.addCell(new Phrase(column, font));
            }
            // Row i goes on page i; with no rows, the empty array adds no cells.
            for (String value : rows.length > 0 ? rows[page] : new String[0]) {
                table.addCell(new Phrase(value, font));
            }
            document.add(table);
        }
        document.close();
        return file;
    }

    /** A file in the shared downloads folder. */
    private static File downloaded(String name) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The result of mkdirs is ignored because the folder may already exist.
        folder.mkdirs();
        return new File(folder, name);
    }

    /** The content URI a document picker or a sharing app hands over for the file. */
    private static Uri contentUri(File file) {
        // The authority names the app's FileProvider; getUriForFile succeeds only for files under
        // one of that provider's configured paths.
        return android.support.v4.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.nortanor.www.provider", file);
    }

    /** Picks the file in the home page's file chooser and presses Upload for the date. */
    private String importDueList(File file, String date) {
        // Opening the chooser makes the activity start a picker for a result. The callback given
        // here does nothing; the picked file reaches the app only through the result delivered
        // below.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked -> { }, null);
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        // The result is delivered against the same intent the activity started, so the activity
        // matches it to its own request.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(contentUri(file)));
        // Returns the message the page would show for the upload.
        return page.insert_LIC_dueList(date);
    }

    /** The rows of a query, each its columns joined by ", ". */
    private static List<String> rows(String sql, String... args) {
        // A new PolicyDatabase helper per call means each query sees whatever the app has
        // committed by then. A SQL NULL column comes out as the text "null" in the joined row.
        Cursor cursor = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, args);
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            List<String> columns = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                columns.add(cursor.getString(i));
            }
            rows.add(String.join(", ", columns));
        }
        cursor.close();
        return rows;
    }

    private static String value(String sql, String... args) {
        List<String> rows = rows(sql, args);
        // The first row, or null when the query finds nothing.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The text fields and radio groups of a dialog, in the order they are shown. */
    private static List<View> fields(View view, List<View> fields) {
        // The walk is depth-first in child order, so the list follows the layout order. EditText
        // and RadioGroup views are taken whole, without descending into them.
        if (view instanceof EditText || view instanceof RadioGroup) {
            fields.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), fields);
            }
        }
        return fields;
    }

    /** The batch stamp the import gave the rows. */
    private static String stamp() {
        // With a single imported batch there is one distinct stamp; with several, only the first
        // row returned is used.
        return value("SELECT DISTINCT pdfSheetDateTime FROM user_policy");
    }

    /** Checks the stored rows of ROWS under the batch stamp. */
    private static void assertStored(String stamp) {
        // Rows are compared in policyNo order, so the list's order is fixed whatever order the
        // import used.
        assertEquals(Arrays.asList(
                LIC + ", 123456789, Meena Shah, 10/03/2015, 20, 814, Y, 10/03/2025, 12540, 12000, 540, 1, Not Paid,"
                        + " Include GST Rs 540, " + stamp,
                LIC + ", 987654321, Ravi Kumar, 05/06/2018, 15, 936, H, 05/06/2025, 6270, 6000, 270, 2, Not Paid,"
                        + " Include GST Rs 270, " + stamp),
                rows("SELECT policyCompany, policyNo, policyHolderName, doc, policyTerm, policyPlan, policyMode,"
                        + " policyPaymentMonth, policyPremium, policyPremiumWithoutTax, tax, due, paymentStatus, extra2,"
                        + " pdfSheetDateTime FROM user_policy ORDER BY policyNo"));
    }

    /** Waits for the work the screen's submit thread posts back, until the button is reset. */
    private static void awaitSubmit(InsertDueListFromOutSideApp screen) throws InterruptedException {
        TextView submit = screen.findViewById(R.id.btn_submit);
        // Polls until the button text is back to "Submit". Each turn sleeps 10 ms so the
        // background thread can progress, then runs the tasks it posted to the main looper; 500
        // turns give about 5 s.
        for (int i = 0; !"Submit".contentEquals(submit.getText()); i++) {
            if (i == 500) {
                fail("The submit did not finish in 5 s: its button reads " + submit.getText());
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Picks the date in the screen's date picker and presses Submit. */
    private static String submit(InsertDueListFromOutSideApp screen, int year, int month, int day)
            throws InterruptedException {
        // Opens the date picker bound to this text view.
        screen.findViewById(R.id.txtname_due_generate_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePickerDialog, so (2025, 2, 1) shows "01/03/2025".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.btn_submit).performClick();
        awaitSubmit(screen);
        // Returns the message of the dialog the submit left on screen.
        return shadowOf(latestDialog()).getMessage().toString();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void importStoresTheRowsTheBackendStoredUnderTheBatchStamp() throws Exception {
        signUp();
        openHome();
        assertEquals("Your file has been successfully inserted, 2 records have been added.",
                importDueList(dueListPdf("duelist-march.pdf", ROWS), "2025-03-01"));
        String stamp = stamp();
        // The stamp is the picked date plus the time of the import.
        assertTrue(stamp, stamp.matches("2025-03-01 \\d\\d:\\d\\d:\\d\\d"));
        assertStored(stamp);
        // The backend's ids: it stored them, one page a request.
        assertEquals("2", value("SELECT COUNT(DISTINCT server_policy_id) FROM user_policy WHERE server_policy_id > 0"));
        // loggedAfter gives the text the backend logged after this prefix.
        assertEquals("1 policies stored", loggedAfter("due list " + stamp + " of " + EMAIL + ":"));
    }

    @Test
    public void importWithTheBackendStoppedStoresTheRowsOnTheDeviceOnly() throws Exception {
        // Nothing is signed in here, and the backend is stopped before the upload.
        openHome();
        backend.stop();
        assertEquals("Your file has been successfully inserted, 2 records have been added.",
                importDueList(dueListPdf("duelist-march.pdf", ROWS), "2025-03-01"));
        assertStored(stamp());
        // Rows the backend never stored get negative server ids, here -1 and -2 in policyNo order.
        assertEquals(Arrays.asList("-1, 123456789", "-2, 987654321"),
                rows("SELECT server_policy_id, policyNo FROM user_policy ORDER BY policyNo"));
    }

    @Test
    public void importRefusesANonPdfAndAPdfWithoutRows() throws Exception {
        openHome();
        File notes = downloaded("duelist.txt");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            out.write("123456789 Meena Shah 12540".getBytes());
        }
        // The text file fails the format check, while the heading-only PDF below passes it and
        // fails the data check.
        assertEquals("Invalid file format ! Allowe only PDF file.", importDueList(notes, "2025-03-01"));
        assertEquals("Invalid file data , Please choose the correct LIC due list file.",
                importDueList(dueListPdf("empty-duelist.pdf"), "2025-03-01"));
        // Neither refused upload leaves any row behind.
        assertEquals("0", value("SELECT COUNT(*) FROM user_policy"));
    }

    @Test
    public void viewsListTheBatchesOneBatchWithItsSumsAndOnePolicy() throws Exception {
        signUp();
        openHome();
        importDueList(dueListPdf("duelist-march.pdf", ROWS), "2025-03-01");
        String stamp = stamp();

        // The batch list shows the stamp as "01-Mar , 2025" with its row count, and its delete
        // link carries both the stamp and the count.
        String batches = page.insertLICDueListFile(0);
        assertTrue(batches, batches.contains(
                "sub1MyDueListPolicyDetails('" + stamp + "');\" href=\"#\">01-Mar , 2025</a></td><td>2</td>"));
        assertTrue(batches, batches.contains("delete_subAllDueListDetails('" + stamp + "',2)"));

        String batch = page.sub1_insertLICDueListFile(stamp, "0", "true,true,true");
        // The middle sum is the two total premiums: 12540 + 6270 = 18810.
        assertTrue(batch, batch.contains("<tr><td>0</td><td>18810</td><td>0</td></tr>"));
        // Within the batch, 987654321 is listed before 123456789.
        assertTrue(batch, batch.indexOf(">987654321</a>") < batch.indexOf(">123456789</a>"));
        assertTrue(batch, batch.contains("<td  width=\"100px\">Meena Shah</td><td> 10/03/2015</td><td> 814</td>"
                + "<td> 20</td><td>Y</td><td> 10/03/2025</td><td>12000</td><td>1</td><td>540</td><td>Rs 12540</td>"
                + "<td>Not Paid</td><td>Include GST Rs 540</td>"));
        String paidOnly = page.sub1_insertLICDueListFile(stamp, "0", "true,false,false");
        // With the filter "true,false,false", neither Not Paid row is listed and every sum is
        // zero.
        assertTrue(paidOnly, paidOnly.contains("No Records Found !")
                && paidOnly.contains("<tr><td>0</td><td>0</td><td>0</td></tr>"));

        String policy = page.sub2_insertLICDueListFile(0, 0, "123456789", stamp);
        // The per-policy view of one row of the batch.
        assertTrue(policy, policy.contains("<tr><td>0</td><td>1</td><td>0</td><td>20</td></tr>"));
        assertTrue(policy, policy.contains("<td>10/03/2025</td><td>Not Paid</td><td>Rs 12540</td>"));
    }

    @Test
    public void editingARowStoresStatusRemarksMobilesAndAddressHereAndOnTheBackend() throws Exception {
        signUp();
        openHome();
        importDueList(dueListPdf("duelist-march.pdf", ROWS), "2025-03-01");
        // Both ids are read before editing: the local one opens the form, and the server one finds
        // the backend log line.
        String policyId = value("SELECT policy_id FROM user_policy WHERE policyNo='123456789'");
        String serverId = value("SELECT server_policy_id FROM user_policy WHERE policyNo='123456789'");

        page.edit_sub1_insertLICDueListFile(policyId);
        AlertDialog form = latestDialog();
        // In layout order the fields are mobiles, address, remarks and the status group.
        List<View> fields = fields(shadowOf(form).getView(), new ArrayList<>());
        assertEquals("Include GST Rs 540", ((EditText) fields.get(2)).getText().toString());
        // The row imported as Not Paid opens with radio id 22222 checked; checking 11111 is what
        // makes the saved status Paid below.
        assertEquals(22222, ((RadioGroup) fields.get(3)).getCheckedRadioButtonId());
        ((EditText) fields.get(0)).setText("9000000001/9000000002");
        ((EditText) fields.get(1)).setText("12 MG Road Pune");
        ((EditText) fields.get(2)).setText("Paid by cheque");
        ((RadioGroup) fields.get(3)).check(11111);
        // Saving happens only on the positive button; the success dialog replaces the form.
        pressOk(form);

        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Your policy has been update successfully"));
        assertEquals("Paid, Paid by cheque",
                value("SELECT paymentStatus, extra2 FROM user_policy WHERE policy_id=?", policyId));
        assertEquals("12 MG Road Pune",
                value("SELECT policy_address FROM additional_details WHERE policy_no='123456789' AND server_id>0"));
        // The slash-separated mobiles are stored as one share_policy row each.
        assertEquals(Arrays.asList("9000000001", "9000000002"),
                rows("SELECT mobile_no FROM share_policy WHERE policy_no='123456789' AND server_id>0 ORDER BY mobile_no"));
        // Now Paid, the row passes the filter that hid it before and shows its mobiles joined by a
        // comma.
        assertTrue(page.sub1_insertLICDueListFile(stamp(), "0", "true,false,false")
                .contains("<td> 9000000001,9000000002</td><td> 12 MG Road Pune</td>"));
        assertEquals("updated", loggedAfter("due-list policy " + serverId + " (123456789) of " + EMAIL));
    }

    @Test
    public void deletingABatchRemovesItsRowsHereAndOnTheBackend() throws Exception {
        signUp();
        openHome();
        importDueList(dueListPdf("duelist-march.pdf", ROWS), "2025-03-01");
        String stamp = stamp();

        // Passes the stamp and row count the batch list's delete link carries; nothing is removed
        // until the confirmation is accepted.
        page.delete_insert_LIC_dueList(stamp, 2);
        AlertDialog confirm = latestDialog();
        assertEquals("Are you sure you want to delete LIC due List 01-Mar , 2025 & 2 records ?",
                shadowOf(confirm).getMessage().toString());
        pressOk(confirm);

        assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Your due list records has been delete successfully"));
        // Both rows of the stamped batch are gone from the device.
        assertEquals("0", value("SELECT COUNT(*) FROM user_policy"));
        assertEquals("2 policies", loggedAfter("due list " + stamp + " of " + EMAIL + " deleted:"));
        // With no batch left, the list shows its empty message.
        assertTrue(page.insertLICDueListFile(0).contains("No Records Found !"));
    }

    @Test
    public void aPdfSharedFromAnotherAppIsImportedForThePickedDate() throws Exception {
        signUp();
        File list = dueListPdf("list.pdf", ROWS);
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(list));
        // sharedIn opens InsertDueListFromOutSideApp with this intent, where the PDF arrives as
        // the EXTRA_STREAM file URI.
        InsertDueListFromOutSideApp shared = sharedIn(send);

        assertEquals("Your file has been successfully inserted, 2 records have been added.", submit(shared, 2025, 2, 1));
        // The picked date stays on screen after the import.
        assertEquals("01/03/2025", ((TextView) shared.findViewById(R.id.txtname_due_generate_date)).getText().toString());
        String stamp = stamp();
        assertTrue(stamp, stamp.matches("2025-03-01 \\d\\d:\\d\\d:\\d\\d"));
        // After a successful import the screen swaps Submit for the login button.
        assertEquals(View.VISIBLE, shared.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.INVISIBLE, shared.findViewById(R.id.btn_submit).getVisibility());
        // The import reads the shared file without removing it.
        assertTrue("the sender's file stays", list.exists());

        // A file viewed in another app arrives as the intent's data.
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(contentUri(dueListPdf("empty-duelist.pdf")), "application/pdf");
        InsertDueListFromOutSideApp viewed = sharedIn(view);
        // Month 3 picks April; the heading-only PDF fails the data check.
        assertEquals("Invalid file data , Please choose the correct LIC due list file.", submit(viewed, 2025, 3, 1));

        // Photos are offered for attachments; the import takes PDFs alone.
        File photo = downloaded("claim.jpg");
        // Two bytes are enough, since the JPEG is refused by the format check before any content
        // is read.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8});
        Intent sendPhoto = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo));
        InsertDueListFromOutSideApp sharedPhoto = sharedIn(sendPhoto);
        assertEquals("Invalid file format ! Allowe only PDF file.", submit(sharedPhoto, 2025, 3, 1));
    }

    @Test
    public void aSharedFileGoneBeforeSubmitLeavesSubmitReadyToTryAgain() throws Exception {
        // No sign-up is needed to reach the failure.
        File list = dueListPdf("list.pdf", ROWS);
        InsertDueListFromOutSideApp shared = sharedIn(new Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(list)));
        assertTrue(list.delete()); // the sender moved it away before Submit was pressed
        // The missing file yields the generic retry message instead of a format or data error.
        assertEquals("Something went wrong, Please try again !", submit(shared, 2025, 2, 1));
        // The submit button is left clickable, so the user can try again.
        assertTrue(shared.findViewById(R.id.btn_submit).isClickable());
    }
}
