/*
 * Builds the home page: three banner images filled from a banner feed, a row of three bullet dots
 * lit in turn, and cards that open the product, about-us and enquiry screens. onCreateView wires
 * the views, starts three self-reposting handler loops, configures the shared ImageLoader and its
 * options, and then starts GetBannersAsyncTask if any network is connected. The task parses the
 * JSON array into itemlist1 on a background thread. onPostExecute copies that list into bimg
 * through getBannerDetails and hands the first three URLs to displayImage. onDestroyView stops the
 * handler loops.
 */
package myco.industries;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Hashtable;

import myco.industries.utils.GetBannerId;
import myco.industries.utils.HelperHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {


    ImageView bannerImageView1, bannerImageView2, bannerImageView3;
    ImageView roundImageView1, roundImageView2, roundImageView3;
    CardView mouldCardView,mouldingCardView, indCardView, aboutusCardView;
    String url;
    TextView enquiryTextView;

    /**
     * This is read when the field is set up, before onCreateView calls init; onCreateView assigns
     * the same singleton again after init.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * parseJsonString appends to this list. onCreateView replaces it with an empty list, so each
     * new view counts only the banners fetched for it.
     */
    ArrayList<GetBannerId> itemlist1 = new ArrayList<GetBannerId>();
    private String[] bimg = null;
    Handler handler, handler1, handler2;

    /**
     * Copies each entry's image URL into bimg at the same index and returns how many there are.
     * For example, a feed of three objects fills bimg[0] to bimg[2] and returns 3.
     */
    public int getBannerDetails(){

        bimg = null;
        int count = 0;

        if(itemlist1!=null)
        {
            int len = itemlist1.size();

            bimg = new String[len];

            for(int i=0;i<itemlist1.size();i++) {

                GetBannerId obj1 = itemlist1.get(i);
                bimg[i] = obj1.getBimg();
            }
            count = len;
        }
        return count;
    }

    public void executeAsyncTask() {

        Hashtable<String, String> params = new Hashtable<String, String>();

        new GetBannersAsyncTask().execute(new Hashtable[]{params});

    }

    /**
     * Loads url1 into imgName asynchronously with the options built in onCreateView, so it must
     * run after those options are set. The loading and progress callbacks are all left empty.
     */
    public void displayImage(ImageView imgName,String url1)
    {
        imageLoader.displayImage(url1, imgName, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
    }

    /**
     * Together with bullet2Images and bullet3Images this forms a 3x3 table in which column i holds
     * the images for step i. At step 0 bullet 1 is filled, at step 1 bullet 2, and at step 2
     * bullet 3. So exactly one dot is filled at each step, as long as the three loops stay in
     * step.
     */
    int[] bullet1Images = new int[]{
            R.drawable.ic_circle,
            R.drawable.ic_border_circle,
            R.drawable.ic_border_circle,
    };

    int[] bullet2Images = new int[]{
            R.drawable.ic_border_circle,
            R.drawable.ic_circle,
            R.drawable.ic_border_circle
    };

    int[] bullet3Images = new int[]{
            R.drawable.ic_border_circle,
            R.drawable.ic_border_circle,
            R.drawable.ic_circle
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {



        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_category,container, false);

        bannerImageView1=(ImageView)rootView.findViewById(R.id.imgView1);
        bannerImageView2=(ImageView)rootView.findViewById(R.id.imgView2);
        bannerImageView3=(ImageView)rootView.findViewById(R.id.imgView3);
        roundImageView1=(ImageView)rootView.findViewById(R.id.bullet1);
        roundImageView2=(ImageView)rootView.findViewById(R.id.bullet2);
        roundImageView3=(ImageView)rootView.findViewById(R.id.bullet3);
        mouldCardView = (CardView)rootView.findViewById(R.id.mouldCardView);
        mouldingCardView = (CardView)rootView.findViewById(R.id.mouldingCardView);
        indCardView = (CardView)rootView.findViewById(R.id.indCardView);
        aboutusCardView=(CardView)rootView.findViewById(R.id.aboutCardView);
        enquiryTextView=(TextView)rootView.findViewById(R.id.enquiryTextView);

        url="http://www.catalog-host.example/site/cate/banner.php";
        itemlist1 = new ArrayList<GetBannerId>();
        // The flipper cycles the banner views on its own timer, separate from the bullet loops
        // below.
        ViewFlipper imgflipper = (ViewFlipper) rootView.findViewById(R.id.imgflipper);
        imgflipper.startFlipping();


        mouldCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mould = new Intent(getActivity(), MouldActivity.class);
                startActivity(mould);

            }
        });

        mouldingCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mould = new Intent(getActivity(), MouldingActivity.class);
                startActivity(mould);
            }
        });


        indCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent ind = new Intent(getActivity(), IndActivity.class);
                startActivity(ind);
            }
        });

        aboutusCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent about = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(about);
            }
        });

        enquiryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enquiry = new Intent(getActivity(),EnquiryActivity.class);
                startActivity(enquiry);
            }
        });


        // Each loop shows index i of its bullet array, advances i, wraps it from 3 back to 0 and
        // then reposts itself. The first run comes 3970 ms after creation, so the layout's own
        // bullet images stand until then. Tracing bullet 1: run 1 shows ic_circle, runs 2 and 3
        // show ic_border_circle, and run 4 is back to ic_circle.
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            int i = 0;

            @Override
            public void run() {

                roundImageView1.setImageResource(bullet1Images[i]);
                i++;

                // Wrapping once i passes the last index keeps the next read inside the
                // three-element array.
                if (i > bullet1Images.length - 1) {

                    i = 0;
                }

                // This uses the same delay as the first post, so the three loops, started
                // together, change their dots at about the same moment.
                handler.postDelayed(this, 3970);
            }
        }, 3970);

        handler1 = new Handler();

        handler1.postDelayed(new Runnable() {
            int i = 0;

            @Override
            public void run() {

                roundImageView2.setImageResource(bullet2Images[i]);
                i++;
                if (i > bullet2Images.length - 1) {

                    i = 0;
                }

                handler1.postDelayed(this, 3970);
            }
        }, 3970);

        handler2 = new Handler();

        handler2.postDelayed(new Runnable() {
            int i = 0;

            @Override
            public void run() {

                roundImageView3.setImageResource(bullet3Images[i]);
                i++;

                if (i > bullet3Images.length - 1) {

                    i = 0;
                }

                handler2.postDelayed(this, 3970);
            }
        }, 3970);



        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getActivity());
        // Initialises the global loader with default settings; displayImage cannot load anything
        // until the loader has been initialised.
        ImageLoader.getInstance().init(config);

        imageLoader = ImageLoader.getInstance();

        // Shows the splash drawable when a URL is empty and keeps decoded images in memory and on
        // disk. Images are decoded to RGB_565, which uses half the bitmap memory of ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.splashfinal)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // The task starts only after options is set, because onPostExecute calls displayImage with
        // it.
        if (isNetworkAvailable()) {
            executeAsyncTask();

        }

        if(!isNetworkAvailable())
        {
            // The snackbar is anchored to the activity's content view, so the fragment must be
            // attached here.
            Snackbar snackbar = Snackbar
                    .make(getActivity().findViewById(android.R.id.content), "Check your network connection then try again", Snackbar.LENGTH_SHORT);
            snackbar.show();
        }

        return rootView;
    }

    // The bullets cycle only while the page's view is there; onCreateView starts them again.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback on the handler, which breaks each
        // self-reposting loop. Without this, the runnables would keep setting images on the views
        // of a destroyed layout.
        handler.removeCallbacksAndMessages(null);
        handler1.removeCallbacksAndMessages(null);
        handler2.removeCallbacksAndMessages(null);
    }

    public boolean isNetworkAvailable() {
        // Uses the host activity, so it only works while the fragment is attached. Returns true as
        // soon as any network is CONNECTED; a missing manager or network array counts as offline.
        ConnectivityManager _cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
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



    private class GetBannersAsyncTask extends AsyncTask<Hashtable<String,String>, Void, String> {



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
                Log.d("not found","product not found");
                // onPostExecute ignores any result other than "SUCCESS", so the banners stay
                // empty.
                return "Invalid Company Id";
            }

        }

        @Override
        protected void onPostExecute(String result) {

            try{
                if ("SUCCESS".equals(result)) {
                   // The feed is expected to hold at least three banners. With one or two, bimg[1]
                   // or bimg[2] throws, the catch below logs it, and only the banners already
                   // requested load. With zero, nothing is requested.
                   if(getBannerDetails()>0)
                   {
                       displayImage(bannerImageView1,bimg[0]);
                       displayImage(bannerImageView2,bimg[1]);
                       displayImage(bannerImageView3,bimg[2]);

                   }

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }


        }


        /**
         * Expects a JSON array of objects, each with "ba_img" holding a file name that is appended
         * to the gallery thumb path; a missing key yields the bare path. If parsing fails part
         * way, the entries added before the failing one stay in itemlist1.
         */
        protected void parseJsonString(String jsonString) {

            JSONArray arr;
            try {

                arr = new JSONArray(jsonString);

                for (int i = 0; i < arr.length(); i++) {

                    JSONObject obj = arr.getJSONObject(i);
                    GetBannerId itemObj = new GetBannerId();
                    itemObj.setBimg("http://www.catalog-host.example/site/admin/gallery/thumb/" + obj.optString("ba_img", ""));
                    itemlist1.add(itemObj);

                }

                Log.d("Added to hash map ", "not add to hashmap ");

            } catch (JSONException e) {
                Log.d("exec5 ", "executed5");
                e.printStackTrace();
            }
        }
    }



}
