package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.Backend;

/** The drawer's enquiry page and the images attached to an enquiry. */
public class EnquiryFragmentTest extends BackendTest {

    @Test
    public void aSentEnquiryClearsTheForm() throws Exception {
        MycoHomeActivity home = home(2);
        fillEnquiry(home);
        home.findViewById(R.id.submitTextview).performClick();
        home.findViewById(R.id.emalCardView).performClick();
        collectGarbageBeforeTheAnswerIsHandled();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Enquiry Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Buyer", Backend.received("enquiry2.php").get(0).get("designation"));
        assertEquals("", text(home, R.id.nameEditText));
        assertEquals("", text(home, R.id.leadtimeEditText));
        // RadioGroup gives -1 when no button is checked, so this shows the radio choice was reset
        // as well.
        assertEquals(-1, ((RadioGroup) home.findViewById(R.id.radio1)).getCheckedRadioButtonId());
        assertEquals(View.GONE, home.findViewById(R.id.popupLayout).getVisibility());
    }

    @Test
    public void galleryAndCameraImagesAreNamedInTheirSlotsAndSentEncoded() {
        MycoHomeActivity home = home(2);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Uri inGallery = Uri.parse(MediaStore.Images.Media.insertImage(home.getContentResolver(), photo, "Drawing", null));
        attach(home, R.id.choosefile1, 1, new Intent().setData(inGallery));
        // A camera reply without an output file carries its thumbnail bitmap as the "data" extra,
        // and this intent imitates that reply.
        Intent captured = new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        attach(home, R.id.choosefile6, 0, captured);
        String first = text(home, R.id.nochosefile1);
        String sixth = text(home, R.id.nochosefile6);
        assertTrue(first.endsWith(".jpg"));
        assertTrue(sixth.endsWith(".jpg"));
        // Slot 3 is filled and then emptied through its cross and the confirming dialog, so the
        // assertions below can check what a removed image sends.
        attach(home, R.id.choosefile3, 0, captured);
        home.findViewById(R.id.crosimg3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's positive click queued on the paused main looper, so the slot's
        // name is read only after it has been cleared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(home, R.id.nochosefile3));

        Map<String, String> sent = emailEnquiry(home);
        assertEquals(first, sent.get("file1"));
        assertEquals(sixth, sent.get("file6"));
        // The gallery bitmap is 40 by 30 and the camera one is 20 by 10, so equal data would mean
        // one slot sent the other's image.
        assertNotEquals(sent.get("nfile1"), sent.get("nfile6"));
        assertJpeg(sent.get("nfile1"));
        assertJpeg(sent.get("nfile6"));
        assertEquals("", sent.get("nfile3"));
    }

    @Test
    public void aPhotoIsStillSentWhereThePhoneKeepsNoCopy() {
        Robolectric.setupContentProvider(ReadOnlyMedia.class, "media");
        MycoHomeActivity home = home(2);
        attach(home, R.id.choosefile2, 0, new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888)));
        assertJpeg(emailEnquiry(home).get("nfile2"));
    }

    @Test
    public void whatsAppOutlivesTheScreenThatSentIt() throws Exception {
        ActivityController<MycoHomeActivity> controller = Robolectric.buildActivity(MycoHomeActivity.class).setup();
        pick(controller.get(), 2);
        fillEnquiry(controller.get());
        controller.get().findViewById(R.id.submitTextview).performClick();
        controller.get().findViewById(R.id.whatsappCardView).performClick();
        controller.pause().stop().destroy();
        await(() -> !Backend.received("enquiry2.php").isEmpty());
        // The reply reaches the destroyed page within this second; handling it must not throw.
        for (int i = 0; i < 50; i++) {
            // The sleep gives the reply time to arrive, and idle then runs whatever it posted to
            // the main looper, so a handler that touches the destroyed page would throw inside the
            // test.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
