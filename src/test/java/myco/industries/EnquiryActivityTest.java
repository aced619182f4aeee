/*
 * Tests EnquiryActivity: validation on submit, the send panel that submit opens, sending through
 * the email and whatsapp options, image attachments, and Back. Backend records every post, so a
 * test can read the fields sent to enquiry2.php. Answers arrive asynchronously, so the tests idle
 * the main looper with await until a toast, a dialog or finishing shows the result.
 */
package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.Map;

import stubs.Backend;

/** The enquiry screen: checked fields, the send panel, Email and WhatsApp, Back. */
public class EnquiryActivityTest extends BackendTest {

    /**
     * Brings the screen to the state after a valid submit, and checks that the send panel is
     * showing before any send option is tapped.
     */
    private static Activity submitted() {
        Activity enquiry = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        fillEnquiry(enquiry);
        enquiry.findViewById(R.id.submitTextview).performClick();
        assertEquals(View.VISIBLE, enquiry.findViewById(R.id.popupLayout).getVisibility());
        return enquiry;
    }

    @Test
    public void eachRequiredFieldShowsItsErrorAndThePanelStaysShut() {
        Activity enquiry = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        // Nine digits and an address with no domain each fail their own check, while the five
        // blank fields get the general required message.
        type(enquiry, R.id.mobileEditText, "987654321");
        type(enquiry, R.id.emailEditText, "ravi@");
        enquiry.findViewById(R.id.submitTextview).performClick();
        for (int id : new int[]{R.id.nameEditText, R.id.designationEditText, R.id.companyEditText, R.id.addressEditText,
                R.id.leadtimeEditText}) {
            assertEquals("Required Field !!!", error(enquiry, id).toString());
        }
        assertEquals("Please enter valid number !!!", error(enquiry, R.id.mobileEditText).toString());
        assertEquals("Please enter a valid email id..", error(enquiry, R.id.emailEditText).toString());
        // Any failing field keeps popupLayout GONE.
        assertEquals(View.GONE, enquiry.findViewById(R.id.popupLayout).getVisibility());
    }

    @Test
    public void emailSendsTheFormAndClosesTheScreen() throws Exception {
        Activity enquiry = submitted();
        enquiry.findViewById(R.id.emalCardView).performClick();
        // Garbage is collected while the answer is pending; afterwards the screen must still
        // finish and show the success toast.
        collectGarbageBeforeTheAnswerIsHandled();
        await(enquiry::isFinishing);
        assertEquals("Enquiry Send Successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = Backend.received("enquiry2.php").get(0);
        assertEquals("Ravi", sent.get("persontobecontacted"));
        assertEquals("Acme", sent.get("cpname"));
        assertEquals("2 weeks", sent.get("leadtime"));
        // The Yes radio posts Yes and spinner1 at position 1 posts Available; the sample choice,
        // which the form never touched, posts Select.
        assertEquals("Yes", sent.get("toolorpattern"));
        assertEquals("Available", sent.get("productdrwing"));
        assertEquals("Select", sent.get("productsample"));
    }

    @Test
    public void aRefusalShowsTheAlertAndKeepsTheScreen() {
        // A success value of 0 counts as a refusal: the screen must show the alert and stay open.
        Backend.override("enquiry2.php", "{\"success\":0}");
        Activity enquiry = submitted();
        enquiry.findViewById(R.id.emalCardView).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Oops, Something Went Wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(enquiry.isFinishing());
    }

    @Test
    public void whatsAppSendsTooAndOpensTheSummary() throws Exception {
        Activity enquiry = submitted();
        enquiry.findViewById(R.id.whatsappCardView).performClick();
        // The view intent starts as soon as the option is tapped, while the post to Backend
        // completes later in the background.
        Intent whatsApp = shadowOf(enquiry).getNextStartedActivity();
        // One line for each field, then the drawing answer, then three newlines. URLEncoder turns
        // the spaces into + and the newlines into %0A.
        String summary = "Enquiry For\nPerson to be Contacted : Ravi\nDesignation : Buyer\nCompany : Acme\nAddress : 1 Road\n"
                + "Mobile : 9876543210\nEmail Id : ravi@example.com\nLead Time : 2 weeks\nTool/Patterns : Yes\n"
                + "Product Drawing : Available\n\n\n";
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=910000000000&text=" + URLEncoder.encode(summary, "UTF-8"),
                whatsApp.getDataString());
        // The toast shows the post's answer has arrived, so Backend's record can be read.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("ravi@example.com", Backend.received("enquiry2.php").get(0).get("email"));
    }

    @Test
    public void imagesInTheFirstAndSixthSlotsAreSentUnderTheirOwnKeys() throws Exception {
        Activity enquiry = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        // A 40×30 PNG stands for the library pick; the file name shown must still end in .jpg, so
        // the image is expected to be re-encoded.
        File picked = new File(enquiry.getCacheDir(), "part.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Option 1 is Choose from Library, answered with a file URI; option 0 is Take Photo,
        // answered with a bitmap in the data extra.
        attach(enquiry, R.id.choosefile1, 1, new Intent().setData(Uri.fromFile(picked)));
        attach(enquiry, R.id.choosefile6, 0, new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        assertTrue(text(enquiry, R.id.nochosefile1).endsWith(".jpg"));
        Map<String, String> sent = emailEnquiry(enquiry);
        // Each slot posts its shown file name under fileN and its Base64 image under nfileN.
        assertEquals(text(enquiry, R.id.nochosefile1), sent.get("file1"));
        assertEquals(text(enquiry, R.id.nochosefile6), sent.get("file6"));
        // The 40×30 and the 20×10 image must encode differently, which shows that neither slot
        // overwrote the other.
        assertNotEquals(sent.get("nfile1"), sent.get("nfile6"));
        assertJpeg(sent.get("nfile1"));
        assertJpeg(sent.get("nfile6"));
    }

    @Test
    public void aPhotoIsStillSentWhereThePhoneKeepsNoCopy() {
        // ReadOnlyMedia cannot write, so the photo has to be sent from the returned bitmap itself.
        Robolectric.setupContentProvider(ReadOnlyMedia.class, "media");
        Activity enquiry = Robolectric.buildActivity(EnquiryActivity.class).setup().get();
        attach(enquiry, R.id.choosefile2, 0, new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        assertJpeg(emailEnquiry(enquiry).get("nfile2"));
    }

    @Test
    public void backClosesThePanelBeforeTheScreen() {
        Activity enquiry = submitted();
        // The first Back only hides the panel; the second one finishes the screen.
        enquiry.onBackPressed();
        assertEquals(View.GONE, enquiry.findViewById(R.id.popupLayout).getVisibility());
        assertFalse(enquiry.isFinishing());
        enquiry.onBackPressed();
        assertTrue(enquiry.isFinishing());
    }
}
