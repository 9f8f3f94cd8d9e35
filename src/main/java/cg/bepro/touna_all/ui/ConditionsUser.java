/*
 * Shows the terms page in a WebView, or an offline panel when no active connection is found at
 * start. onCreate checks connectivity once, shows one of the two views, and configures the WebView
 * only when online. ConditionsWebViewClient reads webView and errorPage from this activity while
 * pages load. The reload button restarts the activity so the check runs again. The back key walks
 * back through the WebView history before the activity closes.
 */
package cg.bepro.touna_all.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import cg.bepro.touna_all.R;

public class ConditionsUser extends AppCompatActivity {

    /**
     * Assigned in onCreate before anything else touches it; ConditionsWebViewClient loads followed
     * links through this field.
     */
    WebView webView;
    /**
     * HTML body that ConditionsWebViewClient renders in place of a page that timed out.
     */
    String errorPage = "Erreur";

    /**
     * True only when an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(){
        webView.setWebChromeClient(new ConditionsChromeClient(this));
        webView.setWebViewClient(new ConditionsWebViewClient(this));
        // 5 * 1024 * 1024 = 5,242,880 bytes for the application cache, which is kept under the
        // app's cache directory.
        webView.getSettings().setAppCacheMaxSize(5 * 1024 * 1024); // 5MB
        webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        //Enable cache
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setScrollbarFadingEnabled(false);
        // The default mode uses the network and the cache as usual; it is switched to cache-first
        // below when no connection is found.
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        if(!isNetworkAvailable()) {
            // loading offline
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
    }

    private class ConditionsChromeClient extends WebChromeClient {
        Context context;

        ConditionsChromeClient(Context context){
            this.context = context;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions_user);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.back);

        webView = findViewById(R.id.webView);
        CardView reloadButton = findViewById(R.id.reload_button);
        LinearLayout offlineElement = findViewById(R.id.offine_layout);

        // Starts a fresh copy of this activity without animation and finishes this one, so
        // onCreate runs the connectivity check again.
        reloadButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ConditionsUser.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        });

        if(!isNetworkAvailable()) {
            // loading offline
            offlineElement.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            offlineElement.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            configureWebView();
        }

        webView.loadUrl("http://conditions.example/app/");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses step through the WebView's page history, and the activity closes only when
        // no history remains; returning true stops the default back handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true; only the home (up) item acts, by closing the activity.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }


}
