/*
 * Fetches terms-and-conditions text from a fixed URL off the main thread and shows the first entry
 * as HTML in a WebView. onCreateView binds the views, resets itemlist and sets url. It starts
 * GetTermsAsyncTask only when some network reports CONNECTED, and otherwise shows a no-connection
 * message. The task shows a spinner, fetches JSON through HelperHttp, and parses each element's
 * "tdesc" into itemlist. On the UI thread, getTermsDetails then copies those strings into tdesc,
 * and element 0 is loaded.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Hashtable;

import myco.industries.utils.GetAboutusId;
import myco.industries.utils.HelperHttp;
import myco.industries.utils.UrlConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TermsConditionsFragment extends Fragment {
/**
 * Holds one description per parsed item. It is null until getTermsDetails rebuilds it after each
 * fetch.
 */
private String[] tdesc=null;
	RelativeLayout videolayout;
	TextView  notfound;
	String url;
	WebView webView;
	/**
	 * onCreateView replaces this with a fresh list before each fetch, so items from an earlier
	 * view are not shown again.
	 */
	ArrayList<GetAboutusId> itemlist = new ArrayList<GetAboutusId>();
	@SuppressWarnings("unchecked")
	private void executeAsyncTask() {
		@SuppressWarnings("rawtypes")
		Hashtable params = new Hashtable();
		new GetTermsAsyncTask().execute(params);
	}
	/**
	 * Copies each item's description into tdesc in list order and returns the count. For example,
	 * two parsed items give a tdesc of length 2 and a return of 2. A return of 0 sends
	 * onPostExecute to the network-error toast.
	 */
	public int getTermsDetails() {
		tdesc=null;
		if (itemlist != null) {
			 int size = itemlist.size();
			 Log.d("return size is ", "ArrayList size is " + size);
			 tdesc = new String[size];
			 for(int i=0;i<itemlist.size();i++){
				 final GetAboutusId item = itemlist.get(i);
				 tdesc[i]= item.getTdesc();
			 }
			 Log.i("Hashmap not set", "yes");
			 return size;
			}
			Log.i("Hashmap not set", "yes");
		return 0;
	}
	private class GetTermsAsyncTask extends AsyncTask<Hashtable<String, String>, Void, String> {
		/**
		 * The dialog is built from getActivity() when the task object is created, which happens
		 * from onCreateView while the fragment is attached.
		 */
		private final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		protected void onPreExecute() {
			// Being cancelable lets Back dismiss the spinner, but the task keeps running and still
			// updates the views afterwards.
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.show();
		}
		protected String doInBackground(Hashtable<String, String>... params) {
			Hashtable<String, String> hashTable = params[0];
			Log.d("url address",url);
			String response = HelperHttp.getJSONResponseFromURL(url, hashTable);
			Log.d("json response",String.valueOf(response));
			// Any non-null body counts as success, even when parsing fails, because
			// parseJsonString catches JSONException. An unparsable body adds no items, and
			// onPostExecute then shows the toast.
			if (response != null) {
					parseJsonString(response);
					return "SUCCESS";
			} else {
				Log.d("not found","product not found  2");
               return "Invalid Company Id";
			}
		}
		@Override
		@SuppressWarnings("null")
		protected void onPostExecute(String result) {
           try{
			// A failed fetch and a successful fetch with zero items both reach the else branch and
			// show the same message.
			if ("SUCCESS".equals(result) &&(getTermsDetails()>0) ) {
				// Only the first entry is displayed, as UTF-8 HTML that is not URL-decoded, so '%'
				// and '#' in it stay as written.
				webView.loadDataWithBaseURL(null, tdesc[0], "text/html", "UTF-8", null);	
			if (progressDialog.isShowing()) {progressDialog.dismiss();}
			}	
			else {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(getActivity(),"Check your network connection", Toast.LENGTH_SHORT).show();}
			}
			catch(Exception e)
			{
				// Any exception thrown while displaying the result switches to the not-found text.
				notfound.setVisibility(View.VISIBLE);
				notfound.setText("Sorry,No Terms and Conditions Found");	
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}	
			}
			}
			/**
			 * Expects a top-level JSON array of objects. Each object becomes one GetAboutusId
			 * whose tdesc is its "tdesc" field, or "" when that field is absent. Items are
			 * appended in array order, and items added before an error stay in the list.
			 */
			protected void parseJsonString(String json) {
			JSONArray jsonarray;
			try { 
					jsonarray = new JSONArray(json);
					int i = 0;
					while (i < jsonarray.length()) {
						JSONObject obj = jsonarray.getJSONObject(i);
						GetAboutusId bean = new GetAboutusId();
						bean.setTdesc(obj.optString("tdesc", ""));
						itemlist.add(bean);
						i++;
					}
					Log.d("Added to hash map ", "not add to hashmap ");
					} catch (JSONException e) {
						Log.d("exec5 ", "executed5");
						e.printStackTrace();
						}
				}

		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_terms_conditions,container, false);
		webView =(WebView)rootView.findViewById(R.id.terms);
		notfound=(TextView) rootView.findViewById(R.id.products_not_found);
		notfound.setVisibility(View.GONE);
		itemlist = new ArrayList<GetAboutusId>();
        url= UrlConstants.TERMSANDCOND;
		if (isNetworkAvailable()) {
			 executeAsyncTask();
		}
		 // This check calls isNetworkAvailable again rather than using an else branch, so its
		 // result can differ from the first call if connectivity changes in between.
		 if (!isNetworkAvailable()) {
			showToast("No Network Connection!!!");
			notfound.setVisibility(View.VISIBLE);
			notfound.setText("Sorry, No Internet Connection, Please check your internet connection");
			}
		return rootView;
	}
	public void showToast(final String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returns true as soon as any network from the ConnectivityManager is in the CONNECTED state.
	 * A null manager or a null network list gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr == null) {
			return false;
		}
		NetworkInfo[] info = conMgr.getAllNetworkInfo();
		if (info == null) {
			return false;
		}
			for (int index = 0; index < info.length; index++) {
				if (info[index].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		return false;

	}
	
}
