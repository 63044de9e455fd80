/*
 * Shows TeacherHead.DataBean entries as rows of round avatar plus name. The adapter itself
 * remembers which row was last tapped and colours that name blue, all others black. A tap updates
 * that index, redraws every row so the previous choice loses its colour, then reports the position
 * and bean to an optional listener.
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
 * SchedulingActivity's horizontal strip of teachers (avatar and name). A tap reports the teacher
 * whose lessons the screen then shows; the tapped one is shown in blue.
 */
public class TeacherSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TeacherHead.DataBean> dataTeacher;
    /**
     * Index of the last tapped row; -1 matches no position, so nothing is highlighted until the
     * first tap.
     */
    private int selected = -1;
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public TeacherSelectAdapter(Context context, List<TeacherHead.DataBean> dataTeacher) {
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
        View view = inflater.inflate(R.layout.item_teacher_strip, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        TeacherHead.DataBean bean = dataTeacher.get(position);
        myViewHolder.tvName.setText(bean.getRel_name());
        // Null or empty URL shows the default avatar without a network load; a failed load falls
        // back to it through error().
        if (bean.getHeader_img() != null && !bean.getHeader_img().isEmpty()) {
            Picasso.with(mContext).load(bean.getHeader_img()).transform(new CircleTransform())
                    .error(R.drawable.moren_head).into(myViewHolder.ivHead);
        } else {
            myViewHolder.ivHead.setImageResource(R.drawable.moren_head);
        }
        // Picks the colour on every bind, so recycled holders never keep a stale blue; with
        // selected 3, only row 3 is blue.
        myViewHolder.tvName.setTextColor(mContext.getResources().getColor(position == selected ? R.color.blue : R.color.black));
    }

    @Override
    public int getItemCount() {
        return dataTeacher == null ? 0 : dataTeacher.size();
    }

    @Override
    public void onClick(View v) {
        // Unlike a listener-only design, the highlight updates even when no listener is set, but
        // only while attached to a RecyclerView.
        if (recyclerView != null) {
            int position = recyclerView.getChildAdapterPosition(v);
            if (position != RecyclerView.NO_POSITION) {
                selected = position;
                // A full rebind is needed because the previously selected row must turn black too;
                // tapping row 4 after row 1 repaints row 1 black and row 4 blue.
                notifyDataSetChanged();
                // Reporting is optional and happens after the highlight is updated.
                if (listener != null) {
                    listener.onChildClick(recyclerView, v, position, dataTeacher.get(position));
                }
            }
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName;

        ViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_strip_teacher_head);
            tvName = view.findViewById(R.id.tv_strip_teacher_name);
        }
    }
}
