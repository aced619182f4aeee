/*
 * Runs the app's main navigation: a drawer list built from two parallel resource arrays, one of
 * titles and one of icons. Tapping a row calls displayView, which swaps a fragment into
 * frameContainer. The same position picks both the fragment and the action bar title, so the order
 * of the title array must match the switch. The drawer toggle handles the action bar home button,
 * and Back is routed to the enquiry fragment while that fragment is showing.
 */
package myco.industries;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import myco.industries.utils.NavDrawerItem;
import myco.industries.utils.NavDrawerListAdapter;

public class MycoHomeActivity extends AppCompatActivity {
    DrawerLayout drawerLayout;
    ListView drawerList;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Kept as a field because displayView indexes it by drawer position to get the title.
     */
    String[] navMenuTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myco_home);
        drawerLayout = (DrawerLayout) findViewById(R.id.homeDrawerLayout);
        drawerList = (ListView) findViewById(R.id.drawerListView);
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        // Icons are read by position, so icon entry i belongs with title i; getResourceId gives -1
        // for an entry that has no resource.
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<NavDrawerItem>();
        for (int i = 0; i < navMenuTitles.length; i++) {
            navDrawerItems.add(new NavDrawerItem(navMenuTitles[i], navMenuIcons.getResourceId(i, -1)));
        }
        // The TypedArray must be recycled once read; the icon ids already copied into the items
        // stay valid.
        navMenuIcons.recycle();
        drawerList.setAdapter(new NavDrawerListAdapter(getApplicationContext(), navDrawerItems, drawerList));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The app name is used both as the open description and as the close description.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // Sets the toggle indicator to match the drawer's current open or closed state.
        drawerToggle.syncState();
        // On recreation the fragment manager restores the fragment that was showing; calling
        // displayView here would replace it with the category page.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /**
     * Shows the fragment of drawer item position in the content frame, sets the title and closes
     * the drawer.
     */
    private void displayView(int position) {
        Fragment fragment;
        // Position 0, and any position not listed, gives CategoryFragment. For example, position 3
        // gives FeedbackFragment with title navMenuTitles[3].
        switch (position) {
            case 1:
                fragment = new CertificateFragment();
                break;
            case 2:
                fragment = new EnquiryFragment();
                break;
            case 3:
                fragment = new FeedbackFragment();
                break;
            case 4:
                fragment = new ContactUsFragment();
                break;
            case 5:
                fragment = new PrivacyPolicyFragment();
                break;
            case 6:
                fragment = new TermsConditionsFragment();
                break;
            default:
                fragment = new CategoryFragment();
                break;
        }
        // replace is not added to the back stack, so Back does not return to the previous page; it
        // reaches onBackPressed below.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
        // Marks the row as checked so the list shows the current page.
        drawerList.setItemChecked(position, true);
        getSupportActionBar().setTitle(navMenuTitles[position]);
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes taps on the home button and opens or closes the drawer with them.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.frameContainer);
        // This branch does not call super, so the activity stays open and setBackpress decides
        // what Back does while the enquiry fragment is shown.
        if (current instanceof EnquiryFragment) {
            ((EnquiryFragment) current).setBackpress();
        } else {
            super.onBackPressed();
        }
    }
}
