/*
 * Snackbar OK action that asks for CALL_PHONE again by calling requestCallPermission on the
 * WeeklyBundleFragment it was given.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class WeeklyPermissionListener implements View.OnClickListener {

    final WeeklyBundleFragment fragment;

    WeeklyPermissionListener(WeeklyBundleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCallPermission();
    }
}
