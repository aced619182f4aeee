/*
 * Lists certificates fetched from a JSON feed and opens the tapped one full screen. onCreateView
 * sets url and starts GetCertificatesAsyncTask only when a network is connected. The task parses
 * the array into itemlist in the background. onPostExecute then copies it into the parallel cid,
 * cimg and cname arrays through getCertificateDetails and gives the names and image URLs to a
 * Certificateadapter. Each onPostExecute path dismisses the progress dialog shown in onPreExecute,
 * and empty, failed and error results each show a message instead of the list.
 */
package myco.industries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import myco.industries.utils.Certificateadapter;
import myco.industries.utils.GetCertificate;
import myco.industries.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificateFragment extends Fragment {

    TextView certificateTV;
    ImageView certificateIV;
    ListView listView;
    TextView notfound;
    String url;
    SharedPreferences sharedPreferences;
    private String[] cid = null;
    private String[] cimg = null;
    private String[] cname = null;
    /**
     * parseJsonString fills this list on the background thread. onPostExecute replaces it with a
     * new list once its contents are copied into the arrays, so a later fetch does not append to
     * old entries.
     */
    ArrayList<GetCertificate> itemlist = new ArrayList<GetCertificate>();


    private void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<String, String>();

        new GetCertificatesAsyncTask().execute(new Hashtable[]{params});

    }

    /**
     * Fills cid, cimg and cname so that index i of each matches itemlist entry i, then returns the
     * count. For example, a feed of two certificates gives arrays of length 2 and returns 2.
     */
    public int getCertificateDetails() {
        cid = null;
        int count = 0;
        cimg = null;
        cname = null;



        if (itemlist != null) {

            int len = itemlist.size();

            cid = new String[len];
            cimg = new String[len];
            cname = new String[len];


            for (int i = 0; i < itemlist.size(); i++) {

                GetCertificate obj1 = itemlist.get(i);
                cid[i] = obj1.getCid();
                cimg[i] = obj1.getCimg();
                cname[i] = obj1.getCname();

            }
            count = len;
        }
        Log.i("Hashmap not set", "yes");
        return count;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_certificate,container, false);


        certificateIV=(ImageView)rootView.findViewById(R.id.certificateImageView);
        certificateTV=(TextView)rootView.findViewById(R.id.certificateTextView);
        listView=(ListView)rootView.findViewById(R.id.certificateListView);
        notfound = (TextView)rootView.findViewById(R.id.products_not_found);
        // This stays hidden until a fetch ends with no certificates or with an error.
        notfound.setVisibility(View.GONE);




        if (isNetworkAvailable()) {

            // url is set only on this branch, and the task that reads it is started only here, so
            // the task never reads it unset.
            url= "http://www.catalog-host.example/site/cate/certificate.php";
            executeAsyncTask();

        }

        if(!isNetworkAvailable()) {
            showToast("No Network Connection!!!");

        }

        return rootView;
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns true as soon as any network is CONNECTED; a missing manager or network array counts
     * as offline. It needs an attached fragment, since it asks the activity for the service.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager _cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (_cm == null)
            return(false);
        NetworkInfo[] netInfArray = _cm.getAllNetworkInfo();
        if (netInfArray == null)
            return(false);
        Log.d("oncreate", "oncreate");

        for(int i = 0; i < netInfArray.length; i++){
            if(netInfArray[i].getState() == NetworkInfo.State.CONNECTED)
                return (true);

        }
        return (false);
    }


    private class GetCertificatesAsyncTask extends AsyncTask<Hashtable<String,String>, Void, String> {

        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(Hashtable<String,String>[] params) {
            Hashtable<String, String> param = params[0];

            // Get JSON string from server
            String jsonString1 = HelperHttp.getJSONResponseFromURL(url, param);

            if (jsonString1 !=null) {

                parseJsonString(jsonString1);
                return "SUCCESS";

            } else {

                // Any value other than "SUCCESS" takes the branch in onPostExecute that shows the
                // network toast.
                return "Invalid Company Id";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            try{
                if ("SUCCESS".equals(result)) {
                    if(getCertificateDetails()>0)
                    {
                        // The adapter and the click handler read the cname and cimg arrays, not
                        // itemlist, so the list can be emptied here for the next fetch.
                        itemlist=new ArrayList<GetCertificate>();
                        listView.setVisibility(View.VISIBLE);
                        listView.setAdapter(new Certificateadapter(getActivity(), cname,cimg));

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                Intent intent = new Intent(getContext(), FullScreenActivity.class);

                                // position indexes the same arrays the adapter was built from, so
                                // the tapped row's image URL is passed under the "cimg" extra.
                                intent.putExtra("cimg",cimg[position]);
                                Log.d("oidpos",cimg[position]);
                                startActivity(intent);

                            }
                        });
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                    }

                    else
                    {
                        // A successful fetch that parsed no certificates, such as an empty array
                        // or malformed JSON, hides the list and shows the not-found text.
                        listView.setVisibility(View.GONE);
                        notfound.setVisibility(View.VISIBLE);
                        notfound.setText("Sorry, No Orders Found");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                }
                else
                {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    showToast("Check your network connection");
                }
            }
            catch (Exception e)
            {
                // Any exception while building the list ends here with the same not-found text as
                // an empty result.
                notfound.setVisibility(View.VISIBLE);
                notfound.setText("Sorry, No Orders Found");
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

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


        /**
         * Expects a JSON array of objects with "crid", "crimg" and "crname". Each image file name
         * is appended to the gallery thumb1 path, and missing keys become empty strings. Entries
         * parsed before a JSONException stay in itemlist.
         */
        protected void parseJsonString(String jsonString) {

            JSONArray arr;
            try {

                arr = new JSONArray(jsonString);

                for (int i = 0; i < arr.length(); i++) {

                    JSONObject obj = arr.getJSONObject(i);
                    GetCertificate itemObj = new GetCertificate();

                    itemObj.setCid(obj.optString("crid", ""));
                    itemObj.setCimg("http://www.catalog-host.example/site/admin/gallery/thumb1/" + obj.optString("crimg", ""));
                    itemObj.setCname(obj.optString("crname", ""));
                    itemlist.add(itemObj);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
