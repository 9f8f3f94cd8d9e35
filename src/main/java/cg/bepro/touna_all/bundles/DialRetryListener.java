/*
 * Click handler that makes the DailyBundleFragment it was built with request the call permission
 * again.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class DialRetryListener implements View.OnClickListener {
    final DailyBundleFragment local;

    DialRetryListener(DailyBundleFragment receiver) {
        this.local = receiver;
    }

    @Override
    public void onClick(View v) {
        this.local.requestCallPermission();
    }
}
