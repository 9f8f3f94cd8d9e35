/*
 * Keeps link navigation inside ConditionsUser's WebView and shows its error page when a load times
 * out.
 */
package cg.bepro.touna_all.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ConditionsWebViewClient extends WebViewClient {
    final ConditionsUser owner;

    ConditionsWebViewClient(ConditionsUser conditionsUser) {
        this.owner = conditionsUser;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.e("finished", url);
        // Both page start and page finish ask the activity to rebuild its options menu.
        owner.invalidateOptionsMenu();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.e("lunch", url);
        owner.invalidateOptionsMenu();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Always returns true, so the WebView never navigates on its own: http and https links are
        // loaded explicitly, and a null URL or any other scheme is dropped after logging.
        if (isWebUrl(url)) {
            owner.webView.loadUrl(url);
        }
        Log.e("load", url);
        return true;
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only timeouts are handled: the partial load is stopped and the owner's errorPage string
        // is rendered as HTML.
        if (errorCode == ERROR_TIMEOUT) {
            webView.stopLoading();
            webView.loadData(owner.errorPage, "text/html", "utf-8");
        }
    }
}
