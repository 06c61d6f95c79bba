/*
 * Main menu, reached from the splash screen after its delay. Each button handler starts one
 * screen: history, the home page, a PDF viewer, a book reference screen, a form, a video list, or
 * a browser for a configured or fixed web address. When started with the "is_notification" extra
 * it instead hides the button row and shows the notification text with a close button. As a
 * View.OnClickListener it also opens the history screen.
 */
package com.zalveno.mindful.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.mindful.R;
import com.zalveno.mindful.youtube.YoutubeMainActivity;

public class MenuPage extends MenusActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_page);
        checkIntent();
    }

    private void checkIntent() {
        // Only the presence of this extra matters, not its value; the message itself comes from
        // the "notification_msg" extra and is shown through toString.
        if (getIntent().hasExtra("is_notification"))
        {
            Log.d("mylog45", "yes ener");
            Button close = findViewById(R.id.okay);
            TextView textView = findViewById(R.id.show_notification_msg);
            LinearLayout buttons = findViewById(R.id.outer);
            // Hiding the outer layout removes the menu buttons, so the only action left is the
            // close button, which ends this activity.
            buttons.setVisibility(View.GONE);
            close.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            textView.setText(getIntent().getExtras().get("notification_msg").toString());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });


        }
    }


    public void openHistory(View view){

        Intent historyIntent = new Intent(MenuPage.this, History.class);
        startActivity(historyIntent);

    }

    public void openDate(View view){
        Intent homePageIntent = new Intent(MenuPage.this, HomePage.class);
        startActivity(homePageIntent);

    }

    public void openFourthActivity(View view){

        // The address is read from a string resource, so it can change without code edits.
        String url1 = getResources().getString(R.string.url_fourth_menu);
        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
        startActivity(intent1);

    }

    public void openPDF(View view){
        Intent intent =new Intent(this, PDFViewer.class);
        // Only the thirdMenu view adds "ButtonNumber" "3", which PDFViewer uses to choose its
        // document; any other view sends no such extra.
        if(view.getId()==R.id.thirdMenu){
            intent.putExtra("ButtonNumber","3");
        }

        startActivity(intent);
    }

    public void openBookRef(View view){
        startActivity(new Intent(this,ThirdMenu.class));
    }

    public void openCourse(View v){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://course.example"));
        startActivity(i);
    }

    public void onlineCoaching(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://coaching.example")));
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, History.class);
        startActivity(intent);
    }

    public void openForm(View view){
        startActivity(new Intent(this, Form.class));
    }

    public void openYoutubePlayerList(View view){
        Intent videoIntent = new Intent(MenuPage.this, YoutubeMainActivity.class);
        startActivity(videoIntent);
    }
}
