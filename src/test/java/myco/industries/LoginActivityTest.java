package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import myco.industries.utils.GetPrefs;
import stubs.Backend;

/** Log in with a one-time code, end to end against the backend stand-in. */
public class LoginActivityTest extends BackendTest {

    private Activity askForCode(String mobile) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.usernameEditText, "Asha");
        type(login, R.id.emailEditText, "asha@example.com");
        type(login, R.id.mobileEditText, mobile);
        login.findViewById(R.id.getotpTextView).performClick();
        // The code request is answered asynchronously, so the helper waits until the code field is
        // shown instead of checking right after the click.
        await(() -> login.findViewById(R.id.otpLayout).getVisibility() == View.VISIBLE);
        return login;
    }

    @Test
    public void theTextedCodeRegistersTheUserAndOpensHome() throws Exception {
        Activity login = askForCode("9876543210");
        type(login, R.id.otpEditText, Backend.smsTo("9876543210"));
        login.findViewById(R.id.nextTextView).performClick();
        collectGarbageBeforeTheAnswerIsHandled();
        // The login activity finishing marks the end of the registration round trip, and the
        // assertions below hold only after it.
        await(() -> login.isFinishing());

        assertEquals(MycoHomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Asha", Backend.received("reguser.php").get(0).get("name"));
        assertEquals("asha@example.com", Backend.received("reguser.php").get(0).get("emailid"));
        assertEquals("9876543210", Backend.received("reguser.php").get(0).get("mono"));
        SharedPreferences prefs = login.getSharedPreferences(GetPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("Asha", prefs.getString(GetPrefs.PREFS_USERNAME, ""));
        assertEquals("asha@example.com", prefs.getString(GetPrefs.PREFS_EMAIL, ""));
        assertEquals("9876543210", prefs.getString(GetPrefs.PREFS_MOBNO, ""));
        assertEquals("Your Mobile No. Verified Successfully !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongCodeRegistersNobody() {
        Activity login = askForCode("9876543210");
        String code = Backend.smsTo("9876543210");
        // Picks a code that surely differs from the texted one: if the texted code is "1234" it
        // types "4321", otherwise it types "1234".
        type(login, R.id.otpEditText, code.equals("1234") ? "4321" : "1234");
        login.findViewById(R.id.nextTextView).performClick();

        assertEquals("Enter Valid Otp", error(login, R.id.otpEditText).toString());
        assertTrue(Backend.received("reguser.php").isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aReplyWithoutTheCodeTakesNoEmptyEntry() {
        // The overridden reply has success but no message, so the app gets no code to compare
        // with. An empty code field must still be refused.
        Backend.override("otp1.php", "{\"success\":1}");
        Activity login = askForCode("9876543210");
        login.findViewById(R.id.nextTextView).performClick();

        assertEquals("Enter Valid Otp", error(login, R.id.otpEditText).toString());
        assertTrue(Backend.received("reguser.php").isEmpty());
    }

    @Test
    public void aFailedRegistrationTakesTheSpinnerDownAndSaysSo() {
        // reguser.php answers HTTP 500 while otp1.php still works, so the code step succeeds and
        // only the registration fails.
        Backend.fail("reguser.php");
        Activity login = askForCode("9876543210");
        type(login, R.id.otpEditText, Backend.smsTo("9876543210"));
        login.findViewById(R.id.nextTextView).performClick();

        awaitFailureShown("Some Error Occurred. Please Try Again..!!");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void eachBadFieldShowsItsErrorAndAsksForNoCode() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.emailEditText, "not-an-email");
        type(login, R.id.mobileEditText, "98765");
        login.findViewById(R.id.getotpTextView).performClick();

        assertEquals("Field Required!!", error(login, R.id.usernameEditText).toString());
        assertEquals("Please enter Valid email id..", error(login, R.id.emailEditText).toString());
        assertEquals("Please enter a valid mobile number. ", error(login, R.id.mobileEditText).toString());
        assertEquals(View.GONE, login.findViewById(R.id.otpLayout).getVisibility());
        assertNull(Backend.smsTo("98765"));
    }
}
