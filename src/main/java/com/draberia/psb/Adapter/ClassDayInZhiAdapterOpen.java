/*
 * Shows a fixed number of identical class-day rows in a RecyclerView and reports taps on them.
 * Each row is inflated from one layout, and its views are bound through ButterKnife into
 * ViewHolder. Binding only sets the first text, to an ordinal built from the row's one-based
 * index. A tap on any row reaches this adapter's onClick, which turns the row view back into an
 * adapter position through the RecyclerView recorded in onAttachedToRecyclerView and passes it to
 * the registered OnChildClickListener.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.ArrayList;
import java.util.List;

public class ClassDayInZhiAdapterOpen extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private ClassDay.DataBean json;
    /**
     * Row count fixed at construction; getItemCount returns it unchanged, so num 8 gives eight
     * rows.
     */
    private final int num;
    private LayoutInflater inflater;
    private Context mContext;

    /**
     * Set while the adapter is attached and null after it detaches; onClick needs it to turn a row
     * view into a position.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public interface OnChildClickListener {
        void onChildClick(RecyclerView recyclerView, View view, int position);
    }


    private List<String> gradeClass = new ArrayList<>();
    private List<String> terId = new ArrayList<>();


    public ClassDayInZhiAdapterOpen(Context context, int num, ClassDay.DataBean json) {
        this.mContext = context;
        this.num = num;
        this.json = json;

        inflater = LayoutInflater.from(mContext);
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
        View itemView = inflater.inflate(R.layout.item_recyclerview_class_in_day, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // The adapter itself listens on every row, so one listener serves all holders and no
        // per-row listener is created.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
            // Position 0 passes 1 to NumberToWord.ToCH and puts its result between 第 and 节;
            // position 2 passes 3.
            myViewHolder.tvClass1RankRector.setText("第"+ NumberToWord.ToCH(position+1)+"节");

    }

    @Override
    public int getItemCount() {
        return num;
    }

    @Override
    public void onClick(View view) {
        // Taps before attachment, after detachment or with no listener registered are dropped; the
        // position can be RecyclerView.NO_POSITION if the row is no longer bound.
        if (recyclerView != null && listener != null) {
            int position = recyclerView.getChildAdapterPosition(view);
            listener.onChildClick(recyclerView, view, position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_class_1_rank_rector)
        TextView tvClass1RankRector;
        @BindView(R.id.tv_class_1_people_rector)
        TextView tvClass1PeopleRector;
        @BindView(R.id.tv_class_1_class_rector)
        TextView tvClass1ClassRector;
        @BindView(R.id.tv_class_1_teacher_rector)
        TextView tvClass1TeacherRector;
        @BindView(R.id.tv_class_1_type_rector)
        TextView tvClass1TypeRector;
        @BindView(R.id.tv_class_1_send_remark_rector)
        TextView tvClass1SendRemarkRector;
        @BindView(R.id.tv_class_1_wait_rector)
        TextView tvClass1WaitRector;
        @BindView(R.id.tv_class_1_no_sign)
        TextView tvClass1NoSign;
        @BindView(R.id.rl_class_1_rector)
        RelativeLayout rlClass1Rector;
        @BindView(R.id.star)
        XLHRatingBar star;

        ViewHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }



}
