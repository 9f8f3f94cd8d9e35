package cg.bepro.touna_all.dialer.menu;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class ShortCodeSettingsListener implements View.OnClickListener {

    final PlansFragment owner;

    ShortCodeSettingsListener(PlansFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", owner.getContext().getPackageName(), null);
        intent.setData(uri);
        owner.startActivity(intent);
    }
}
