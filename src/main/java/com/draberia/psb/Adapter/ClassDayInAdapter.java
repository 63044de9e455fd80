/*
 * Fills a RecyclerView list of one day's lessons as a teacher sees them, one row per lesson,
 * showing its ordinal, head count, class names and a status label. The caller hands over the
 * lessons and the day's data through setJSONALLList, which sorts the lessons by index. The row
 * count comes from the num given to the constructor, and rows are filled in only when that count
 * equals the list size. The status label depends on the day's pay status and, for pay status 1 to
 * 3, on each lesson's review state and the previous lesson's; a pending-review label opens
 * WriteRemarkActivity with the lesson's details. Taps on a whole row become adapter positions
 * passed to an optional OnChildClickListener while the adapter is attached.
 */
package com.draberia.psb.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Activity.WriteRemarkActivity;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//老师视角-当天课程

public class ClassDayInAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Rows reported by getItemCount, fixed at construction. onBindViewHolder compares it to
     * less.size() before it reads any lesson.
     */
    private int num;
    /**
     * Set only while attached, so onClick can map a tapped row view back to its adapter position.
     */
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private int classNum;
    private int position;
    private ClassDayInAdapter classInAdapter;
    /**
     * Rebuilt on every bind from the bound lesson's grade names. The review click handlers build
     * their own local copy at click time instead.
     */
    private String gradeClassName;
    /**
     * Passed unchanged to WriteRemarkActivity as the tvGongCall extra.
     */
    private String KindName = "";
    /**
     * Day-level data from setJSONALLList. Its pay status picks the label branch, and its tecId and
     * oid go to WriteRemarkActivity. While it is null, onBindViewHolder leaves the status label as
     * reset.
     */
    private SeeClassDayAll.DataBean SeeClassdata;
    private List<String> gradeClass = new ArrayList<>();
    /**
     * Buffer that is cleared and refilled on each bind with the bound lesson's grade names.
     */
    private List<String> gradeClass1 = new ArrayList<>();
    private List<String> terId = new ArrayList<>();
    /**
     * Lessons of the day, sorted by index once set. Row position p shows less.get(p), and
     * initClass also reads less.get(p - 1).
     */
    private List<SeeClassDayAll.DataBean.LessBean> less = new ArrayList<>();

    public ClassDayInAdapter(Context mContext, int num, String KindName) {
        this.mContext = mContext;
        this.num = num;
        this.KindName = KindName;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Callback for taps on a whole row. The position is the one onClick gets from the
     * RecyclerView.
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position);
    }

    private OnChildClickListener listener;


    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value in the field. onBindViewHolder and initClass use their own parameter
     * of the same name.
     */
    public void IsClick(int position) {
        this.position = position;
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


    /**
     * Raw Comparator that casts both arguments to LessBean, so it works only on lists of LessBean.
     * For indexes 3 and 1 it returns a positive value, which puts index 1 first.
     */
    static class PriceComparator implements Comparator {
        /**
         * 排序规则-按照index排序,从小到大的顺序排列
         */
        @Override
        public int compare(Object object1, Object object2) {
            SeeClassDayAll.DataBean.LessBean p1 = (SeeClassDayAll.DataBean.LessBean) object1;
            SeeClassDayAll.DataBean.LessBean p2 = (SeeClassDayAll.DataBean.LessBean) object2;
            return new Integer(p1.getIndex()).compareTo(new Integer(p2.getIndex()));
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself; the parent is passed only
        // so the row's layout params are resolved.
        View view = inflater.inflate(R.layout.item_recyclerview_class_in_day, parent, false);
        ViewHolder holder = new ViewHolder(view);
        //利用监听器回调 实现item的点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        ViewHolder holder = (ViewHolder) holder1;
        // The ordinal comes from the row position, not the lesson's index: row 0 passes 1 to
        // NumberToWord.ToCH.
        holder.tvClass1RankRector.setText("第" + NumberToWord.ToCH(position + 1) + "节");
        // Holders are recycled, so the status label is made visible again and loses the click
        // listener of its last row on every bind before the branches below decide its final state.
        holder.tvClass1NoSign.setVisibility(View.VISIBLE);
        holder.tvClass1NoSign.setOnClickListener(null);
        // Rows are filled only when num matches the lesson count, which keeps less.get(position)
        // within the list. Otherwise the row keeps the texts it was inflated or recycled with.
        if (num == less.size()) {
            gradeClass1.clear();
            terId.clear();
            gradeClass1.addAll(less.get(position).getGradeName());
            gradeClassName = "";
            // Joins names with commas and then drops the trailing comma: ["A", "B"] gives "A,B,"
            // and then "A,B". The isEmpty check keeps substring from being called with length -1
            // when the lesson has no names.
            for (int i = 0; i < gradeClass1.size(); i++) {
                gradeClassName = gradeClassName + gradeClass1.get(i) + ",";
            }
            if (!gradeClassName.isEmpty()) {
                gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
            }
            holder.tvClass1PeopleRector.setVisibility(View.VISIBLE);
            holder.tvClass1PeopleRector.setText("(" + less.get(position).getPerson() + "人课)");
            holder.tvClass1ClassRector.setText(gradeClassName);


        }
        if (num == less.size()) {
            if (SeeClassdata != null) {
                // Pay status "0" shows the lesson's on_statu text directly. "1", "2" and "3" start
                // at 未开课 and let initClass replace it from the review states, and any other value
                // hides the label. An on_statu outside 0 to 4 leaves the previous text.
                if (SeeClassdata.getPay_statu().equals("0")) {
                    holder.tvClass1NoSign.setVisibility(View.VISIBLE);
                    switch (less.get(position).getOn_statu()) {
                        case "0":         //未开课
                            holder.tvClass1NoSign.setText("未开课");
                            break;
                        case "1":         //执行中
                            holder.tvClass1NoSign.setText("执行中");
                            break;
                        case "2":         //已完成
                            holder.tvClass1NoSign.setText("已完成");
                            break;
                        case "3":         //调课中
                            holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                            holder.tvClass1NoSign.setText("调课中");
                            // With the empty listener, tapping a row that is being rescheduled
                            // does nothing.
                            holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                            break;
                        case "4":         //已调课
                            holder.tvClass1NoSign.setText("已调课");
                            break;
                    }
                } else if (SeeClassdata.getPay_statu().equals("1")) {
                    holder.tvClass1NoSign.setVisibility(View.VISIBLE);
                    holder.tvClass1NoSign.setText("未开课");
                    // initClass may override the text set just above. The three pay-status
                    // branches do the same thing.
                    initClass(position, holder);
                } else if (SeeClassdata.getPay_statu().equals("2")) {
                    holder.tvClass1NoSign.setVisibility(View.VISIBLE);
                    holder.tvClass1NoSign.setText("未开课");
                    initClass(position, holder);
                } else if (SeeClassdata.getPay_statu().equals("3")) {
                    holder.tvClass1NoSign.setVisibility(View.VISIBLE);
                    holder.tvClass1NoSign.setText("未开课");
                    initClass(position, holder);
                } else {
                    holder.tvClass1NoSign.setVisibility(View.GONE);
                }
            }
        } else {
            holder.tvClass1NoSign.setVisibility(View.GONE);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sets the status label from the review state (re_statu) for pay statuses 1 to 3. It needs
     * position to be within less, which the num check in onBindViewHolder ensures. It also needs
     * less to be sorted, so that position - 1 is the previous lesson.
     */
    private void initClass(final int position, ViewHolder holder) {
        Log.e("Re_statu", String.valueOf(less.get(position).getRe_statu()));
        // The first lesson has no predecessor, so it is judged alone. re_statu -1 shows 执行中 in
        // blue, 0 shows a red, clickable 待评价.., and 1 or 2 shows 已评价.
        if (position == 0) {
            if (less.get(position).getRe_statu() == -1) {        //未开课
                holder.tvClass1NoSign.setText("执行中");
                holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.blue));
            } else if (less.get(position).getRe_statu() == 0) {     //待评价
                holder.tvClass1NoSign.setText("待评价..");
                holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
                // The handler reads less and SeeClassdata when tapped, not when bound, so it sends
                // whatever setJSONALLList last stored for this position.
                holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> gradeClass2 = new ArrayList<>();
                        gradeClass2.addAll(less.get(position).getGradeName());
                        String gradeClassName = "";
                        for (int i = 0; i < gradeClass2.size(); i++) {
                            gradeClassName = gradeClassName + gradeClass2.get(i) + ",";
                        }
                        if (!gradeClassName.isEmpty()) {
                            gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
                        }
                        Log.e("gradeClassName00", "gradeClassName===" + gradeClassName + "attendance===" + less.get(position).getAttendance() + "person===" + less.get(position).getPerson() + "tecId===" + SeeClassdata.getTecId() + "tecTid===" + SeeClassdata.getOid() + "tvGongCall===" + KindName + "id===" + less.get(position).getId());
                        // Extras for WriteRemarkActivity: the joined class names, attendance, head
                        // count, the day's tecId, its oid as tecTid, the adapter's KindName as
                        // tvGongCall, and the lesson id.
                        Intent intent = new Intent(mContext, WriteRemarkActivity.class);
                        intent.putExtra("gradeClassName", gradeClassName);
                        intent.putExtra("attendance", less.get(position).getAttendance());
                        intent.putExtra("person", less.get(position).getPerson());
                        intent.putExtra("tecId", SeeClassdata.getTecId());
                        intent.putExtra("tecTid", SeeClassdata.getOid());
                        intent.putExtra("tvGongCall", KindName);
                        intent.putExtra("id", less.get(position).getId());
                        mContext.startActivity(intent);
                    }
                });
            } else if (less.get(position).getRe_statu() == 1) {        //已评价
                holder.tvClass1NoSign.setText("已评价");

            } else if (less.get(position).getRe_statu() == 2) {
                holder.tvClass1NoSign.setText("已评价");

            }

            // Runs after the review checks, so a lesson being rescheduled or already rescheduled
            // shows that instead. For 调课中 the empty listener also replaces the 待评价.. launcher set
            // above, so that lesson cannot be reviewed from this row.
            switch (less.get(position).getOn_statu()) {
                case "3":         //调课中
                    holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                    holder.tvClass1NoSign.setText("调课中");
                    holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    break;
                case "4":        //已调课
                    holder.tvClass1NoSign.setText("已调课");
                    holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                    break;
            }

        } else {
            // Any previous re_statu other than 1 or 2 counts as not yet reviewed. In this branch a
            // current re_statu of -1 shows 未开课 and keeps the label's current color, while in the
            // else branch it turns blue. For example, previous 0 and current -1 gives 未开课 in the
            // current color; previous 1 and current -1 gives a blue 未开课.
            if (less.get(position - 1).getRe_statu() != 1 && less.get(position - 1).getRe_statu() != 2) {                    //表示上一节待评价
                if (less.get(position).getRe_statu() == -1) {        //未开课
                    holder.tvClass1NoSign.setText("未开课");
                } else if (less.get(position).getRe_statu() == 0) {     //待评价
                    holder.tvClass1NoSign.setText("待评价..");
                    holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
                    holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> gradeClass2 = new ArrayList<>();
                            gradeClass2.addAll(less.get(position).getGradeName());
                            String gradeClassName = "";
                            for (int i = 0; i < gradeClass2.size(); i++) {
                                gradeClassName = gradeClassName + gradeClass2.get(i) + ",";
                            }
                            if (!gradeClassName.isEmpty()) {
                                gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
                            }
                            Log.e("gradeClassName22", "gradeClassName===" + gradeClassName + "attendance===" + less.get(position).getAttendance() + "person===" + less.get(position).getPerson() + "tecId===" + SeeClassdata.getTecId() + "tecTid===" + SeeClassdata.getOid() + "tvGongCall===" + KindName + "id===" + less.get(position).getId());
                            Intent intent = new Intent(mContext, WriteRemarkActivity.class);
                            intent.putExtra("gradeClassName", gradeClassName);
                            intent.putExtra("attendance", less.get(position).getAttendance());
                            intent.putExtra("person", less.get(position).getPerson());
                            intent.putExtra("tecId", SeeClassdata.getTecId());
                            intent.putExtra("tecTid", SeeClassdata.getOid());
                            intent.putExtra("tvGongCall", KindName);
                            intent.putExtra("id", less.get(position).getId());
                            mContext.startActivity(intent);
                        }
                    });


                } else if (less.get(position).getRe_statu() == 1) {        //已评价
                    holder.tvClass1NoSign.setText("已评价");

                } else if (less.get(position).getRe_statu() == 2) {
                    holder.tvClass1NoSign.setText("已评价");

                }

                // Same rescheduling override as for the first lesson, again applied last.
                switch (less.get(position).getOn_statu()) {
                    case "3":         //调课中
                        holder.tvClass1NoSign.setText("调课中");
                        holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    case "4":        //已调课
                        holder.tvClass1NoSign.setText("已调课");
                        holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        break;
                }

            } else {             //表示上一节已评价 往下顺延
                if (less.get(position).getRe_statu() == -1) {        //未开课
                    holder.tvClass1NoSign.setText("未开课");
                    holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.blue));
                } else if (less.get(position).getRe_statu() == 0) {     //待评价
                    holder.tvClass1NoSign.setText("待评价..");
                    holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.wrong_red));
                    holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> gradeClass2 = new ArrayList<>();
                            gradeClass2.addAll(less.get(position).getGradeName());
                            String gradeClassName = "";
                            for (int i = 0; i < gradeClass2.size(); i++) {
                                gradeClassName = gradeClassName + gradeClass2.get(i) + ",";
                            }
                            if (!gradeClassName.isEmpty()) {
                                gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
                            }
                            Log.e("gradeClassName11", "gradeClassName===" + gradeClassName + "attendance===" + less.get(position).getAttendance() + "person===" + less.get(position).getPerson() + "tecId===" + SeeClassdata.getTecId() + "tecTid===" + SeeClassdata.getOid() + "tvGongCall===" + KindName + "id===" + less.get(position).getId());
                            Intent intent = new Intent(mContext, WriteRemarkActivity.class);
                            intent.putExtra("gradeClassName", gradeClassName);
                            intent.putExtra("attendance", less.get(position).getAttendance());
                            intent.putExtra("person", less.get(position).getPerson());
                            intent.putExtra("tecId", SeeClassdata.getTecId());
                            intent.putExtra("tecTid", SeeClassdata.getOid());
                            intent.putExtra("tvGongCall", KindName);
                            intent.putExtra("id", less.get(position).getId());
                            mContext.startActivity(intent);
                        }
                    });


                } else if (less.get(position).getRe_statu() == 1) {        //已评价
                    holder.tvClass1NoSign.setText("已评价");

                } else if (less.get(position).getRe_statu() == 2) {
                    holder.tvClass1NoSign.setText("已评价");

                }

                switch (less.get(position).getOn_statu()) {
                    case "3":         //调课中
                        holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        holder.tvClass1NoSign.setText("调课中");
                        holder.tvClass1NoSign.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        break;
                    case "4":        //已调课
                        holder.tvClass1NoSign.setText("已调课");
                        holder.tvClass1NoSign.setTextColor(mContext.getResources().getColor(R.color.gray_dark_light));
                        break;
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from num, not from less, so it can be nonzero before data arrives.
        // Until less.size() equals num, the rows show no lesson data.
        return num;
    }


    /**
     * Stores the caller's list itself and sorts it in place, so the caller's list is reordered
     * too, and later changes to it show up on the next bind. Nothing here refreshes the rows.
     */
    public void setJSONALLList(List<SeeClassDayAll.DataBean.LessBean> less, SeeClassDayAll.DataBean SeeClassdata) {
        this.less = less;
        this.SeeClassdata = SeeClassdata;
        Collections.sort(this.less, new PriceComparator());
    }


    @Override
    public void onClick(View v) {
        // Taps are dropped while the adapter is detached or has no listener.
        // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row being
        // removed, and that value is passed on as is.
        if (null != recyclerView && null != listener) {
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onChildClick(recyclerView, v, position);
        }
    }

}
