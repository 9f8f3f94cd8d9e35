/*
 * Snackbar action that, when tapped, makes its MoMoTransferFragment request CALL_PHONE again.
 */
package cg.bepro.touna_all.dialer.menu;

import android.view.View;

class TransferPermissionListener implements View.OnClickListener {

    final MoMoTransferFragment owner;

    TransferPermissionListener(MoMoTransferFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.requestCallPermission();
    }
}
