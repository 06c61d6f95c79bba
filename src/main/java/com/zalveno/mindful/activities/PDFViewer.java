/*
 * Shows a PDF document in a WebView. The "ButtonNumber" extra, "3" or "4", picks the document
 * address from a string resource. That address is appended to the Google Docs viewer URL, which
 * renders the file as a web page. A progress dialog is shown while loading and is dismissed when a
 * page finishes or in onDestroy.
 */
package com.zalveno.mindful.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.zalveno.mindful.R;

public class PDFViewer  extends AppCompatActivity {

    String pdfUrl;

    /**
     * Kept as a field so onDestroy can reach the dialog.
     */
    ProgressDialog mProgress ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfviewer);

        init();
    }

    private void init()
    {

        String buttonNumber =getIntent().getStringExtra("ButtonNumber");

        // Both accepted values read the same first_pdf resource.
        if (buttonNumber.equals("3"))
        {
            pdfUrl = getResources().getString(R.string.first_pdf);
        }
        else if (buttonNumber.equals("4"))
        {
            pdfUrl = getResources().getString(R.string.first_pdf);
        }

        WebView webView = findViewById(R.id.webView);
        final ProgressDialog loadingdialog = new ProgressDialog(this);
        mProgress = loadingdialog;
        loadingdialog.setTitle("Loading");

        loadingdialog.setMessage("Please wait..");

        loadingdialog.show();

        // JavaScript is on for the loaded viewer page; built-in zoom controls let the user scale
        // the document.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loading each link in this WebView and returning true keeps navigation inside the
                // app instead of handing it to an outside browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                // onPageFinished can fire more than once; the check avoids dismissing a dialog
                // that is already closed.
                if (loadingdialog.isShowing())
                    loadingdialog.dismiss();
            }
        });

        webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + pdfUrl);
    }

    @Override
    protected void onDestroy() {
        // Left before the page finished, the loading dialog goes with the screen.
        mProgress.dismiss();
        super.onDestroy();
    }
}
