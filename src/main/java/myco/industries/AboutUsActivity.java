/*
 * Shows the company profile in a WebView. onCreate checks connectivity: when any network is
 * connected it starts GetProfileAsyncTask, otherwise it shows a toast and a no-connection message.
 * The task fetches JSON from url on a background thread, and parseJsonString appends one
 * GetAboutusId to itemlist. onPostExecute then runs on the UI thread and calls getProfileDetails,
 * which copies itemlist into the parallel prid and profile arrays before profile[0] is rendered.
 * The progress dialog is shown in onPreExecute and dismissed on each onPostExecute path.
 */
package myco.industries;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import myco.industries.utils.GetAboutusId;
import myco.industries.utils.HelperHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity {

    WebView webView;
    TextView notfound;
    String url;
    private String[] prid = null;
    private String[] profile = null;
    /**
     * parseJsonString fills this list on the background thread, and getProfileDetails reads it
     * only in onPostExecute, after doInBackground has returned.
     */
    ArrayList<GetAboutusId> itemlist = new ArrayList<GetAboutusId>();

    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<String, String>();

        new GetProfileAsyncTask().execute(new Hashtable[]{params});

    }

    /**
     * Rebuilds prid and profile so that index i of both arrays holds the fields of itemlist entry
     * i, then returns the entry count. For example, one parsed response gives a count of 1 with
     * the profile text at profile[0]. An empty list gives zero-length arrays and 0.
     */
    public int getProfileDetails() {
        prid = null;
        int count = 0;
        profile = null;



        if (itemlist != null) {

            int len = itemlist.size();

            Log.d("return size is ", "ArrayList size is " + len);

            prid = new String[len];
            profile = new String[len];


            for (int i = 0; i < itemlist.size(); i++) {

                GetAboutusId obj1 = itemlist.get(i);
                prid[i] = obj1.getPrid();
                profile[i] = obj1.getProfile();


            }
            count = len;
        }
        Log.i("Hashmap not set", "yes");
        return count;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back_arrow);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setTitle("About Us");

        webView = (WebView)findViewById(R.id.aboutwebView);
        notfound = (TextView)findViewById(R.id.products_not_found);

        notfound.setVisibility(View.GONE);
        itemlist = new ArrayList<GetAboutusId>();
        url = "http://www.catalog-host.example/site/cate/profile.php";
        if (isNetworkAvailable()) {
            executeAsyncTask();
        }
        if(!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
        }

    }

    public void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state. A missing manager or network array counts as no connection.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager _cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (_cm == null)
            return(false);
        NetworkInfo[] netInfArray = _cm.getAllNetworkInfo();
        if (netInfArray == null)
            return(false);

        for(int i = 0; i < netInfArray.length; i++){
            if(netInfArray[i].getState() == NetworkInfo.State.CONNECTED)
                return (true);
        }
        return (false);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow set on the action bar in onCreate arrives as android.R.id.home and
            // closes this screen.
            case android.R.id.home:
                finish();
                return (true);
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Fetches the company profile from the server
    private class GetProfileAsyncTask extends AsyncTask<Hashtable<String,String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(AboutUsActivity.this);

        @Override
        protected String doInBackground(Hashtable<String,String>[] params) {
            Hashtable<String, String> param = params[0];


            Log.d("url address",url);
            // A null response takes the "Invalid" branch. Any non-null body is parsed here, off
            // the UI thread.
            String jsonString1 = HelperHttp.getJSONResponseFromURL(url, param);
            if (jsonString1 != null) {
                parseJsonString(jsonString1);
                return "SUCCESS";
            } else {
                Log.d("not found","Product Not Found 2");
                return "Invalid";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                // Rendering needs both a successful fetch and at least one parsed entry. A SUCCESS
                // whose JSON failed to parse leaves the count at 0 and falls through to the
                // network toast below.
                if ("SUCCESS".equals(result) && getProfileDetails()>0) {

                    // Only the first entry is shown, wrapped in a font tag so the text is black
                    // over the transparent WebView background.
                    String profileHtml =
                            "<font color='" + "black" + "'>" +profile[0] + "</font>";

                    // With a null base URL the page is built from the inline string alone, and
                    // "UTF-8" keeps non-ASCII profile text intact.
                    webView.loadDataWithBaseURL(null, profileHtml, "text/html", "UTF-8", null);
                    webView.setBackgroundColor(Color.TRANSPARENT);

                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    return;
                }
            }

            catch (Exception e)
            {
                // Any exception while building or loading the page shows the not-found text
                // instead of the network toast.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("No Profile Found");
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                return;
            }
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            Toast.makeText(getApplicationContext(),"Check your network connection",Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Expects a single JSON object, not an array; missing "prid" or "profile" keys become
         * empty strings. On malformed JSON nothing is added, so onPostExecute sees a count of 0.
         */
        protected void parseJsonString(String jsonString) {
            JSONObject obj = null;
            try {
                //  Initialize JSONObject for response JSON string
                obj = new JSONObject(jsonString);


                GetAboutusId itemObj = new GetAboutusId();
                itemObj.setPrid(obj.optString("prid",""));
                itemObj.setProfile(obj.optString("profile",""));

                itemlist.add(itemObj);


            } catch (JSONException e) {
                e.printStackTrace();

            }

            Log.d("Added to hash map ", "not add to hashmap ");
        }
    }

}
