/*
 * Loads one set of contact details over HTTP in a background task and shows them on a contact
 * screen, hiding each row or icon whose value is empty. onCreateView binds the views and wires the
 * click handlers. When some network reports connected, it also starts GetContactAsyncTask. That
 * task fetches a JSON array and parses each object into itemlist; back on the main thread,
 * getContactDetails copies the last entry into the string fields that the view-filling code and
 * the click handlers share. Those fields stay null until a load reaches getContactDetails, and the
 * click handlers treat null as nothing to open.
 */
package myco.industries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import myco.industries.utils.GetContactUsId;
import myco.industries.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views and contact fields here are shared between onCreateView, the click listeners and the
 * loading task, so the listeners only have values to act on once a load has finished.
 */
public class ContactUsFragment extends Fragment {

    TextView personTextView,telephoneTextView,telephoneTextView2,telefaxTextView,emailTextView,emailTextView2,mobileTextView,mobileTextView2,websiteTextView,websiteTextView2,addressTextView,notfound;
   RelativeLayout personLayout, addressLayout, mobileLayout, telephoneLayout, faxLayout, emailLayout, websiteLayout;
    LinearLayout followusLayout;
    ImageView fbImageView,twitterImageView,linkedinImageView,instaImageView,youtubeImageView,mapImageView;
    ProgressDialog progressDialog;

    /**
     * Endpoint for the contact request; it is assigned in onCreateView before the task starts and
     * is read by doInBackground.
     */
    String url;
    /**
     * Contact values copied from the last parsed entry. null means no load has reached
     * getContactDetails yet. An empty string means the entry had no value for that key, which
     * hides the matching row or icon.
     */
    private String name=null,address=null,email=null,email2=null,mono=null,mono2=null,telephone=null,telephone2=null,telefax=null,website=null,website2=null,lat=null,long1=null,fb=null,insta=null,twitter=null,linkin=null,youtube=null;



    SharedPreferences sharedPreferences;

    /**
     * Written from the background thread by parseJsonString and read on the main thread by
     * getContactDetails. Entries are appended, so a second load adds to whatever the first one
     * left here.
     */
    ArrayList<GetContactUsId> itemlist = new ArrayList<GetContactUsId>();

    /**
     * Starts the load with an empty parameter table, so the request carries no values from this
     * fragment.
     */
    private void executeAsyncTask() {
        Hashtable<String, String> params = new Hashtable<String, String>();

        new GetContactAsyncTask().execute(params);
    }
    /**
     * Runs the HTTP fetch and JSON parse off the main thread, then fills or hides the views on the
     * main thread. Its result string only matters as equal or not equal to SUCCESS.
     */
    private class GetContactAsyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * Created with the activity when the task is constructed. This dialog, not the fragment's
         * own progressDialog field, is the one onPreExecute shows and every exit path of
         * onPostExecute dismisses.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(getActivity());

        @Override
        protected String doInBackground(Hashtable<String, String>... param) {
            Hashtable<String, String> destinationHash = param[0];
            Log.d("url address", url);
            // Blocks this worker thread until the response arrives; a null result is taken as a
            // failed fetch.
            String jsonresponse = HelperHttp.getJSONResponseFromURL(url, destinationHash);
            Log.d("json response", String.valueOf(jsonresponse));
            if (jsonresponse != null) {
                // Parse errors are caught inside parseJsonString, so a body that is not a JSON
                // array still returns SUCCESS here. In that case itemlist gets no new entries from
                // this response.
                parseJsonString(jsonresponse);
                return "SUCCESS";
            } else {
                Log.d("not found", "product not found  2");
                return "Invalid Company Id";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Because of short-circuit evaluation, getContactDetails runs only after a
                // successful fetch, and it copies the last entry into the fields used below. With
                // zero entries, or any result other than SUCCESS, control falls through to the
                // connection toast after the try block.
                if ("SUCCESS".equals(result) && (getContactDetails() > 0)) {

                    // The address is rendered from HTML, so markup in the value, such as line
                    // breaks, shows as formatting rather than as literal tags.
                    if (address.length() == 0) {
                        addressLayout.setVisibility(View.GONE);
                        addressTextView.setClickable(false);
                    } else {

                        addressLayout.setVisibility(View.VISIBLE);
                        addressTextView.setText(Html.fromHtml(address));
                        addressTextView.setClickable(true);
                    }
                    if (name.length() == 0) {
                        personLayout.setVisibility(View.GONE);

                    } else {
                        personLayout.setVisibility(View.VISIBLE);
                        personTextView.setText(name);
                    }
                    // Each two-value row is hidden only when both values are empty. Example: with
                    // email set and email2 empty, the row is shown, only emailTextView is written,
                    // and emailTextView2 keeps whatever text the layout gave it.
                    if (email.length() == 0 && email2.length() == 0) {
                        emailLayout.setVisibility(View.GONE);

                    } else {
                        emailLayout.setVisibility(View.VISIBLE);
                        // When exactly one value is present, only its own view is written. The
                        // same pattern repeats below for mobile, telephone and website.
                        if(email.length() == 0 || email2.length()==0) {
                            if (email.length() != 0) {
                                emailTextView.setText(email);
                            }
                            if (email2.length() != 0) {
                                emailTextView2.setText(email2);
                            }
                        }
                        else {
                            emailTextView.setText(email);
                            emailTextView2.setText(email2);
                        }
                    }
                    if (mono.length() == 0 && mono2.length() == 0) {
                        mobileLayout.setVisibility(View.GONE);

                    } else {
                        mobileLayout.setVisibility(View.VISIBLE);
                        if(mono.length() == 0 || mono2.length()==0) {
                            if (mono.length() != 0) {
                                mobileTextView.setText(mono);
                            }
                            if (mono2.length() != 0) {
                                mobileTextView2.setText(mono2);
                            }
                        }
                        else {
                            mobileTextView.setText(mono);
                            mobileTextView2.setText(mono2);
                        }
                    }
                    if (telephone.length() == 0 && telephone2.length() == 0) {
                        telephoneLayout.setVisibility(View.GONE);

                    } else {
                        telephoneLayout.setVisibility(View.VISIBLE);
                        if(telephone.length() == 0 || telephone2.length()==0) {
                            if (telephone.length() != 0) {
                                telephoneTextView.setText(telephone);
                            }
                            if (telephone2.length() != 0) {
                                telephoneTextView2.setText(telephone2);
                            }
                        }
                        else {
                            telephoneTextView.setText(telephone);
                            telephoneTextView2.setText(telephone2);
                        }
                    }
                    if (telefax.length() == 0)
                    {
                        faxLayout.setVisibility(View.GONE);
                    } else {
                        faxLayout.setVisibility(View.VISIBLE);
                        telefaxTextView.setText(telefax);
                    }

                    // The follow row is hidden only when all five link values are empty. Otherwise
                    // each icon is shown or hidden on its own; for example, with only fb and
                    // youtube set, just those two icons appear.
                    if (fb.length() == 0 && twitter.length()==0&&insta.length()==0&&linkin.length()==0&&youtube.length()==0) {
                        followusLayout.setVisibility(View.GONE);

                    } else {
                        followusLayout.setVisibility(View.VISIBLE);
                        if (fb.length() == 0) {
                            fbImageView.setVisibility(View.GONE);
                        }else{fbImageView.setVisibility(View.VISIBLE);}
                        if (twitter.length()==0)
                        {twitterImageView.setVisibility(View.GONE);}else {twitterImageView.setVisibility(View.VISIBLE);}
                        if (linkin.length()==0)
                        {linkedinImageView.setVisibility(View.GONE);
                        }else {linkedinImageView.setVisibility(View.VISIBLE);}
                        if (insta.length()==0)
                        {instaImageView.setVisibility(View.GONE);}else {instaImageView.setVisibility(View.VISIBLE);}
                        if (youtube.length()==0)
                        {youtubeImageView.setVisibility(View.GONE);}else {youtubeImageView.setVisibility(View.VISIBLE);}
                    }
                    if (website.length() == 0 && website2.length()==0) {
                        websiteLayout.setVisibility(View.GONE);

                    } else {
                        websiteLayout.setVisibility(View.VISIBLE);
                        if(website.length() == 0 || website2.length()==0) {
                            if (website.length() != 0) {
                                websiteTextView.setText(website);
                            }
                            if (website2.length() != 0) {
                                websiteTextView2.setText(website2);
                            }
                        }
                        else {
                            websiteTextView.setText(website);
                            websiteTextView2.setText(website2);
                        }
                    }
                    // This runs after the address block, so it has the final say on clickability.
                    // An address with an empty lat or long1 ends up not clickable even though its
                    // row is visible. A click reaches the directions handler only when both
                    // coordinates are non-empty.
                    if (lat.length() != 0 && long1.length()!=0){
                        addressTextView.setClickable(true);
                        Toast.makeText(getActivity(), "Click On Address for directions",Toast.LENGTH_SHORT).show();
                    }else{addressTextView.setClickable(false);}


                    // The dialog is dismissed on each of the three exits (success, exception,
                    // fallback). isShowing covers the case where the user has already cancelled
                    // it.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    return;
                }
            }catch (Exception e)
            {
                // Any exception while filling the views ends the task without a toast; the rows
                // keep whatever state they had reached.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                return;
            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Shown for every non-success outcome, including a reply that parsed to zero entries,
            // not only for network failures.
            Toast.makeText(getActivity(), "Check your network connection",
                    Toast.LENGTH_SHORT).show();
        }
        /**
         * Runs on the main thread before doInBackground, so the spinner is up before the request
         * starts. setCancelable(true) lets the back key close the dialog, but the task keeps
         * running.
         */
        @Override
        protected void onPreExecute() {
            progressDialog.setCancelable(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        /**
         * Expects a top-level JSON array and turns each object into one GetContactUsId. Every key
         * is read through optString with an empty default, so a missing key is stored as an empty
         * string instead of failing the parse.
         */
        protected void parseJsonString(String jsonResponse) {
            try {
                JSONArray jsonArray = new JSONArray(jsonResponse);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GetContactUsId itemdetails = new GetContactUsId();
                    itemdetails.setName(jsonObject.optString("person", ""));
                    itemdetails.setAddress(jsonObject.optString("address", ""));
                    itemdetails.setTelefax(jsonObject.optString("telefax", ""));
                    itemdetails.setTelephone(jsonObject.optString("telephone", ""));
                    // Second values come from keys ending in 1; for example, telephone1 feeds
                    // telephone2. The same holds for mobile1, email1 and website1.
                    itemdetails.setTelephone2(jsonObject.optString("telephone1", ""));
                    itemdetails.setMono(jsonObject.optString("mobile", ""));
                    itemdetails.setMono2(jsonObject.optString("mobile1", ""));
                    itemdetails.setEmail(jsonObject.optString("email", ""));
                    itemdetails.setEmail2(jsonObject.optString("email1", ""));
                    itemdetails.setWebsite(jsonObject.optString("website", ""));
                    itemdetails.setWebsite2(jsonObject.optString("website1", ""));
                    itemdetails.setLat(jsonObject.optString("lat", ""));
                    itemdetails.setLong1(jsonObject.optString("long1", ""));
                    itemdetails.setFb(jsonObject.optString("fb", ""));
                    itemdetails.setTwitter(jsonObject.optString("twitter", ""));
                    // The JSON key is linkedin, while the setter and field use linkin.
                    itemdetails.setLinkin(jsonObject.optString("linkedin", ""));
                    itemdetails.setYoutube(jsonObject.optString("youtube", ""));
                    itemdetails.setInsta(jsonObject.optString("insta", ""));
                    // Entries are appended in array order, which getContactDetails relies on when
                    // it keeps the last one.
                    itemlist.add(itemdetails);
                }
                Log.d("Added to hash map ", "not add to hashmap ");

            } catch (JSONException e) {
                // A malformed body stops parsing at the first bad element. Objects added before
                // that point stay in itemlist.
                Log.d("exec5 ", "executed5");
                e.printStackTrace();
            }

        }

    }
    /**
     * Clears every contact field, sets each to an empty string, then overwrites all of them from
     * each entry in turn, and returns how many entries itemlist holds. It runs on the main thread
     * after parsing. Example: with two entries the fields end up holding the second one and 2 is
     * returned; with none they are all empty strings and 0 is returned.
     */
    public int getContactDetails() {
        // Clearing first means that if itemlist were null, the fields would stay null, which the
        // click handlers read as nothing loaded.
        address=null;
        name=null;
        mono=null;
        mono2=null;
        email=null;
        email2=null;
        telephone=null;
        telephone2=null;
        telefax=null;
        website=null;
        website2=null;
        lat=null;
        long1=null;
        fb=null;
        insta=null;
        twitter=null;
        linkin=null;
        youtube=null;
        int size=0;
        if (itemlist!=null) {
            size=itemlist.size();
            Log.d("return size is ", "ArrayList size is "+size);
            int i;
             // With an empty list, the fields end up as empty strings rather than null.
             address = new String();
             name = new String();
             mono = new String();
             mono2 = new String();
             email = new String();
             email2 = new String();
             telefax = new String();
             telephone = new String();
             telephone2 = new String();
             website = new String();
             website2 = new String();
             lat = new String();
             long1 = new String();
             fb = new String();
             twitter = new String();
             insta = new String();
             youtube = new String();
             linkin = new String();
            // the last entry of the list wins
            for (i = 0; i < itemlist.size(); i++) {
                // Every field is overwritten on each pass, so no value from an earlier entry
                // survives into the result.
                GetContactUsId fetchData = itemlist.get(i);

                address = fetchData.getAddress();
                 name = fetchData.getName();
                 mono = fetchData.getMono();
                 mono2 = fetchData.getMono2();
                 email = fetchData.getEmail();
                 email2 = fetchData.getEmail2();
                 telephone = fetchData.getTelephone();
                 telephone2 = fetchData.getTelephone2();
                 website = fetchData.getWebsite();
                 website2 = fetchData.getWebsite2();
                 lat = fetchData.getLat();
                 long1 = fetchData.getLong1();
                 fb = fetchData.getFb();
                 twitter = fetchData.getTwitter();
                 linkin = fetchData.getLinkin();
                 telefax = fetchData.getTelefax();
                 insta = fetchData.getInsta();
                 youtube = fetchData.getYoutube();

            }
        }
        Log.i("Hashmap not set", "yes");
        // The size is the total entry count, including any entries left from an earlier load, not
        // just those from the latest response.
        return size;

    }



    /**
     * Binds the views, wires the listeners and starts the load each time the view is created. The
     * contact fields are not reset here, so values from an earlier load remain until
     * getContactDetails runs again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view= inflater.inflate(R.layout.fragment_contact_us, container, false);
        //--Locating my Views---
        personTextView = (TextView) view.findViewById(R.id.personnameValue);
        addressTextView = (TextView) view.findViewById(R.id.addressValue);
        mobileTextView = (TextView) view.findViewById(R.id.mobileValue);
        mobileTextView2 = (TextView) view.findViewById(R.id.mobileValue2);
        emailTextView = (TextView) view.findViewById(R.id.emailValue);
        emailTextView2 = (TextView) view.findViewById(R.id.emailValue2);
        telephoneTextView = (TextView) view.findViewById(R.id.teleValue);
        telephoneTextView2= (TextView) view.findViewById(R.id.teleValue2);
        telefaxTextView = (TextView) view.findViewById(R.id.faxValue);
        websiteTextView = (TextView) view.findViewById(R.id.webvalue);
        websiteTextView2 = (TextView) view.findViewById(R.id.webvalue2);
        fbImageView =(ImageView) view.findViewById(R.id.fb);
        twitterImageView =(ImageView)view.findViewById(R.id.twitter);
        instaImageView =(ImageView)view.findViewById(R.id.insta);
        youtubeImageView =(ImageView)view.findViewById(R.id.youtube);
        linkedinImageView =(ImageView)view.findViewById(R.id.linkin);
        followusLayout =(LinearLayout) view.findViewById(R.id.followLayout);
        personLayout = (RelativeLayout) view.findViewById(R.id.nameLayout);
        addressLayout = (RelativeLayout) view.findViewById(R.id.addressLayout);
        mobileLayout = (RelativeLayout) view.findViewById(R.id.mobileLayout);
        telephoneLayout = (RelativeLayout) view.findViewById(R.id.telephoneLayout);
        faxLayout = (RelativeLayout) view.findViewById(R.id.telefaxLayout);
        emailLayout = (RelativeLayout) view.findViewById(R.id.emailLayout);
        websiteLayout = (RelativeLayout) view.findViewById(R.id.webLayout);
        // Set before the task can start, because doInBackground reads it.
        url = "http://www.b2b-portal.example/app/cate/contact.php";
        fbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means getContactDetails has not run yet.
                if (fb == null) {
                    return;
                }
                if(!(fb.startsWith("http://")) && !(fb.startsWith("https://"))) {
                    fb = "http://" + fb;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(fb));
                startActivity(i);
            }
        });
        twitterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (twitter == null) {
                    return;
                }
                if(!(twitter.startsWith("http://")) && !(twitter.startsWith("https://"))) {
                    twitter = "http://" + twitter;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(twitter));
                startActivity(i);
            }
        });
        instaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (insta == null) {
                    return;
                }
                if(!(insta.startsWith("http://")) && !(insta.startsWith("https://"))) {
                    insta = "http://" + insta;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(insta));
                startActivity(i);
            }
        });
        linkedinImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linkin == null) {
                    return;
                }
                if(!(linkin.startsWith("http://")) && !(linkin.startsWith("https://"))) {
                    linkin = "http://" + linkin;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkin));
                startActivity(i);
            }
        });
        youtubeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (youtube == null) {
                    return;
                }
                if(!(youtube.startsWith("http://")) && !(youtube.startsWith("https://"))) {
                    youtube = "http://" + youtube;
                }
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(youtube));
                startActivity(i);
            }
        });

        // Builds a directions request to the parsed coordinates, labelled with the app name, and
        // sends it to one explicitly named maps activity.
        addressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a load, or after a failed one, there are no coordinates to go to.
                if (lat == null || long1 == null) {
                    return;
                }
                // Reached only when the view is clickable, which onPostExecute allows just when
                // both coordinates are non-empty. The strings must still parse as numbers.
                double la=Double.parseDouble(lat);
                double lo=Double.parseDouble(long1);
                String appName = getResources().getString(R.string.app_name);
                String map = "http://maps.google.com/maps?daddr=%f,%f (%s)";
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale,
                // and %f gives six decimals; for example, lat 12.5 becomes 12.500000 in the query.
                String uri = String.format(Locale.ENGLISH, map, la, lo, appName);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse(uri));
                // The explicit class name sends the intent to that one maps activity instead of
                // letting the system choose a handler.
                intent.setClassName("com.google.android.apps.maps",
                        "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });
        //-------------TesTing Connection-------
        if (isNetworkAvailable()) {

            // The task starts only when a connection is reported. Its results arrive later through
            // onPostExecute, after this method has returned the view.
            executeAsyncTask();

        }
        // Checked again instead of using an else, so connectivity is queried twice per view
        // creation.
        if (!isNetworkAvailable()) {
            showToast("No Network Connection!!!");
        }
        return view;
    }
    //-------------Toast Message----------------------------
    public void showToast(String message) {
        // Uses getActivity(), so it must be called while the fragment is attached.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }
    //------------------TesTing Connection------------------
    public boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED, whatever its type. A null manager
        // or a null info array counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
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
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //----------------Finishing Current Activity--In Case Home Item Clicked-------------
            case android.R.id.home:
                // The home item finishes the whole host activity, not just this fragment.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
