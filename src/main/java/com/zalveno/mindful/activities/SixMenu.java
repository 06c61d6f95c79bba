/*
 * Shows its layout and at once hands a fixed web address to an outside viewer through ACTION_VIEW,
 * leaving this screen beneath it.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalveno.mindful.R;

public class SixMenu extends MenusActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.six_menu);
        Intent encouragement = new Intent(Intent.ACTION_VIEW, Uri.parse("https://selfhelp.example/"));
        startActivity(encouragement);
    }
}
