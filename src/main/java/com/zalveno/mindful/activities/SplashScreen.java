/*
 * Entry screen that routes the launch. When started with a "notification" extra, it forwards that
 * text, plus any "url" extra, to NotificationShowScreen and finishes at once. Otherwise it waits
 * SPLASH_TIME_OUT milliseconds, then opens MenuPage and finishes, so back does not return to the
 * splash.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalveno.mindful.R;

public class SplashScreen extends AppCompatActivity {

    /**
     * Delay in milliseconds: 1500 is 1.5 seconds.
     */
    private static int SPLASH_TIME_OUT = 1500;

    /**
     * Holds the delayed runnable so onDestroy can cancel it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);

        if (getIntent().hasExtra("notification"))
        {
            Toast.makeText(SplashScreen.this, "yes notitfiaitons is received", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(SplashScreen.this, NotificationShowScreen.class);
            intent.putExtra("notification",getIntent().getStringExtra("notification"));
            if (getIntent().hasExtra("url"))
            {
                intent.putExtra("url", getIntent().getStringExtra("url"));
                Toast.makeText(this, "url is " + getIntent().getStringExtra("url"), Toast.LENGTH_SHORT).show();
            }
            startActivity(intent);
            // Finishing keeps the splash out of the back stack, so back from the notification
            // screen does not land here.
            finish();
        }
        else {
            navigateHomeScreen();
        }
    }

    private void navigateHomeScreen() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent homeIntent = new Intent(SplashScreen.this, MenuPage.class);
                startActivity(homeIntent);
                finish();

            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        // Left during the delay, the splash opens no menu.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
