/*
 * Reads the video's id, title, published line, date, duration and description from the starting
 * intent's extras and fills the detail layout with them. openVideo then opens the video's watch
 * address with ACTION_VIEW.
 */
package com.zalveno.mindful.youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalveno.mindful.R;
import com.zalveno.mindful.activities.MenusActivity;

/**
 * Shows the video handed on by the lists and opens it in the YouTube app or the browser.
 */
public class VideoDetail extends MenusActivity {

    /**
     * Kept from onCreate so that openVideo can use it.
     */
    private String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail);
        Intent intent = getIntent();
        // Every extra is keyed by the value of a string resource, so the sender must use the same
        // resources as its keys.
        videoId = intent.getStringExtra(getString(R.string.video_id));
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra(getString(R.string.video_title)));
        ((TextView) findViewById(R.id.published)).setText(intent.getStringExtra(getString(R.string.video_views)));
        ((TextView) findViewById(R.id.published_date)).setText(intent.getStringExtra(getString(R.string.video_published_date)));
        ((TextView) findViewById(R.id.duration)).setText(intent.getStringExtra(getString(R.string.video_duration)));
        ((TextView) findViewById(R.id.description)).setText(intent.getStringExtra(getString(R.string.video_description)));
    }

    public void openVideo(View view) {
        // Builds the standard watch address from the id kept in onCreate.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
    }
}
