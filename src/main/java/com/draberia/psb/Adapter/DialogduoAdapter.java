/*
 * Binds each teacher to name, post and a check mark that is visible only while the bean's click
 * flag is true, and forwards row taps along with the tapped bean. The adapter never changes the
 * flag itself; the listener has to flip it and notify the adapter before the mark updates. Taps
 * while detached, with no listener, or on a row with no adapter position are dropped.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Bean.GetClass;
import com.draberia.psb.R;

import java.util.List;

/**
 * The teachers of ClassRemarkActivity's multi-select dialog: name, post and a mark for the ones
 * whose click flag is set. The caller toggles the flag in OnChildClickListener.
 */
public class DialogduoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so flag changes the caller makes on these beans show at the next bind.
     */
    private List<GetClass.DataBean.ClassBean.AllTeacherBean> data;
    /**
     * Set only while attached; onClick needs it to turn a row view into a position.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public DialogduoAdapter(Context context, List<GetClass.DataBean.ClassBean.AllTeacherBean> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, GetClass.DataBean.ClassBean.AllTeacherBean bean);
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
        View view = inflater.inflate(R.layout.item_dialog_teacher, parent, false);
        // The adapter itself handles every row tap; onClick works out the position.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        GetClass.DataBean.ClassBean.AllTeacherBean bean = data.get(position);
        myViewHolder.tvName.setText(bean.getTeacher_name());
        myViewHolder.tvStation.setText(bean.getStation());
        // INVISIBLE rather than GONE keeps the mark's space, so checked and unchecked rows lay out
        // alike.
        myViewHolder.tvCheck.setVisibility(bean.isClick() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                // The bean is passed along so the listener can flip its flag without indexing the
                // list.
                listener.onChildClick(recyclerView, v, position, data.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvStation;
        TextView tvCheck;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_dialog_teacher_name);
            tvStation = view.findViewById(R.id.tv_dialog_teacher_station);
            tvCheck = view.findViewById(R.id.tv_dialog_teacher_check);
        }
    }
}
