/*
 * Checks with Robolectric that ForfaitAdapter sets the subtitle's visibility on every bind,
 * instead of keeping the state a recycled row had for its previous offer.
 */
package cg.bepro.touna_all.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import cg.bepro.touna_all.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ForfaitAdapterTest {

    @Test
    public void aRecycledRowShowsTheDescriptionOfItsNewOffer() {
        // The two offers differ in their fourth field: it is empty for the first and "1 Go" for
        // the second, and the assertions below expect the subtitle to follow it.
        ForfaitAdapter adapter = new ForfaitAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                new Offer("", "Pass 1", "*1#", "", 0), new Offer("", "Pass 2", "*2#", "1 Go", 0)));
        ForfaitAdapter.ForfaitViewHolder row = adapter.createViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        View subtitle = row.itemView.findViewById(R.id.forfaitSubtitleTextView);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, subtitle.getVisibility());
        // Rebinding the same holder imitates recycling, so the subtitle must become visible again
        // for the offer that has text.
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
    }
}
