package myco.industries;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Map;

import stubs.Backend;

/** Jobs "enquiry (drawer page)" and "attach images to an enquiry". */
public class EnquiryFragmentTest extends BackendTest {

    @Test
    public void aSentEnquiryClearsTheForm() {
        MycoHomeActivity home = home(2);
        fillEnquiry(home);
        home.findViewById(R.id.submitTextview).performClick();
        home.findViewById(R.id.emalCardView).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Enquiry Sent Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Buyer", Backend.received("enquiry2.php").get(0).get("designation"));
        assertEquals("", text(home, R.id.nameEditText));
        assertEquals("", text(home, R.id.leadtimeEditText));
        assertEquals(-1, ((RadioGroup) home.findViewById(R.id.radio1)).getCheckedRadioButtonId());
        assertEquals(View.GONE, home.findViewById(R.id.popupLayout).getVisibility());
    }

    @Test
    public void galleryAndCameraImagesAreNamedInTheirSlotsAndSentEncoded() {
        MycoHomeActivity home = home(2);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Uri inGallery = Uri.parse(MediaStore.Images.Media.insertImage(home.getContentResolver(), photo, "Drawing", null));
        attach(home, R.id.choosefile2, 1, new Intent().setData(inGallery));
        Intent captured = new Intent().putExtra("data", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        attach(home, R.id.choosefile3, 0, captured);
        assertTrue(text(home, R.id.nochosefile2).endsWith(".jpg"));
        assertTrue(text(home, R.id.nochosefile3).endsWith(".jpg"));

        fillEnquiry(home);
        home.findViewById(R.id.submitTextview).performClick();
        home.findViewById(R.id.emalCardView).performClick();
        await(() -> !Backend.received("enquiry2.php").isEmpty());
        Map<String, String> sent = Backend.received("enquiry2.php").get(0);
        assertEquals(text(home, R.id.nochosefile2), sent.get("file2"));
        assertEquals(text(home, R.id.nochosefile3), sent.get("file3"));
        for (String image : new String[]{sent.get("nfile1"), sent.get("nfile2")}) {
            byte[] jpeg = Base64.getMimeDecoder().decode(image);
            assertEquals(0xFF, jpeg[0] & 0xFF);
            assertEquals(0xD8, jpeg[1] & 0xFF);
        }

        home.findViewById(R.id.crosimg3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(home, R.id.nochosefile3));
    }
}
