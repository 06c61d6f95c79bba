package com.zalveno.mindful.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalveno.mindful.R;

public class Form extends MenusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form);
        // Opens the form page at once; this layout stays beneath it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://form.example/")));
    }
}
