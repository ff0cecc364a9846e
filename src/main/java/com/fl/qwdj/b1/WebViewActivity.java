package com.fl.qwdj.b1;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the agreement page given in the "url" extra.
 */
public class WebViewActivity extends Activity {

    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);

        // The page comes only from the "url" extra, which the agreement links and SettingActivity
        // both supply.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
