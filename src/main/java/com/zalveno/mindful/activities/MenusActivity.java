/*
 * Base class for the app's menu screens. Subclasses get the shared options menu, and each item
 * starts one screen or web address. openPDF is shared too and lets any subclass start PDFViewer by
 * number.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.zalveno.mindful.R;
import com.zalveno.mindful.youtube.YoutubeMainActivity;

public class MenusActivity extends AppCompatActivity {


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menus, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After any case, the superclass result is returned rather than true.
        switch (item.getItemId()) {
            case R.id.home_menu:
                Intent home = new Intent(this, MenuPage.class);
                startActivity(home);
                break;
            case R.id.second_m:
                Intent historyIntent = new Intent(this, History.class);
                startActivity(historyIntent);
                break;
            case R.id.fifth_m:
                Intent fifth = new Intent(Intent.ACTION_VIEW, Uri.parse("https://course.example"));
                startActivity(fifth);
                break;
            case R.id.first_m:
                Intent first_m = new Intent(this, HomePage.class);
                startActivity(first_m);
                break;
            case R.id.third_m:
                openPDF(3);
                break;
            case R.id.eight:
                startActivity(new Intent(this,Form.class));
                break;
            case R.id.seven:
                 startActivity(new Intent(this,YoutubeMainActivity.class));
                 break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void openPDF(int buttonNmbr){
        Intent intent =new Intent(this, PDFViewer.class);
        // Only 3 and 4 set "ButtonNumber", as the strings PDFViewer compares against; any other
        // number starts the viewer without that extra.
        if(buttonNmbr==3){
            intent.putExtra("ButtonNumber","3");
        }else if(buttonNmbr==4){
            intent.putExtra("ButtonNumber","4");
        }


        startActivity(intent);
    }

}
