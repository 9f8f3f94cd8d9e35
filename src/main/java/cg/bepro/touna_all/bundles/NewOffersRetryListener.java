/*
 * Click handler that makes its NewOffersFragment request the call permission again from the
 * rationale snackbar.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class NewOffersRetryListener implements View.OnClickListener {
    final NewOffersFragment local;

    NewOffersRetryListener(NewOffersFragment receiver) {
        this.local = receiver;
    }

    @Override
    public void onClick(View v) {
        this.local.requestCallPermission();
    }
}
