package cg.bepro.touna_all.airtelcg;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class FriendsChatSettingsClickListener implements View.OnClickListener {

    final AirtelFriendsChat activity;

    FriendsChatSettingsClickListener(AirtelFriendsChat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
