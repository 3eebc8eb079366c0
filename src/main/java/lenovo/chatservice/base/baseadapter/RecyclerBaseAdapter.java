/*
 * Gives RecyclerView adapters a shared base: subclasses supply a layout id per view type and bind
 * rows through the generic ViewHolder. onCreateViewHolder inflates the row and attaches one click
 * listener that reports the holder's live position. addAll appends to the held list and updateData
 * replaces it; both then call notifyDataSetChanged to redraw everything.
 */
package lenovo.chatservice.base.baseadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose subclasses give each row's layout and fill it; a tap on a row reaches the
 * item click listener with its position.
 */
public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    /**
     * May be null; getItemCount then reports 0.
     */
    protected List<T> list;
    private OnItemClickListener onItemClickListener;

    public RecyclerBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The viewType passed in is whatever getItemViewType returns, 0 unless a subclass overrides
     * it.
     */
    public abstract int onCreateViewLayoutID(int viewType);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent so the row's layout params apply, but not attached;
        // RecyclerView attaches it later.
        View view = LayoutInflater.from(context).inflate(onCreateViewLayoutID(viewType), parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not at bind time; a row being removed reports
                // NO_POSITION and the tap is dropped.
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** Appends items to the adapter's list. */
    public void addAll(List<T> items) {
        // A null argument adds nothing but still refreshes the list.
        if (items != null) {
            if (list == null) {
                list = new ArrayList<>();
            }
            // Appends to the held list in place, so a fixed-size list such as one from
            // Arrays.asList throws UnsupportedOperationException.
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Shows items instead of the current list. */
    public void updateData(List<T> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it show on the next
        // refresh; null empties the view.
        list = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
