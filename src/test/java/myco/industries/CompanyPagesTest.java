/*
 * Checks the contact, privacy policy and terms pages, reached through drawer positions 4, 5 and 6,
 * and also LoginActivity with no network. Data comes from Backend's fixed answers. Each test waits
 * on the main looper until a view shows loaded data, then reads the views or the intents
 * Robolectric recorded as started.
 */
package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

/** Contact us, privacy policy, terms and conditions, and one offline path. */
public class CompanyPagesTest extends BackendTest {

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void contactUsShowsFilledFieldsHidesEmptyOnesAndOpensLinks() {
        MycoHomeActivity home = home(4);
        // The name field filling in is the sign that the contact answer has been applied.
        await(() -> text(home, R.id.personnameValue).length() > 0);
        assertEquals("R. Sharma", text(home, R.id.personnameValue));
        assertEquals("Plot 12, Industrial Estate, Pune", text(home, R.id.addressValue));
        assertEquals("9800000002", text(home, R.id.mobileValue2));
        assertEquals("020-5550100", text(home, R.id.teleValue));
        assertEquals("sales@myco.example", text(home, R.id.emailValue));
        assertEquals("www.myco.example", text(home, R.id.webvalue));
        // Hiding happens field by field: the telefax row is gone while the follow row stays, with
        // only the icons that have no link hidden.
        assertEquals(View.GONE, visibility(home, R.id.telefaxLayout));
        assertEquals(View.VISIBLE, visibility(home, R.id.followLayout));
        assertEquals(View.GONE, visibility(home, R.id.twitter));
        assertEquals(View.GONE, visibility(home, R.id.youtube));

        // getNextStartedActivity hands out the recorded intents in order and removes each one, so
        // each assert reads the intent from the tap just before it.
        home.findViewById(R.id.fb).performClick();
        assertEquals("http://facebook.example/myco", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.linkin).performClick();
        assertEquals("https://linkedin.example/company/myco", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.addressValue).performClick();
        // The directions link is built from lat and long1, each to six decimals, followed by the
        // company name in parentheses.
        assertEquals("http://maps.google.com/maps?daddr=18.520400,73.856700 (Myco Industries)",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyAndTermsShowTheirFirstEntry() {
        MycoHomeActivity privacy = home(5);
        WebView privacyWeb = privacy.findViewById(R.id.privacyWeb);
        // Each page must load the first entry of its answer into its WebView.
        await(() -> shadowOf(privacyWeb).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>Privacy Policy</h3><p>Your details are used only to answer your enquiries.</p>",
                shadowOf(privacyWeb).getLastLoadDataWithBaseURL().data);

        MycoHomeActivity terms = home(6);
        WebView termsWeb = terms.findViewById(R.id.terms);
        await(() -> shadowOf(termsWeb).getLastLoadDataWithBaseURL() != null);
        // &amp; stays escaped, so the HTML reaches loadDataWithBaseURL exactly as Backend sent it.
        assertEquals("<h3>Terms &amp; Conditions</h3><p>Prices and lead times are confirmed in writing.</p>",
                shadowOf(termsWeb).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void failedContactAndPolicyLoadsTakeTheSpinnerDownAndLeaveTheLinksInert() {
        Backend.fail("contact.php");
        Backend.fail("privacyandpolicy.php");
        MycoHomeActivity contact = home(4);
        awaitFailureShown("Check your network connection");
        // With nothing loaded, taps on the address and the follow icon must start no activity.
        contact.findViewById(R.id.addressValue).performClick();
        contact.findViewById(R.id.fb).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
        home(5);
        awaitFailureShown("Check your network connection");
    }

    @Test
    public void offlineTheLoginSaysSoAndAsksForNoCode() {
        // Both Wi-Fi and mobile are marked disconnected before LoginActivity starts, so that no
        // network is reported as available.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.usernameEditText, "Asha");
        type(login, R.id.emailEditText, "asha@example.com");
        type(login, R.id.mobileEditText, "9876543210");
        // The toast is checked straight after the tap, with no await. The check therefore runs
        // before any request, and Backend must record no SMS for the number.
        login.findViewById(R.id.getotpTextView).performClick();
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.smsTo("9876543210"));
    }
}
