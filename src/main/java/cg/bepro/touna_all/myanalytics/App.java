/*
 * At process start, initializes Firebase and creates one analytics tracker that the rest of the
 * app reads from a static field.
 */
package cg.bepro.touna_all.myanalytics;

import android.app.Application;

import cg.bepro.touna_all.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

public class App extends Application {

    public static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // tracker stays null until this runs; its tracking id comes from string resources.
        tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
    }
}
