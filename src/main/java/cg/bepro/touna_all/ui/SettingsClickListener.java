/*
 * Opens the system's app-details settings screen for this app on a click, started from the owning
 * MyKeyboard activity.
 */
package cg.bepro.touna_all.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {

    final MyKeyboard activity;

    SettingsClickListener(MyKeyboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI tells the settings screen which app's details to show.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
