/*
 * Shows a RecyclerView of service icons, with labels taken from R.array.airtel_services at the
 * same index. Each row's taps go to a ServiceItemClickListener, which picks the screen by adapter
 * position. On API 21 and above each holder sets Explode as the host activity's exit transition,
 * which requires the item view's context to be an Activity.
 */
package cg.bepro.touna_all.adapters;

import android.app.Activity;
import android.content.Context;
import android.transition.Explode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ServiceViewHolder> {

    private List<IconItem> items;
    private Context context;

    public ServiceAdapter(List<IconItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.airtel_icon_list, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {
        holder.bind(items.get(position));
        // The label array needs at least as many entries as the item list, or this index throws
        // ArrayIndexOutOfBoundsException.
        holder.serviceName.setText(context.getResources().getStringArray(R.array.airtel_services)[position]);
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView serviceName;

        ServiceViewHolder(View itemView) {
            super(itemView);

            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ((Activity) itemView.getContext()).getWindow().setExitTransition(new Explode());
            }

            // The listener keeps this holder and reads its adapter position on each tap, so one
            // listener per holder stays correct after recycling.
            itemView.setOnClickListener(new ServiceItemClickListener(this, ServiceAdapter.this, itemView));

            imageView = itemView.findViewById(R.id.imageview);
            serviceName = itemView.findViewById(R.id.service_name);
        }

        void bind(IconItem newsItem) {
            ImageLoader.loadImage(context, newsItem.getIcon(), imageView);
        }
    }
}
