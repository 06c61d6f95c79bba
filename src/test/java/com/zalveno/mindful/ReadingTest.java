/*
 * Tests the reading screens under Robolectric: the buttons of ThirdMenu, the PDF viewer, the list
 * of feelings and the two screens that open a web page. Screens.tap finds a control by its shown
 * text and clicks whatever view a touch at its centre reaches, and assertOpens reduces an intent
 * to a class name, with any ButtonNumber extra, or to its action and URL.
 */
package com.zalveno.mindful;

import static com.zalveno.mindful.Screens.assertOpens;
import static com.zalveno.mindful.Screens.follow;
import static com.zalveno.mindful.Screens.start;
import static com.zalveno.mindful.Screens.started;
import static com.zalveno.mindful.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalveno.mindful.activities.Form;
import com.zalveno.mindful.activities.ListofFeelings;
import com.zalveno.mindful.activities.SixMenu;
import com.zalveno.mindful.activities.ThirdMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest {

    @Test
    public void thePdfLoadsInTheWebViewerBehindALoadingDialog() {
        Activity bookReferences = start(ThirdMenu.class, new Intent());
        tap(bookReferences, "Boek lezen");
        Activity viewer = follow(bookReferences);
        WebView webView = viewer.findViewById(R.id.webView);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://book.example/mindful.pdf",
                shadowOf(webView).getLastLoadedUrl());
        // The loading dialog must show until the WebViewClient reports the page finished; calling
        // onPageFinished by hand stands in for the load ending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, shadowOf(webView).getLastLoadedUrl());
        assertFalse(loading.isShowing());
    }

    @Test
    public void bookReferencesOpenEachTarget() {
        Activity bookReferences = start(ThirdMenu.class, new Intent());
        // Each pair is a label and the expected assertOpens text; PDFViewer 4 means the PDFViewer
        // screen with ButtonNumber 4. started consumes each intent, so every round sees only the
        // one its own tap started.
        String[][] controls = {{"Lijst met gevoelens", "ListofFeelings"}, {"Zelfhulp", "SixMenu"}, {"Boek lezen", "PDFViewer 4"}};
        for (String[] control : controls) {
            tap(bookReferences, control[0]);
            assertOpens(control[1], started(bookReferences));
        }
    }

    @Test
    public void theListShowsEveryFeelingInFileOrder() throws Exception {
        Activity feelings = start(ListofFeelings.class, new Intent());
        List<String> lines = new BufferedReader(new InputStreamReader(feelings.getAssets().open("feelings.txt"),
                StandardCharsets.UTF_8)).lines().collect(Collectors.toList());
        ListView list = feelings.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        // The contains check keeps the equality from passing with an empty file and an empty list;
        // the equality then proves order and count, duplicates included.
        assertTrue(lines.contains("Dankbaar"));
        assertEquals(lines, rows);
    }

    @Test
    public void selfHelpOpensItsPage() {
        // SixMenu opens its page as soon as it is set up, with no tap.
        assertOpens(Intent.ACTION_VIEW + " https://selfhelp.example/", started(start(SixMenu.class, new Intent())));
    }

    @Test
    public void formOpensItsPage() {
        assertOpens(Intent.ACTION_VIEW + " https://form.example/", started(start(Form.class, new Intent())));
    }
}
