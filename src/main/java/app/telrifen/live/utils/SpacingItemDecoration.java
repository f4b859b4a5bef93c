/*
 * Spaces grid cells evenly by setting each cell's offsets from its column index.
 */
package app.telrifen.live.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount, spacing;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view), column = position % spanCount, edge = includeEdge ? spacing : 0;
        // With spanCount 2, spacing 10 and includeEdge, column 0 gets left 10 and right 5, and
        // column 1 gets left 5 and right 10, so both outer edges and the inner gap are 10. Only
        // the first row gets a top of 10. Without includeEdge the outer sides are 0 and later rows
        // get a top of 10.
        outRect.set(edge + column * (spacing - 2 * edge) / spanCount, position < spanCount ? edge : spacing - edge,
                spacing - edge - (column + 1) * (spacing - 2 * edge) / spanCount, edge);
    }
}
