package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.Backend;

/** Feedback from the drawer: checked fields, sent to the backend, then cleared. */
public class FeedbackFragmentTest extends BackendTest {

    private static MycoHomeActivity filledFeedback(String email) {
        MycoHomeActivity home = home(3);
        type(home, R.id.nameEditText, "Asha");
        type(home, R.id.emailEditText, email);
        type(home, R.id.messageEditText, "Quick delivery, thanks");
        home.findViewById(R.id.submitTextview).performClick();
        return home;
    }

    @Test
    public void aFilledFormReachesTheBackendAndClears() throws Exception {
        MycoHomeActivity home = filledFeedback("asha@example.com");
        collectGarbageBeforeTheAnswerIsHandled();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Feedback Sent Successfully", ShadowToast.getTextOfLatestToast());
        Map<String, String> sent = Backend.received("feedback.php").get(0);
        assertEquals("Asha", sent.get("name"));
        assertEquals("asha@example.com", sent.get("emailid"));
        assertEquals("Quick delivery, thanks", sent.get("feedback"));
        assertEquals("", ((TextView) home.findViewById(R.id.messageEditText)).getText().toString());
    }

    @Test
    public void badFieldsShowTheirErrorsAndSendNothing() {
        MycoHomeActivity home = filledFeedback("asha@");
        assertEquals("Please enter a valid email id..", error(home, R.id.emailEditText).toString());
        // A lone space is rejected like an empty name, with the same error message.
        type(home, R.id.nameEditText, " ");
        type(home, R.id.emailEditText, "");
        type(home, R.id.messageEditText, "");
        home.findViewById(R.id.submitTextview).performClick();
        assertEquals("Please enter your name..", error(home, R.id.nameEditText).toString());
        assertEquals("Please enter your email id..", error(home, R.id.emailEditText).toString());
        assertEquals("Please enter your feedback..", error(home, R.id.messageEditText).toString());
        assertTrue(Backend.received("feedback.php").isEmpty());
    }

    @Test
    public void aRefusalShowsTheAlert() {
        Backend.override("feedback.php", "{\"success\":0}");
        filledFeedback("asha@example.com");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Oops, Something Went Wrong", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void aFailedPostTakesTheSpinnerDownAndSaysSo() {
        Backend.fail("feedback.php");
        filledFeedback("asha@example.com");
        awaitFailureShown("Oops, Something Went Wrong");
    }
}
