/*
 * Shows a RecyclerView of service icons with labels and opens one screen per tapped position.
 * onBindViewHolder loads each item's icon and takes its label from the string array
 * R.array.mtn_services at the same index, so the item list and the label array must line up. Each
 * view holder maps its adapter position, 0 to 7, to a fixed activity. On API 21 and above it
 * starts that activity with a scene-transition animation from the host activity, whose exit
 * transition the holder sets to Explode.
 */
package cg.bepro.touna_all.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.mtncg.AutresServices;
import cg.bepro.touna_all.mtncg.ForfaitKDO;
import cg.bepro.touna_all.mtncg.ForfaitsAppel;
import cg.bepro.touna_all.mtncg.MTNCredit;
import cg.bepro.touna_all.mtncg.MTNForfaitSMS;
import cg.bepro.touna_all.mtncg.MTNInternet;
import cg.bepro.touna_all.mtncg.MomoMTN;
import cg.bepro.touna_all.mtncg.SoldeForfaits;

import java.util.List;

public class MtnServiceAdapter extends RecyclerView.Adapter<MtnServiceAdapter.MtnServiceViewHolder> {

    /**
     * Item order decides both the icon shown and, through the position switch in the holder, which
     * screen a tap opens.
     */
    private List<IconItem> items;
    private Context context;

    public MtnServiceAdapter(List<IconItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public MtnServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the airtel_icon_list row layout, which must contain the views R.id.imageview and
        // R.id.service_name looked up by the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.airtel_icon_list, parent, false);
        return new MtnServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MtnServiceViewHolder holder, int position) {
        holder.bind(items.get(position));
        // Throws ArrayIndexOutOfBoundsException when the list holds more items than
        // R.array.mtn_services has entries. The array is read from resources again on every bind.
        holder.serviceName.setText(context.getResources().getStringArray(R.array.mtn_services)[position]);
    }

    class MtnServiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView serviceName;

        MtnServiceViewHolder(View itemView) {
            super(itemView);

            // Both this call and the animated launches cast the item view's context to Activity,
            // so the RecyclerView must be inflated with an Activity context or this throws
            // ClassCastException. Every new holder sets a fresh Explode on the same window.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ((Activity) itemView.getContext()).getWindow().setExitTransition(new Explode());
            }

            itemView.setOnClickListener(view -> {
                Intent intent;

                // The position is read when the tap happens. RecyclerView.NO_POSITION (-1), or any
                // value above 7, matches no case, so nothing starts.
                switch (getAdapterPosition()) {
                    case 0:
                        // Every case follows this same pattern with a different target class; for
                        // example, position 3 opens ForfaitKDO. A new service therefore needs a
                        // case here plus an item and a label at the same index.
                        intent = new Intent(itemView.getContext(), MTNInternet.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            // This break ends the case after the animated start. Without it,
                            // control would fall through to the plain startActivity and the screen
                            // would open twice.
                            break;
                        }

                        // Reached only below API 21, where scene transitions are unavailable, so
                        // the activity starts without options.
                        itemView.getContext().startActivity(intent);
                        break;

                    case 1:
                        intent = new Intent(itemView.getContext(), MTNForfaitSMS.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;

                    case 2:
                        intent = new Intent(itemView.getContext(), ForfaitsAppel.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;

                    case 3:
                        intent = new Intent(itemView.getContext(), ForfaitKDO.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;

                    case 4:
                        intent = new Intent(itemView.getContext(), MomoMTN.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;

                    case 5:
                        intent = new Intent(itemView.getContext(), MTNCredit.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;

                    case 6:
                        intent = new Intent(itemView.getContext(), SoldeForfaits.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;

                    case 7:
                        intent = new Intent(itemView.getContext(), AutresServices.class);

                        if (Build.VERSION.SDK_INT >= 21) {
                            itemView.getContext().startActivity(intent,
                                    ActivityOptions.makeSceneTransitionAnimation((Activity) itemView.getContext()).toBundle());
                            break;
                        }

                        itemView.getContext().startActivity(intent);
                        break;
                }
            });

            imageView = itemView.findViewById(R.id.imageview);
            serviceName = itemView.findViewById(R.id.service_name);
        }

        void bind(IconItem newsItem) {
            // Passes the item's icon and this holder's ImageView to ImageLoader, using the
            // adapter's context rather than the view's context.
            ImageLoader.loadImage(context, newsItem.getIcon(), imageView);
        }
    }
}
