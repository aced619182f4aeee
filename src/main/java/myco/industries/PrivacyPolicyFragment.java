/*
 * Loads privacy-policy text from a server and shows it as HTML in a WebView. onCreateView starts
 * GetPrivacyPolicyAsyncTask when a network is connected and shows a no-connection message
 * otherwise. The task fetches JSON through HelperHttp in the background, and its parseJsonString
 * adds the first array element's "prpdesc" to itemlist. onPostExecute then has
 * getPrivacyPolicyDetails copy itemlist into the prpdesc array and loads entry 0 into the WebView.
 * itemlist is written on the background thread and read on the main thread, and AsyncTask runs
 * doInBackground to completion before onPostExecute.
 */
package myco.industries;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import myco.industries.utils.GetAboutusId;
import myco.industries.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyPolicyFragment extends Fragment {
    String  url;
    private String[] prpdesc = null;
    ArrayList<GetAboutusId> itemlist = new ArrayList<GetAboutusId>();
    WebView webView;
    TextView notfound;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        webView =(WebView)view. findViewById(R.id.privacyWeb);
        notfound=(TextView)view.findViewById(R.id.products_not_found);
        notfound.setVisibility(View.GONE);
        // A fresh list on each view creation, so entries parsed for an earlier view of this
        // fragment are not shown again.
        itemlist = new ArrayList<GetAboutusId>();
        url="http://www.portal.example/app/cate/privacyandpolicy.php";
        if(isNetworkAvailable()) {
            executeAsyncTask();
        }

        // When offline, no task is started; the message takes the place of the page and a toast is
        // shown as well.
        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
            notfound.setVisibility(View.VISIBLE);
            notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
        }
        return view;
    }

    public void showToast(String name) {
        Toast.makeText(getActivity(), name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds prpdesc with one entry per parsed item and returns the item count; onPostExecute
     * loads the page only when the count is above 0.
     */
    public int getPrivacyPolicyDetails() {
        prpdesc = null;
        int len = 0;

        if (itemlist != null) {
            len = itemlist.size();
            Log.d("return size is ", "ArrayList size is " + len);

            prpdesc = new String[itemlist.size()];

            for (int i = 0; i < itemlist.size(); i++) {
                GetAboutusId pdetails = itemlist.get(i);
                prpdesc[i] = pdetails.getPrpdesc();


            }
        }
        Log.i("Hashmap not set", "yes");
        return len;
    }

    private void executeAsyncTask() {

        // The empty table becomes the task's only argument, read in doInBackground as params[0].
        Hashtable<String, String> hash = new Hashtable<String, String>();

        new GetPrivacyPolicyAsyncTask().execute(hash);

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // connected if any network reports CONNECTED
        if (cm == null) {
            return false;
        }
        NetworkInfo info[] = cm.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
    private class GetPrivacyPolicyAsyncTask extends
            AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * The dialog is created with the fragment's activity when the task object is built, so the
         * task must be created while the fragment is attached.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(
                PrivacyPolicyFragment.this.getActivity());

        @Override
        protected String doInBackground(Hashtable<String, String>... params) {

            Hashtable<String, String> hash = params[0];
            Log.d("url address", url);
            // Runs on a background thread; a null result means no body came back and leads to the
            // "Invalid Company Id" return below.
            String result = HelperHttp.getJSONResponseFromURL(url, hash);
            Log.d("json response", String.valueOf(result));

            if (result != null) {


                // Parsing happens here on the background thread, so itemlist is filled before
                // onPostExecute reads it.
                parseJsonString(result);



                // "SUCCESS" only means a body arrived; if parsing added nothing, onPostExecute
                // sees a count of 0 and falls through to the toast.
                return "SUCCESS";
            } else {
                Log.d("not found", "product not found  2");

                return "Invalid Company Id";
            }

        }

        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();


        }

        @Override
        protected void onPostExecute(String result) {
            try {

                if ("SUCCESS".equals(result)) {
                    if (getPrivacyPolicyDetails() > 0) {

                        // prpdesc[0] is never null because parsing stores "" for a missing key; a
                        // null base URL loads the HTML without a page address.
                        webView.loadDataWithBaseURL(null, prpdesc[0], "text/html",
                                "UTF-8", null);
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        return;

                    }



                }

            } catch (Exception e) {
                // Any exception in the success path shows the not-found text and closes the dialog
                // instead of showing the toast.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry,No Terms and Conditions Found");
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                return;

            }
            // Reached when the result is not "SUCCESS" or no item was parsed; both cases close the
            // dialog and show the network toast.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Toast.makeText(getActivity(),"Check your network connection",Toast.LENGTH_SHORT).show();
        }

        // Stores the first object's prpdesc in itemlist
        protected void parseJsonString(String jnstr) {
            JSONArray jsonarr = null;
            try {
                // The reply must be a JSON array and only element 0 is used; for
                // [{"prpdesc":"<p>x</p>"},{...}] itemlist gets "<p>x</p>". A reply that is not an
                // array is caught below, nothing is added, and the count stays 0.
                jsonarr = new JSONArray(jnstr);

                if (jsonarr.length() > 0) {
                    JSONObject jobj = jsonarr.getJSONObject(0);
                    GetAboutusId details = new GetAboutusId();
                    // A missing "prpdesc" key gives "", so the WebView gets an empty page rather
                    // than a null.
                    details.setPrpdesc(jobj.optString("prpdesc", ""));

                    itemlist.add(details);

                    Log.d("Added to hash map ", "not add to hashmap ");


                }

            } catch (JSONException e) {

                Log.d("exec5 ", "executed5");
                e.printStackTrace();
            }
        }
    }
}
