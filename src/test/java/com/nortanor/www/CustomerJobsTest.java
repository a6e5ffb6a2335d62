/*
 * Customer tests build the home screen fresh before each test and call the JavaScript bridge on
 * its WebView as the page would. They check three outputs: the HTML a bridge call returns, the
 * javascript: URL the bridge loads back into the WebView, read through pageTold, and policy_data
 * rows read directly through count and value. Files are written to Downloads and handed over as
 * FileProvider content URIs, either through the WebView's file chooser with choose or as share
 * intents routed to InsertDueListFromOutSideApp with share. Copies are expected under
 * MyPolicyReminderApp/<mobile> on external storage, and every upload here follows a choose call
 * that picked its file.
 */
package com.nortanor.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nortanor.www.subCategory.InsertDueListFromOutSideApp;
import com.nortanor.www.subCategory.InsertFileAttachmentOutSideApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Customers and their documents: the list and a customer's pages, adding a customer, name and
 * fields, attachments through the page's file chooser, and files shared from another app.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends BackendTestBase {

    /**
     * Ten digits, the length the number checks accept; it also names the customer's folder.
     */
    private static final String MOBILE = "9876543210";

    /**
     * All three are rebuilt by openHome before each test, so no test sees another's screen or
     * bridge.
     */
    private UserAdminHomeNew home;
    private WebView webView;
    private UserAdminHomeNew.PolicyJsBridge bridge;

    @Before
    public void openHome() {
        // Granted before the home screen is built, because the attachment tests write files to
        // external storage and delete them there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home = Robolectric.buildActivity(UserAdminHomeNew.class).setup().get();
        webView = home.findViewById(R.id.webViewDisplayVirusUpdate);
        // The bridge is fetched under the interface name the page uses, MyServiceController.
        bridge = (UserAdminHomeNew.PolicyJsBridge) shadowOf(webView).getJavascriptInterface("MyServiceController");
    }

    /** The JavaScript the bridge last handed the page. */
    private String pageTold() {
        // Idling first lets the bridge's posts to the main thread run, so the last loaded URL is
        // the one this call produced.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Collects only direct children of the dialog's view that are EditText, in layout order;
     * inputs nested deeper would be missed.
     */
    private static List<EditText> fields(AlertDialog dialog) {
        List<EditText> found = new ArrayList<>();
        ViewGroup layout = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof EditText) {
                found.add((EditText) layout.getChildAt(i));
            }
        }
        return found;
    }

    /** Types into the dialog's inputs in order and presses its first button. */
    private static AlertDialog fillAndPress(AlertDialog dialog, String... values) {
        // Values are matched to inputs by position: more values than inputs throws, and fewer
        // leave the remaining inputs untouched.
        List<EditText> inputs = fields(dialog);
        for (int i = 0; i < values.length; i++) {
            inputs.get(i).setText(values[i]);
        }
        // The dialog is returned so the caller can check whether it closed, which a refused input
        // prevents.
        pressOk(dialog);
        return dialog;
    }

    /**
     * The where text is pasted into the SQL and args bind its ? placeholders; count("1") counts
     * every row.
     */
    private static int count(String where, String... args) {
        Cursor cursor = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM policy_data WHERE " + where, args);
        cursor.moveToFirst();
        int n = cursor.getInt(0);
        cursor.close();
        return n;
    }

    /**
     * Returns the first matching row's column, or null when nothing matches; only an ORDER BY
     * placed in where decides which row is first.
     */
    private static String value(String column, String where, String... args) {
        Cursor cursor = new PolicyDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM policy_data WHERE " + where, args);
        String found = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return found;
    }

    /** A file another app holds, handed over as the content URI a chooser gives. */
    private static Uri otherAppFile(String name) throws IOException {
        // The file goes into public Downloads with the text "content of <name>", which the attach
        // test later compares with the copy.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("content of " + name).getBytes());
        }
        // The content URI comes from the app's FileProvider authority, the form another app's
        // chooser would hand over.
        return android.support.v4.content.FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.nortanor.www.provider", file);
    }

    /** Picks a file in the page's file chooser, as the host delivers it. */
    private Uri[] choose(Uri uri) {
        // A one-element array holds the result, because the lambda cannot assign a local variable.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        // With null chooser params the home screen is expected to start an ACTION_CHOOSER for a
        // result, which is then answered with RESULT_OK and the URI as data.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, callback, null);
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        return received[0];
    }

    private static File customerFolder() {
        // The folder the copies are expected in: MyPolicyReminderApp/9876543210 under external
        // storage.
        return new File(Environment.getExternalStorageDirectory(), "MyPolicyReminderApp/" + MOBILE);
    }

    @Test
    public void customerListSearchAndPages() {
        // Two customers are seeded straight into the database, and only the first gets a name, an
        // email field and a policy, so the searches can tell them apart.
        PolicyDatabase db = new PolicyDatabase(home);
        db.ensureCustomerRecord(MOBILE);
        db.updateCustomerName(MOBILE, "Ravi Kumar");
        db.addPolicyData("Email ID", "ravi@example.in", MOBILE);
        db.ensureCustomerRecord("9123456780");
        db.saveSharePolicy(-1, MOBILE, "P-101", "2024-01-01");
        db.insertUserPolicyDetails(-2, "LIC", "P-101", "Ravi Kumar", "01/01/2020", "10", "Jeevan", "Y", "5000", "01/01/2024", "Paid", "", "10", "", "", "Life");

        String list = bridge.myAllPolicyDataSearch(0, "", "", "");
        assertTrue(list.contains(MOBILE) && list.contains("Ravi Kumar") && list.contains("9123456780"));
        String byName = bridge.myAllPolicyDataSearch(0, "searchByName,", "Ravi", "");
        // The name search must return the named customer and leave out the unnamed one.
        assertTrue(byName.contains(MOBILE));
        assertFalse(byName.contains("9123456780"));

        String page = bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE);
        assertTrue(page.contains("Ravi Kumar"));
        assertTrue(page.contains("ravi@example.in"));
        assertTrue(page.contains("P-101"));
        // askName false: a customer who already has a name is not asked for one.
        assertTrue(page.contains("id=\"askName\" value=\"false\""));

        // The premium is expected with an Rs prefix, and the payment row is compared cell for
        // cell.
        String payments = bridge.sub2_myAllPolicyDataSearch(MOBILE, 0, "P-101");
        assertTrue(payments.contains("Rs 5000"));
        assertTrue(payments.contains("<td>1</td><td>0</td><td>0</td><td>9</td>"));
    }

    @Test
    public void addCustomerByMobileNumber() {
        bridge.new_add_myAllPolicyDataSearch();
        // A ten-digit number closes the dialog, and the bridge then tells the page to open the new
        // customer's page.
        AlertDialog dialog = fillAndPress(latestDialog(), "9876543210");
        assertFalse(dialog.isShowing());
        assertEquals("javascript:open_sub_myAllPolicyDataDetails('" + MOBILE + "');", pageTold());

        // The page opens the new customer's page and, with no name yet, asks for one.
        String page = bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE);
        // askName true marks a customer with no name yet, and exactly one firstTime row exists for
        // the number.
        assertTrue(page.contains("id=\"askName\" value=\"true\""));
        assertEquals(1, count("customer_unique_id=? AND key_type='firstTime'", MOBILE));
        assertTrue(bridge.myAllPolicyDataSearch(0, "", "", "").contains(MOBILE));
    }

    @Test
    public void nameAndFieldsAreSavedEditedAndDeleted() {
        bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE);

        bridge.firstName_add_myAllPolicyDataSearch(MOBILE);
        fillAndPress(latestDialog(), "Ravi Kumar");
        assertEquals("Ravi Kumar", value("customer_name", "customer_unique_id=? AND key_type='firstTime'", MOBILE));
        assertEquals("javascript:open_sub_myAllPolicyDataDetails('" + MOBILE + "');", pageTold());

        bridge.new_row_add_myAllPolicyDataSearch(MOBILE);
        fillAndPress(latestDialog(), "Address", "12 MG Road");
        // The new field's row id is looked up by its key and reused for the edit and delete that
        // follow.
        String id = value("policy_data_id", "customer_unique_id=? AND key_data='Address'", MOBILE);
        assertEquals("12 MG Road", value("value_data", "policy_data_id=?", id));

        bridge.edit_sub_myAllPolicyDataSearch(id);
        fillAndPress(latestDialog(), "14 MG Road");
        assertEquals("14 MG Road", value("value_data", "policy_data_id=?", id));

        bridge.delete_sub_myAllPolicyDataSearch(id);
        pressOk(latestDialog());
        assertEquals(0, count("policy_data_id=?", id));
        assertEquals("javascript:open_sub_myAllPolicyDataDetails('" + MOBILE + "');", pageTold());

        // The folder is created so the delete can be shown to remove the customer's files along
        // with every row of theirs.
        customerFolder().mkdirs();
        bridge.delete_MyAllPolicyDataDetails_records(MOBILE);
        pressOk(latestDialog());
        assertEquals(0, count("customer_unique_id=?", MOBILE));
        assertFalse(customerFolder().exists());
        // After a customer is deleted the page goes back to the list's first page instead of the
        // customer's page.
        assertEquals("javascript:getPaginationPageData_New('0');", pageTold());
    }

    @Test
    public void nameDialogOpensWhenThePageAsksFromTheBridgeThread() throws InterruptedException {
        bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE);
        // The bridge call runs on its own thread and is joined before latestDialog idles the main
        // looper, so a dialog posted from that thread is found.
        onThreadOfItsOwn(() -> bridge.firstName_add_myAllPolicyDataSearch(MOBILE));
        fillAndPress(latestDialog(), "Ravi Kumar");
        assertEquals("Ravi Kumar", value("customer_name", "customer_unique_id=? AND key_type='firstTime'", MOBILE));
    }

    @Test
    public void customerPageKeepsTheSearchTextAsTyped() {
        // Double quotes in the search text must come back in the prevName attribute as &quot;, so
        // the attribute value is not cut short.
        String page = bridge.sub_myAllPolicyDataSearch(0, "searchByName,", "Ravi \"Bunty\"", "", MOBILE);
        assertTrue(page.contains("id=\"prevName\" value=\"Ravi &quot;Bunty&quot;\""));
    }

    @Test
    public void documentIsAttachedOpenedAndDeleted() throws IOException {
        bridge.add_subMyAllPolicyDataDetails_attachement(MOBILE);
        // Naming the document makes the bridge tell the page to open its attachment view for that
        // number and name.
        fillAndPress(latestDialog(), "Policy bond");
        assertEquals("javascript:open_add_subMyAllPolicyDataDetails_attachement('" + MOBILE + "','Policy bond');", pageTold());

        Uri chosen = otherAppFile("bond.pdf");
        // The chooser callback must receive exactly the URI the chooser returned.
        assertEquals(chosen, choose(chosen)[0]);
        assertEquals("Your file has been successfully added.", bridge.uploadPolicyDataFile(MOBILE, "Policy bond"));
        assertEquals("javascript:open_sub_myAllPolicyDataDetails('" + MOBILE + "');", pageTold());
        String path = value("file_path", "customer_unique_id=? AND file_display_name='Policy bond'", MOBILE);
        File copy = new File(path.replace("file://", ""));
        assertEquals(customerFolder(), copy.getParentFile());
        // The copy's name starts with the display name, its space turned into an underscore, and
        // keeps the source's .pdf extension.
        assertTrue(copy.getName().startsWith("Policy_bond_") && copy.getName().endsWith(".pdf"));
        assertEquals("content of bond.pdf", new String(java.nio.file.Files.readAllBytes(copy.toPath())));
        assertTrue(bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE).contains("Policy bond"));

        choose(otherAppFile("face.png"));
        // The USERPROFILEIMAGEUPDATETAG name saves the chosen image under a fixed name in the
        // customer's folder, and the page then uses it as an image source.
        bridge.uploadPolicyDataFile(MOBILE, "USERPROFILEIMAGEUPDATETAG");
        File photo = new File(customerFolder(), "USERPROFILEIMAGEUPDATE_.png");
        assertTrue(photo.exists());
        assertTrue(bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE).contains("src=\"file://" + photo.getPath() + "\""));

        // Opening a stored file is expected to start ACTION_VIEW from the application context,
        // with a type that matches the extension and a URI from the app's FileProvider.
        bridge.openPolicyDataFile(path);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("com.nortanor.www.provider", view.getData().getAuthority());

        String id = value("policy_data_id", "file_display_name='Policy bond'");
        // Once confirmed, deleting an attachment removes both its row and its copy on disk.
        bridge.delete_sub_myAllPolicyDataSearch_attachement(id);
        pressOk(latestDialog());
        assertEquals(0, count("file_display_name='Policy bond'"));
        assertFalse(copy.exists());
    }

    @Test
    public void anArchiveOpensAsAnArchive() throws IOException {
        // A .zip file is expected to open with the type application/zip.
        customerFolder().mkdirs();
        File archive = new File(customerFolder(), "papers.zip");
        archive.createNewFile();
        bridge.openPolicyDataFile("file://" + archive.getPath());
        assertEquals("application/zip", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
    }

    /**
     * Shares files from another app: the host hands them to the due-list screen, whose attach
     * button opens the attach screen; there the number and document name are typed and submitted.
     */
    private InsertFileAttachmentOutSideApp share(String mobile, Uri... files) throws InterruptedException {
        // The first URI seeds the ClipData and each further file becomes its own item; the
        // intent's type stays application/pdf whatever the files are.
        ClipData clip = ClipData.newRawUri("", files[0]);
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(files[i]));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("application/pdf");
        send.setClipData(clip);
        return share(mobile, send);
    }

    private InsertFileAttachmentOutSideApp share(String mobile, Intent send) throws InterruptedException {
        // sharedIn first checks that the manifest routes this intent to the due-list screen, as
        // the host would.
        InsertDueListFromOutSideApp received = sharedIn(send);
        // The attach handler is called with a null argument, and the attach screen is built from
        // the intent it starts.
        received.onAddAttachementClicked(null);
        InsertFileAttachmentOutSideApp screen = Robolectric.buildActivity(InsertFileAttachmentOutSideApp.class,
                shadowOf(received).getNextStartedActivity()).setup().get();
        ((TextView) screen.findViewById(R.id.autoCompleteAddDocumentMobileNumber)).setText(mobile);
        ((TextView) screen.findViewById(R.id.txtname_displayDocumentNameFile)).setText("Policy bond");
        TextView submit = screen.findViewById(R.id.btn_submit);
        // The dialog shown before submitting is remembered so the loop below can tell when a new
        // one appears.
        Dialog shown = ShadowDialog.getLatestDialog();
        submit.performClick();
        // The submit runs on a thread that posts its work back to the main thread, which shows a
        // dialog or, for a wrong number, resets the button.
        for (int i = 0; shown == ShadowDialog.getLatestDialog() && "Please Wait....".contentEquals(submit.getText()); i++) {
            // 500 rounds of 10 ms make the 5 s limit named in the failure.
            if (i == 500) {
                fail("The submit thread posted nothing back in 5 s");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void filesSharedFromAnotherAppAreAttached() throws Exception {
        // Two files shared together give two rows under the same display name and a single
        // firstTime row for the customer.
        InsertFileAttachmentOutSideApp screen = share(MOBILE, otherAppFile("bond.pdf"), otherAppFile("receipt.jpg"));
        assertEquals("Your file has been successfully added. Please login & check in the policy data tab!",
                shadowOf(latestDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imageViewSuccessful).getVisibility());
        assertEquals(2, count("customer_unique_id=? AND file_display_name='Policy bond'", MOBILE));
        assertEquals(1, count("customer_unique_id=? AND key_type='firstTime'", MOBILE));
        String[] copies = customerFolder().list();
        java.util.Arrays.sort(copies);
        // The second copy gets a 2_ prefix and keeps its .jpg extension; 2_ sorts before P, so it
        // comes first after sorting.
        assertTrue(copies[0].startsWith("2_Policy_bond_") && copies[0].endsWith(".jpg"));
        assertTrue(copies[1].startsWith("Policy_bond_") && copies[1].endsWith(".pdf"));

        // A photo shared alone is offered to the app too, and lands on the customer's page.
        share(MOBILE, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, otherAppFile("claim.jpg")));
        assertEquals(3, count("customer_unique_id=? AND file_display_name='Policy bond'", MOBILE));
        // The jpg row with the highest policy_data_id is the photo shared alone, and its path must
        // appear on the customer's page.
        String photo = value("file_path", "customer_unique_id=? AND file_path LIKE '%.jpg' ORDER BY policy_data_id DESC", MOBILE);
        assertTrue(bridge.sub_myAllPolicyDataSearch(0, "", "", "", MOBILE).contains(photo));
    }

    @Test
    public void numberThatIsNotTenDigitsIsRefused() throws Exception {
        bridge.new_add_myAllPolicyDataSearch();
        // Eight digits are refused: the dialog stays open and the error sits on its number field.
        AlertDialog dialog = fillAndPress(latestDialog(), "98765432");
        assertTrue(dialog.isShowing());
        assertEquals("Invalid Mobile No , Enter 10 digits mobile no. without (+91) ", fields(dialog).get(0).getError().toString());

        // A number with a +91 prefix is refused on the share screen too, with the same error on
        // its number field.
        InsertFileAttachmentOutSideApp screen = share("+919876543210", otherAppFile("bond.pdf"));
        assertEquals("Invalid Mobile No , Enter 10 digits mobile no. without (+91) ",
                ((TextView) screen.findViewById(R.id.autoCompleteAddDocumentMobileNumber)).getError().toString());
        // count("1") matches every row, so neither refusal stored anything.
        assertEquals(0, count("1"));
    }

    @Test
    public void fileTypesTheCodeRefusesAreNotAttached() throws Exception {
        choose(otherAppFile("notes.txt"));
        // A .txt file is refused as an attachment, and a PDF is refused under the profile-image
        // tag.
        assertEquals("Invalid file format ! Allowe only JPG , JPEG , PNG & PDF file.", bridge.uploadPolicyDataFile(MOBILE, "Notes"));
        choose(otherAppFile("bond.pdf"));
        assertEquals("Invalid file format ! Allowe only JPG , JPEG & PNG  file.", bridge.uploadPolicyDataFile(MOBILE, "USERPROFILEIMAGEUPDATETAG"));
        // A .docx share is refused, and the submit button goes back to Submit and stays clickable.
        TextView submit = share(MOBILE, otherAppFile("notes.docx")).findViewById(R.id.btn_submit);
        assertEquals("Invalid file format ! Allowe only JPG , JPEG , PNG & PDF file.", shadowOf(latestDialog()).getMessage().toString());
        assertEquals("Submit", submit.getText().toString());
        assertTrue(submit.isClickable());
        // No row has a file path, so none of the three refused files was recorded.
        assertEquals(0, count("file_path IS NOT NULL"));
    }
}
