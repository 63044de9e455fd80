/*
 * Shows a list of scheduled class sessions, one row per entry of SeeClassdata, with each row's
 * course details taken from the json2 entry whose id equals the session's cid. Binding fills the
 * row's texts and picks the text, background and click action of three buttons (start,
 * sign-in/summary, reschedule) from status codes on the course, the session and its lessons.
 * Binding also nests a two-column grid of the session's lessons. Clicks open other screens and
 * pass the matching beans as intent extras. A session that has a lesson under rescheduling calls
 * initIf, which asks the server about the change and opens one of two screens depending on who
 * proposed it.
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

import com.draberia.psb.Activity.ChangeClassActivity;
import com.draberia.psb.Activity.ChangeClassInfoActivity;
import com.draberia.psb.Activity.ChangeClassReadActivity;
import com.draberia.psb.Activity.ClassTimeRemarkActivity;
import com.draberia.psb.Activity.SignActivity;
import com.draberia.psb.Activity.StartClassActivity;
import com.draberia.psb.Activity.UpRemarkActivity;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.SeeChangeClass;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ClassDayAdapterDayOneJg extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, start activities, show toasts and read stored preferences such as the
     * token and user ID.
     */
    private Context mContext;
    /**
     * Course records searched linearly for each bound row; the caller's list is kept as given, so
     * later changes to it appear on the next bind.
     */
    private List<ClassDay.DataBean> json2 = new ArrayList<>();
    /**
     * Sessions, one per row; getItemCount returns its size, and row position indexes directly into
     * it.
     */
    private List<SeeClassDayAll.DataBean> SeeClassdata = new ArrayList<>();
    /**
     * Compared with time by plain string equality when sign-in is tapped; only identical strings
     * allow sign-in.
     */
    private String nowtime;
    private String time;
    /**
     * Holds the nested adapter created by the most recent matching bind, so it refers only to the
     * last row bound, not to every visible row.
     */
    private ClassDayInZhiAdapter classInAdapter;
    private int classNum;
    /**
     * Created once from mContext in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater;

    public ClassDayAdapterDayOneJg(
            Context mContext,
            List<ClassDay.DataBean> json2,
            List<SeeClassDayAll.DataBean> SeeClassdata,
            String nowtime,
            String time) {
        this.mContext = mContext;
        this.json2 = json2;
        this.SeeClassdata = SeeClassdata;
        this.nowtime = nowtime;
        this.time = time;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here would
        // add it to the parent twice.
        View view = inflater.inflate(R.layout.item_recyclerview_class_day_one_jg, parent, false);
        // The ViewHolder constructor binds all the row's views, so the fields are ready before
        // onBindViewHolder runs.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder myViewHolder = (ViewHolder) holder;
        // The row is left untouched when json2 is null or the two lists differ in length, so a
        // recycled view keeps its previous content. For example, 3 sessions and 2 courses leave
        // all 3 rows unfilled.
        if (json2 == null || json2.size() != SeeClassdata.size()){
            return;
        }
        // Every course whose id equals the session's cid fills the row, so if ids repeat, the last
        // match wins. jFinal copies j so the click listeners can capture it.
        for (int j = 0; j < json2.size(); j++) {
            final int jFinal = j;
            if (json2.get(j).getId().equals(SeeClassdata.get(position).getCid())) {
                myViewHolder.schedulingTvNameRector.setText(json2.get(j).getKindName());//园所名
                myViewHolder.schedulingTvTimeRector.setText(SeeClassdata.get(position).getSigintime());//签到时间
                myViewHolder.schedulingTvAddrRector.setText(json2.get(j).getKindAdd());//地址
                myViewHolder.tvOtherClass1Rector.setText(json2.get(j).getMealName());//课名
                myViewHolder.tvOtherClass2Rector.setText(SeeClassdata.get(position).getLesson());
                // The course's on_statu picks the start button. "-1" and "0" show status text with
                // no action, "1" opens StartClassActivity, and "2" shows an information dialog.
                // Any other value leaves the text and listener from the row's previous binding.
                switch (json2.get(j).getOn_statu()) {
                    case "-1":
                        myViewHolder.tvOtherClassStartRector.setText("已撤回");
                        // Clearing the listener matters for recycled rows; otherwise a tap could
                        // still start a screen for the session previously shown in this view.
                        myViewHolder.tvOtherClassStartRector.setOnClickListener(null);
                        break;
                    case "0":
                        myViewHolder.tvOtherClassStartRector.setText("园长确认中");
                        myViewHolder.tvOtherClassStartRector.setOnClickListener(null);
                        break;
                    //开课
                    case "1":
                        myViewHolder.tvOtherClassStartRector.setText("开课");
                        myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, StartClassActivity.class);
                                // The whole matched course record is handed to StartClassActivity
                                // under "SetClassDataJson".
                                intent.putExtra("SetClassDataJson", json2.get(jFinal));
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                    case "2":
                        myViewHolder.tvOtherClassStartRector.setText("执教方案有调整？");
                        myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog only informs; its confirm callback does nothing, so
                                // no state changes whichever button closes it.
                                ShowDialog.showCancelSureDialog("若实际执行教案有调整，在提交课时汇总是重选即可", mContext, new ClickDialog() {
                                    @Override
                                    public void onConfirm(String string) {
                                    }
                                });
                            }
                        });
                        break;
                }
                //签到
                switch (SeeClassdata.get(position).getPay_statu()) {
                    //未签到（未开始 -- 已开课 ）
                    case "0":
                        // The session's pay_statu drives the second button: "0" sign-in, "1"
                        // summary, "2" summary shown inactive, "3" completed with a link to
                        // review. For "0", the button gets the login_bt_yes_shape background and
                        // starts sign-in.
                        myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_yes_shape);
                        myViewHolder.tvRemarkClassRector.setText("签到");
                        myViewHolder.tvRemarkClassRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("nowtime", nowtime + "==" + time);
                                // Sign-in is allowed only when nowtime and time are the same
                                // string. Any difference, even in formatting, shows the toast
                                // instead of opening SignActivity.
                                if (nowtime.equals(time)) {
                                    Intent intent = new Intent(mContext, SignActivity.class);
                                    // SignActivity receives the session's schedule id, its sign-in
                                    // time and the matched course's KindName.
                                    intent.putExtra("ScheduleId", SeeClassdata.get(position).getScheduleId());
                                    intent.putExtra("Time", SeeClassdata.get(position).getSigintime());
                                    intent.putExtra("KindName", json2.get(jFinal).getKindName());
                                    mContext.startActivity(intent);
                                }else {
                                    ToastUtil.toast(mContext, "不是当天");
                                }
                            }
                        });
                        break;
                    //签到但未点击课时汇总
                    case "1":
                        // Clickable with the active background first; the lesson loop below may
                        // then switch it off.
                        myViewHolder.tvRemarkClassRector.setClickable(true);
                        myViewHolder.tvRemarkClassRector.setText("课时汇总");
                        myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_yes_shape);
                        myViewHolder.tvRemarkClassRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ClassTimeRemarkActivity.class);
                                intent.putExtra("SeeClassdata", SeeClassdata.get(position));
                                intent.putExtra("json", json2.get(jFinal));
                                mContext.startActivity(intent);
                            }
                        });
                        // If any lesson has re_statu 0, the button turns to login_bt_shape and is
                        // made unclickable, so its listener stops firing. For example, lessons
                        // with re_statu [1, 0, 1] disable it, [1, 1] leave it active, and an empty
                        // lesson list leaves it active.
                        for (int i = 0; i < SeeClassdata.get(position).getLess().size(); i++) {
                            if (SeeClassdata.get(position).getLess().get(i).getRe_statu() == 0) {
                                //已汇总
                                myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_shape);
                                myViewHolder.tvRemarkClassRector.setClickable(false);
                            }
                        }
                        break;
                    //点击课时汇总 -》 上交课时汇总
                    case "2":
                        myViewHolder.tvRemarkClassRector.setClickable(false);
                        myViewHolder.tvRemarkClassRector.setText("课时汇总");
                        myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_shape);
                        // The empty listener replaces one left on a recycled view, so tapping here
                        // never opens another session's screen.
                        myViewHolder.tvRemarkClassRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // Same lesson check as for pay_statu "1": any lesson with re_statu 0 keeps
                        // the button inactive.
                        for (int i = 0; i < SeeClassdata.get(position).getLess().size(); i++) {
                            if (SeeClassdata.get(position).getLess().get(i).getRe_statu() == 0) {
                                //已汇总
                                myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_shape);
                                myViewHolder.tvRemarkClassRector.setClickable(false);
                            }
                        }
                        break;
                    //已完成
                    case "3":
                        // Completed sessions stay tappable with the active background and lead to
                        // UpRemarkActivity.
                        myViewHolder.tvRemarkClassRector.setClickable(true);
                        myViewHolder.tvRemarkClassRector.setBackgroundResource(R.drawable.login_bt_yes_shape);
                        myViewHolder.tvRemarkClassRector.setText("已完成");
                        myViewHolder.tvRemarkClassRector.setOnClickListener(new View.OnClickListener() {//去点评
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, UpRemarkActivity.class);
                                // The cast selects the Serializable overload of putExtra; it fails
                                // at runtime if the lesson list's class is not Serializable.
                                intent.putExtra("less", (Serializable) SeeClassdata.get(position).getLess());
                                intent.putExtra("SeeClassdataone", SeeClassdata.get(position));
                                intent.putExtra("json", json2.get(jFinal));
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                }
                // Reset to the default label and action on every bind, so a recycled row does not
                // keep the rescheduling state; the loop below may override it.
                myViewHolder.tvChangeClassRector.setText("调课");
                myViewHolder.tvChangeClassRector.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ChangeClassActivity gets the course, the "all" marker, the session, its
                        // lessons and the session id.
                        Intent intent = new Intent(mContext, ChangeClassActivity.class);
                        intent.putExtra("SetClassDataJson", json2.get(jFinal));
                        intent.putExtra("all","all");
                        intent.putExtra("SeeClassdata", SeeClassdata.get(position));
                        intent.putExtra("less", (Serializable)SeeClassdata.get(position).getLess());
                        intent.putExtra("SeeClassdata_id", SeeClassdata.get(position).getId() );
                        mContext.startActivity(intent);
                    }
                });
                // a lesson with on_statu "3" is being rescheduled
                classNum = 0;
                // If any lesson has on_statu "3", the button shows the rescheduling label, gets
                // the active background and calls initIf instead of opening ChangeClassActivity.
                // Several such lessons just repeat the same settings.
                for (int i = 0; i < SeeClassdata.get(position).getLess().size(); i++) {
                    switch (SeeClassdata.get(position).getLess().get(i).getOn_statu()) {
                        case "3":
                            myViewHolder.tvChangeClassRector.setText("调课中");
                            myViewHolder.tvChangeClassRector.setBackgroundResource(R.drawable.login_bt_yes_shape);
                            myViewHolder.tvChangeClassRector.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // position is the one captured at bind time and is used by
                                    // initIf to pick the session.
                                    initIf(position);
                                }
                            });
                            break;
                    }
                }
                // Each bind creates a new two-column layout manager and a new nested adapter
                // holding this session's lessons, the session and the matched course.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                myViewHolder.oneInRecyclerview.setLayoutManager(gridLayoutManager);//布局
                classInAdapter = new ClassDayInZhiAdapter(mContext, SeeClassdata.get(position).getLess(),
                        SeeClassdata.get(position), json2.get(j));
                myViewHolder.oneInRecyclerview.setAdapter(classInAdapter);//适配器
                classInAdapter.notifyDataSetChanged();//刷新
            }
        }
    }

    /**
     * Posts the stored token, the session id as former_hid, on_statu "0" and datatype "one" to the
     * adjust endpoint. It then opens ChangeClassInfoActivity if the current user proposed the
     * change, and ChangeClassReadActivity otherwise. Both screens receive the lesson count and the
     * session id.
     */
    private void initIf(final int position) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url("https://api.classapp.example/?s=Curriculum.hourese.adjustData")
                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                .addParams("former_hid", SeeClassdata.get(position).getId())//主表(heid)
                .addParams("on_statu", "0")
                .addParams("datatype", "one");
        // Each timeout is 60000 ms, that is 60 seconds, for connecting, reading and writing.
        builder.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any network or transport failure only shows a toast; no screen is
                        // opened.
                        ToastUtil.toast(mContext,"网络错误");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        LogUtil.e("initIf", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString returns a numeric ret as text too, so both 200 and "200"
                            // pass; any other code shows the server's msg as a toast.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                SeeChangeClass seeChangeClass = gson.fromJson(response, new TypeToken<SeeChangeClass>() {
                                }.getType());
                                // A null data block, or a proposer different from the stored "ID"
                                // preference, leads to the read-only screen.
                                if (seeChangeClass.getData() != null
                                        && seeChangeClass.getData().getProposer().equals(PreferenceUtil.readString(mContext, "ID"))) {
                                    //ID 相同的话
                                    Intent intent = new Intent(mContext, ChangeClassInfoActivity.class);
                                    intent.putExtra("num", SeeClassdata.get(position).getLess().size());
                                    intent.putExtra("id", SeeClassdata.get(position).getId());
                                    mContext.startActivity(intent);
                                }else {
                                    Intent intent = new Intent(mContext, ChangeClassReadActivity.class);
                                    intent.putExtra("num", SeeClassdata.get(position).getLess().size());
                                    intent.putExtra("id", SeeClassdata.get(position).getId());
                                    mContext.startActivity(intent);
                                }
                            } else {
                                ToastUtil.toast(mContext, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Parse failures and missing keys are only logged; the user sees no
                            // message and no screen opens.
                            LogUtil.e("initIf", e.getMessage());
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        // One row per session, counted even when binding leaves a row unfilled because the lists'
        // lengths differ.
        return SeeClassdata.size();
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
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
        @BindView(R.id.one_in_recyclerview)
        RecyclerView oneInRecyclerview;
        @BindView(R.id.rl_class_rector)
        RelativeLayout rlClassRector;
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
        @BindView(R.id.rl_change_class_rector)
        RelativeLayout rlChangeClassRector;
        @BindView(R.id.rl_class_one)
        RelativeLayout rlClassOne;

        ViewHolder(View view) {
            super(view);
            // Runs once per created view; it throws if the inflated layout lacks any required id,
            // so the row layout and these fields must match.
            ButterKnife.bind(this, view);
        }
    }
}
