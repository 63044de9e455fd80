/*
 * Shows each string of a list in the platform's single-line list item and reports only the tapped
 * position to an optional listener. The clicked view is mapped back to its position through the
 * RecyclerView captured on attach.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A plain list of texts for a dialog (ShowDialog only keeps a field of this type). A tap reports
 * the position.
 */
public class dialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * Held by reference; the position reported on click indexes this same list.
     */
    private List<String> data;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public dialogAdapter(Context context, List<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // android.R.layout.simple_list_item_1 holds a TextView with id android.R.id.text1, which
        // onBindViewHolder fills.
        View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        view.setOnClickListener(this);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough. It caches
        // no child views, which is why each bind looks text1 up again.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Taps do nothing while detached or without a listener.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // Only the position is passed; the listener looks the string up in its own copy of
                // the data.
                listener.onChildClick(recyclerView, v, position);
            }
        }
    }
}
