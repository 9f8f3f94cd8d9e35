/*
 * Exercises ConditionsUser and NotificationView. ConditionsUser shows a conditions page in a
 * WebView when a network is active, and a reload panel when none is. NotificationView shows a
 * pushed message built from its intent extras. The WebView tests call the activity's own
 * WebViewClient through Robolectric's ShadowWebView, and the assertions read the loads and history
 * entries that the shadow records.
 */
package cg.bepro.touna_all.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.Ui;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ConditionsAndMessageTest {

    /**
     * The URL the activity must load first, and the page Back must return to.
     */
    private static final String CONDITIONS = "http://conditions.example/app/";

    /**
     * Sends a Back key-down straight to onKeyDown, so the activity's own Back handling runs
     * without any input dispatch.
     */
    static void back(ConditionsUser conditions) {
        conditions.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void onlineTheConditionsLoadAndBackWalksTheHistory() {
        ConditionsUser conditions = Robolectric.setupActivity(ConditionsUser.class);
        WebView web = conditions.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, conditions.findViewById(R.id.offine_layout).getVisibility());
        assertEquals(CONDITIONS, shadow.getLastLoadedUrl());

        // A true result means the client handled the link itself, which the next line confirms by
        // finding the link loaded in the same WebView.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/cgu"));
        assertEquals("https://example.org/cgu", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(CONDITIONS); // the engine's history: Robolectric's WebView keeps none
        shadow.pushEntryToHistory("https://example.org/cgu");
        back(conditions);
        assertEquals(CONDITIONS, web.getUrl());
        // With two history entries, the first Back returns one page and leaves the activity open.
        // The second, with no page left to return to, finishes it.
        assertFalse(conditions.isFinishing());
        back(conditions);
        assertTrue(conditions.isFinishing());
    }

    @Test
    public void theWebViewClientKeepsWebLinksAndShowsTheErrorPageOnATimeout() {
        ConditionsUser conditions = Robolectric.setupActivity(ConditionsUser.class);
        WebView web = conditions.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:contact@example.org"));
        // A mailto link is consumed as well, but nothing loads: the last loaded URL is still the
        // conditions page.
        assertEquals(CONDITIONS, shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup", CONDITIONS);
        // A host-lookup error loads no data. Only the timeout below replaces the page with the
        // activity's errorPage field.
        assertNull(shadow.getLastLoadData());
        shadow.getWebViewClient().onReceivedError(web, WebViewClient.ERROR_TIMEOUT, "timeout", CONDITIONS);
        assertEquals(conditions.errorPage, shadow.getLastLoadData().data);
    }

    @Test
    public void offlineTheReloadPanelRestartsTheScreen() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network makes the activity start offline, which the next two checks see as
        // the reload panel shown and the WebView gone.
        shadowOf(cm).setActiveNetworkInfo(null);
        ConditionsUser conditions = Robolectric.setupActivity(ConditionsUser.class);
        assertEquals(View.VISIBLE, conditions.findViewById(R.id.offine_layout).getVisibility());
        assertEquals(View.GONE, conditions.findViewById(R.id.webView).getVisibility());

        conditions.findViewById(R.id.reload_button).performClick();
        // Reload starts ConditionsUser anew and finishes the current instance, so the connection
        // check runs again in a fresh activity.
        assertEquals(ConditionsUser.class.getName(), Ui.next(conditions).getComponent().getClassName());
        assertTrue(conditions.isFinishing());
    }

    @Test
    public void aPushedMessageShowsItsTextAndItsIconWhenItHasOne() {
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), NotificationView.class)
                .putExtra("title", "Promo").putExtra("message", "Bonus 100 %");
        NotificationView plain = Robolectric.buildActivity(NotificationView.class, pushed).setup().get();
        assertEquals("Promo", ((TextView) plain.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Bonus 100 %", ((TextView) plain.findViewById(R.id.notification_message)).getText().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.notification_logo).getVisibility());

        // The same intent gains an icon URL and a second activity is built from it. A Glide
        // Request stored in the image view's tag shows that a load into it was started.
        pushed.putExtra("iconUrl", "https://example.org/promo.png");
        NotificationView withIcon = Robolectric.buildActivity(NotificationView.class, pushed).setup().get();
        ImageView icon = withIcon.findViewById(R.id.notification_logo);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull((Request) icon.getTag(R.id.glide_custom_view_target_tag));
    }
}
