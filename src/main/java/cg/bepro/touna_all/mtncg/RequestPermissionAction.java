/*
 * Click handler that hands the click to the owning MomoMTN activity's requestCallPermission.
 */
package cg.bepro.touna_all.mtncg;

import android.view.View;

class RequestPermissionAction implements View.OnClickListener {

    final MomoMTN activity;

    RequestPermissionAction(MomoMTN activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCallPermission();
    }
}
