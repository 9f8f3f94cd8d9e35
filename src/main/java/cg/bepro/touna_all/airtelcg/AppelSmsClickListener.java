/*
 * Forwards any click on its view to requestCallPermission on the AirtelAppelSMS activity it was
 * built with.
 */
package cg.bepro.touna_all.airtelcg;

import android.view.View;

class AppelSmsClickListener implements View.OnClickListener {

    final AirtelAppelSMS activity;

    AppelSmsClickListener(AirtelAppelSMS activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestCallPermission();
    }
}
