/*
 * Forwards any click on its view to requestCallPermission on the AirtelInternet activity it was
 * built with.
 */
package cg.bepro.touna_all.airtelcg;

import android.view.View;

class InternetClickListener implements View.OnClickListener {

    final AirtelInternet activity;

    InternetClickListener(AirtelInternet activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestCallPermission();
    }
}
