/*
 * Shows strings in the platform's multiple-choice list item and keeps a tick per position in a
 * SparseBooleanArray. A tap flips that position's tick and rebinds just that row. getSelected
 * returns the ticked positions in ascending order. No listener exists, so the owner must call
 * getSelected to learn the choice.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts for a dialog where several can be ticked (ShowDialog only keeps a field of this
 * type). A tap toggles the row; getSelected returns the ticked positions.
 */
public class dialogMultipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<String> data;
    /**
     * Keyed by adapter position; a position never tapped reads as false, and toggling twice stores
     * an explicit false.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();
    private RecyclerView recyclerView;

    public dialogMultipleAdapter(Context context, List<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Scans 0..getItemCount()-1 in order, so with 4 rows and ticks at 2 and 0 it returns [0, 2].
     * Ticks stored for positions at or beyond a shrunken list's size are left out.
     */
    public List<Integer> getSelected() {
        List<Integer> selected = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            if (checked.get(i)) {
                selected.add(i);
            }
        }
        return selected;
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
        // simple_list_item_multiple_choice's text1 is a CheckedTextView, which is what
        // onBindViewHolder casts it to.
        View view = inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        view.setOnClickListener(this);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CheckedTextView text = holder.itemView.findViewById(android.R.id.text1);
        text.setText(data.get(position));
        // Always sets the checked state, true or false, so a recycled row does not show the tick
        // of the row it previously displayed.
        text.setChecked(checked.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Ticking needs only the attached RecyclerView; there is no listener to notify.
        if (recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // Flips the stored value; an absent key reads false, so the first tap ticks the
                // row.
                checked.put(position, !checked.get(position));
                // Rebinds just the tapped row so its CheckedTextView shows the new state without
                // redrawing the others.
                notifyItemChanged(position);
            }
        }
    }
}
