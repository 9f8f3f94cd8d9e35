/*
 * Click handler that makes its SocialPlansFragment request the call permission again.
 */
package cg.bepro.touna_all.bundles;

import android.view.View;

class SocialPlansRetryListener implements View.OnClickListener {
    final SocialPlansFragment local;

    SocialPlansRetryListener(SocialPlansFragment receiver) {
        this.local = receiver;
    }

    @Override
    public void onClick(View v) {
        this.local.requestCallPermission();
    }
}
