package cg.bepro.touna_all;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** What the tests do as a user does: grant or refuse the call permission, tap rows, read snackbars. */
public final class Ui {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Ui() {
    }

    public static void grantCall() {
        // Robolectric's permission state is reset between tests, so only tests that call this
        // start with CALL_PHONE granted.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Takes CALL_PHONE back, as a test that granted it before asks. */
    public static void denyCall() {
        shadowOf(RuntimeEnvironment.getApplication())
                .denyPermissions(Manifest.permission.CALL_PHONE);
    }

    /** Makes the next shouldShowRequestPermissionRationale(CALL_PHONE) answer as given. */
    public static void rationale(boolean show) {
        // Settles snackbars first, because the answer that follows this call usually shows a new
        // snackbar.
        settleSnackbars();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, show);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at position, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The fixed 1080x1920 exact size lets the list lay out its children without a window.
        // Without measure and layout, no view holder exists for the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Throws NullPointerException when the position is past the adapter's count or was not
        // laid out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The data of the next activity started from activity, or null. */
    public static Intent next(Activity activity) {
        // Each call removes the intent it returns, so two calls never see the same start.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** "tel:X%23" when the activity dialed X with ACTION_CALL; fails otherwise. */
    public static String dialed(Activity activity) {
        Intent intent = next(activity);
        // The intent is consumed even when this fails, so a retry looks at the next start.
        if (intent == null || !Intent.ACTION_CALL.equals(intent.getAction())) {
            throw new AssertionError("no call started: " + intent);
        }
        // The # of a code comes back percent-encoded: dialing *122# reads tel:*122%23.
        return intent.getData().toString();
    }

    /** Fails if the activity started a call (ACTION_CALL) since the last look; clears what it started. */
    public static void assertNoCall(Activity activity) {
        // Drains every started intent. Non-call starts, such as a permission request, pass.
        for (Intent intent = next(activity); intent != null; intent = next(activity)) {
            Assert.assertNotEquals("call started: " + intent, Intent.ACTION_CALL, intent.getAction());
        }
    }

    /**
     * Lets the snackbar shown time out and go, then drops what Material's snackbar queue keeps from earlier
     * tests. That queue holds the next snackbar only weakly: behind a stale one, a garbage collection could
     * lose the snackbar about to be shown.
     */
    private static void settleSnackbars() {
        // Four seconds of main-looper time covers the short and long snackbar durations. An
        // indefinite snackbar would still be shown after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        try {
            Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            // Clears the static field through reflection. It is private to the Material library.
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            // If the field or class is missing, the test fails here instead of going on with stale
            // snackbar state.
            throw new AssertionError(e);
        }
    }

    /** The text of the snackbar shown in activity, or null. */
    public static String snackbar(Activity activity) {
        // Runs posted work first, so a snackbar shown from a click or a result is in the view
        // tree.
        idle();
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        // Reads only the first snackbar text view found in the decor view.
        return text == null ? null : text.getText().toString();
    }

    /** Taps the action of the snackbar shown in activity. */
    public static void snackbarAction(Activity activity) {
        idle();
        // Throws NullPointerException when no snackbar with an action is shown.
        activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action)
                .performClick();
    }

    /**
     * The permission reply built below reuses this key, with the results array next to it.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    /** The system's permission request the activity started last; fails unless it asks for CALL_PHONE. */
    public static Intent asked(Activity activity) {
        Intent request = next(activity);
        // A null request fails here with NullPointerException, not with an assertion message.
        Assert.assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        Assert.assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.getStringArrayExtra(NAMES));
        return request;
    }

    /** The user's answer (PERMISSION_GRANTED or PERMISSION_DENIED) to the call permission the activity asks for. */
    public static void answer(Activity activity, int result) {
        // Settles snackbars before the reply, so the snackbar the reply shows is not lost.
        settleSnackbars();
        Intent request = asked(activity);
        // Echoes the requested names and sends one result, one entry for each name.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, request.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    /** The permission dialog is closed without an answer: Android hands back empty arrays. */
    public static void cancel(Activity activity) {
        settleSnackbars();
        Intent request = asked(activity);
        // The activity has to cope with zero names and zero results.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(NAMES, new String[0])
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[0]));
    }

    /** A finger held on the middle of view past the long-press timeout, then lifted, sent through its window. */
    public static void longTap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Middle of the view in window coordinates: a 1080x200 view at (0, 200) is touched at
        // (540, 300).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long press is checked only after the tap timeout, so both timeouts plus a 100 ms
        // margin must pass while the finger is down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        // Reuses the down time, which ties this ACTION_UP to the same gesture.
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the snackbar's action; fails unless it opens this app's page in the system settings. */
    public static void assertActionOpensSettings(Activity activity) {
        snackbarAction(activity);
        Intent settings = next(activity);
        Assert.assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        Assert.assertEquals("package:cg.bepro.touna_all", settings.getDataString());
    }

    /** The first view of type under root (root included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first in child order; the first match wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps tab i of the activity's TabLayout and returns the view of the fragment its ViewPager shows. */
    public static View page(FragmentActivity activity, int i) {
        View content = activity.findViewById(android.R.id.content);
        // Throws NullPointerException when there is no TabLayout or no tab i.
        find(content, TabLayout.class).getTabAt(i).select();
        idle();
        ViewPager pager = find(content, ViewPager.class);
        // FragmentPagerAdapter tags each fragment as android:switcher:<pager id>:<position>. The
        // view is null when that fragment has not been created.
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView();
    }
}
