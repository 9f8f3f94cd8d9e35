/*
 * Click handler that makes its NightPlansFragment request the call permission again.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class NightPlansRetryListener implements View.OnClickListener {
    final NightPlansFragment local;

    NightPlansRetryListener(NightPlansFragment receiver) {
        this.local = receiver;
    }

    @Override
    public void onClick(View v) {
        this.local.requestCallPermission();
    }
}
