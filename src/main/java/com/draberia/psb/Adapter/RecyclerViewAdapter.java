/*
 * Shows organisation names from Getcompanyschool.DataBean entries, one per row. The row whose
 * index equals a stored position is coloured blue and every other row black. Every inflated row
 * uses this adapter as its click handler. A click is mapped back to an adapter position through
 * the RecyclerView captured on attach, then forwarded with that row's bean to the registered
 * OnChildClickListener. The highlighted index comes from the constructor and from IsClick.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.R;

import java.util.List;

/**
 * WorkbenchFragment's drop-down of the user's organisations: one name per row, the current one in
 * blue. A row tap reports the organisation; IsClick marks the new current one.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<Getcompanyschool.DataBean> data;
    /**
     * Index of the highlighted row, compared against each bound position; a value outside
     * 0..size-1 highlights nothing.
     */
    private int position;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public RecyclerViewAdapter(Context context, List<Getcompanyschool.DataBean> data, int position) {
        this.mContext = context;
        this.data = data;
        this.position = position;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, Getcompanyschool.DataBean data);
    }

    /**
     * Only stores the index and does not call any notify method, so rows already on screen keep
     * their colours until the caller refreshes the adapter or the rows are rebound.
     */
    public void IsClick(int position) {
        this.position = position;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can turn a clicked row view into its adapter position; it is cleared on
        // detach, which makes later clicks do nothing.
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
        View view = inflater.inflate(R.layout.item_company, parent, false);
        // One adapter instance serves as the listener for every row; which row was tapped is
        // worked out in onClick, not stored per holder.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        myViewHolder.tvName.setText(data.get(position).getName());
        // Both branches set a colour because recycled holders keep their previous colour; with 2
        // stored, row 2 is bound blue and rows 0, 1 and 3 are bound black.
        if (position == this.position) {
            myViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            myViewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped silently while the adapter is detached or no listener has been set.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // getChildAdapterPosition returns NO_POSITION for a view that is not bound to a
            // current item, for example during removal, so such clicks are skipped rather than
            // indexing the list with -1.
            if (position != RecyclerView.NO_POSITION) {
                listener.onChildClick(recyclerView, v, position, data.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_company_name);
        }
    }
}
