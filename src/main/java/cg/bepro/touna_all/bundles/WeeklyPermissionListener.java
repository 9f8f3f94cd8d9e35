package cg.bepro.touna_all.bundles;

import android.view.View;

class WeeklyPermissionListener implements View.OnClickListener {

    final WeeklyBundleFragment dialog;

    WeeklyPermissionListener(WeeklyBundleFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.requestCallPermission();
    }
}
