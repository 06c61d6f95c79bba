package com.zalveno.mindful.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zalveno.mindful.utils.Constants;

/**
 * Opens the channel's page, asking to subscribe, in the YouTube app or the browser.
 */
public class YoutubeChannel extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/channel/" + Constants.CHANNEL_ID + "?sub_confirmation=1")));
        finish();
    }
}
