/*
 * Registers a user in two steps: an OTP request, then code verification and server registration.
 * The Get OTP tap checks the network, validates name, email and a 10-character mobile number,
 * builds a GET url from the number and runs GetOtpAsyncTask, which fetches JSON through HelperHttp
 * off the main thread and, when "success" is 1, keeps the reply's "message" and reveals the code
 * entry. The Next tap runs verify, which compares the typed code with that message ignoring case,
 * saves the three fields to shared preferences and calls register. register posts them with loopj,
 * and parseJsonString opens MycoHomeActivity and finishes on success. A static field holds the
 * current instance, set in onCreate and cleared in onDestroy.
 */
package myco.industries;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Hashtable;

import myco.industries.utils.GetPrefs;
import myco.industries.utils.HelperHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText usernameEt,mobileEt,entercodeEt,emailEt;
    SharedPreferences sharedPreferences;
    /**
     * One RequestParams object serves every register call; the same three keys are put again
     * before each post.
     */
    RequestParams params=new RequestParams();
    // The client holds the handler of its answer only weakly; this field keeps it until the answer
    // is handled, so a garbage collection in between does not lose the answer.
    AsyncHttpResponseHandler responseHandler;
    TextView getotpTv,nextTv;
    RelativeLayout enterotpLayout;
    /**
     * url is written by the Get OTP tap and read by the background task; message holds the OTP
     * reply's "message" value, which verify compares with the typed code.
     */
    String url,message;
    ProgressDialog progressDialog;
    /**
     * Static reference to the most recently created instance; parseJsonString uses it to finish
     * that instance after a successful registration.
     */
    public static LoginActivity loginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameEt=(EditText)findViewById(R.id.usernameEditText);
        emailEt=(EditText)findViewById(R.id.emailEditText);
        mobileEt=(EditText)findViewById(R.id.mobileEditText);
        entercodeEt=(EditText)findViewById(R.id.otpEditText);
        enterotpLayout=(RelativeLayout)findViewById(R.id.otpLayout);
        getotpTv=(TextView)findViewById(R.id.getotpTextView);
        nextTv=(TextView)findViewById(R.id.nextTextView);
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // A cancelable dialog can be closed with the back key; that only closes the dialog and
        // does not stop the request.
        progressDialog.setCancelable(true);
        loginActivity=this;

        getotpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               if(isNetworkAvailable()){
                   if(validate()){
                      // The number goes into the query as typed; validate has already required
                      // exactly 10 characters for it.
                      url="http://www.portal.example/app/cate/otp1.php?mobileno="+mobileEt.getText().toString();
                       executeAsyncTask();
                   }
                   else {
                       // validate has already marked each bad field with its own error; this toast
                       // is shown in addition.
                       Toast.makeText(getApplicationContext(), " Field Required", Toast.LENGTH_SHORT).show();
                   }

            }
            else {
                showToast("No Internet connection");
            }

        }
    });
        nextTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static is cleared only while it still points at this instance, so destroying an
        // older instance after a newer one's onCreate keeps the newer reference.
        if(loginActivity==this){
            loginActivity=null;
        }
    }
    public void showToast(String name) {
        Toast.makeText(getApplicationContext(), name, Toast.LENGTH_LONG).show();
    }
    /*Validating for User form*/
    public boolean validate()
    {
        // Each of the three fields is checked on every call, so a single tap marks all the bad
        // ones together.
        boolean valid1=false,valid2=false,valid3=false;
        if ((usernameEt.getText().toString()).trim().equals("")) {
            usernameEt.setError("Field Required!!");
        } else {
            valid1=true;
        }

        if ((emailEt.getText().toString()).trim().equals("")) {
            emailEt.setError("Please enter your email id..");
        } else if(isValidEmail(emailEt.getText().toString().trim()))
        {
            valid2=true;
        }
        else {
            emailEt.setError("Please enter Valid email id..");
        }
        if ((mobileEt.getText().toString()).trim().equals("")) {
            mobileEt.setError("Please enter mobile number. ");
        } else if(mobileEt.getText().toString().length()==10){
            valid3=true;
        }
        else {
            mobileEt.setError("Please enter a valid mobile number. ");
        }

        if(valid1&&valid2&&valid3)
        {
            return true;
        }
        else {
            return false;
        }
    }

    public static final boolean isValidEmail(CharSequence target)
    {
        if (target == null)
        {
        return false;
        } else
        {
        // matches() requires the whole text to fit Patterns.EMAIL_ADDRESS; a null target returned
        // false above.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // connected if any network reports CONNECTED
        if (cm == null) {
            return false;
        }
        // Returns true on the first network in state CONNECTED; an empty or null list means
        // offline.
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

    public void verify(){
        // message is null until an OTP reply arrives, and equalsIgnoreCase(null) is false, so Next
        // before Get OTP only sets the error; when the reply had no "message", optString gave ""
        // and the length check keeps an empty entry from matching it.
        if(entercodeEt.getText().toString().length()!=0 && entercodeEt.getText().toString().equalsIgnoreCase(message)){
            Toast.makeText(getApplicationContext(),"Your Mobile No. Verified Successfully !!!",Toast.LENGTH_LONG).show();
            // The fields are saved before the server registration, so the preferences hold them
            // even if register then fails.
            sharedPreferences=getSharedPreferences(GetPrefs.PREFS_NAME,MODE_PRIVATE);
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString(GetPrefs.PREFS_USERNAME,usernameEt.getText().toString());
            editor.putString(GetPrefs.PREFS_EMAIL, emailEt.getText().toString());
            editor.putString(GetPrefs.PREFS_MOBNO, mobileEt.getText().toString());
            editor.commit();
            register();

        }
        else {
            entercodeEt.setError("Enter Valid Otp");
        }
    }

    public void register() {
        Log.d("inregister"," ");
        if (isNetworkAvailable()) {
            // The dialog is shown before the post starts; the success and failure paths each close
            // it.
            progressDialog.show();
            // Values are sent as typed, without trimming.
            params.put("name", usernameEt.getText().toString());
            Log.d(usernameEt.getText().toString(),"123 ");
            params.put("emailid",emailEt.getText().toString());
            Log.d(emailEt.getText().toString(),"456 ");
            params.put("mono",mobileEt.getText().toString());
            Log.d(mobileEt.getText().toString(),"789 ");
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("http://www.portal.example/app/cate/reguser.php", params, responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.d("filterresponse" , response);
                    parseJsonString(response);
                    progressDialog.hide();


                }

                @Override
                public void onFailure(int statusCode, Throwable error,
                                      String content) {
                    // 404 and 500 log nothing and other codes log "other"; the user sees the same
                    // toast for every failure.
                    if(statusCode != 404 && statusCode != 500){
                        Log.d("other"," ");
                    }
                    progressDialog.dismiss();
                    showToast("Some Error Occurred. Please Try Again..!!");
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }
    }

    public void parseJsonString(String jnstr)
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(jnstr);
             // optInt gives 0 for a missing or non-numeric "success", so only an explicit 1 leads
             // to the home screen.
             int statusCode = jsonResponse.optInt("success");
            if (statusCode==1) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                       startActivity(new Intent(getApplicationContext(),MycoHomeActivity.class));
                       finish();
                       // When the static points at a different instance, that one is closed too;
                       // when it is this instance, the call repeats the finish above.
                       if(loginActivity!=null){
                           loginActivity.finish();
                       }

            } else
            {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setNegativeButton("OK", null);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                builder.setMessage("Some Error Occurred. Please Try Again..!!");
                builder.show();

            }
        } catch (JSONException e) {
            // A reply that is not a JSON object only prints a stack trace, and the dialog closed
            // earlier is not reopened.
            e.printStackTrace();
        }
    }
    private void executeAsyncTask() {

        // The empty table becomes the task's single argument, which doInBackground reads as
        // params[0] and hands to HelperHttp together with the url.
        Hashtable<String, String> hash = new Hashtable<String, String>();

        new GetOtpAsyncTask().execute(hash);

    }
    private class GetOtpAsyncTask extends
            AsyncTask<Hashtable<String, String>, Void, String> {
        /**
         * This dialog belongs to the task and is separate from the activity's progressDialog
         * field; it is created when the task object is built, shown in onPreExecute and closed in
         * onPostExecute.
         */
        private final ProgressDialog progressDialog = new ProgressDialog(
                LoginActivity.this);

        @Override
        protected String doInBackground(Hashtable<String, String>... params) {

            Hashtable<String, String> hash = params[0];
            Log.d("url address",url);
            // Runs on a background thread; a null result is replaced by a plain string, which
            // makes the JSONObject constructor in onPostExecute throw, so the catch block shows
            // the error toast.
            String result = HelperHttp.getJSONResponseFromURL(url, hash);
            if (result != null) {
                Log.d("instr", " 098");

                return result;
            } else {
                Log.d("not found", "product not found 2");

                return "Invalid Company Id";
            }

        }

        @Override
        public void onPostExecute(String result) {

            try {

                JSONObject jsonResponse = new JSONObject(result);
                int statusCode=jsonResponse.optInt("success");
                // message is stored before the status check, so every reply overwrites the
                // previous code, with "" when the key is absent.
                message=jsonResponse.optString("message");
                if (statusCode==1) {
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Showing the code entry is what lets the user go on to Next and verify.
                    enterotpLayout.setVisibility(View.VISIBLE);
                } else{
                    if(progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setNegativeButton("OK", null);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                    builder.setMessage("Some Error Occured, Please try again..!!");
                    builder.show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Every path closes the task's dialog before showing its error, so the spinner
                // never stays up behind the toast.
                if(progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showToast("Some Error Occured, Please try again..!!");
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
    }

}
