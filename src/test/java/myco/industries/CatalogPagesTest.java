/*
 * Drives the category, certificate and about-us pages through Robolectric, with Backend serving
 * fixed answers. Each test waits on the main looper until its asynchronous load shows up.
 * BackendTest resets Backend before every test, so any override or failure set here applies only
 * to that one test. A loaded image is detected when its drawable becomes a BitmapDrawable, and the
 * bitmap's width shows which image arrived.
 */
package myco.industries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubs.Backend;

/** The category page, about us and certificates against the backend stand-in. */
public class CatalogPagesTest extends BackendTest {

    /**
     * Null or a non-bitmap drawable gives false; only a decoded bitmap that has been set gives
     * true.
     */
    private static boolean shows(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void categoryPageLoadsTheThreeBannersAndCyclesTheBullets() {
        MycoHomeActivity home = home(0);
        ImageView[] banners = {home.findViewById(R.id.imgView1), home.findViewById(R.id.imgView2), home.findViewById(R.id.imgView3)};
        // All three banners must finish loading before the bullet timing is checked.
        await(() -> shows(banners[0]) && shows(banners[1]) && shows(banners[2]));
        // Width 64 marks the third banner's bitmap, unlike the 32-wide certificate image checked
        // later.
        assertEquals(64, ((BitmapDrawable) banners[2].getDrawable()).getBitmap().getWidth());

        ImageView bullet1 = home.findViewById(R.id.bullet1);
        ImageView bullet2 = home.findViewById(R.id.bullet2);
        // Moves the looper clock forward 7940 ms (2 × 3970), so delayed main-thread work runs
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3970 * 2));
        // After that advance, bullet1 must show the border circle and bullet2 the filled circle.
        assertEquals(R.drawable.ic_border_circle, shadowOf(bullet1.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_circle, shadowOf(bullet2.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theBulletsStopWithTheCategoryPage() {
        MycoHomeActivity home = home(0);
        ImageView bullet1 = home.findViewById(R.id.bullet1);
        Drawable shown = bullet1.getDrawable();
        // Picking item 3 replaces the category fragment. After the same clock advance, bullet1
        // must still hold the same drawable object, which shows its timed updates stopped.
        pick(home, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3970 * 2));
        assertSame(shown, bullet1.getDrawable());
    }

    @Test
    public void failedCertificateAndProfileLoadsTakeTheSpinnerDownAndSaySo() {
        // Both endpoints fail, so each page must hide its spinner and show the network toast;
        // awaitFailureShown clears the toast between the two checks.
        Backend.fail("certificate.php");
        Backend.fail("profile.php");
        home(1);
        awaitFailureShown("Check your network connection");
        Robolectric.buildActivity(AboutUsActivity.class).setup();
        awaitFailureShown("Check your network connection");
    }

    @Test
    public void aboutUsShowsTheProfileHtml() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView web = about.findViewById(R.id.aboutwebView);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // The profile text must reach the WebView unchanged, wrapped in a black font tag.
        assertEquals("<font color='black'><h3>About Myco Industries</h3><p>We make moulds, mouldings and industrial parts"
                + " to drawing or sample.</p></font>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void certificatesListTheirNamesAndARowOpensItsImage() {
        MycoHomeActivity home = home(1);
        ListView list = home.findViewById(R.id.certificateListView);
        // The test takes a set adapter as the sign that the certificate answer was handled.
        await(() -> list.getAdapter() != null);
        // Backend's answer holds two certificates, and index 1 is the second one.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("ISO 14001:2015", ((TextView) row.findViewById(R.id.certificateTextView)).getText().toString());

        // The tap must start FullScreenActivity with that row's image URL in the cimg extra. The
        // same intent then starts a real FullScreenActivity.
        list.performItemClick(row, 1, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(FullScreenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://www.catalog-host.example/site/admin/gallery/thumb1/iso14001.png", open.getStringExtra("cimg"));
        Activity full = Robolectric.buildActivity(FullScreenActivity.class, open).setup().get();
        ImageView image = full.findViewById(R.id.fullImageView);
        await(() -> shows(image));
        // 32 is the width of the certificate image that Backend serves.
        assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void anEmptyCertificateListSaysSo() {
        // An empty JSON array must show the not-found text and hide the list.
        Backend.override("certificate.php", "[]");
        MycoHomeActivity home = home(1);
        TextView notFound = home.findViewById(R.id.products_not_found);
        await(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals("Sorry, No Orders Found", notFound.getText().toString());
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.certificateListView).getVisibility());
    }
}
