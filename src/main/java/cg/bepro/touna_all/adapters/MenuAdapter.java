/*
 * Binds a list of MenuItem2 entries to RecyclerView rows that show a title and an icon, and turns
 * a tap on a row into the start of an offer screen. onCreateViewHolder inflates each row from
 * menu_layout, and the holder's bind method fills it. The click listener is attached once per
 * holder and reads the holder's adapter position only when the tap happens. The stored context is
 * used only to start those screens.
 */
package cg.bepro.touna_all.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.mtncg.ForfaitRSNuit;
import cg.bepro.touna_all.mtncg.ForfaitVolumes;
import cg.bepro.touna_all.mtncg.MTNPrestige;
import cg.bepro.touna_all.mtncg.MTNWIDGE;
import cg.bepro.touna_all.mtncg.SepelaNaPaques;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * getItemCount and onBindViewHolder read this list reference directly, as it was passed to the
     * constructor.
     */
    private List<MenuItem2> items;
    private Context context;

    public MenuAdapter(Context context,List<MenuItem2> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_layout, viewGroup, false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder menuViewHolder, int i) {
        MenuItem2 item = this.items.get(i);
        menuViewHolder.bind(item);
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        private ImageView icon;


        MenuViewHolder(View itemView) {
            super(itemView);
            this.label = (TextView) itemView.findViewById(R.id.tv_title);
            this.icon = (ImageView) itemView.findViewById(R.id.icon_menu);
            // Set once here rather than in bind, so a recycled holder never collects extra
            // listeners.
            itemView.setOnClickListener(view -> {
                Intent intent;
                // Each menu position opens its own offer screen
                switch (getAdapterPosition()) {
                    // The position is read at tap time. NO_POSITION (-1), for example while a row
                    // is being removed, falls to the default branch and nothing starts. Positions
                    // 0 to 4 are fixed to specific screens, so reordering the items list changes
                    // which screen a row opens.
                    case 0:
                        intent = new Intent(MenuAdapter.this.context, ForfaitVolumes.class);
                        // The stored context may not be an Activity, and starting an activity from
                        // a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MenuAdapter.this.context.startActivity(intent);
                        return;
                    case 1:
                        intent = new Intent(MenuAdapter.this.context, MTNWIDGE.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MenuAdapter.this.context.startActivity(intent);
                        return;
                    case 2:
                        intent = new Intent(MenuAdapter.this.context, MTNPrestige.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MenuAdapter.this.context.startActivity(intent);
                        return;
                    case 3:
                        intent = new Intent(MenuAdapter.this.context, ForfaitRSNuit.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MenuAdapter.this.context.startActivity(intent);
                        return;
                    case 4:
                        intent = new Intent(MenuAdapter.this.context, SepelaNaPaques.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MenuAdapter.this.context.startActivity(intent);
                        return;
                    default:
                        return;
                }
            });
        }


        void bind(MenuItem2 item) {
            this.label.setText(item.getTitle());
            this.icon.setImageResource(item.getIcon());
        }
    }
}
