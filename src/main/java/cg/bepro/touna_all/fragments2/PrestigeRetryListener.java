package cg.bepro.touna_all.fragments2;

import android.view.View;

/**
 * Click listener bound to a PrestigeOffersFragment; each click calls its requestCallPermission
 * again.
 */
class PrestigeRetryListener implements View.OnClickListener {
    final PrestigeOffersFragment fragment;

    PrestigeRetryListener(PrestigeOffersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCallPermission();
    }
}
