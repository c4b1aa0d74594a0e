/*
 * Each start variant packs a URL, and optionally a title, into an intent; onCreate builds a
 * WebView in code and loads that URL.
 */
package com.quavizo.app.core.view.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavizo.app.base.BaseActivity;

/**
 * Shows a web page in a WebView, under its title when one is given.
 */
public class BrowserActivity extends BaseActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url));
    }

    /** A game's download page, titled with the game's name. */
    public static void start(Context context, String url, boolean isGame, String title, String gameId) {
        context.startActivity(new Intent(context, BrowserActivity.class).putExtra("url", url).putExtra("title", title));
    }

    public static void launch(Context context, String url) {
        start(context, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // With no title extra, or an empty one, the activity keeps its default title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // JavaScript is switched on for every page loaded here.
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webView);
    }
}
