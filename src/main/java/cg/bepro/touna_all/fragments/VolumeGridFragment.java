/*
 * Shows eight fixed service icons in a two-column grid by passing the icon list and the context to
 * MtnServiceAdapter and pairing it with a GridLayoutManager.
 */
package cg.bepro.touna_all.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;
import cg.bepro.touna_all.adapters.IconItem;
import cg.bepro.touna_all.adapters.MtnServiceAdapter;

import java.util.ArrayList;
import java.util.List;

public class VolumeGridFragment extends Fragment {

    private List<IconItem> iconItems;

    /**
     * Builds a new list on each call, so a recreated view does not add the icons a second time.
     */
    private void loadIcons()
    {
        iconItems = new ArrayList<>();
        iconItems.add(new IconItem(R.drawable.ic_credit));
        iconItems.add(new IconItem(R.drawable.ic_sms));
        iconItems.add(new IconItem(R.drawable.ic_arrow_up));
        iconItems.add(new IconItem(R.drawable.ic_comment));
        iconItems.add(new IconItem(R.drawable.ic_point));
        iconItems.add(new IconItem(R.drawable.ic_ideas));
        iconItems.add(new IconItem(R.drawable.ic_solde));
        iconItems.add(new IconItem(R.drawable.ic_app));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.volume_grid_layout, container, false);

        // Must run before the adapter is built, because the adapter is constructed with this list.
        loadIcons();
        RecyclerView recyclerView = view.findViewById(R.id.rc_mobileico2);

        recyclerView.setAdapter(new MtnServiceAdapter(iconItems,getContext()));
        // A span count of 2 lays the items out in two columns, so the eight icons fill four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));

        return view;
    }
}
