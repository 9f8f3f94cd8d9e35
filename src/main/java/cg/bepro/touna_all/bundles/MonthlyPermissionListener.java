/*
 * Snackbar OK action that asks for CALL_PHONE again by calling requestCallPermission on the
 * MonthlyBundleFragment it was given.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class MonthlyPermissionListener implements View.OnClickListener {

    final MonthlyBundleFragment fragment;

    MonthlyPermissionListener(MonthlyBundleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestCallPermission();
    }
}
