/*
 * Click listener that sends the user to the system's app-details settings page for the hosting
 * activity's own package, where its permissions can be changed.
 */
package cg.bepro.touna_all.airtelcg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class AirtelSettingsClickListener implements View.OnClickListener {

    final Activity activity;

    AirtelSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package" scheme URI from the activity's package name, the form that settings
        // action expects.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
