/*
 * Forwards any click on its view to requestCallPermission on the AirtelFriendsChat activity it was
 * built with.
 */
package cg.bepro.touna_all.airtelcg;

import android.view.View;

class FriendsChatClickListener implements View.OnClickListener {

    final AirtelFriendsChat activity;

    FriendsChatClickListener(AirtelFriendsChat activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestCallPermission();
    }
}
