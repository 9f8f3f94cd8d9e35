/*
 * Retry action of the AirtelPresse rationale snackbar: any click calls requestCallPermission,
 * which requests CALL_PHONE with code 2.
 */
package cg.bepro.touna_all.airtelcg;

import android.view.View;

class PresseClickListener implements View.OnClickListener {

    final AirtelPresse activity;

    PresseClickListener(AirtelPresse activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestCallPermission();
    }
}
