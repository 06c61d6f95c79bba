/*
 * Displays a notification text forwarded by the splash screen. Without a "url" extra the OK button
 * closes the screen. With one, the button is relabelled and opens that address in an outside
 * viewer through ACTION_VIEW, leaving this screen open underneath.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalveno.mindful.R;

public class NotificationShowScreen extends AppCompatActivity {

    /**
     * Becomes 1 once a url extra is seen; at 0 the OK button just finishes.
     */
    int flag = 0;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_show_screen);
        init();
    }

    private void init()
    {
        String notification  = getIntent().getStringExtra("notification");
        TextView notificationTextView = findViewById(R.id.notification);
        notificationTextView.setText(notification);


        Button ok = findViewById(R.id.ok);

        if (getIntent().hasExtra("url"))
        {
            url = getIntent().getStringExtra("url");
            ok.setText("Open URL");
            // Recorded here so the click listener, which runs later, knows which action to take.
            flag = 1;
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag==1)
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                else {
                    finish();
                }
            }
        });
    }
}
