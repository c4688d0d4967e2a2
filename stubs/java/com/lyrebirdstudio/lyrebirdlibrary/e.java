package com.lyrebirdstudio.lyrebirdlibrary;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the effects library's list adapter (outside code that no registry serves). One
 * square item per entry; a tap calls the a listener, then the b listener when one is set.
 */
public class e extends RecyclerView.Adapter<e.Holder> {

    public interface a {
        void a(int position);
    }

    public interface b {
        void a(int position);
    }

    private final String[] entries;
    private final a tapListener;
    private b selectListener;
    private final int backgroundColorRes;
    private final int selectedColorRes;
    private final int size;
    private int selected = -1;

    public e(String[] entries, a tapListener, int backgroundColorRes, int selectedColorRes, int size, boolean unused) {
        this.entries = entries;
        this.tapListener = tapListener;
        this.backgroundColorRes = backgroundColorRes;
        this.selectedColorRes = selectedColorRes;
        this.size = size;
    }

    public void a(b selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF000000);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(entries[position]);
        int colorRes = position == selected ? selectedColorRes : backgroundColorRes;
        view.setBackgroundColor(view.getResources().getColor(colorRes));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                selected = position;
                notifyDataSetChanged();
                tapListener.a(position);
                if (selectListener != null) {
                    selectListener.a(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
