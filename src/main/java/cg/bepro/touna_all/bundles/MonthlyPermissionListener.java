package cg.bepro.touna_all.bundles;

import android.view.View;

class MonthlyPermissionListener implements View.OnClickListener {

    final MonthlyBundleFragment dialog;

    MonthlyPermissionListener(MonthlyBundleFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.requestCallPermission();
    }
}
