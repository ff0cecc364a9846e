/*
 * Checks that both agreement links open WebViewActivity on the right page: the first clickable
 * span in the launch dialog and the privacy entry on the settings screen.
 */
package com.fl.qwdj.b1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebViewActivityTest extends AppTestBase {

    /**
     * Asserts that the Intent targets WebViewActivity, builds that activity from it and returns
     * the last URL its WebView was told to load.
     */
    static String loaded(Intent intent) {
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void agreementLinksOpenTheirPages() throws Exception {
        MainActivity activity = launch().get();
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Calls the first link's handler directly, the same as tapping the first agreement title
        // in the message.
        links[0].onClick(message);
        assertEquals("https://tv.sample.example/yxzc/xc/userxy_fl.html", loaded(nextStarted(activity)));

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_yszc).performClick();
        assertEquals("https://tv.sample.example/yxzc/xc/yxzc_fl.html", loaded(nextStarted(setting)));
    }
}
