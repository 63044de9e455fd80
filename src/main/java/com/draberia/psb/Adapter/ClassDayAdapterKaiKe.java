/*
 * Shows a list of scheduled class days in a RecyclerView, one row per ClassDay.DataBean, and turns
 * each row's status into the label and action of its start button. onBindViewHolder fills the
 * texts and stores the day's lesson count in the classNum field. It then calls initClassData,
 * which reads that field to build a nested two-column grid with a fresh ClassDayInZhiAdapterOpen.
 * The adapter itself is the click listener for row taps: onClick uses the RecyclerView remembered
 * on attach to map the tapped view back to its position, then passes it with its bean to the
 * OnChildClickListener.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Activity.StartClassActivity;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.Judge;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ShowDialog;

import java.util.ArrayList;
import java.util.List;

public class ClassDayAdapterKaiKe extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<ClassDay.DataBean> json = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Set only while the adapter is attached. onClick needs it to turn a view into a position and
     * does nothing while it is null.
     */
    private RecyclerView recyclerView;
    private OnChildClickListener listener;
    /**
     * Scratch value shared between onBindViewHolder and initClassData. It must be written for a
     * row before initClassData reads it for that same row.
     */
    private int classNum;
    private Context mContext;
    private ClassDayInZhiAdapterOpen classInAdapter;
    private int position;

    public ClassDayAdapterKaiKe(Context context, List<ClassDay.DataBean> json) {
        mContext = context;
        this.json = json;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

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
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_class_day, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener instance serves every row. The position is looked up at click time rather
        // than captured here, so it stays correct after items move.
        view.setOnClickListener(this);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
        // Date line: start time, three spaces, the weekday prefix, then getWeeks converted by
        // NumberToWord.ToCH.
        myViewHolder.schedulingTvNameRector.setText(json.get(position).getStartTime() + "   " + "星期" + NumberToWord.ToCH(json.get(position).getWeeks()));
        // Renders as the teacher name followed by the stage name in parentheses; each part is
        // passed through Judge.nullToEmpty before concatenation.
        myViewHolder.schedulingTvAddrRector.setText(Judge.nullToEmpty(json.get(position).getTecName())+"(" + Judge.nullToEmpty(json.get(position).getStageName()) +")");
        myViewHolder.schedulingTvCompany.setText(json.get(position).getOrgName());//院所
        //课数
        classNum = json.get(position).getLessonsNum();
        // Relies on classNum having just been set from this row's bean on the line above.
        initClassData(myViewHolder, position);
        //餐食
        myViewHolder.tvOtherClass1Rector.setText(json.get(position).getMealName());
        // These are four separate if checks, not an else-if chain. Only the last one, for status
        // "2", has an else, so rl_change_class_rector is hidden for every other status, including
        // "1", "-1" and "0".
        if(json.get(position).getOn_statu().equals("1")){
            //课时状态为1，就是园长确认通过了,现在才能开课
            myViewHolder.tvOtherClassStartRector.setText("开课");//开课按钮
            myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {//开课
                @Override
                public void onClick(View view) {
                    //转至开课页面
                    Intent i = new Intent(mContext, StartClassActivity.class);
                    // The whole bean travels as the intent extra under the key SetClassDataJson,
                    // so DataBean has to be a type putExtra accepts, such as Serializable or
                    // Parcelable.
                    i.putExtra("SetClassDataJson", json.get(position));
                    mContext.startActivity(i);
                }
            });
        }if(json.get(position).getOn_statu().equals("-1")) {
            //当前课已被撤回
            myViewHolder.tvOtherClassStartRector.setText("已撤回");//提示撤回按钮
            // Holders are recycled, so a listener left over from a row with status "1" or "2" is
            // removed here. Without this, tapping a withdrawn row could open another day's class.
            myViewHolder.tvOtherClassStartRector.setOnClickListener(null);
        }if(json.get(position).getOn_statu().equals("0"))
        {
            myViewHolder.tvOtherClassStartRector.setText("园长确认中");
            myViewHolder.tvOtherClassStartRector.setOnClickListener(null);

        }if(json.get(position).getOn_statu().equals("2")){
            // Only status "2" shows the change section and marks the remark label as signed in,
            // using the login_bt_shape background.
            myViewHolder.rl_change_class_rector.setVisibility(View.VISIBLE);
            myViewHolder.tvRemarkClassRector.setText("已签到");
            myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_shape);
            Log.e("getOn_statu",json.get(position).getOn_statu());
            //课时状态为2，就是已签到了，也就是开课了
            myViewHolder.tvOtherClassStartRector.setText("执教方案有调整？");//调整按钮
            myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {//调整
                @Override
                public void onClick(View view) {

                    // The confirm callback is empty, so the dialog only shows the message.
                    ShowDialog.showCancelSureDialog("若实际执行教案有调整，在提交课时汇总是重选即可", mContext, new ClickDialog() {
                        @Override
                        public void onConfirm(String isClick) {

                        }

                    });
                }
            });
        } else {
            myViewHolder.rl_change_class_rector.setVisibility(View.GONE);
        }

    }

    private void initClassData(ViewHolder myViewHolder, final int position) {
        //每行两个
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        myViewHolder.inRecyclerview.setLayoutManager(gridLayoutManager);
        // A new inner adapter and layout manager are built on every bind from the lesson count and
        // this row's bean. This replaces whatever the recycled holder showed before.
        classInAdapter = new ClassDayInZhiAdapterOpen(mContext, classNum, json.get(position));
        myViewHolder.inRecyclerview.setAdapter(classInAdapter);
        classInAdapter.notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return json.size();
    }

    //点击接口
    @Override
    public void onClick(View v) {
        if (recyclerView != null && listener != null) {
            // Resolved from the tapped row view against the current layout, then used to fetch the
            // matching item from json for the callback.
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onChildClick(recyclerView, v, position, json.get(position));
        }
    }
    /**
     * Receives row taps with the RecyclerView, the tapped row view, its adapter position and the
     * bean at that position.
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent, View view, int position, ClassDay.DataBean bean);
    }
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scheduling_tv_name_rector)
        TextView schedulingTvNameRector;
        @BindView(R.id.scheduling_tv_time_rector)
        TextView schedulingTvTimeRector;
        @BindView(R.id.scheduling_tv_addr_rector)
        TextView schedulingTvAddrRector;
        @BindView(R.id.scheduling_tv_company)
        TextView schedulingTvCompany;
        @BindView(R.id.scheduling_rl_class_info_rector)
        RelativeLayout schedulingRlClassInfoRector;
        @BindView(R.id.in_recyclerview)
        RecyclerView inRecyclerview;
        @BindView(R.id.rl_class_rector)
        RelativeLayout rlClassRector;
        @BindView(R.id.rl_change_class_rector)
        RelativeLayout rl_change_class_rector;
        @BindView(R.id.link)
        ImageView link;
        @BindView(R.id.tv_otherClass_1_rector)
        TextView tvOtherClass1Rector;
        @BindView(R.id.tv_otherClass_2_rector)
        TextView tvOtherClass2Rector;
        @BindView(R.id.tv_otherClass_start_rector)
        TextView tvOtherClassStartRector;
        @BindView(R.id.rl_class_other_rector)
        RelativeLayout rlClassOtherRector;
        @BindView(R.id.tv_change_class_rector)
        TextView tvChangeClassRector;
        @BindView(R.id.tv_remark_class_rector)
        TextView tvRemarkClassRector;
        @BindView(R.id.ll_change_class_rector)
        LinearLayout llChangeClassRector;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
