/*
 * Feeds a RecyclerView of class-schedule cards that come in two kinds: single course entries from
 * json, and dated lesson entries from jsonAll whose course details are looked up in json111 by
 * course id. flags holds one type code per position, fixes the item count and decides which list a
 * row reads from. Binding a row fills its texts, picks the action label and the activity its click
 * opens, then builds a nested two-column grid of ClassDayInAdapter from the shared classNum and
 * KindName fields set just before. A lesson under adjustment triggers initIf, which asks the
 * server about it before choosing the screen to open.
 */
package com.draberia.psb.Activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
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

import com.draberia.psb.Adapter.ClassDayInAdapter;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.SeeChangeClass;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.R;
import com.draberia.psb.Tools.Judge;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.getWeek;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ClassDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type codes stored in flags: 0x65 rows read json, 0x66 rows read jsonAll.
     */
    public static final int ITEM_TYPE_JSON = 0x65;
    public static final int ITEM_TYPE_JSONALL = 0x66;
    private List<ClassDay.DataBean> json = new ArrayList<>();
    /**
     * Course details for dated rows; searched by id rather than indexed by position.
     */
    private List<ClassDay.DataBean> json111 = new ArrayList<>();
    /**
     * One type code per adapter position; entries of the same type must be contiguous, because
     * onBindViewHolder only subtracts the positions before the first entry of that type.
     */
    private List<Integer> flags = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    private Integer itemType;
    private ClassDayInAdapter classInAdapter;
    /**
     * Lesson count and kind name of the row being bound; written in onBindViewHolder and read by
     * initClassData or initClassDataall right after, so they only hold meaning during a bind.
     */
    private int classNum;
    private SortedList<SeeClassDayAll.DataBean> jsonAll;
    private String KindName = "";

    /**
     * Keeps the caller's list itself as flags; the data lists start empty and arrive through the
     * setters.
     */
    public ClassDayAdapter(Context context, List<Integer> periodList) {
        mContext = context;
        flags = periodList;
        inflater = LayoutInflater.from(mContext);
    }
    public void setJSONList(List<ClassDay.DataBean> JOSN){
        this.json = JOSN;
    }
    /**
     * Replaces all data at once; neither setter notifies observers, so the caller must refresh the
     * view afterwards, and each list needs as many entries as flags has codes of its type.
     */
    public void setJSONALLList(List<Integer> periodList, List<ClassDay.DataBean> JOSN,
                               List<ClassDay.DataBean> JOSN111, SortedList<SeeClassDayAll.DataBean> JOSNALL){
        this.flags = periodList;
        this.json = JOSN;
        this.json111 = JOSN111;
        this.jsonAll = JOSNALL;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout; the view type argument is not consulted, and the two
        // kinds are told apart from flags while binding.
        View view = inflater.inflate(R.layout.item_recyclerview_class_day, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder myViewHolder = (ViewHolder) viewHolder;
        itemType = flags.get(i);
        Log.e("onBindViewHolder", itemType + "===" + flags.size());

        //turn the adapter position into an index within the list of this item type
        for (int j = 0; j < flags.size(); j++) {
            // Example: flags = [0x65, 0x65, 0x66, 0x66] and position 3 give type 0x66; the loop
            // steps past the two 0x65 codes, leaving i = 1, the second entry of jsonAll.
            if (flags.get(j) == itemType) {
                break;
            } else {
                i--;
            }
        }
        // Rows are recycled, so the change panel is hidden and any earlier click listener removed
        // before this binding sets its own; statuses that set no listener then leave the label
        // inert.
        myViewHolder.rl_change_class_rector.setVisibility(View.GONE);
        myViewHolder.tvOtherClassStartRector.setOnClickListener(null);
        switch (itemType) {
            case ITEM_TYPE_JSON:
                Log.e("onBindViewHolder--", String.valueOf(i));

                KindName = json.get(i).getKindName();
                // Title is the start time followed by the weekday label built from the entry's
                // weeks value.
                myViewHolder.schedulingTvNameRector.setText(json.get(i).getStartTime() + "   星期" + NumberToWord.ToCH(json.get(i).getWeeks()));
                myViewHolder.schedulingTvAddrRector.setText(Judge.nullToEmpty(json.get(i).getTecName()) + "(" + Judge.nullToEmpty(json.get(i).getStageName()) + ")");
                myViewHolder.schedulingTvCompany.setText(json.get(i).getOrgName());
                myViewHolder.tvOtherClass1Rector.setText(json.get(i).getMealName());
                myViewHolder.tvOtherClass2Rector.setText(json.get(i).getSid());
                classNum = json.get(i).getLessonsNum();

                // Status picks the action label; only status "0" makes it clickable, opening
                // SetClassActivity with the whole entry.
                switch (json.get(i).getOn_statu()) {
                    case "-1":
                        myViewHolder.tvOtherClassStartRector.setText("已撤回");
                        break;
                    case "0":
                        myViewHolder.tvOtherClassStartRector.setText("设置课表");
                        // A final copy is needed because i was reassigned by the loop above and
                        // the listener captures it.
                        final int finalI = i;
                        myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, SetClassActivity.class);
                                intent.putExtra("SetClassDataJson", (Serializable) json.get(finalI));
                                mContext.startActivity(intent);
                            }
                        });
                        break;
                    case "1":
                        myViewHolder.tvOtherClassStartRector.setText("待开课");
                        break;
                    case "2":
                        myViewHolder.tvOtherClassStartRector.setText("");
                        break;
                }
                initClassData(myViewHolder, i);
                break;
            case ITEM_TYPE_JSONALL:
                Log.e("onBindViewHolder==", String.valueOf(i));
                // Dated rows show their date and the weekday computed from that same date string.
                myViewHolder.schedulingTvNameRector.setText(jsonAll.get(i).getTime() + "   星期" + getWeek.getWeek(jsonAll.get(i).getTime()));
                // Only an entry whose cid equals a course id in json111 fills the remaining views
                // and builds the inner grid.
                for (int k = 0; k < json111.size(); k++) {
                    if (jsonAll.get(i).getCid().equals(json111.get(k).getId())) {
                        KindName = json111.get(k).getKindName();
                        myViewHolder.schedulingTvAddrRector.setText(Judge.nullToEmpty(json111.get(k).getTecName()) + "(" + Judge.nullToEmpty(json111.get(k).getStageName()) + ")");
                        myViewHolder.schedulingTvCompany.setText(json111.get(k).getOrgName());
                        myViewHolder.tvOtherClass1Rector.setText(json111.get(k).getMealName());
                        myViewHolder.tvOtherClass2Rector.setText(json111.get(k).getSid());
                        // Default action is requesting a class change; the checks below may
                        // replace both label and listener, and the last assignment wins.
                        myViewHolder.tvOtherClassStartRector.setText("申请调课");
                        final int finalK = k;
                        final int finalI2 = i;
                        final int finalI1 = i;
                        myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(mContext, ChangeClassActivity.class);
                                intent.putExtra("all", "all");
                                intent.putExtra("SetClassDataJson", (Serializable) json111.get(finalK));
                                intent.putExtra("less", (Serializable) jsonAll.get(finalI1).getLess());
                                intent.putExtra("SeeClassdata", (Serializable) jsonAll.get(finalI2));
                                intent.putExtra("SeeClassdata_id", jsonAll.get(finalI2).getId());
                                mContext.startActivity(intent);

                            }
                        });
                        // Lesson count comes from the dated entry, not from the matched course.
                        classNum = jsonAll.get(i).getLessonsnum();

                        // Pay status "2" turns the action into hour review, opening
                        // UpRemarkActivity with the lessons, the entry and its course.
                        if (jsonAll.get(i).getPay_statu().equals("2")) {
                            myViewHolder.tvOtherClassStartRector.setText("课时审核");
                            final int finalI3 = i;
                            final int finalI4 = i;
                            final int finalK1 = k;
                            myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mContext, UpRemarkActivity.class);
                                    intent.putExtra("less", (Serializable) jsonAll.get(finalI4).getLess());
                                    intent.putExtra("SeeClassdata", (Serializable) jsonAll.get(finalI3));
                                    intent.putExtra("json", (Serializable) json111.get(finalK1));
                                    mContext.startActivity(intent);

                                }
                            });

                        } else {
                            //其他的判断,
                            for (int j = 0; j < jsonAll.get(i).getLess().size(); j++) {
                                // Any lesson with status "3" switches the action to the adjustment
                                // query in initIf; several such lessons just repeat the same
                                // setting.
                                switch (jsonAll.get(i).getLess().get(j).getOn_statu()) {
                                    case "3":
                                        myViewHolder.tvOtherClassStartRector.setText("调课中");
                                        final int finalI5 = i;
                                        myViewHolder.tvOtherClassStartRector.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                initIf(finalI5);
                                            }
                                        });
                                        break;
                                }
                            }
                        }
                        // Called once per matching course, after classNum and KindName were set
                        // for it.
                        initClassDataall(myViewHolder, i);
                    }
                }
                break;
        }
    }


    /**
     * Asks the server for the adjustment record of dated entry j and opens a screen for it;
     * jsonAll is indexed again with j when the reply arrives.
     */
    private void initIf(final int j) {
        // Logs the request parameters with the token masked.
        LogUtil.e("initIf", "http://api.example/?s=Curriculum.hourese.adjustData&token=***" + "&former_hid=" + jsonAll.get(j).getId() + "&datatype=one");
        // Form POST with the stored token, the entry id as former_hid and datatype one.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url("https://api.example/?s=Curriculum.hourese.adjustData")
                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                .addParams("former_hid", jsonAll.get(j).getId())
                .addParams("datatype", "one");

        // Each timeout is 60 * 1000 ms, one minute.
        postFormBuilder.build()
                .connTimeOut(60 * 1000)
                .readTimeOut(60 * 1000)
                .writeTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(mContext, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("initIf", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // org.json's getString also returns a numeric ret as text, so both 200
                            // and "200" pass.
                            if ("200".equals(jsonObject.getString("ret"))) {
                                Gson gson = new Gson();
                                SeeChangeClass seeChangeClassJson = gson.fromJson(response, new TypeToken<SeeChangeClass>() {
                                }.getType());
                                // If the stored user ID equals the proposer of the adjustment,
                                // ChangeClassInfoActivity opens; otherwise, including when data is
                                // null, ChangeClassReadActivity opens. Both receive the entry's
                                // lesson count and id.
                                if (seeChangeClassJson.getData() != null && seeChangeClassJson.getData().getProposer().equals(PreferenceUtil.readString(mContext, "ID"))) {
                                    Intent intent = new Intent(mContext, ChangeClassInfoActivity.class);
                                    intent.putExtra("num", jsonAll.get(j).getLess().size());
                                    intent.putExtra("id", jsonAll.get(j).getId());
                                    mContext.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, ChangeClassReadActivity.class);
                                    intent.putExtra("num", jsonAll.get(j).getLess().size());
                                    intent.putExtra("id", jsonAll.get(j).getId());
                                    mContext.startActivity(intent);
                                }
                            } else {
                                // A non-200 reply shows the server's msg.
                                ToastUtil.toast(mContext, jsonObject.getString("msg"));
                            }

                        } catch (Exception e) {
                            // Parse or lookup failures are only logged; the user sees nothing.
                            LogUtil.e("initIf", e.getMessage());
                        }

                    }
                });

    }


    /**
     * Builds a fresh two-column inner adapter on every bind, sized by classNum and labelled by
     * KindName, which must already hold this row's values.
     */
    private void initClassData(ViewHolder myViewHolder, int i) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        myViewHolder.inRecyclerview.setLayoutManager(gridLayoutManager);
        classInAdapter = new ClassDayInAdapter(mContext, classNum, KindName);
        myViewHolder.inRecyclerview.setAdapter(classInAdapter);
        classInAdapter.notifyDataSetChanged();
    }

    private void initClassDataall(ViewHolder myViewHolder, int i) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        myViewHolder.inRecyclerview.setLayoutManager(gridLayoutManager);
        Log.e("classInAdapter", classNum + "===" + jsonAll.get(i).getLess().size() + "===" + json111.size());
        classInAdapter = new ClassDayInAdapter(mContext, classNum, KindName);
        // Dated rows also hand over their lesson list and the entry itself, before the adapter is
        // attached.
        classInAdapter.setJSONALLList(jsonAll.get(i).getLess(), jsonAll.get(i));
        myViewHolder.inRecyclerview.setAdapter(classInAdapter);
        classInAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Count follows flags only, so it must agree with the data lists' sizes or binding reads
        // past their ends.
        return flags.size();
    }

    /**
     * ViewHolder静态内部类
     */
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

        //注意这里的有参构造
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Orders SeeClassDayAll.DataBean entries by their yyyy-MM-dd time, newest first.
     */
    static class PriceComparator implements Comparator {

        private Date dt1;
        private Date dt2;

        @Override
        public int compare(Object m, Object n) {
            // Both arguments must be SeeClassDayAll.DataBean; any other type fails the cast.
            SeeClassDayAll.DataBean p1 = (SeeClassDayAll.DataBean) m;
            SeeClassDayAll.DataBean p2 = (SeeClassDayAll.DataBean) n;

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

            try {
                dt1 = df.parse(p1.getTime());
                dt2 = df.parse(p2.getTime());
                if (dt1.getTime() > dt2.getTime()) {
                    System.out.println("yes");
                } else {
                    System.out.println("no");
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // On an unparsable date it falls back to comparing the raw strings in reverse,
                // keeping newest-first order for zero-padded text.
                return p2.getTime().compareTo(p1.getTime());
            }
            // Later dates compare as smaller, so they sort first: if p1 is the later day, dt2 is
            // before dt1 and the result is negative.
            return new Long(dt2.getTime()).compareTo(new Long(dt1.getTime())); // 降序排序
        }

    }
}
