/*
 * Shows one page of emojis as ImageViews in a list-backed adapter. A null entry is drawn with the
 * system delete icon. A tap calls the listener's onEmojiClicked with the Emoticon, or
 * onDeleteClicked for the null entry. Taps are dropped while no listener is set.
 */
package lenovo.chatservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import lenovo.chatservice.bean.Emoticon;
import lenovo.chatservice.listener.OnEmojiClickedListener;

/**
 * A page of emojis; the page's null entry is the delete key. A tap reaches the listener.
 */
public class EmojiArrayAdapter extends BaseAdapter {
    private final Context context;
    /**
     * May contain null entries; each null marks the delete key rather than a missing emoji.
     */
    private final ArrayList<Emoticon> emojis;
    private OnEmojiClickedListener listener;

    public EmojiArrayAdapter(Context context, ArrayList<Emoticon> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    public void setOnEmojiClickedListener(OnEmojiClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        if (emojis.get(position) != null) {
            view.setImageBitmap(emojis.get(position).getBitmap());
        } else {
            view.setImageResource(android.R.drawable.ic_delete);
        }
        // A new listener is set on every bind so a recycled view reports the position it now
        // shows, not the one it first held.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // The entry is read again at tap time, so a null at that position is handled as
                // delete even if the list changed after binding.
                if (emojis.get(position) != null) {
                    listener.onEmojiClicked(emojis.get(position));
                } else {
                    listener.onDeleteClicked();
                }
            }
        });
        return view;
    }
}
