/*
 * Opens one of six screens when a service row is tapped, choosing the target activity from the
 * tapped holder's current adapter position. Positions 0 to 5 map in order to AirtelInternet,
 * AirtelAppelSMS, AirtelMoney, AirtelMonCompte, AirtelPresse and AirtelFriendsChat. On API 21 and
 * above the screen launches with a scene-transition animation from the hosting activity; below
 * that it uses a plain start.
 */
package cg.bepro.touna_all.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import cg.bepro.touna_all.airtelcg.AirtelAppelSMS;
import cg.bepro.touna_all.airtelcg.AirtelFriendsChat;
import cg.bepro.touna_all.airtelcg.AirtelInternet;
import cg.bepro.touna_all.airtelcg.AirtelMonCompte;
import cg.bepro.touna_all.airtelcg.AirtelMoney;
import cg.bepro.touna_all.airtelcg.AirtelPresse;

class ServiceItemClickListener implements View.OnClickListener {
    /**
     * The holder supplies the position at tap time, and itemView supplies the context used to
     * build and start each intent.
     */
    final ServiceAdapter.ServiceViewHolder holder;
    final ServiceAdapter adapter;
    final View itemView;

    ServiceItemClickListener(ServiceAdapter.ServiceViewHolder itemViewHolder,
                             ServiceAdapter serviceAdapter,
                             View v) {
        this.holder = itemViewHolder;
        this.adapter = serviceAdapter;
        this.itemView = v;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // getAdapterPosition returns RecyclerView.NO_POSITION while the row has no bound position.
        // That value, like any value above 5, matches no case, so the tap is ignored.
        switch (holder.getAdapterPosition()) {
            case 0:
                // The context must be an Activity, because the animated branch casts it.
                // makeSceneTransitionAnimation uses that activity, whose exit transition the
                // holder set to Explode.
                intent = new Intent(itemView.getContext(), AirtelInternet.class);

                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.getContext().startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity)itemView.getContext()).toBundle());
                    // Breaking here skips the plain startActivity below; without it the screen
                    // would be launched a second time.
                    break;
                }

                // Runs only below API 21, where ActivityOptions scene transitions are unavailable.
                itemView.getContext().startActivity(intent);
                break;

            case 1:
                // Each remaining case repeats the same two-branch launch with another target
                // class. Adding a service means a new case here plus a matching item and label at
                // that position in ServiceAdapter.
                intent = new Intent(itemView.getContext(), AirtelAppelSMS.class);

                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.getContext().startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity)itemView.getContext()).toBundle());
                    break;
                }

                itemView.getContext().startActivity(intent);
                break;

            case 2:
                intent = new Intent(itemView.getContext(), AirtelMoney.class);

                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.getContext().startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity)itemView.getContext()).toBundle());
                    break;
                }

                itemView.getContext().startActivity(intent);
                break;

            case 3:
                intent = new Intent(itemView.getContext(), AirtelMonCompte.class);

                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.getContext().startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity)itemView.getContext()).toBundle());
                    break;
                }

                itemView.getContext().startActivity(intent);
                break;

            case 4:
                intent = new Intent(itemView.getContext(), AirtelPresse.class);

                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.getContext().startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity)itemView.getContext()).toBundle());
                    break;
                }

                itemView.getContext().startActivity(intent);
                break;

            case 5:
                intent = new Intent(itemView.getContext(), AirtelFriendsChat.class);

                if (Build.VERSION.SDK_INT >= 21) {
                    itemView.getContext().startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation((Activity)itemView.getContext()).toBundle());
                    break;
                }

                itemView.getContext().startActivity(intent);
                break;
        }
    }
}
