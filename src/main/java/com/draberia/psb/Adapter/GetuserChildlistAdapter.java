/*
 * Binds each member to one name and forwards row taps along with the tapped member. The position
 * is looked up in the attached RecyclerView at click time, so taps while detached, without a
 * listener, or on a row with no adapter position are dropped.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Bean.Getuserlist;
import com.draberia.psb.R;

import java.util.List;

/**
 * The members of a department or class (User.Appuser.getuserlist), one name per row. A row tap
 * reports the member; its users open UserInfoActivity with uid and tid.
 */
public class GetuserChildlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<Getuserlist.DataBean> data;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public GetuserChildlistAdapter(Context context, List<Getuserlist.DataBean> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, Getuserlist.DataBean data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept only while attached, since onClick needs it to turn a row view into a position.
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
        View view = inflater.inflate(R.layout.item_member, parent, false);
        // The adapter itself handles every row tap; onClick works out the position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        myViewHolder.tvName.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // The member is passed along so the listener need not index the list itself.
                listener.onChildClick(recyclerView, v, position, data.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_member_name);
        }
    }
}
