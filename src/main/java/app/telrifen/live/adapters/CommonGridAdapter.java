/*
 * Binds a list of CommonModels to grid cells of a RecyclerView, inflating each cell from
 * card_grid_item and filling it with the title, quality, release date and a poster loaded by
 * Glide. The adapter keeps the caller's list by reference, so item count and contents are read
 * from that list at each call, and the caller must notify the adapter after changing it.
 */
package app.telrifen.live.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.telrifen.live.R;
import app.telrifen.live.models.CommonModels;

public class CommonGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<CommonModels> items;

    public CommonGridAdapter(Context context, List<CommonModels> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the cell;
        // views are looked up by id on every bind instead of being cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.card_grid_item, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommonModels item = items.get(position);
        View cell = holder.itemView;
        ((TextView) cell.findViewById(R.id.name)).setText(item.getTitle());
        ((TextView) cell.findViewById(R.id.quality)).setText(item.getQuality());
        ((TextView) cell.findViewById(R.id.release_date)).setText(item.getReleaseDate());
        // The placeholder shows until the poster loads, and Glide clears an earlier request on the
        // same recycled ImageView before starting this one.
        Glide.with(context).load(item.getImageUrl()).placeholder(context.getDrawable(R.drawable.poster_placeholder))
                .into((ImageView) cell.findViewById(R.id.image));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
