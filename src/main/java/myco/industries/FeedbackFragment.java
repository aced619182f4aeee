/*
 * Collects a name, an email and a feedback message, checks them, and posts them as form fields to
 * a feedback endpoint with the loopj async HTTP client. A tap on submit runs the network check,
 * then validate, then feedbacksend, and shows the fragment's spinner dialog. The response handler
 * passes the reply to parseJsonString and hides the dialog. A reply whose "success" is 1 saves the
 * typed name and email to shared preferences and clears all three fields; any other reply shows an
 * alert. The saved name and email are read back into fields each time the view is created.
 */
package myco.industries;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import myco.industries.utils.GetPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment{
    EditText nameEt,emailEt,messageEt;
    TextView submitTv;
    SharedPreferences sharedPreferences;
    String name,email;
    ProgressDialog progressDialog;
    /**
     * One RequestParams object lives as long as the fragment; each send puts the same three keys
     * into it again before posting.
     */
    RequestParams params=new RequestParams();
    // The client holds the handler of its answer only weakly; this field keeps it until the answer
    // is handled, so a garbage collection in between does not lose the answer.
    AsyncHttpResponseHandler responseHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_feedback,container,false);
        nameEt=(EditText)view.findViewById(R.id.nameEditText);
        emailEt=(EditText)view.findViewById(R.id.emailEditText);
        messageEt=(EditText)view.findViewById(R.id.messageEditText);
        submitTv=(TextView)view.findViewById(R.id.submitTextview);
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        // The preferences file is named by GetPrefs.PREFS_NAME and is private to the app;
        // parseJsonString writes to this same file after a successful send.
        sharedPreferences=getActivity().getSharedPreferences(GetPrefs.PREFS_NAME,Context.MODE_PRIVATE);
        // The name is stored under the key "Virat_International", the same key parseJsonString
        // writes; the value is an empty string until a send has succeeded once.
        name=sharedPreferences.getString("Virat_International","");
        email=sharedPreferences.getString(GetPrefs.PREFS_EMAIL,"");
        submitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before validation, so an offline tap shows only the
                // snackbar and marks no field errors.
                if(isNetworkAvailable()) {
                    if (validate()) {
                        // feedbacksend only starts the request and returns at once, so the dialog
                        // shown next is already up when the response callbacks later hide it.
                        feedbacksend();
                        progressDialog.show();
                    }
                }
                else {
                    Snackbar.make(getActivity().findViewById(android.R.id.content), "Please Check Your Network Connection !!!", Snackbar.LENGTH_LONG).show();
                }
            }

        });
        return view;
    }
    public boolean validate()
    {
        // All three fields are checked on every call, without stopping at the first failure, so
        // one tap marks every empty or bad field at once.
        boolean valid1=false,valid2=false,valid3=false;
        if ((nameEt.getText().toString()).trim().equals("")) {
            nameEt.setError("Please enter your name..");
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
            emailEt.setError("Please enter a valid email id..");
        }
        if ((messageEt.getText().toString()).trim().equals("")) {
            messageEt.setError("Please enter your feedback..");
        } else {
            valid3=true;
        }

        if(valid1&&valid2&&valid3)
        {
            return true;
        }
        else {
            return false;
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        // connected if any network reports CONNECTED
        if (cm == null) {
            return false;
        }
        // getAllNetworkInfo lists every network the manager knows of; the loop returns true on the
        // first one in state CONNECTED and false if none is connected or the array is empty.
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
    public static final boolean isValidEmail(CharSequence target)
    {
        // A null target returns false before it can reach the matcher.
        if (target == null)
        {
            return false;
        } else
        {
            // matches() requires the whole text to fit the pattern, not just a part of it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    public void feedbacksend() {
        Log.d("dk"," ");

        if (isNetworkAvailable()) {
            // Values are trimmed before sending, the same way validate trimmed them when it
            // checked them.
            params.put("name",nameEt.getText().toString().trim());
            params.put("emailid",emailEt.getText().toString().trim());
            params.put("feedback",messageEt.getText().toString().trim());
            Log.d(" in  network"," ");
            AsyncHttpClient client = new AsyncHttpClient();
            // Assigning the handler to the field inside the call keeps a strong reference to it
            // for as long as the request runs.
            client.post("http://www.portal.example/app/cate/feedback.php", params, responseHandler = new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.d("filter response" , response);
                    // parseJsonString catches its own JSONException, so a body that is not JSON
                    // still reaches the hide call below.
                    parseJsonString(response);
                    progressDialog.hide();
                }

                @Override
                public void onFailure(int statusCode, Throwable error,String content) {

                    // The status code only chooses a log tag; the user sees the same toast for
                    // every failure.
                    if(statusCode == 404){
                        Log.d("404"," ");
                    }
                    else if(statusCode == 500){
                        Log.d(" 500"," ");

                    }
                    else{
                        Log.d("other"," ");
                    }
                    progressDialog.hide();
                    Toast.makeText(getActivity(),"Oops, Something Went Wrong",Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getActivity(), "Check your network connection than try again ", Toast.LENGTH_LONG).show();
        }
    }

    public void parseJsonString(String jnstr)
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(jnstr);

            // optInt gives 0 when "success" is missing or not a number, so only an explicit 1
            // counts as a sent message.
            int statusCode = jsonResponse.optInt("success");
            if (statusCode==1) {
                Toast.makeText(getActivity(),"Feedback Sent Successfully",Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor=sharedPreferences.edit();
                // The text is saved as typed, without the trim that was applied when it was sent.
                editor.putString("Virat_International", nameEt.getText().toString());
                editor.putString(GetPrefs.PREFS_EMAIL, emailEt.getText().toString());
                // Saving happens before the fields are cleared; in the other order the empty text
                // would be what gets stored.
                editor.commit();
                nameEt.setText("");
                emailEt.setText("");
                messageEt.setText("");

            } else
            {
                AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
                alertbox.setTitle(R.string.app_name);
                alertbox.setIcon(R.mipmap.ic_launcher);
                alertbox.setMessage("Oops, Something Went Wrong");
                alertbox.setPositiveButton("Ok",null);
                alertbox.show();
            }
        } catch (JSONException e) {
            // A reply that is not a JSON object only prints a stack trace; the user gets no
            // message.
            e.printStackTrace();
        }
    }
}
