/*
 * Tests MycoHomeActivity's navigation. Each drawer entry must put its fragment in frameContainer
 * and set the action bar title from R.array.nav_drawer_items. Back on the enquiry page must hide
 * the open popup panel, and only a second Back may finish the activity.
 */
package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Home and drawer: the drawer swaps the fragments; Back on the enquiry page closes its panel first. */
public class MycoHomeActivityTest extends BackendTest {

    private static Fragment shown(MycoHomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    @Test
    public void drawerPicksShowTheirFragmentsInOrder() {
        // Each page's load finishes before the next pick, as when a user reads each page.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MycoHomeActivity home = home(0);
        assertTrue(shown(home) instanceof CategoryFragment);
        // There are seven drawer entries, one for each class in the pages array below.
        assertEquals(7, ((ListView) home.findViewById(R.id.drawerListView)).getAdapter().getCount());
        Class<?>[] pages = {CategoryFragment.class, CertificateFragment.class, EnquiryFragment.class,
                FeedbackFragment.class, ContactUsFragment.class, PrivacyPolicyFragment.class, TermsConditionsFragment.class};
        String[] titles = home.getResources().getStringArray(R.array.nav_drawer_items);
        // Walks from the last entry to the first so that every pick changes the page. The home
        // starts on CategoryFragment at index 0, so the order 6, 5, ..., 0 never picks the entry
        // already shown.
        for (int i = pages.length - 1; i >= 0; i--) {
            pick(home, i);
            assertEquals(pages[i], shown(home).getClass());
            assertEquals(titles[i], home.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void backOnEnquiryClosesThePanelBeforeLeaving() {
        MycoHomeActivity home = home(2);
        fillEnquiry(home);
        home.findViewById(R.id.submitTextview).performClick();
        View panel = home.findViewById(R.id.popupLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());

        home.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
