/*
 * Shows a page whose title and address come from the starting intent's "title" and "url" extras,
 * inside a WebView with JavaScript and DOM storage turned on. The on-screen back button closes the
 * activity at once, while the system back key first steps back through the page history.
 */
package com.soldevik.doctor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.soldevik.util.ColorUtil;

/**
 * 外部网址页面（ShellScript.goWebView）：标题与网页
 */
public class LinkActivity extends Activity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        ColorUtil.setStatusBarStyle(this, 0);
        ((TextView) findViewById(R.id.link_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.link_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
