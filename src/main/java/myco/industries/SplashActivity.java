/*
 * Shows a splash layout, reads three stored profile strings from private shared preferences, and
 * after a 2000 ms delay opens the home screen if all three are non-blank, or the login screen if
 * any is blank. The splash finishes itself on both routes. The Handler is kept in a field so that
 * onDestroy can cancel the pending route.
 */
package myco.industries;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import myco.industries.utils.GetPrefs;

public class SplashActivity extends AppCompatActivity {
    SharedPreferences sharedPreferences;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedPreferences = getSharedPreferences(GetPrefs.PREFS_NAME, Context.MODE_PRIVATE);
        // The empty-string defaults mean that a missing key and a stored blank value fail the
        // check below in the same way.
        final String userName = sharedPreferences.getString(GetPrefs.PREFS_USERNAME, "");
        final String emailId = sharedPreferences.getString(GetPrefs.PREFS_EMAIL, "");
        final String moNo = sharedPreferences.getString(GetPrefs.PREFS_MOBNO, "");
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Because of trim, whitespace-only values count as blank: a stored value of "  "
                // gives length 0 and sends the user to login.
                if (userName.trim().length() != 0 && emailId.trim().length() != 0 && moNo.trim().length() != 0) {
                    Intent homeIn = new Intent(getApplicationContext(), MycoHomeActivity.class);
                    homeIn.putExtra("msg", "");
                    startActivity(homeIn);
                    // Calling finish after starting the next screen takes the splash off the back
                    // stack, so Back from that screen does not return here.
                    finish();
                } else {
                    Intent registration = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(registration);
                    finish();
                }
            }
        }, 2000);
    }

    // Leaving the splash (Back) before the 2 s pass drops the delayed route.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
