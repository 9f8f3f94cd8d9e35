/*
 * Snackbar action that calls requestCallPermission on the PlansFragment it holds when the user
 * taps it.
 */
package cg.bepro.touna_all.dialer.menu;

import android.view.View;

class ShortCodePermissionListener implements View.OnClickListener {

    final PlansFragment owner;

    ShortCodePermissionListener(PlansFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
