package myco.industries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.util.Base64;
import java.util.Map;

import java.util.function.BooleanSupplier;

import stubs.Backend;
import stubs.MediaStoreProvider;

/** Runs the app against the backend and media store stand-ins (stubs/). */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Before
    public void freshStandIns() {
        Backend.reset();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Idles the main looper until condition holds, as AsyncTask and loopj answers arrive there. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen, as the launcher reaches it, with drawer item position picked. */
    static MycoHomeActivity home(int position) {
        MycoHomeActivity home = Robolectric.buildActivity(MycoHomeActivity.class).setup().get();
        if (position > 0) {
            pick(home, position);
        }
        return home;
    }

    /** Picks drawer item position, as a tap in the drawer does. */
    static void pick(MycoHomeActivity home, int position) {
        ((ListView) home.findViewById(R.id.drawerListView)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the enquiry form's seven required fields, answers Tool/Patterns Yes and picks a drawing. */
    static void fillEnquiry(Activity activity) {
        type(activity, R.id.nameEditText, "Ravi");
        type(activity, R.id.designationEditText, "Buyer");
        type(activity, R.id.companyEditText, "Acme");
        type(activity, R.id.addressEditText, "1 Road");
        type(activity, R.id.mobileEditText, "9876543210");
        type(activity, R.id.emailEditText, "ravi@example.com");
        type(activity, R.id.leadtimeEditText, "2 weeks");
        activity.findViewById(R.id.yes1).performClick();
        ((Spinner) activity.findViewById(R.id.spinner1)).setSelection(1);
    }

    /** Lets the answer to a post wait a second for the main thread, then collects garbage: the answer must survive it. */
    static void collectGarbageBeforeTheAnswerIsHandled() throws InterruptedException {
        Thread.sleep(1000);
        System.gc();
    }

    /** Fills the form, submits it and taps Email; once the app has its answer, gives the post that the backend received. */
    static Map<String, String> emailEnquiry(Activity activity) {
        fillEnquiry(activity);
        activity.findViewById(R.id.submitTextview).performClick();
        activity.findViewById(R.id.emalCardView).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return Backend.received("enquiry2.php").get(0);
    }

    /** Checks that a posted image is a Base64 JPEG. */
    static void assertJpeg(String image) {
        byte[] jpeg = Base64.getMimeDecoder().decode(image);
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
    }

    /** Taps a slot's Choose File, picks option in the dialog and hands back result as the phone's app would. */
    static void attach(Activity activity, int slot, int option, Intent result) {
        activity.findViewById(slot).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Take Photo", "Choose from Library", "Cancel"}, shadowOf(choice).getItems());
        shadowOf(choice).clickOnItem(option);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /** Waits for the toast message, checks that the spinner is down, then forgets the toasts. */
    static void awaitFailureShown(String message) {
        await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
    }

    /** A media store that can't write, as when the storage permission is denied: insertImage gives null. */
    public static class ReadOnlyMedia extends MediaStoreProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            throw new FileNotFoundException("storage not writable");
        }
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }
}
