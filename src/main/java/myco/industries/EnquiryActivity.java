/*
 * Collects a product enquiry on one Android screen, checks it, and posts it as form fields to a
 * web endpoint, with an option to also open a WhatsApp chat that carries a text summary. Submit
 * runs the network check and Validate, builds products_to_sendString and shows the in-layout
 * popup, marking it open through the PREFS_CHECK preference that onBackPressed reads; only the
 * popup's cards call sendEnquiry. Each of six attachment slots is filled in this order: choose
 * tap, addfile dialog, camera or gallery activity, onActivityResult, EXIF rotation, Base64
 * encoding, then fillSelectedSlot, with selectedSlot, fileName and encodedString carrying the pick
 * between those steps. The server reply goes to parseJsonString, which closes the screen on
 * success.
 */
package myco.industries;

import android.Manifest;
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
import android.graphics.drawable.Drawable;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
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
 * All form state lives in this activity's fields, and the anonymous listeners set up in onCreate
 * read and write those fields directly, so a value written by one handler, such as selectedSlot or
 * products_to_sendString, is what a later handler sees.
 */
public class EnquiryActivity extends AppCompatActivity {

    /**
     * Validate requires seven of these ten inputs; telEt, faxEt and specifEt are optional. The
     * summary skips the optional ones when they are empty, but sendEnquiry posts them even when
     * they are empty.
     */
    EditText nameEt, designationEt, companyEt, addressEt, mobileEt, telEt, faxEt, emailEt,
            leadEt, specifEt;
    /**
     * choosef1Tv to choosef6Tv open the picker for slots 1 to 6. nochose1Tv to nochose6Tv show
     * each slot's file name, and sendEnquiry posts their text as file1 to file6.
     */
    TextView submitTextView, choosef1Tv, choosef2Tv, choosef3Tv, choosef4Tv, choosef5Tv,
            choosef6Tv, nochose1Tv, nochose2Tv, nochose3Tv, nochose4Tv, nochose5Tv, nochose6Tv;
    /**
     * Each cross image clears the slot with the same number, but only after the user confirms in a
     * dialog.
     */
    ImageView croseimg1, croseimg2, croseimg3, croseimg4, croseimg5, croseimg6;
    /**
     * Configured in onCreate and hidden in the success callback of sendEnquiry once the reply has
     * been parsed.
     */
    ProgressDialog progressDialog;
    /**
     * A selected item whose text is "Select", in any case, is left out of the summary text, but
     * sendEnquiry posts the selected item whatever it is.
     */
    Spinner select1, select2, select3;
    /**
     * One yes button and one no button for each of the five questions. A question counts as
     * answered when either button of its pair is checked, and is otherwise left out of both the
     * summary and the post.
     */
    RadioButton radioButton, no1, radioButton2, no2, radioButton3, no3, radioButton4, no4,
            radioButton5, no5;
    /**
     * The groups are used only to find the id of the checked button, whose label becomes the value
     * that is sent.
     */
    RadioGroup rd1, rd2, rd3, rd4, rd5;
    /**
     * position1 to position6 hold the file name shown in each slot, and encodedstring1 to
     * encodedstring6 hold its Base64 image data. fileName, filePath and encodedString hold the most
     * recent pick until fillSelectedSlot copies them.
     */
    String products_to_sendString, position1, position2, position3, position4,
            position5, position6, checkString = "", fileName, encodedString, filePath,
            encodedstring1, encodedstring2, encodedstring3, encodedstring4, encodedstring5,
            encodedstring6, selectedSlot;
    /**
     * Created once with the activity and filled by sendEnquiry each time either popup card calls
     * it.
     */
    RequestParams params = new RequestParams();
    // The client holds the handler of its answer only weakly; this field keeps it until the answer
    // is handled, so a garbage collection in between does not lose the answer.
    AsyncHttpResponseHandler responseHandler;
    /**
     * These cards sit inside dialogLayout and are reachable only after a submit that passed
     * validation.
     */
    CardView emailCard, whatsappCard, cancelcard;
    /**
     * Shown by a valid submit and hidden by cancel or by back. Its open state is mirrored by
     * PREFS_CHECK being "1", so back can close it before closing the screen.
     */
    RelativeLayout dialogLayout;
    SharedPreferences sharedPreferences;
    boolean backpress = false;
    /**
     * Request codes that tell onActivityResult which picker answered. PERMISSION_ALL also equals
     * 1, but permission results arrive through a separate callback, so the two don't meet.
     */
    int SELECT_FILE = 1, REQUEST_CAMERA = 2;
    int PERMISSION_ALL = 1;
    /**
     * Write access to external storage is asked for at start and again before each pick; the
     * capture path writes a JPEG to the storage root, and both paths insert copies into the
     * MediaStore.
     */
    public String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds the image being processed; each result handler replaces it with the rotated copy
     * before encoding.
     */
    Bitmap bitmap;

    /**
     * Binds every view, prepares the progress dialog, asks for storage permission if it is missing
     * and wires all listeners. setContentView has to run first, or each findViewById below returns
     * null.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_enquiry);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back_arrow);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setTitle("Enquiry");
        // Opens the private preferences store that holds the PREFS_CHECK flag for the popup.
        sharedPreferences = getSharedPreferences(GetPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        nameEt = (EditText) findViewById(R.id.nameEditText);
        designationEt = (EditText) findViewById(R.id.designationEditText);
        companyEt = (EditText) findViewById(R.id.companyEditText);
        addressEt = (EditText) findViewById(R.id.addressEditText);
        mobileEt = (EditText) findViewById(R.id.mobileEditText);
        telEt = (EditText) findViewById(R.id.telEditText);
        faxEt = (EditText) findViewById(R.id.faxEditText);
        emailEt = (EditText) findViewById(R.id.emailEditText);
        leadEt = (EditText) findViewById(R.id.leadtimeEditText);
        specifEt = (EditText) findViewById(R.id.specificationEditText);
        choosef1Tv = (TextView) findViewById(R.id.choosefile1);
        choosef2Tv = (TextView) findViewById(R.id.choosefile2);
        choosef3Tv = (TextView) findViewById(R.id.choosefile3);
        choosef4Tv = (TextView) findViewById(R.id.choosefile4);
        choosef5Tv = (TextView) findViewById(R.id.choosefile5);
        choosef6Tv = (TextView) findViewById(R.id.choosefile6);
        nochose1Tv = (TextView) findViewById(R.id.nochosefile1);
        nochose2Tv = (TextView) findViewById(R.id.nochosefile2);
        nochose3Tv = (TextView) findViewById(R.id.nochosefile3);
        nochose4Tv = (TextView) findViewById(R.id.nochosefile4);
        nochose5Tv = (TextView) findViewById(R.id.nochosefile5);
        nochose6Tv = (TextView) findViewById(R.id.nochosefile6);
        croseimg1 = (ImageView) findViewById(R.id.crosimg1);
        croseimg2 = (ImageView) findViewById(R.id.crosimg2);
        croseimg3 = (ImageView) findViewById(R.id.crosimg3);
        croseimg4 = (ImageView) findViewById(R.id.crosimg4);
        croseimg5 = (ImageView) findViewById(R.id.crosimg5);
        croseimg6 = (ImageView) findViewById(R.id.crosimg6);
        select1 = (Spinner) findViewById(R.id.spinner1);
        select2 = (Spinner) findViewById(R.id.spinner2);
        select3 = (Spinner) findViewById(R.id.spinner3);
        rd1 = (RadioGroup) findViewById(R.id.radio1);
        rd2 = (RadioGroup) findViewById(R.id.radio2);
        rd3 = (RadioGroup) findViewById(R.id.radio3);
        rd4 = (RadioGroup) findViewById(R.id.radio4);
        rd5 = (RadioGroup) findViewById(R.id.radio5);
        radioButton = (RadioButton) findViewById(R.id.yes1);
        radioButton2 = (RadioButton) findViewById(R.id.yes2);
        radioButton3 = (RadioButton) findViewById(R.id.yes3);
        radioButton4 = (RadioButton) findViewById(R.id.yes4);
        radioButton5 = (RadioButton) findViewById(R.id.yes5);
        no1 = (RadioButton) findViewById(R.id.no1);
        no2 = (RadioButton) findViewById(R.id.no2);
        no3 = (RadioButton) findViewById(R.id.no3);
        no4 = (RadioButton) findViewById(R.id.no4);
        no5 = (RadioButton) findViewById(R.id.no5);
        dialogLayout = (RelativeLayout) findViewById(R.id.popupLayout);
        emailCard = (CardView) findViewById(R.id.emalCardView);
        whatsappCard = (CardView) findViewById(R.id.whatsappCardView);
        cancelcard = (CardView) findViewById(R.id.cancelCardView);
        submitTextView = (TextView) findViewById(R.id.submitTextview);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        // Cancelable, so the back key can dismiss the spinner without waiting for the request.
        progressDialog.setCancelable(true);

        // The request is not awaited: the screen carries on at once, whether or not the user
        // grants access.
        if (!hasPermissions(EnquiryActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(EnquiryActivity.this, PERMISSIONS, PERMISSION_ALL);
        }

        // Nothing is sent here. A valid submit only builds the summary and opens the popup, and
        // the actual post starts from the email or WhatsApp card.
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When offline, the submit tap does nothing and shows no message, unlike the
                // WhatsApp card, which shows a snackbar.
                if (isNetworkAvailable()) {
                    // Validate checks every field before it returns, so all empty or invalid
                    // fields show their errors at once.
                    if (Validate()) {
                        dialogLayout.setVisibility(View.VISIBLE);
                        // commit writes synchronously, so the flag is stored before the popup can
                        // be dismissed with back.
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString(GetPrefs.PREFS_CHECK, "1");
                        editor.commit();

                        // Cleared on every submit so that a second valid submit rebuilds the
                        // summary instead of appending to the first one.
                        products_to_sendString = "";

                        // Each entry has the form "Label : value\n"; for example, a designation of
                        // Sales Head gives the line "Designation : Sales Head".
                        products_to_sendString = products_to_sendString + "Person to be Contacted : " + nameEt.getText().toString() + "\n"
                                + "Designation : " + designationEt.getText().toString() + "\n" + "Company : " + companyEt.getText().toString() + "\n"
                                + "Address : " + addressEt.getText().toString() + "\n" + "Mobile : " + mobileEt.getText().toString() + "\n";

                        // Only a truly empty field is skipped, because equalsIgnoreCase("") equals
                        // an emptiness test; a field holding only spaces still adds its line.
                        if (!telEt.getText().toString().equalsIgnoreCase("")) {
                            products_to_sendString = products_to_sendString + "Tel No : " + telEt.getText().toString() + "\n";
                        }
                        if (!faxEt.getText().toString().equalsIgnoreCase("")) {
                            products_to_sendString = products_to_sendString + "Fax No : " + faxEt.getText().toString() + "\n";
                        }
                        products_to_sendString = products_to_sendString + "Email Id : " + emailEt.getText().toString() + "\n" +
                                "Lead Time : " + leadEt.getText().toString() + "\n";

                        if (!specifEt.getText().toString().equalsIgnoreCase("")) {
                            products_to_sendString = products_to_sendString + "Any Other Specification : " + specifEt.getText().toString() + "\n";
                        }
                        // The pair is tested rather than the group, and the group then gives the
                        // checked id. If the checked button's label reads Yes, the line becomes
                        // "Tool/Patterns : Yes".
                        if ((radioButton.isChecked() || no1.isChecked())) {

                            // get selected radio button from radioGroup
                            int selectedId = rd1.getCheckedRadioButtonId();

                            // find the radiobutton by returned id
                            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
                            products_to_sendString = products_to_sendString + "Tool/Patterns : " + checkedButton.getText().toString() + "\n";
                        }
                        if ((radioButton2.isChecked() || no2.isChecked())) {

                            // get selected radio button from radioGroup
                            int selectedId = rd2.getCheckedRadioButtonId();

                            // find the radiobutton by returned id
                            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
                            products_to_sendString = products_to_sendString + "Casting : " + checkedButton.getText().toString() + "\n";
                        }
                        if (radioButton3.isChecked() || no3.isChecked()) {

                            // get selected radio button from radioGroup
                            int selectedId = rd3.getCheckedRadioButtonId();

                            // find the radiobutton by returned id
                            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
                            products_to_sendString = products_to_sendString + "Machining : " + checkedButton.getText().toString() + "\n";

                        }
                        if (radioButton4.isChecked() || no4.isChecked()) {
                            // get selected radio button from radioGroup
                            int selectedId = rd4.getCheckedRadioButtonId();

                            // find the radiobutton by returned id
                            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
                            products_to_sendString = products_to_sendString + "Powder Casting : " + checkedButton.getText().toString() + "\n";

                        }
                        if (radioButton5.isChecked() || no5.isChecked()) {
                            // get selected radio button from radioGroup
                            int selectedId = rd5.getCheckedRadioButtonId();

                            // find the radiobutton by returned id
                            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
                            products_to_sendString = products_to_sendString + "Surface Finishing : " + checkedButton.getText().toString() + "\n";

                        }


                        // "Select" is the placeholder item and is skipped. Any other item is
                        // trimmed, so " 100 " would add "Product Drawing : 100".
                        if (!select1.getSelectedItem().toString().
                                equalsIgnoreCase("Select")) {
                            products_to_sendString = products_to_sendString +
                                    "Product Drawing : " + select1.getSelectedItem().toString().trim() + "\n";
                        }

                        if (!select2.getSelectedItem().toString().
                                equalsIgnoreCase("Select")) {
                            products_to_sendString = products_to_sendString + "Product Sample : " +
                                    select2.getSelectedItem().toString().trim() + "\n";
                        }

                        if (!select3.getSelectedItem().toString().
                                equalsIgnoreCase("Select")) {
                            products_to_sendString = products_to_sendString + "Quantity Required : " +
                                    select3.getSelectedItem().toString().trim() + "\n";
                        }
                        // A blank line ends the summary; the WhatsApp message adds one more after
                        // it.
                        products_to_sendString = products_to_sendString + "\n";
                    }
                }
            }
        });
        // Only hides the popup. The form keeps its values, and a new submit rebuilds the summary
        // from them.
        cancelcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLayout.setVisibility(View.GONE);
            }
        });

        // Posts the form and leaves the screen open; it closes only when parseJsonString sees
        // success. Offline, the tap does nothing.
        emailCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    sendEnquiry();
                }
            }
        });

        // Starts the post, then opens the chat and finishes the screen right away, without waiting
        // for the server reply.
        whatsappCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    sendEnquiry();
                    // products_to_sendString was built by the submit tap that opened this popup,
                    // so it reflects the form as it was at that moment.
                    String message = "Enquiry For\n" + products_to_sendString + "\n";
                    String encoded = null;
                    try {
                        // Form encoding turns spaces into "+" and newlines into "%0A", so "Enquiry
                        // For\n" becomes "Enquiry+For%0A". UTF-8 is required on every Java
                        // platform, so the empty catch is not reached.
                        encoded = URLEncoder.encode(message, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                    // The phone number is fixed in the link, and the encoded summary goes into the
                    // text parameter.
                    String url = "https://api.whatsapp.com/send?phone=910000000000&text=" + encoded;
                    // ACTION_VIEW hands the https link to whatever app on the device handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    finish();
                } else {
                    // Unlike the email card, this card tells the user when no network is
                    // connected.
                    Snackbar.make(findViewById(android.R.id.content), "Please Check Your Network Connection !!!", Snackbar.LENGTH_SHORT).show();
                }
            }
        });

        // The six choose handlers differ only in the slot number they record; the picker and the
        // cross handlers use the same numbering.
        choosef1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addfile();

                // The picker dialog and the later activity result are asynchronous, so this
                // assignment happens before the user picks anything. fillSelectedSlot() reads it
                // when the image comes back.
                selectedSlot = "1";
            }
        });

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

        // Confirming clears the slot's name, Base64 data and position. sendEnquiry then posts an
        // empty file1 and an empty nfile1 for this slot.
        croseimg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nochose1Tv.setText("");
                        encodedstring1 = "";
                        position1 = "";
                    }
                });
                // A null listener means No only dismisses the dialog and leaves the slot
                // unchanged.
                builder.setNegativeButton("No", null);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Do you really want to Remove this file");
                builder.show();
            }
        });

        croseimg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nochose2Tv.setText("");
                        encodedstring2 = "";
                        position2 = "";
                    }
                });
                builder.setNegativeButton("No", null);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Do you really want to Remove this file");
                builder.show();
            }
        });

        croseimg3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nochose3Tv.setText("");
                        encodedstring3 = "";
                        position3 = "";
                    }
                });
                builder.setNegativeButton("No", null);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Do you really want to Remove this file");
                builder.show();
            }
        });

        croseimg4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nochose4Tv.setText("");
                        encodedstring4 = "";
                        position4 = "";
                    }
                });
                builder.setNegativeButton("No", null);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Do you really want to Remove this file");
                builder.show();
            }
        });

        croseimg5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nochose5Tv.setText("");
                        encodedstring5 = "";
                        position5 = "";
                    }
                });
                builder.setNegativeButton("No", null);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Do you really want to Remove this file");
                builder.show();
            }
        });

        croseimg6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        nochose6Tv.setText("");
                        encodedstring6 = "";
                        position6 = "";
                    }
                });
                builder.setNegativeButton("No", null);
                builder.setTitle(R.string.app_name);
                builder.setMessage("Do you really want to Remove this file");
                builder.show();
            }
        });
    }

    /**
     * Returns true if every given permission is granted; always true below API 23.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // A null context or a null permission list skips the check and reports true. An empty list
        // loops zero times and also reports true.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Counts the fields that pass, one at most for each of the seven checks, so c reaches 7 only
     * when all of them pass. There is no early return, so each failing field gets its own error.
     */
    public boolean Validate() {
        int c = 0;
        if (nameEt.getText().toString().equalsIgnoreCase("")) {
            nameEt.setError("Required Field !!!");
        } else {
            c++;
        }
        if (designationEt.getText().toString().equalsIgnoreCase("")) {
            designationEt.setError("Required Field !!!");
        } else {
            c++;
        }
        if (companyEt.getText().toString().equalsIgnoreCase("")) {
            companyEt.setError("Required Field !!!");
        } else {
            c++;
        }
        if (addressEt.getText().toString().equalsIgnoreCase("")) {
            addressEt.setError("Required Field !!!");
        } else {
            c++;
        }
        if (mobileEt.getText().toString().equalsIgnoreCase("")) {
            mobileEt.setError("Required Field !!!");
        } else {
            // Only the length is tested: any text of exactly 10 characters passes, and 9 or 11
            // characters get the invalid-number error.
            if (mobileEt.getText().length() == 10) {
                c++;
            } else {
                mobileEt.setError("Please enter valid number !!!");
            }
        }
        if (emailEt.getText().toString().equalsIgnoreCase("")) {
            emailEt.setError("Required Field !!!");
        } else {
            // Emptiness is tested on the raw text but the pattern on the trimmed text, so an entry
            // of only spaces gets past the empty check, trims to "" and gets the invalid-email
            // error.
            if (isValidEmail(emailEt.getText().toString().trim())) {
                c++;
            } else {
                emailEt.setError("Please enter a valid email id..");
            }
        }
        if (leadEt.getText().toString().equalsIgnoreCase("")) {
            leadEt.setError("Required Field !!!");
        } else {
            c++;
        }
        return c == 7;
    }


    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Asks for permission again if it is missing, but shows the dialog without waiting for the
     * answer. Choices are matched by their text, so a label changed in items must also be changed
     * in the comparisons below.
     */
    private void addfile() {
        if (!hasPermissions(EnquiryActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(EnquiryActivity.this, PERMISSIONS, PERMISSION_ALL);
        }

        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(EnquiryActivity.this);
        builder.setTitle("Add Photo!");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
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
     * Only reached from a camera or gallery result, which always follows a choose-file tap, so
     * selectedSlot is already set. It copies the fileName and encodedString just produced by the
     * result handler into the slot picked by that tap.
     */
    public void fillSelectedSlot() {
        // The slot is matched as the text "1" to "6", and any other value leaves every slot
        // unchanged.
        if (selectedSlot.equalsIgnoreCase("1")) {
            nochose1Tv.setText(fileName);
            position1 = fileName;
            encodedstring1 = encodedString;
        } else if (selectedSlot.equalsIgnoreCase("2")) {
            nochose2Tv.setText(fileName);
            position2 = fileName;
            encodedstring2 = encodedString;
        } else if (selectedSlot.equalsIgnoreCase("3")) {
            nochose3Tv.setText(fileName);
            position3 = fileName;
            encodedstring3 = encodedString;
        } else if (selectedSlot.equalsIgnoreCase("4")) {
            nochose4Tv.setText(fileName);
            position4 = fileName;
            encodedstring4 = encodedString;
        } else if (selectedSlot.equalsIgnoreCase("5")) {
            nochose5Tv.setText(fileName);
            position5 = fileName;
            encodedstring5 = encodedString;
        } else if (selectedSlot.equalsIgnoreCase("6")) {
            nochose6Tv.setText(fileName);
            position6 = fileName;
            encodedstring6 = encodedString;
        }

    }

    /**
     * Returns true as soon as any network the platform reports is in the CONNECTED state. A
     * missing service, a null array or an empty array gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null) return false;
            else {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }
            }
        }


        return false;
    }


    /**
     * No output Uri is supplied, so the camera app returns only a small bitmap in the "data"
     * extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Picks from the shared image collection; the chosen item's content Uri comes back through
     * data.getData().
     */
    private void galleryIntent() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.d("RequestCode", requestCode + " ");
        // Cancelled or failed picks are ignored, so the slot keeps its earlier contents.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
    }

    private void onCaptureImageResult(Intent data) {
        // Cleared first so that a failure further on leaves these fields empty rather than holding
        // the previous pick.
        encodedString = "";
        filePath = "";
        fileName = "";
        // This is the small bitmap from the camera's "data" extra, so the encoded image has that
        // bitmap's size.
        bitmap = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The JPEG at quality 90 is written to a file named by the current time in milliseconds. A
        // write failure is only printed, and processing goes on.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        Log.d("CameraData", destination + " " + bitmap);
        FileOutputStream fileOutputStream;
        try {
            destination.createNewFile();
            fileOutputStream = new FileOutputStream(destination);
            try {
                fileOutputStream.write(bytes.toByteArray());
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int angle = 0;
        try {
            // The orientation is read from a MediaStore copy of the returned bitmap rather than
            // from the file written above. If anything in the lookup throws, angle stays 0 and the
            // image is kept unrotated.
            String path = getRealPathFromURI(getImageUri(getApplicationContext(), bitmap));
            ExifInterface ei = new ExifInterface(path);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations change the angle; normal, flipped or unknown
            // orientations leave it at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    Log.d("case3", " " + ei);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    Log.d("case2", " " + ei);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    Log.d("case1", " " + ei);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Matrix mat = new Matrix();
            mat.postRotate(angle);
            // createBitmap with filtering applies the rotation. An angle of 90 swaps the sides, so
            // a 160 by 120 bitmap becomes 120 by 160, while an angle of 0 yields an unrotated
            // copy.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // encodeTobase64 also sets filePath and fileName as a side effect, so it must run before
        // fillSelectedSlot(), which copies fileName into the chosen slot.
        encodedString = encodeTobase64(bitmap);
        fillSelectedSlot();
        // This second encode runs after fillSelectedSlot, so the fileName it sets again never
        // reaches the slot.
        Log.d("CameraEncode", encodeTobase64(bitmap) + " ");
    }

    @SuppressWarnings("deprecation")
    private void onSelectFromGalleryResult(Intent data) {
        // Reset before the null check, so a null intent leaves all three fields empty and no slot
        // changes.
        encodedString = "";
        filePath = "";
        fileName = "";
        if (data != null) {
            try {


                // Decodes the picked image at full size, unlike the camera path, which gets a
                // small bitmap. An IOException here skips everything below and leaves the slot
                // unchanged.
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
                String path = getRealPathFromURI(data.getData());
                // Any exception while reading the tags, including one from a path that could not
                // be resolved, is caught and leaves the angle at 0, so the image is kept
                // unrotated.
                int angle = 0;
                try {
                    ExifInterface ei = new ExifInterface(path);
                    int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            angle = 90;
                            Log.d("case3", " " + ei);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            angle = 180;
                            Log.d("case2", " " + ei);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            angle = 270;
                            Log.d("case1", " " + ei);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Matrix mat = new Matrix();
                    mat.postRotate(angle);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            mat, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                encodedString = encodeTobase64(bitmap);
                // fileName here names the MediaStore copy made inside encodeTobase64, not the file
                // the user picked.
                fillSelectedSlot();
                Log.d("GalleryEncode", encodeTobase64(bitmap) + " ");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the image as JPEG at quality 100, Base64-encoded with DEFAULT flags, which wrap
     * lines every 76 characters. It also stores a MediaStore copy of the image and sets filePath
     * and fileName from that copy. The name therefore belongs to the copy, not to the picked file.
     * For example, "/storage/emulated/0/Pictures/1234.jpg" gives the name "1234.jpg". Where no
     * copy can be stored (storage not writable), both are empty and the image goes without a name.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        // Base64 turns each 3 bytes into 4 characters and adds a line break every 76, so a 30,000
        // byte JPEG gives roughly 40,500 characters.
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        Uri urott = getImageUri(getApplicationContext(), image);
        String copyPath = urott == null ? null : getRealPathFromURI(urott);
        filePath = copyPath == null ? "" : new File(copyPath).toString();
        // lastIndexOf returns -1 when there is no slash, and -1 + 1 = 0 keeps the whole string; an
        // empty filePath therefore gives an empty name.
        fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

        return imageEncoded;
    }

    /**
     * Each call inserts a new image into the MediaStore under the title "Title" and returns the
     * content Uri of that entry. The capture path calls it directly and again through
     * encodeTobase64, and the gallery path calls it through encodeTobase64, so every picked or
     * captured image adds entries to the device gallery. It gives null when the image can't be
     * stored.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage returns the new entry's content Uri as a string, or null when the entry
        // can't be created.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return path == null ? null : Uri.parse(path);

    }

    /**
     * Reads the DATA column of the first row, so the Uri must resolve to a MediaStore image row. A
     * Uri with no provider, no DATA column or no rows has no usable path here and gives null.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        // query returns null when no provider serves the Uri, and that case gives null as well.
        if (cursor == null) {
            return null;
        }
        try {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.moveToFirst() && idx >= 0 ? cursor.getString(idx) : null;
        } finally {
            // Closing in finally releases the cursor on every return, including when getString
            // throws.
            cursor.close();
        }
    }


    /**
     * Builds the post from the live form rather than from the summary text, so edits made after
     * submit are sent too. The request is asynchronous and the method returns at once.
     */
    public void sendEnquiry() {
        Log.d("ingetotp", " ");
        params.put("persontobecontacted", nameEt.getText().toString().trim());
        params.put("designation", designationEt.getText().toString().trim());
        params.put("cpname", companyEt.getText().toString().trim());
        params.put("address", addressEt.getText().toString().trim());
        params.put("mono", mobileEt.getText().toString().trim());
        params.put("telno", telEt.getText().toString().trim());
        params.put("faxno", faxEt.getText().toString().trim());
        params.put("email", emailEt.getText().toString().trim());

        // The radio keys are added only for questions that have an answer, so an unanswered
        // question sends no key at all.
        if (radioButton.isChecked() || no1.isChecked()) {

            int selectedId = rd1.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
            params.put("toolorpattern", checkedButton.getText().toString());
        }
        if (radioButton2.isChecked() || no2.isChecked()) {

            int selectedId = rd2.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
            params.put("casting", checkedButton.getText().toString());

        }
        if (radioButton3.isChecked() || no3.isChecked()) {

            int selectedId = rd3.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
            params.put("machining", checkedButton.getText().toString());

        }
        if (radioButton4.isChecked() || no4.isChecked()) {
            // get selected radio button from radioGroup
            int selectedId = rd4.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
            params.put("powdercasting", checkedButton.getText().toString());

        }
        if (radioButton5.isChecked() || no5.isChecked()) {
            // get selected radio button from radioGroup
            int selectedId = rd5.getCheckedRadioButtonId();

            // find the radiobutton by returned id
            RadioButton checkedButton = (RadioButton) findViewById(selectedId);
            params.put("surfacefinishing", checkedButton.getText().toString());

        }
        // Spinner values are posted as they stand, so the placeholder "Select" is sent when
        // nothing was chosen.
        params.put("productdrwing", select1.getSelectedItem().toString().trim());
        params.put("productsample", select2.getSelectedItem().toString().trim());
        params.put("qtyrequired", select3.getSelectedItem().toString().trim());
        params.put("leadtime", leadEt.getText().toString().trim());
        params.put("anyotherspecification", specifEt.getText().toString().trim());
        // File names come from the slot TextViews and the Base64 data from the encodedstring
        // fields, which fillSelectedSlot and the cross handlers keep in step.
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

        // A new client is created on every call; only the response handler is kept in a field.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("https://www.enquiry-portal.example/app/cate/enquiry2.php", params, responseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String objects) {
                Log.d("filterresponse", objects);
                parseJsonString(objects);
                progressDialog.hide();

            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                if (statusCode == 404) {
                    Log.d("404", " ");
                } else if (statusCode == 500) {
                    Log.d(" 500", " ");
                } else {
                    Log.d("other", statusCode + " ");
                }
                Toast.makeText(getApplicationContext(), "Oops, Something Went Wrong", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Only "success" equal to 1 counts as accepted, and it closes the screen. A missing key reads
     * as 0 and shows the error dialog, unless the screen is already closing (WhatsApp was opened).
     * A body that is not JSON is only logged, so the user sees nothing.
     */
    public void parseJsonString(String s) {
        int success = 0;
        try {
            JSONObject jsonObject = new JSONObject(s);
            // optInt converts numeric text, so {"success":"1"} counts as success just like
            // {"success":1}, while {"success":0} shows the error dialog.
            success = jsonObject.optInt("success");
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Enquiry Send Successfully", Toast.LENGTH_SHORT).show();
                finish();
            } else if (!isFinishing()) {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(EnquiryActivity.this);
                builder1.setTitle(R.string.app_name);
                builder1.setIcon(R.mipmap.ic_launcher);
                builder1.setMessage("Oops, Something Went Wrong");
                builder1.setPositiveButton("Ok", null);
                builder1.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {

        // "1" means the popup is open. The first back press hides it and clears the flag, and the
        // next one finishes the screen.
        checkString = sharedPreferences.getString(GetPrefs.PREFS_CHECK, "");
        if (checkString.equalsIgnoreCase("1")) {
            dialogLayout.setVisibility(View.GONE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(GetPrefs.PREFS_CHECK, "");
            // commit writes synchronously, so the cleared flag is stored before the next back
            // press reads it.
            editor.commit();
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow finishes the screen directly, without the popup check that onBackPressed
        // makes. Other items go to the default handling, which returns its own result.
        if (id == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
