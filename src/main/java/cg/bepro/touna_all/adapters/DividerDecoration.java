/*
 * Paints a horizontal divider drawable under each child currently laid out in a RecyclerView,
 * spanning the list width between its left and right padding. The drawable is loaded once and
 * reused for every child; only its bounds change from one draw to the next.
 */
package cg.bepro.touna_all.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cg.bepro.touna_all.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerDecoration(Context context) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.divider);
    }

    // Draws the divider right below every visible child
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // onDrawOver runs after the children are drawn, so each divider is painted on top of them.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin. For example, a child ending
            // at y=200 with an 8 px margin and a 2 px high drawable gets top 208 and bottom 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = this.divider.getIntrinsicHeight() + top;
            this.divider.setBounds(left, top, right, bottom);
            this.divider.draw(canvas);
        }
    }
}
