/*
 * Runs an enquiry screen whose submit text checks the required contact fields, shows a popup of
 * send choices and builds a plain-text summary of the form without sending anything. The email
 * card posts the form, six file labels and six Base64 images through sendEnquiry. The WhatsApp
 * card makes the same post, then opens a WhatsApp send link carrying the summary and finishes the
 * activity. A file slot is filled in three steps: its choose click records selectedSlot, a camera
 * or gallery result is rotated per EXIF and encoded, and fillSelectedSlot copies the name and
 * image into that slot. parseJsonString reads the server reply, and on success clears the form and
 * hides the popup.
 */
package myco.industries;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import myco.industries.utils.GetPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enquiry form that validates contact fields, shares a text summary through WhatsApp, and posts
 * the fields with up to six Base64 images.
 */
public class EnquiryFragment extends Fragment {


    /**
     * Validate requires all of these but telEt, faxEt and specifEt. Those three are added to the
     * summary only when non-empty, but sendEnquiry posts them every time, empty or not.
     */
    EditText nameEt, designationEt, companyEt, addressEt, mobileEt, telEt,faxEt, emailEt,leadEt, specifEt;
    /**
     * A spinner's selected text is compared with "Select" to decide whether the summary gets a
     * line for it. sendEnquiry posts the selected text either way, "Select" included.
     */
    Spinner select1,select2,select3;
    RadioGroup rd1,rd2,rd3,rd4,rd5;
    /**
     * radioButton to radioButton5 are the yes buttons and no1 to no5 the no buttons of groups rd1
     * to rd5. Either button of a pair being checked is what counts as an answer for that group.
     */
    RadioButton radioButton,radioButton2,radioButton3,radioButton4,radioButton5,no1,no2,no3,no4,no5;
    TextView submitTextView;
    /**
     * These cards act on the popup dialogLayout. Email and WhatsApp both post the enquiry; cancel
     * only hides the popup.
     */
    CardView emailCard,whatsappCard,cancelCard;
        /**
         * Rebuilt from empty on each valid submit and read by the WhatsApp card, so that card
         * sends whatever the most recent valid submit produced.
         */
        String products_to_sendString;
    boolean backpress = false;
    String checkString = "";
    String value = "1";
    TextView choosef1Tv,choosef2Tv,choosef3Tv,choosef4Tv,choosef5Tv,choosef6Tv;
    TextView nochose1Tv,nochose2Tv,nochose3Tv,nochose4Tv,nochose5Tv,nochose6Tv;
    /**
     * encodeTobase64 sets both from the gallery copy it stores, and fillSelectedSlot shows
     * fileName as the slot label.
     */
    String fileName;
    String filePath;
    ImageView croseimg1,croseimg2;
    ImageView croseimg3,croseimg4,croseimg5,croseimg6;
    /**
     * Request codes passed to startActivityForResult. onActivityResult uses them to tell a gallery
     * pick (1) from a camera shot (2).
     */
    int SELECT_FILE = 1;
    int REQUEST_CAMERA = 2;
    /**
     * The popup of send choices. Submit shows it; the cancel card, setBackpress and a successful
     * reply hide it.
     */
    RelativeLayout dialogLayout;
    /**
     * encodedString holds the image just encoded until fillSelectedSlot copies it into one of
     * encodedstring1 to encodedstring6, which sendEnquiry posts as nfile1 to nfile6.
     */
    String  encodedString;
    String encodedstring1,encodedstring2,encodedstring3,encodedstring4,encodedstring5,encodedstring6;
    /**
     * The image being processed. The capture and gallery handlers replace it with a rotated copy
     * before encoding it.
     */
    Bitmap bitmap;
    /**
     * position1 to position6 hold the file name picked for each slot. selectedSlot holds "1" to
     * "6" for the slot awaiting a result.
     */
    String position1,position2,position3,position4,position5,position6,selectedSlot;
    /**
     * Built once in onCreateView. After that, only onSuccess touches it, by hiding it.
     */
    ProgressDialog progressDialog;
    // SharedPreferences
    SharedPreferences sharedPreferences;
    /**
     * PERMISSION_ALL is the request code for asking storage permission, both in onCreateView and
     * again in addfile. The camera handler writes its JPEG to external storage.
     */
    int PERMISSION_ALL=1;
    public String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * params is made afresh by each sendEnquiry call, so a radio answer left unchecked is not sent
     * with the value of an earlier enquiry.
     */
    RequestParams params = new RequestParams();
    // The client holds the handler of its answer only weakly; this field keeps it until the answer
    // is handled, so a garbage collection in between does not lose the answer.
    AsyncHttpResponseHandler responseHandler;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to stay.
     */
    public EnquiryFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enquiry, container, false);

        // Initializing Shared PReferences
        sharedPreferences = getActivity().getSharedPreferences(GetPrefs.PREFS_NAME, Context.MODE_PRIVATE);

        nameEt = (EditText)view.findViewById(R.id.nameEditText);
        designationEt = (EditText)view.findViewById(R.id.designationEditText);
        companyEt = (EditText)view.findViewById(R.id.companyEditText);
        addressEt = (EditText)view.findViewById(R.id.addressEditText);
        mobileEt = (EditText)view.findViewById(R.id.mobileEditText);
        telEt = (EditText)view.findViewById(R.id.telEditText);
        faxEt = (EditText)view.findViewById(R.id.faxEditText);
        emailEt = (EditText)view.findViewById(R.id.emailEditText);
        leadEt = (EditText)view.findViewById(R.id.leadtimeEditText);
        specifEt = (EditText)view.findViewById(R.id.specificationEditText);
        choosef1Tv = (TextView)view.findViewById(R.id.choosefile1);
        choosef2Tv = (TextView)view.findViewById(R.id.choosefile2);
        choosef3Tv = (TextView)view.findViewById(R.id.choosefile3);
        choosef4Tv = (TextView)view.findViewById(R.id.choosefile4);
        choosef5Tv = (TextView)view.findViewById(R.id.choosefile5);
        choosef6Tv = (TextView)view.findViewById(R.id.choosefile6);
        nochose1Tv =  (TextView)view.findViewById(R.id.nochosefile1);
        nochose2Tv =  (TextView)view.findViewById(R.id.nochosefile2);
        nochose3Tv =  (TextView)view.findViewById(R.id.nochosefile3);
        nochose4Tv =  (TextView)view.findViewById(R.id.nochosefile4);
        nochose5Tv =  (TextView)view.findViewById(R.id.nochosefile5);
        nochose6Tv =  (TextView)view.findViewById(R.id.nochosefile6);
        croseimg1 = (ImageView)view.findViewById(R.id.crosimg1);
        croseimg2 = (ImageView)view.findViewById(R.id.crosimg2);
        croseimg3 = (ImageView)view.findViewById(R.id.crosimg3);
        croseimg4 = (ImageView)view.findViewById(R.id.crosimg4);
        croseimg5 = (ImageView)view.findViewById(R.id.crosimg5);
        croseimg6 = (ImageView)view.findViewById(R.id.crosimg6);
        select1 = (Spinner)view.findViewById(R.id.spinner1) ;
        select2 = (Spinner)view.findViewById(R.id.spinner2) ;
        select3 = (Spinner)view.findViewById(R.id.spinner3) ;

        rd1 = (RadioGroup)view.findViewById(R.id.radio1);
        rd2 = (RadioGroup)view.findViewById(R.id.radio2);
        rd3 = (RadioGroup)view.findViewById(R.id.radio3);
        rd4 = (RadioGroup)view.findViewById(R.id.radio4);
        rd5 = (RadioGroup)view.findViewById(R.id.radio5);

        radioButton = (RadioButton)view.findViewById(R.id.yes1);
        radioButton2 = (RadioButton)view.findViewById(R.id.yes2);
        radioButton3 = (RadioButton)view.findViewById(R.id.yes3);
        radioButton4 = (RadioButton)view.findViewById(R.id.yes4);
        radioButton5 = (RadioButton)view.findViewById(R.id.yes5);

        no1 = (RadioButton)view.findViewById(R.id.no1);
        no2 = (RadioButton)view.findViewById(R.id.no2);
        no3 = (RadioButton)view.findViewById(R.id.no3);
        no4 = (RadioButton)view.findViewById(R.id.no4);
        no5 = (RadioButton)view.findViewById(R.id.no5);

        dialogLayout = (RelativeLayout)view.findViewById(R.id.popupLayout);
        emailCard = (CardView)view.findViewById(R.id.emalCardView);
        whatsappCard = (CardView)view.findViewById(R.id.whatsappCardView);
        cancelCard = (CardView)view.findViewById(R.id.cancelCardView);
        submitTextView =(TextView)view.findViewById(R.id.submitTextview);


        // The dialog is indeterminate with a spinner style and can be cancelled by the user.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(true);


        // The permission request runs asynchronously and the fragment carries on either way.
        // addfile checks again before each pick. Before Android 6.0 hasPermissions returns true,
        // so nothing is asked.
        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        }


        // Does nothing unless a network is up and Validate passes; on a failed check only the
        // field errors set by Validate show. On success it shows the popup and rebuilds the
        // summary, but the enquiry is only sent after a card tap.
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (isNetworkAvailable()){

                    if(Validate()){

                        dialogLayout.setVisibility(View.VISIBLE);

                        // PREFS_CHECK is stored as "1" with commit, which writes synchronously
                        // before the summary is built.
                        SharedPreferences.Editor edit = sharedPreferences.edit();
                        edit.putString(GetPrefs.PREFS_CHECK, "1");
                        edit.commit();
                        // Lines follow the order of the form, each as "Label : value" ending in a
                        // newline. For example, a name of "A" starts the summary with "Person to
                        // be Contacted : A\n".
                        products_to_sendString="";
                        products_to_sendString=products_to_sendString+"Person to be Contacted : "+nameEt.getText().toString()+"\n"+"Designation : "+designationEt.getText().toString()+"\n"
                                +"Company : "+companyEt.getText().toString()+"\n"+"Address : "+addressEt.getText().toString()+"\n"+"Mobile : "+mobileEt.getText().toString()+"\n";

                        // Optional fields are added only when non-empty. An empty tel field leaves
                        // out the "Tel No" line entirely rather than showing an empty value.
                        if(!telEt.getText().toString().equalsIgnoreCase("")){
                            products_to_sendString=products_to_sendString+"Tel No : "+telEt.getText().toString()+"\n";
                        }

                        if(!faxEt.getText().toString().equalsIgnoreCase("")){
                            products_to_sendString=products_to_sendString+"Fax No : "+faxEt.getText().toString()+"\n";
                        }
                        products_to_sendString=products_to_sendString+"Email Id : "+emailEt.getText().toString()+"\n"+"Lead Time : "+leadEt.getText().toString()+"\n";

                        if(!specifEt.getText().toString().equalsIgnoreCase("")){
                            products_to_sendString=products_to_sendString+"Any Other Specification : "+specifEt.getText().toString()+"\n";
                        }

                        // The guard skips an unanswered group. The checked id is looked up through
                        // the activity's whole view tree, so these ids must be unique there.
                        if(radioButton.isChecked() || no1.isChecked()){
                            // The checked id belongs to the yes or no button, and that button's
                            // own text becomes the value. If the checked button reads "Yes", the
                            // line is "Tool/Patterns : Yes".
                            int selectedId = rd1.getCheckedRadioButtonId();
                            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
                            products_to_sendString=products_to_sendString+"Tool/Patterns : "+checkedButton.getText().toString()+"\n";
                        }
                        if(radioButton2.isChecked() || no2.isChecked()){
                            int selectedId = rd2.getCheckedRadioButtonId();
                            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
                            products_to_sendString=products_to_sendString+"Casting : "+checkedButton.getText().toString()+"\n";
                        }if(radioButton3.isChecked() || no3.isChecked()){
                            int selectedId = rd3.getCheckedRadioButtonId();
                            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
                            products_to_sendString=products_to_sendString+"Machining : "+checkedButton.getText().toString()+"\n";
                        }if(radioButton4.isChecked() || no4.isChecked()){
                            int selectedId = rd4.getCheckedRadioButtonId();
                            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
                            products_to_sendString=products_to_sendString+"Powder Casting : "+checkedButton.getText().toString()+"\n";
                        }if(radioButton5.isChecked() || no5.isChecked()){
                            int selectedId = rd5.getCheckedRadioButtonId();
                            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
                            products_to_sendString=products_to_sendString+"Surface Finishing : "+checkedButton.getText().toString()+"\n";
                        }

                        // A spinner still on its "Select" item, compared case-insensitively, adds
                        // no line. Any other item is trimmed and added under its label.
                        if(!select1.getSelectedItem().toString().equalsIgnoreCase("Select")){
                            products_to_sendString=products_to_sendString+"Product Drawing : "+select1.getSelectedItem().toString().trim()+"\n";
                        }

                        if(!select2.getSelectedItem().toString().equalsIgnoreCase("Select")){
                            products_to_sendString=products_to_sendString+"Product Sample : "+select2.getSelectedItem().toString().trim()+"\n";
                        }

                        if(!select3.getSelectedItem().toString().equalsIgnoreCase("Select")){
                            products_to_sendString=products_to_sendString+"Quantity Required : "+select3.getSelectedItem().toString().trim()+"\n";
                        }

                        // Ends the summary with an empty line. The WhatsApp card adds one more
                        // newline after it.
                        products_to_sendString =products_to_sendString+"\n";




                    }}



            }
        });

        // The email card only posts, and the popup stays open until parseJsonString sees a
        // success. With no network this card does nothing at all and shows no message.
        emailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()){
                    sendEnquiry();
                }
            }
        });

        // Only hides the popup. The summary, the form and the picked files all stay as they are
        // for the next submit.
        cancelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialogLayout.setVisibility(View.GONE);
            }
        });

        // sendEnquiry starts an asynchronous post and returns at once. WhatsApp therefore opens
        // and the activity finishes before the server replies.
        whatsappCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isNetworkAvailable()){

                    sendEnquiry();
                    // With a summary of "Lead Time : 2\n\n", the message becomes "Enquiry
                    // For\nLead Time : 2\n\n\n".
                    String txt1="Enquiry For\n"+products_to_sendString+"\n";

                    String encodedTxt = null;
                    try {
                        // URL-encoding as UTF-8 turns spaces into "+" and newlines into "%0A", so
                        // the whole message fits in the query string. UTF-8 is a standard charset,
                        // so the catch is not reached in practice.
                        encodedTxt = URLEncoder.encode(txt1, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }

                    // The phone parameter picks the recipient chat, and WhatsApp fills its message
                    // box from the text parameter.
                    String url = "https://api.whatsapp.com/send?phone="+"910000000000"+"&text="+encodedTxt;
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent1);
                    // Finishing closes the enquiry screen while the chat opens. This detaches the
                    // fragment, which is why the post callbacks check isAdded.
                    getActivity().finish();
                }else{
                    // Without a network the WhatsApp card shows this snackbar, unlike the email
                    // card, which shows nothing.
                    Snackbar.make(getActivity().findViewById(android.R.id.content),
                            "Please Check Your Network Connection !!!",
                            Snackbar.LENGTH_LONG)
                            .show();

                }
            }
        });

        // Choose files
        choosef1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();
                // selectedSlot is set after addfile() returns, which is early enough: addfile
                // only shows a dialog, and the picked image arrives later in onActivityResult.
                selectedSlot = "1";
            }
        });
        // Slots 2 to 6 repeat slot 1. Each click opens the picker dialog and marks its own slot
        // for the coming result.
        choosef2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();
                selectedSlot = "2";
            }
        });
        choosef3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();
                selectedSlot = "3";
            }
        });

        choosef4Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();
                selectedSlot = "4";
            }
        });

        choosef5Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();
                selectedSlot = "5";
            }
        });
        choosef6Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();
                selectedSlot = "6";
            }
        });

        // Crose ing
        croseimg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The holo light theme is passed explicitly, so this dialog looks the same
                // whatever the activity theme is.
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                //Button Yes configuration
                alertBox.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                nochose1Tv.setText("");
                                encodedstring1 = "";
                                position1 = "";

                            }
                        });

                //Button No configuration
                alertBox.setNegativeButton("No", null);

                //Alert Dialog creation and display
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Do you really want to Remove this file");
                alertBox.show();
            }
        });

        // The same removal as slot 1, acting on slot 2's label, image and name. Slots 3 to 6
        // follow below with the same pattern.
        croseimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                //Button Yes configuration
                alertBox.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                nochose2Tv.setText("");
                                encodedstring2 = "";
                                position2 = "";

                            }
                        });

                //Button No configuration
                alertBox.setNegativeButton("No", null);

                //Alert Dialog creation and display
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Do you really want to Remove this file");
                alertBox.show();
            }
        });

        croseimg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                //Button Yes configuration
                alertBox.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                nochose3Tv.setText("");
                                encodedstring3 = "";
                                position3 = "";

                            }
                        });

                //Button No configuration
                alertBox.setNegativeButton("No", null);

                //Alert Dialog creation and display
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Do you really want to Remove this file");
                alertBox.show();


            }
        });

        croseimg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                //Button Yes configuration
                alertBox.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                nochose4Tv.setText("");
                                encodedstring4 = "";
                                position4 = "";

                            }
                        });

                //Button No configuration
                alertBox.setNegativeButton("No", null);

                //Alert Dialog creation and display
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Do you really want to Remove this file");
                alertBox.show();


            }
        });
        croseimg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                //Button Yes configuration
                alertBox.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                nochose5Tv.setText("");
                                encodedstring5 = "";
                                position5 = "";

                            }
                        });

                //Button No configuration
                alertBox.setNegativeButton("No", null);

                //Alert Dialog creation and display
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Do you really want to Remove this file");
                alertBox.show();

            }
        });
        croseimg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

                //Button Yes configuration
                alertBox.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                nochose6Tv.setText("");
                                encodedstring6 = "";
                                position6 = "";

                            }
                        });

                //Button No configuration
                alertBox.setNegativeButton("No", null);

                //Alert Dialog creation and display
                alertBox.setTitle(R.string.app_name);
                alertBox.setMessage("Do you really want to Remove this file");
                alertBox.show();

            }
        });


        return view;
    }

    /**
     * Returns false as soon as one permission is not granted; for example, a denied
     * WRITE_EXTERNAL_STORAGE gives false. Below Android 6.0 permissions are granted at install,
     * and the method returns true without checking; a null context or array also gives true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Each empty check compares the text exactly with "", so a field holding only spaces counts as
     * filled and passes.
     */
    public boolean Validate(){
        boolean valid = false;
        int passedCount = 0;


        if(nameEt.getText().toString().equalsIgnoreCase("")){
            nameEt.setError("Required Field !!!");
        }else{
            passedCount++;
        }


        if(designationEt.getText().toString().equalsIgnoreCase("")){
            designationEt.setError("Required Field !!!");
        }else{
            passedCount++;
        }


        if(companyEt.getText().toString().equalsIgnoreCase("")){
            companyEt.setError("Required Field !!!");
        }else{
            passedCount++;
        }


        if(addressEt.getText().toString().equalsIgnoreCase("")){
            addressEt.setError("Required Field !!!");
        }else{
            passedCount++;
        }



        if(mobileEt.getText().toString().equalsIgnoreCase("")){
            mobileEt.setError("Required Field !!!");
        }else{


            // Only the count of characters is checked here, not whether they are digits. Ten
            // characters pass; "98765" has five and gets the number error.
            if(mobileEt.getText().length() == 10){
                passedCount++;

            }else{
                mobileEt.setError("Please enter valid number !!!");
            }

        }




        if(emailEt.getText().toString().equalsIgnoreCase("")){
            emailEt.setError("Required Field !!!");
        }else{

            // validating email id
            if(isValidEmail(emailEt.getText().toString().trim())){
                passedCount++;


            }else{
                emailEt.setError("Please enter a valid email id..");


            }

        }

        if(leadEt.getText().toString().equalsIgnoreCase("")){
            leadEt.setError("Required Field !!!");
        }else{
            passedCount++;
        }




        // 7 means name, designation, company, address, mobile, email and lead time all passed.
        // Every field is checked, so all errors show at once.
        if(passedCount == 7){
            valid = true;
        }

        return valid;
    }

    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Asks for storage permission again when it is missing, then shows the three-item dialog at
     * once without waiting for the permission answer. The chosen item starts the camera or
     * gallery, and the image comes back through onActivityResult.
     */
    private void addfile(){

        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS, PERMISSION_ALL);
        }
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel" };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");


        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Items are matched by their text. Renaming an entry in items also means changing
                // the string it is compared with here.
                if (items[item].equals("Take Photo")) {
                    cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Copies fileName and encodedString, which the camera or gallery handler has just set, into
     * the selected slot's pair of fields and shows the name in that slot's label.
     */
    public void fillSelectedSlot(){
        // A choose click must have set selectedSlot before any result arrives. A value other than
        // "1" to "6" leaves every slot unchanged.
        if(selectedSlot.equalsIgnoreCase("1")){
            nochose1Tv.setText(fileName);
            position1=fileName;
            encodedstring1 = encodedString;
        } else if(selectedSlot.equalsIgnoreCase("2")){
            nochose2Tv.setText(fileName);
            position2=fileName;
            encodedstring2 = encodedString;
        } else if(selectedSlot.equalsIgnoreCase("3")){
            nochose3Tv.setText(fileName);
            position3=fileName;
            encodedstring3 = encodedString;
        } else if(selectedSlot.equalsIgnoreCase("4")){
            nochose4Tv.setText(fileName);
            position4=fileName;
            encodedstring4 = encodedString;
        } else if(selectedSlot.equalsIgnoreCase("5")){
            nochose5Tv.setText(fileName);
            position5=fileName;
            encodedstring5 = encodedString;
        }else if(selectedSlot.equalsIgnoreCase("6")){
            nochose6Tv.setText(fileName);
            position6=fileName;
            encodedstring6 = encodedString;
        }
    }

    /**
     * Returns true as soon as any listed network reports CONNECTED. A missing connectivity service
     * or network list counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity() .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null){
            return false;
        }
        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
        if (info == null){
            return false;
        }
        for (int i = 0; i < info.length; i++){
            if (info[i].getState() == NetworkInfo.State.CONNECTED){

                return true;
            }
        }
        return false;


    }

    /**
     * No output URI is given, so the camera app returns only a small thumbnail Bitmap in the
     * "data" extra. That thumbnail is what onCaptureImageResult reads.
     */
    private void cameraIntent()
    {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks from the shared external image store. The content URI in the result's data is what
     * onSelectFromGalleryResult loads.
     */
    private void galleryIntent()
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, SELECT_FILE);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera or gallery leaves every slot as it was.
     * Request codes other than 1 and 2 are ignored.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("RequestCode", requestCode+" ");


        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {

                onSelectFromGalleryResult(data);}
            else if (requestCode == REQUEST_CAMERA)

                onCaptureImageResult(data);

        }
    }

    /**
     * Turns the camera thumbnail into a slot entry. It saves a JPEG named by the current time in
     * milliseconds at the external storage root, reads the orientation from a gallery copy,
     * rotates the image, then encodes it and fills the selected slot.
     */
    private void onCaptureImageResult(Intent data) {
        encodedString = "";
        filePath = "";
        fileName = "";

        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // These quality-90 bytes are used only for the file written below. The posted image is
        // encoded again, at quality 100, in encodeTobase64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis() + ".jpg");
        Log.d("CameraData", destination+" "+bitmap);

        FileOutputStream fo;
        // Write errors are printed and the method carries on. The posted image comes from the
        // bitmap, not from this file.
        try {
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // angle stays 0 when the EXIF read throws or the tag is missing or any other value, and
        // rotating by 0 leaves the bitmap as it is.
        int angle = 0;
        try {
            // Orientation is read from a new gallery copy of the bitmap, found through its media
            // store path. If the lookup or the read throws, the angle stays 0.
            Uri copyUri = getImageUri(getActivity(), bitmap);
            String copyPath = getRealPathFromURI(copyUri);
            ExifInterface ei = new ExifInterface(copyPath);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch(orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:

                    angle = 90;
                    Log.d("case3"," "+ei);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:

                    angle=180;
                    Log.d("case2"," "+ei);
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle=270;
                    Log.d("case1"," "+ei);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // With the full width and height and a 90 or 270 matrix, createBitmap returns a new
            // bitmap with the sides swapped, so 160x120 becomes 120x160. If it throws, the
            // unrotated bitmap is kept.
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        } catch (Exception e) {
            e.printStackTrace();
        }



        // encodeTobase64 also sets filePath and fileName as a side effect, so it must run before
        // fillSelectedSlot, which copies those values into the chosen slot.
        encodedString = encodeTobase64(bitmap);
        fillSelectedSlot();

        Log.d("CameraEncode", encodeTobase64(bitmap)+" ");

    }


    /**
     * Loads the picked image at full size, reads the EXIF orientation from its file path, rotates
     * and encodes it, then fills the selected slot. An IOException while loading drops the whole
     * result.
     */
    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // These are cleared first, but fillSelectedSlot only runs on success, so a failed pick
        // leaves the slot with its previous file.
        encodedString = "";
        filePath = "";
        fileName = "";

        if (data != null)
        {
            try
            {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
                // The path comes from the media store DATA column. When it is null, the
                // ExifInterface constructor throws, the inner catch takes it and the angle stays
                // 0.
                String imagePath = getRealPathFromURI(data.getData());


                int angle = 0;
                try {
                    ExifInterface ei = new ExifInterface(imagePath);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


                    // Only the three plain rotations set an angle; ROTATE_270 gives 270. NORMAL,
                    // mirrored orientations and any other value keep 0.
                    switch(orientation) {

                        case ExifInterface.ORIENTATION_ROTATE_90:

                            angle = 90;
                            Log.d("case3"," "+ei);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_180:

                            angle=180;
                            Log.d("case2"," "+ei);
                            break;

                        case ExifInterface.ORIENTATION_ROTATE_270:
                            angle=270;
                            Log.d("case1"," "+ei);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(angle);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Encoding the rotated bitmap also stores a gallery copy, whose file name becomes
                // the slot label.
                encodedString = encodeTobase64(bitmap);
                fillSelectedSlot();

                Log.d("GalleryEncode", encodeTobase64(bitmap)+" ");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the Base64 text of the image as a quality-100 JPEG. It also stores a gallery copy
     * and sets filePath and fileName from that copy's path.
     */
    public String encodeTobase64(Bitmap image)
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, then Base64 with DEFAULT flags, which wrap lines every 76
        // characters. A 300000 byte JPEG becomes about 400000 characters plus line breaks.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String img_str = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        Uri uri = getImageUri(getActivity(),image);
        // Where no copy can be stored (storage not writable), the image goes without a name.
        String copyPath = uri == null ? null : getRealPathFromURI(uri);
        filePath = copyPath == null ? "" : new File(copyPath).toString();
        // lastIndexOf returns -1 when there is no slash, and adding 1 then keeps the whole string.
        // So "/sdcard/Pictures/123.jpg" gives "123.jpg", and an empty filePath gives an empty
        // name.
        fileName = filePath.substring(filePath.lastIndexOf("/")+1);

        return img_str;
    }


    /**
     * Returns the content URI of a new gallery entry titled "Title", or null. Both the camera
     * handler and encodeTobase64 turn that URI into a file path.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage writes the bitmap into the shared gallery and returns its content URI as a
        // string, or null when it can't store it. The bytes compressed just above are not what gets
        // stored.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Maps a media content URI to the file path held in its DATA column. The finally block closes
     * the cursor whichever way the lookup ends.
     */
    public String getRealPathFromURI(Uri uri) {

        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
        // Only the DATA column of the first row is read. A uri with no provider, no rows or no DATA
        // column gives null.
        if (cursor == null) {
            return null;
        }
        try {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
        } finally {
            cursor.close();
        }

    }

    /**
     * Builds a new parameter set from the current form and slots and posts it without blocking.
     * The reply later reaches onSuccess or onFailure on the UI thread that started the post.
     */
    public void sendEnquiry(){

        Log.d("ingetotp"," ");
        params = new RequestParams();


        // Every text field is trimmed, and optional ones are posted even when empty, so each of
        // these keys is always present.
        params.put("persontobecontacted", nameEt.getText().toString().trim());
        params.put("designation", designationEt.getText().toString().trim());
        params.put("cpname", companyEt.getText().toString().trim());
        params.put("address", addressEt.getText().toString().trim());
        params.put("mono", mobileEt.getText().toString().trim());
        params.put("telno", telEt.getText().toString().trim());
        params.put("faxno", faxEt.getText().toString().trim());
        params.put("email", emailEt.getText().toString().trim());
        // Same lookup as in the submit text. An unanswered group puts no key.
        if(radioButton.isChecked() || no1.isChecked()){
            int selectedId = rd1.getCheckedRadioButtonId();
            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
            params.put("toolorpattern", checkedButton.getText().toString());
        }
        if(radioButton2.isChecked() || no2.isChecked()){
            int selectedId = rd2.getCheckedRadioButtonId();
            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
            params.put("casting", checkedButton.getText().toString());
        }if(radioButton3.isChecked() || no3.isChecked()){
            int selectedId = rd3.getCheckedRadioButtonId();
            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
            params.put("machining", checkedButton.getText().toString());
        }if(radioButton4.isChecked() || no4.isChecked()){
            int selectedId = rd4.getCheckedRadioButtonId();
            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
            params.put("powdercasting", checkedButton.getText().toString());
        }if(radioButton5.isChecked() || no5.isChecked()){
            int selectedId = rd5.getCheckedRadioButtonId();
            RadioButton checkedButton = (RadioButton) getActivity().findViewById(selectedId);
            params.put("surfacefinishing", checkedButton.getText().toString());
        }
        // Spinners are posted exactly as shown, so an untouched spinner sends its "Select" text.
        params.put("productdrwing", select1.getSelectedItem().toString().trim());
        params.put("productsample", select2.getSelectedItem().toString().trim());
        params.put("qtyrequired", select3.getSelectedItem().toString().trim());
        params.put("leadtime", leadEt.getText().toString().trim());
        params.put("anyotherspecification", specifEt.getText().toString().trim());
        // fileN carries the label of slot N and nfileN its image. A slot removed or never picked
        // sends an empty string or null here.
        params.put("file2", nochose2Tv.getText().toString().trim());
        params.put("file3", nochose3Tv.getText().toString().trim());
        params.put("file4", nochose4Tv.getText().toString().trim());
        params.put("file5", nochose5Tv.getText().toString().trim());
        params.put("file6", nochose6Tv.getText().toString().trim());
        params.put("file1", nochose1Tv.getText().toString().trim());
        params.put("nfile1", encodedstring1);
        params.put("nfile2", encodedstring2);
        params.put("nfile3", encodedstring3);
        params.put("nfile4", encodedstring4);
        params.put("nfile5", encodedstring5);
        params.put("nfile6", encodedstring6);




        // post the enquiry asynchronously
        AsyncHttpClient client = new AsyncHttpClient();
        // Each call makes its own client, and no earlier post is cancelled, so every card tap
        // sends one separate enquiry.
        client.post("https://www.enquiry-server.example/shop/cate/enquiry2.php", params, responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String Response) {
                Log.d("filterresponse", Response);
                // After WhatsApp closed the screen, the fragment has no activity to show it in.
                if (!isAdded()) {
                    return;
                }
                // The reply is parsed before the dialog is hidden. parseJsonString catches only
                // JSON errors.
                parseJsonString(Response);
                progressDialog.hide();
            }


            // Failures are logged and told in a toast. The popup stays open, so the user can tap a
            // card again.
            @Override
            public void onFailure(int statusCode, Throwable error, String content) {

                // When Http response code is '404'
                if(statusCode == 404){
                    Log.d("404"," ");
                }
                // When Http response code is '500'
                else if(statusCode == 500){
                    Log.d(" 500"," ");

                }
                // When Http response code other than 404, 500
                else{
                    Log.d("other", statusCode+" ");
                }
                // A toast needs an attached activity. After the WhatsApp card has finished the
                // screen, a failure is only logged.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "Oops, Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * A reply counts as a success only when its "success" field reads as 1. optInt also accepts
     * the string "1", but gives 0 when the key is missing. A body that is not JSON throws, is
     * printed, and shows nothing to the user.
     */
    public void parseJsonString(String response){

        try {

            JSONObject jsonObject = new JSONObject(response);
            int success = jsonObject.optInt("success");


            if (success == 1) {

                Toast.makeText(getActivity(), "Enquiry Sent Successfully", Toast.LENGTH_SHORT).show();
                // On success every input goes back to its empty state: text fields, radio groups,
                // spinners reset to item 0, and the slot labels.
                nameEt.setText("");
                designationEt.setText("");
                companyEt.setText("");
                mobileEt.setText("");
                addressEt.setText("");
                telEt.setText("");
                faxEt.setText("");
                emailEt.setText("");
                leadEt.setText("");
                specifEt.setText("");
                rd1.clearCheck();
                rd2.clearCheck();
                rd3.clearCheck();
                rd4.clearCheck();
                rd5.clearCheck();
                select1.setSelection(0);
                select2.setSelection(0);
                select3.setSelection(0);
                nochose1Tv.setText("");
                nochose2Tv.setText("");
                nochose3Tv.setText("");
                nochose4Tv.setText("");
                nochose5Tv.setText("");
                nochose6Tv.setText("");

                // With the images cleared, a later post sends empty nfile values until new files
                // are picked.
                encodedString = "";
                encodedstring1 = "";
                encodedstring2 = "";
                encodedstring3 = "";
                encodedstring4 = "";
                encodedstring5 = "";
                encodedstring6 = "";
                dialogLayout.setVisibility(View.GONE);

            } else {

                // Any other success value shows this alert. The form and popup keep their
                // contents, so the user can send again.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                alert.setTitle(R.string.app_name);
                alert.setIcon(R.mipmap.ic_launcher);
                alert.setMessage("Oops, Something Went Wrong");
                alert.setPositiveButton("Ok", null);
                alert.show();

            }
        }catch(JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * If the popup is open, only the popup closes; otherwise the activity finishes. Two calls made
     * while the popup is showing therefore close the popup first and then the screen.
     */
    public void setBackpress(){

        if(dialogLayout.getVisibility() == View.VISIBLE){
            dialogLayout.setVisibility(View.GONE);
        }else{
            getActivity().finish();
        }
    }





}
