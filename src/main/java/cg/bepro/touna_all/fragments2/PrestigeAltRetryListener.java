/*
 * Click listener holding a PrestigeAltOffersFragment; each click calls its requestCallPermission
 * to ask for CALL_PHONE again.
 */
package cg.bepro.touna_all.fragments2;

import android.view.View;

class PrestigeAltRetryListener implements View.OnClickListener {
    final PrestigeAltOffersFragment fragment;

    PrestigeAltRetryListener(PrestigeAltOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCallPermission();
    }
}
