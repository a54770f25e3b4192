package app.coupon.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds equal gaps between grid cells by splitting the spacing across the columns. The column comes
 * from position % spanCount, so every item is assumed to take exactly one span.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean includeEdge;
    private final int spanCount;
    private final int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        if (this.includeEdge) {
            // With spacing 12 and spanCount 3, the left/right offsets are 12/4, 8/8 and 4/12. Each
            // inner gap is 4+8=12, and the outer edges also get 12.
            rect.left = spacing - ((column * spacing) / spanCount);
            rect.right = ((column + 1) * spacing) / spanCount;
            // Only the first row gets top spacing. Every row gets bottom spacing, so adjacent rows
            // stay one spacing apart.
            if (position < spanCount) {
                rect.top = spacing;
            }
            rect.bottom = spacing;
            return;
        }
        // With spacing 12 and spanCount 3, the left/right offsets are 0/8, 4/4 and 8/0. Inner gaps
        // stay 12 and the outer edges get none.
        rect.left = (column * spacing) / spanCount;
        rect.right = spacing - (((column + 1) * spacing) / spanCount);
        // The first row gets no top offset. Later rows get the gap above them.
        if (position >= spanCount) {
            rect.top = spacing;
        }
    }
}
