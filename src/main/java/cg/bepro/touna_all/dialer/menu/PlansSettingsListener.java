/*
 * Click listener that opens this app's details page in the system settings, started through
 * whichever fragment owns it.
 */
package cg.bepro.touna_all.dialer.menu;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

class PlansSettingsListener implements View.OnClickListener {

    final Fragment owner;

    PlansSettingsListener(Fragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package name comes from the fragment's context and forms a "package:<name>" URI,
        // which the settings action expects.
        Uri uri = Uri.fromParts("package", owner.getContext().getPackageName(), null);
        intent.setData(uri);
        owner.startActivity(intent);
    }
}
