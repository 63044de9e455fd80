/*
 * Binds TeacherHead.DataBean entries into rows with a round avatar, the teacher's name and a
 * selection mark. Whether a row looks selected is read from the bean's own click flag, not from
 * adapter state, so the list held here drives the display. IsClick writes that flag. Row clicks
 * are mapped to adapter positions through the attached RecyclerView and reported, with the bean,
 * to the registered listener.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.psb.Bean.TeacherHead;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * SelectTeacherActivity's grid of free teachers: avatar, name and a mark on the chosen one. The
 * list is the activity's own, so IsClick sets the flag its "确定" reads.
 */
public class SelectTeacherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Held by reference, so flags set through IsClick are visible to whoever owns the same list.
     */
    private List<TeacherHead.DataBean> dataTeacher;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public SelectTeacherAdapter(Context context, List<TeacherHead.DataBean> dataTeacher) {
        this.mContext = context;
        this.dataTeacher = dataTeacher;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, TeacherHead.DataBean dataBean);
    }

    /**
     * Sets only this bean's flag to true. It clears no other bean's flag and requests no redraw,
     * so the caller must notify the adapter for the mark to appear.
     */
    public void IsClick(int position) {
        dataTeacher.get(position).setClick(true);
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
        View view = inflater.inflate(R.layout.item_select_teacher, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        TeacherHead.DataBean bean = dataTeacher.get(position);
        myViewHolder.tvName.setText(bean.getRel_name());
        // A null or empty URL skips Picasso and shows the default avatar directly. A URL that
        // fails to load falls back to the same drawable through error().
        if (bean.getHeader_img() != null && !bean.getHeader_img().isEmpty()) {
            // CircleTransform is applied to the loaded bitmap before it reaches the ImageView,
            // giving the round avatar.
            Picasso.with(mContext).load(bean.getHeader_img()).transform(new CircleTransform())
                    .error(R.drawable.moren_head).into(myViewHolder.ivHead);
        } else {
            myViewHolder.ivHead.setImageResource(R.drawable.moren_head);
        }
        // The flag controls both the mark's visibility and the row background. Both branches
        // assign values because a recycled holder would otherwise keep a previous row's selected
        // look.
        if (bean.isClick()) {
            myViewHolder.tvSelect.setVisibility(View.VISIBLE);
            myViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.blue_light));
        } else {
            myViewHolder.tvSelect.setVisibility(View.GONE);
            myViewHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return dataTeacher == null ? 0 : dataTeacher.size();
    }

    @Override
    public void onClick(View v) {
        // With no attached RecyclerView or no listener, a tap does nothing; selection here is
        // changed only by the listener's owner via IsClick.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            // NO_POSITION means the tapped view is not bound to a current item, so it is ignored
            // rather than used as an index.
            if (position != RecyclerView.NO_POSITION) {
                listener.onChildClick(recyclerView, v, position, dataTeacher.get(position));
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvSelect;

        ViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_select_teacher_head);
            tvName = view.findViewById(R.id.tv_select_teacher_name);
            tvSelect = view.findViewById(R.id.tv_select_teacher_mark);
        }
    }
}
