/*
 * Binds each label name to a padded, centered TextView and keeps the picked names in labelSet,
 * which callers read to learn the choice. A tap toggles the name in the set and recolors the view.
 * Binding recolors from the set, so a recycled view never keeps another row's look.
 */
package lenovo.chatservice.comment;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lenovo.chatservice.bean.LabelBean;

/**
 * The impressions to pick from; a tap picks or drops one. labelSet holds the picked names.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.LabelHolder> {
    /**
     * LinkedHashSet keeps the names in the order first picked and drops duplicates; two labels
     * with the same name share one picked state.
     */
    public final Set<String> labelSet = new LinkedHashSet<String>();
    private final Context context;
    private final List<LabelBean.DataBean> labels;

    public CommentAdapter(Context context, List<LabelBean.DataBean> labels, LinearLayout root) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public LabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 8 dp is turned into pixels with the screen density, e.g. 16 px at density 2.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new LabelHolder(view);
    }

    @Override
    public void onBindViewHolder(final LabelHolder holder, int position) {
        final String name = labels.get(position).getName();
        holder.label.setText(name);
        show(holder.label, labelSet.contains(name));
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the name was not picked, so one tap adds it and the
                // next removes it.
                if (!labelSet.remove(name)) {
                    labelSet.add(name);
                }
                show(holder.label, labelSet.contains(name));
            }
        });
    }

    private static void show(TextView label, boolean picked) {
        label.setSelected(picked);
        label.setTextColor(picked ? Color.WHITE : Color.parseColor("#666666"));
        label.setBackgroundColor(picked ? Color.parseColor("#e53935") : Color.parseColor("#eeeeee"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a row.
        return labels == null ? 0 : labels.size();
    }

    static class LabelHolder extends RecyclerView.ViewHolder {
        final TextView label;

        LabelHolder(TextView label) {
            super(label);
            this.label = label;
        }
    }
}
