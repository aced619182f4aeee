package myco.industries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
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

    /** Taps a slot's Choose File, picks option in the dialog and hands back result as the phone's app would. */
    static void attach(Activity activity, int slot, int option, Intent result) {
        activity.findViewById(slot).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Take Photo", "Choose from Library", "Cancel"}, shadowOf(choice).getItems());
        shadowOf(choice).clickOnItem(option);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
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
