/*
 * Checks navigation out of the home page's cards. The mould, moulding and industrial cards each
 * start their product activity. Each product activity sets its title, opens EnquiryActivity from
 * its enquiry text and finishes on Up. The about card and the home's own enquiry text start
 * AboutUsActivity and EnquiryActivity.
 */
package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** Product pages: each category card opens its page, whose Enquiry opens the enquiry screen and whose Up closes it. */
public class ProductPagesTest extends BackendTest {

    @Test
    public void eachCardOpensItsPageAndThePageItsEnquiry() {
        MycoHomeActivity home = home(0);
        int[] cards = {R.id.mouldCardView, R.id.mouldingCardView, R.id.indCardView};
        Class<?>[] pages = {MouldActivity.class, MouldingActivity.class, IndActivity.class};
        String[] titles = {"Mould", "Moulding", "Industrial"};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) pages[i]).setup().get();
            assertEquals(titles[i], ((android.support.v7.app.AppCompatActivity) page).getSupportActionBar().getTitle());
            page.findViewById(R.id.enquiryTextView).performClick();
            assertEquals(EnquiryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // A menu item with android.R.id.home stands for the action bar's Up button.
            MenuItem up = new RoboMenuItem(android.R.id.home);
            page.onOptionsItemSelected(up);
            assertTrue(page.isFinishing());
        }
        home.findViewById(R.id.aboutCardView).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.enquiryTextView).performClick();
        assertEquals(EnquiryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
