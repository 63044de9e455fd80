/*
 * Binds each grade to its name and a count of its child nodes, and forwards row taps along with
 * the tapped grade. The position is looked up in the attached RecyclerView at click time, so taps
 * while detached, without a listener, or on a row with no adapter position are dropped.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Bean.TeamTree;
import com.draberia.psb.R;

import java.util.List;

/**
 * The grades of a kindergarten (Team.Tree.Tree): name and number of classes. A row tap reports the
 * grade, which AddressBookFragment opens in CompanyFrameworkActivity.
 */
public class GetClasslistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference; a null list shows no rows.
     */
    private List<TeamTree.DataBean.ChildrenBean> children;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public GetClasslistAdapter(Context context, List<TeamTree.DataBean.ChildrenBean> children) {
        this.mContext = context;
        this.children = children;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, TeamTree.DataBean.ChildrenBean data);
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
        View view = inflater.inflate(R.layout.item_grade, parent, false);
        // The adapter itself handles every row tap; onClick works out the position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        TeamTree.DataBean.ChildrenBean bean = children.get(position);
        myViewHolder.tvName.setText(bean.getName());
        // Counts the grade's child nodes directly; null children count as 0, and three children
        // show "3个班".
        int num = bean.getChildren() == null ? 0 : bean.getChildren().size();
        myViewHolder.tvNum.setText(num + "个班");
    }

    @Override
    public int getItemCount() {
        return children == null ? 0 : children.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // The grade is passed along so the listener need not index the list itself.
                listener.onChildClick(recyclerView, v, position, children.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNum;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_grade_name);
            tvNum = view.findViewById(R.id.tv_grade_num);
        }
    }
}
