/*
 * Click handler that makes its SpecialPlansFragment request the call permission again.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class SpecialPlansRetryListener implements View.OnClickListener {
    final SpecialPlansFragment local;

    SpecialPlansRetryListener(SpecialPlansFragment receiver) {
        this.local = receiver;
    }

    @Override
    public void onClick(View v) {
        this.local.requestCallPermission();
    }
}
