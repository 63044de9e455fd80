/*
 * Shows one week of a school timetable and reloads it whenever the user picks a day, a term, an
 * organisation or a teacher. onCreate binds the views and calls initView, which branches on the
 * inherited type. For "1" it loads a term's course list through initPost. Otherwise initIsUser and
 * ininRiCheng load the lessons and agenda for the selected day. Day cells, the calendar dialog and
 * both pickers rewrite the shared fields time, tecId, oid, yearId and semester before sending new
 * form POSTs, so each request reads those fields as they stand when it is sent. Each reply is
 * accepted only when its ret string is "200", then parsed with Gson into beans that fill the lists
 * and labels.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.util.SortedList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ClassDayAdapterDayOneJg;
import com.draberia.psb.Adapter.ClassDayAdapterKaiKe;
import com.draberia.psb.Adapter.TeacherSelectAdapter;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.GetFriends;
import com.draberia.psb.Bean.LessonNum;
import com.draberia.psb.Bean.Schedulese_find;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Bean.TeacherHead;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.TimeTools;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.draberia.psb.Tools.getWeek;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Weekly schedule: classes, teachers and the day's agenda for the selected date.
 */
public class SchedulingActivity extends BaseActivity {

    @BindView(R.id.tv_img_user)
    TextView tvImgUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rv_teachers)
    RecyclerView rvTeachers;
    @BindView(R.id.week_tv_num_0)
    TextView weekTvNum0;
    @BindView(R.id.week_tv_text_0)
    TextView weekTvText0;
    @BindView(R.id.week_rl_0)
    RelativeLayout weekRl0;
    @BindView(R.id.week_tv_num_1)
    TextView weekTvNum1;
    @BindView(R.id.week_tv_text_1)
    TextView weekTvText1;
    @BindView(R.id.week_rl_1)
    RelativeLayout weekRl1;
    @BindView(R.id.week_tv_num_2)
    TextView weekTvNum2;
    @BindView(R.id.week_tv_text_2)
    TextView weekTvText2;
    @BindView(R.id.week_rl_2)
    RelativeLayout weekRl2;
    @BindView(R.id.week_tv_num_3)
    TextView weekTvNum3;
    @BindView(R.id.week_tv_text_3)
    TextView weekTvText3;
    @BindView(R.id.week_rl_3)
    RelativeLayout weekRl3;
    @BindView(R.id.week_tv_num_4)
    TextView weekTvNum4;
    @BindView(R.id.week_tv_text_4)
    TextView weekTvText4;
    @BindView(R.id.week_rl_4)
    RelativeLayout weekRl4;
    @BindView(R.id.week_tv_num_5)
    TextView weekTvNum5;
    @BindView(R.id.week_tv_text_5)
    TextView weekTvText5;
    @BindView(R.id.week_rl_5)
    RelativeLayout weekRl5;
    @BindView(R.id.week_tv_num_6)
    TextView weekTvNum6;
    @BindView(R.id.week_tv_text_6)
    TextView weekTvText6;
    @BindView(R.id.week_rl_6)
    RelativeLayout weekRl6;
    @BindView(R.id.model_lesson_tv_name)
    TextView modelLessonTvName;
    @BindView(R.id.model_lesson_tv_time)
    TextView modelLessonTvTime;
    @BindView(R.id.model_lesson_tv_addr)
    TextView modelLessonTvAddr;
    @BindView(R.id.punch_card_tv_name)
    TextView punchCardTvName;
    @BindView(R.id.punch_card_tv_time)
    TextView punchCardTvTime;
    @BindView(R.id.punch_card_tv_addr)
    TextView punchCardTvAddr;
    @BindView(R.id.model_lesson_tv_activity_title)
    TextView modelLessonTvActivityTitle;
    @BindView(R.id.model_lesson_tv_activity_info)
    TextView modelLessonTvActivityInfo;
    @BindView(R.id.model_lesson_tv_theme_title)
    TextView modelLessonTvThemeTitle;
    @BindView(R.id.model_lesson_tv_theme_info)
    TextView modelLessonTvThemeInfo;
    @BindView(R.id.model_lesson_tv_role_title)
    TextView modelLessonTvRoleTitle;
    @BindView(R.id.model_lesson_tv_role_info)
    TextView modelLessonTvRoleInfo;
    @BindView(R.id.scheduling_ll_week)
    LinearLayout schedulingLlWeek;
    @BindView(R.id.scheduling_tv_title)
    TextView schedulingTvTitle;
    @BindView(R.id.scheduling_rl_model_lesson)
    RelativeLayout schedulingRlModelLesson;
    @BindView(R.id.scheduling_rl_punch_card)
    RelativeLayout schedulingRlPunchCard;
    @BindView(R.id.scheduling_rl_title)
    RelativeLayout schedulingRlTitle;
    @BindView(R.id.rl_rector)
    RelativeLayout rlRector;
    @BindView(R.id.rl_teacher)
    RelativeLayout rlTeacher;
    @BindView(R.id.rl_class)
    RelativeLayout rlClass;
    @BindView(R.id.rl_model_lesson)
    RelativeLayout rlModelLesson;
    @BindView(R.id.rl_punch_card)
    RelativeLayout rlPunchCard;
    @BindView(R.id.ll_teach)
    LinearLayout llTeach;
    @BindView(R.id.tv_teach_title)
    TextView tvTeachTitle;
    @BindView(R.id.iv_teach_arrow)
    ImageView ivTeachArrow;
    @BindView(R.id.ll_type)
    LinearLayout llType;
    @BindView(R.id.tv_type_title)
    TextView tvTypeTitle;
    @BindView(R.id.iv_type_arrow)
    ImageView ivTypeArrow;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.tv_bottom_info)
    TextView tvBottomInfo;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.iv_img_user)
    ImageView ivImgUser;
    @BindView(R.id.tv_activity_theme)
    TextView tvActivityTheme;
    @BindView(R.id.tv_activity_info)
    TextView tvActivityInfo;
    @BindView(R.id.ll_activity)
    LinearLayout llActivity;
    @BindView(R.id.tv_normal)
    TextView tvNormal;
    @BindView(R.id.tv_go_to_sign)
    TextView tvGoToSign;
    @BindView(R.id.RecyclerView_class_day_one_jg)
    RecyclerView RecyclerViewClassDayOneJg;
    @BindView(R.id.rl_img_user)
    RelativeLayout rlImgUser;
    @BindView(R.id.rl_selected)
    RelativeLayout rlSelected;
    @BindView(R.id.rl_select_teacher)
    RelativeLayout rlSelectTeacher;
    @BindView(R.id.iv_wuricheng)
    ImageView ivWuricheng;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.img_link_2)
    ImageView imgLink2;
    @BindView(R.id.img_link_3)
    ImageView imgLink3;
    @BindView(R.id.in_recyclerview)
    RecyclerView inRecyclerview;
    @BindView(R.id.RecyclerView_class_day)
    RecyclerView RecyclerViewClassDay;
    @BindView(R.id.ll_select_title)
    LinearLayout llSelectTitle;
    /**
     * Seven days of the current week, read once in initView from a temporary CalendarView.
     * Day-cell taps fall back to this list while calendarList is still empty.
     */
    private List<Calendar> todayWeekList;
    /**
     * Adapter for the horizontal teacher strip, rebuilt by initRecyclerview each time the teacher
     * list arrives.
     */
    private TeacherSelectAdapter adapter;
    /**
     * Only initView reads this, to decide whether tvRightMsg is shown. No method in this class
     * assigns it, so initView always takes case 0 and hides the right-hand message.
     */
    private int tag = 0;
    /**
     * Adapter for the term course list. initClassData replaces it on every initPost, so callbacks
     * must use the current instance.
     */
    private ClassDayAdapter classAdapter;
    private ClassDayAdapterKaiKe classAdapterKaiKe;
    /**
     * Courses backing the single-day list. Cleared when a new day's lessons arrive, then appended
     * to by every initPostKaiKE1 reply, so one day's matching lessons add up here.
     */
    private List<ClassDay.DataBean> json2 = new ArrayList<>();
    /**
     * Organisation code sent by initPost. It is set from the "OID" intent extra or by the partner
     * picker, and stays "" if neither supplies one.
     */
    private String oid = "";
    private List<String> nameFriend = new ArrayList<>();
    private List<String> codeFriend = new ArrayList<>();
    /**
     * Term year chosen in TwoDefaultPickerView; empty until the first pick. Sent by initPost,
     * initPostKaiKE1 and initPostKaiKE.
     */
    private String yearId = "";
    /**
     * Term chosen in the second picker column; empty until the first pick. Sent together with
     * yearId.
     */
    private String semester = "";
    /**
     * Today's day of month, padded to two digits, such as "05". initView compares it with each
     * week cell's day.
     */
    private String day = "";
    /**
     * Title text of year plus 年 plus month plus 月, built in initView. It is reused as the initial
     * header of the calendar dialog.
     */
    private String data;
    /**
     * Selected day as yyyyMMdd; it starts as today. Day cells and the calendar dialog overwrite
     * it, and it is sent as the time or day parameter of the lesson and agenda requests.
     */
    private String time = Tools.getNowDate("yyyyMMdd");
    /**
     * Today as yyyyMMdd. It is compared with time so sign-in only opens on the current day, and it
     * is handed to ClassDayAdapterDayOneJg.
     */
    private String nowtime = Tools.getNowDate("yyyyMMdd");
    private String nowtime2 = Tools.getNowDate("yyyyMMdd");
    /**
     * Teachers from getzsteacher. initIsUser skips that request when this list is already filled.
     */
    private List<TeacherHead.DataBean> dataTeacher = new ArrayList<>();
    /**
     * Week containing the date last chosen in the calendar dialog. It stays empty until then,
     * which sends day-cell taps to todayWeekList.
     */
    private List<Calendar> calendarList = new ArrayList<>();
    /**
     * Teacher uid used by initSeeClass. initTeacher sets it to the first teacher, and a tap in the
     * teacher strip replaces it.
     */
    private String tecId = "";
    private int classNum = 0;
    private ClassDayAdapterDayOneJg classAdapterDayOneJg;
    private String getMonth = "";
    private String getDay = "";
    private int year;
    private int month;
    /**
     * Course list from findList. initPost and initPostKaiKE both clear and refill it, and
     * initlessonNum reads its first entry to choose the term.
     */
    private List<ClassDay.DataBean> json = new ArrayList<>();
    private LessonNum.DataBean datalessonNum;
    /**
     * Lesson rows for courses with on_statu "2". initPost rebuilds it around the new classAdapter,
     * and it is ordered by its SortedListCallback rather than by arrival.
     */
    private SortedList<SeeClassDayAll.DataBean> jsonAll;
    /**
     * One code per row for classAdapter. 101 marks a course from json111 and 102 marks a lesson
     * added to jsonAll, in the order the rows were added.
     */
    private List<Integer> flags = new ArrayList<>();
    /**
     * Courses whose on_statu is anything but "2"; these are shown as plain rows.
     */
    private List<ClassDay.DataBean> json111 = new ArrayList<>();
    private List<SeeClassDayAll.DataBean> jsonAll111 = new ArrayList<>();
    /**
     * Lesson entries copied in initSeeClass1. It is cleared and refilled for each item with an id,
     * so it ends up holding the last such item's lessons.
     */
    private List<SeeClassDayAll.DataBean.LessBean> less = new ArrayList<>();
    /**
     * Index 0 to 6 of today's cell in the week row. It stays 0 when no cell's day matches today.
     */
    private int weekPosition;
    /**
     * Lesson items from the latest findHour reply. The list is replaced, not appended to, and then
     * handed to ClassDayAdapterDayOneJg.
     */
    private List<SeeClassDayAll.DataBean> SeeClassdata = new ArrayList<>();
    /**
     * Agenda entries for the selected day. Only the first entry drives the sign-in card.
     */
    private List<Schedulese_find.DataBean> dataFind = new ArrayList<>();
    /**
     * Partner organisations from gethezuo. nameFriend and codeFriend are filled from it at
     * matching indexes.
     */
    private List<GetFriends.DataBean> dataFriends = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduling);
        // Binding has to happen before initView, because initView and every callback write
        // straight into the bound views.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Loads the term's courses for oid, yearId, semester and tid. Each course becomes either a
     * plain row (flag 101) or a request for its lessons (one flag 102 per lesson). classAdapter is
     * refreshed after every step, and initlessonNum then fetches the term totals.
     */
    private void initPost() {
        // Builds a fresh adapter and clears flags before the reply is merged, so a new term or
        // organisation does not stack rows onto the previous result.
        initClassData();
        showProgressDialog();

        // Debug log of the request with the token masked; it has no effect on the request that is
        // sent.
        Log.e("onResponse", "http://api.example/?s=Curriculum.listese.findList&token=***&oid=" + oid + "&year=" + yearId + "&semester=" + semester + "&tid=" + tid);

        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.listese.findList")
                .addParams("token", token)
                .addParams("oid", oid)
                .addParams("year", yearId)
                .addParams("semester", semester)
                .addParams("tid", tid);
        // Connect, read and write timeouts are each 60000 ms, the same as every other request in
        // this class.
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("onResponse", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // ret is compared as a string. Any other value shows the server's msg as a
                    // toast and leaves the lists as they were.
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        ClassDay classDay = gson.fromJson(response, new TypeToken<ClassDay>() {
                        }.getType());

                        // All four row collections are reset together because classAdapter
                        // receives them as a set. The new SortedList is bound to the adapter just
                        // created in initClassData.
                        flags.clear();
                        json111.clear();
                        json.clear();
                        jsonAll = new SortedList<SeeClassDayAll.DataBean>(SeeClassDayAll.DataBean.class, new SortedListCallback(classAdapter));

                        json.addAll(classDay.getData());
                        // json is never null here. An empty reply skips the loop but still reaches
                        // initlessonNum, which then uses the requested term fields.
                        if (json != null && json.size() != 0) {

                            for (int i = 0; i < json.size(); i++) {
                                // Example with courses whose statuses are "1", "2", "1". Course 0
                                // adds flag 101 at once, course 1 sends a findHour request, and
                                // course 2 adds another 101. The 102 flags for course 1's lessons
                                // are appended only when that reply arrives, so flags reflect
                                // arrival order, not course order.
                                if (json.get(i).getOn_statu().equals("2")) {

                                    Log.e("initSeeClass", "http://api.example/?s=Curriculum.Hourese.findHour&token=***" +
                                            "&oid=" + json.get(i).getOid() + "&cid=" + json.get(i).getId() +
                                            "&order=time&order_aes=1" +
                                            "&datatype=all"
                                    );

                                    // This nested request reads the token from the stored "TOKEN"
                                    // preference instead of the token field used elsewhere. It
                                    // asks for every lesson of one course, ordered by time
                                    // ascending.
                                    PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.Hourese.findHour")
                                            .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                                            .addParams("oid", json.get(i).getOid())
                                            .addParams("cid", json.get(i).getId())
                                            .addParams("order", "time")
                                            .addParams("order_aes", "1")
                                            .addParams("datatype", "all");
                                    params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            ToastUtil.toast(context, "网络错误");
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            LogUtil.e("initSeeClass", response);
                                            try {
                                                JSONObject object1 = new JSONObject(response);
                                                if ("200".equals(object1.getString("ret"))) {
                                                    Gson gson = new Gson();
                                                    SeeClassDayAll seeClassDayAll = gson.fromJson(response, new TypeToken<SeeClassDayAll>() {
                                                    }.getType());

                                                    // The SortedList places each lesson by its
                                                    // callback's ordering, so rows from several courses
                                                    // end up interleaved by that order.
                                                    jsonAll.addAll(seeClassDayAll.getData());

                                                    // Adds one 102 per returned lesson, so flags grows
                                                    // by exactly one entry for each row handed to
                                                    // jsonAll.
                                                    for (int i = 0; i < seeClassDayAll.getData().size(); i++) {
                                                        flags.add(102);
                                                    }

                                                    LogUtil.e("initSeeClass=================", String.valueOf(jsonAll.size() + "===" + flags.size()));

                                                    // The adapter is given every list again after each
                                                    // reply, because replies for different courses can
                                                    // arrive in any order.
                                                    classAdapter.setJSONALLList(flags, json111, json, jsonAll);
                                                    classAdapter.notifyDataSetChanged();

                                                } else {
                                                    ToastUtil.toast(context, object1.getString("msg"));
                                                }
                                            } catch (Exception e) {
                                                LogUtil.e("initSeeClass", e.getMessage());
                                            }
                                        }
                                    });

                                } else {
                                    LogUtil.e("onBindViewHolder_getOn_statu++", json.get(i).getOn_statu());
                                    // A course that is not on_statu "2" is shown directly, with no
                                    // lesson request.
                                    json111.add(json.get(i));


                                    flags.add(101);
                                    classAdapter.setJSONALLList(flags, json111, json, jsonAll);
                                    classAdapter.notifyDataSetChanged();


                                }
                            }
                        }
                        // Called once after the loop, without waiting for the nested lesson
                        // replies, because initlessonNum needs only json.
                        initlessonNum();

                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Gives RecyclerViewClassDay a new vertical adapter over the shared flags list. Clearing flags
     * first keeps codes from the previous load out of the new adapter.
     */
    private void initClassData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerViewClassDay.setLayoutManager(layoutManager);
        flags.clear();
        classAdapter = new ClassDayAdapter(context, flags);
        RecyclerViewClassDay.setAdapter(classAdapter);

    }


    private void initView() {
        // type is inherited from BaseActivity. Only "1" gets the course-list layout and the bottom
        // totals line. Every other value gets the teacher and agenda layout.
        if (type.equals("1")) {
            //学校校长
            if (getIntent().getStringExtra("OID") != null) {
                tvTeachTitle.setText(getIntent().getStringExtra("NAME"));
                oid = getIntent().getStringExtra("OID");
            }
            tvBottomInfo.setVisibility(View.VISIBLE);
            rlRector.setVisibility(View.VISIBLE);
            rlTeacher.setVisibility(View.GONE);
            rlSelectTeacher.setVisibility(View.GONE);
            // Only this branch loads the term course list on entry. The other branch starts with
            // the user check and the day's agenda.
            initPost();
        } else {
            tvBottomInfo.setVisibility(View.GONE);
            rlRector.setVisibility(View.GONE);
            rlTeacher.setVisibility(View.VISIBLE);
            rlSelectTeacher.setVisibility(View.VISIBLE);
            initIsUser();
            ininRiCheng();
        }

        // The title shows the current year and month until a date is picked in the calendar
        // dialog.
        data = TimeTools.getYear() + "年" + TimeTools.getMonth() + "月";
        schedulingTvTitle.setText(data);

        // A CalendarView is created only to read the current week. The code treats each Calendar's
        // toString() as yyyyMMdd, so substring(6, 8) is the two-digit day, such as "05".
        CalendarView calendarView = new CalendarView(context);
        todayWeekList = calendarView.getCurrentWeekCalendars();
        weekTvNum0.setText(todayWeekList.get(0).toString().substring(6, 8));
        weekTvNum1.setText(todayWeekList.get(1).toString().substring(6, 8));
        weekTvNum2.setText(todayWeekList.get(2).toString().substring(6, 8));
        weekTvNum3.setText(todayWeekList.get(3).toString().substring(6, 8));
        weekTvNum4.setText(todayWeekList.get(4).toString().substring(6, 8));
        weekTvNum5.setText(todayWeekList.get(5).toString().substring(6, 8));
        weekTvNum6.setText(todayWeekList.get(6).toString().substring(6, 8));

        // Finds today's cell by comparing each cell's two-digit day with today's padded day; for
        // example, day 5 becomes "05". The padding is recomputed on every pass but gives the same
        // value each time.
        for (int i = 0; i < todayWeekList.size(); i++) {

            Log.e("weekPosition11", String.valueOf(todayWeekList.get(i).toString().substring(6, 8)));


            if (String.valueOf(TimeTools.getDay()).length() == 1) {
                day = "0" + String.valueOf(TimeTools.getDay());
            } else {
                day = String.valueOf(TimeTools.getDay());
            }

            Log.e("weekPosition22", String.valueOf(day));

            if (todayWeekList.get(i).toString().substring(6, 8).equals(day)) {
                weekPosition = i;
            }
        }

        Log.e("weekPosition", String.valueOf(weekPosition));

        // Cells 0 and 6, at the ends of the row, take white text and the home_pic_cease_pre
        // drawable. Cells 1 to 5 take week_bg_select, matching how clearSelectWeek resets each
        // group.
        switch (weekPosition) {
            case 0:
                weekTvText0.setTextColor(Color.WHITE);
                weekTvNum0.setTextColor(Color.WHITE);
                weekRl0.setBackgroundResource(R.drawable.home_pic_cease_pre);
                break;
            case 1:
                weekRl1.setBackgroundResource(R.drawable.week_bg_select);
                break;
            case 2:
                weekRl2.setBackgroundResource(R.drawable.week_bg_select);
                break;
            case 3:
                weekRl3.setBackgroundResource(R.drawable.week_bg_select);
                break;
            case 4:
                weekRl4.setBackgroundResource(R.drawable.week_bg_select);
                break;
            case 5:
                weekRl5.setBackgroundResource(R.drawable.week_bg_select);
                break;
            case 6:
                weekTvText6.setTextColor(Color.WHITE);
                weekTvNum6.setTextColor(Color.WHITE);
                weekRl6.setBackgroundResource(R.drawable.home_pic_cease_pre);
                break;
        }

        switch (tag) {
            case 0:
                tvTitle.setText(JC);
                tvRightMsg.setVisibility(View.GONE);
                break;
            case 1:
                tvTitle.setText(JC);
                tvRightMsg.setVisibility(View.VISIBLE);
                break;
        }

        // The back arrow comes from the base layout and is shown on this screen in both branches.
        ivBack.setVisibility(View.VISIBLE);
    }

    /**
     * Asks findHour for the selected day's on_statu "1" lessons of teacher tecId in organisation
     * tid. Each returned lesson taught by tecId starts its own initPostKaiKE1 request, and each of
     * those replies appends to json2 and rebuilds the single-day list.
     */
    private void initSeeClass() {


        Log.e("initSeeClass", "http://api.example/?s=Curriculum.Hourese.findHour&token=***&oid=" + tid + "&time=" + time + "&order=time&order_aes=1" + "&tecId=" + tecId + "&on_statu=1" + "&datatype=all");


        // Each request shows the shared progress dialog, and each of its callbacks cancels it.
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.Hourese.findHour")
                .addParams("token", token)
                .addParams("oid", tid)
                .addParams("time", time)
                .addParams("order", "time")
                .addParams("order_aes", "1")
                .addParams("tecId", tecId)
                .addParams("on_statu", "1")
                .addParams("datatype", "all");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("initSeeClass", response);
                try {
                    JSONObject object1 = new JSONObject(response);
                    if ("200".equals(object1.getString("ret"))) {
                        Gson gson = new Gson();
                        SeeClassDayAll seeClassDay = gson.fromJson(response, new TypeToken<SeeClassDayAll>() {
                        }.getType());
                        // json2 is cleared once per day here, so the several initPostKaiKE1
                        // replies that follow add up instead of replacing one another.
                        json2.clear();

                        SeeClassdata = seeClassDay.getData();
                        // The day list stays hidden unless some initPostKaiKE1 reply reaches
                        // initClassDatakAIkeOne, which shows it again.
                        RecyclerViewClassDayOneJg.setVisibility(View.GONE);

                        for (int i = 0; i < SeeClassdata.size(); i++) {


                            // Visibility is set item by item, so the last item decides it. For
                            // example, a matching lesson followed by an item with a null id leaves
                            // ivWuricheng visible after the loop, until the matching lesson's
                            // initPostKaiKE1 reply hides it again if it returns courses.
                            if (SeeClassdata.get(i).getId() != null) {
                                ivWuricheng.setVisibility(View.GONE);

                                LogUtil.e("initSeeClass", seeClassDay.getData().get(i).getTecId() + "===" + tecId);


                                // A lesson whose tecId is null throws here; the catch below then
                                // hides the day list.
                                if (seeClassDay.getData().get(i).getTecId().equals(tecId)) {
                                    initPostKaiKE1(SeeClassdata.get(i).getCid());
                                } else {
                                    RecyclerViewClassDayOneJg.setVisibility(View.GONE);
                                }
                            } else {
                                ivWuricheng.setVisibility(View.VISIBLE);
                                RecyclerViewClassDayOneJg.setVisibility(View.GONE);
                            }
                        }
                    } else {

                        ToastUtil.toast(context, object1.getString("msg"));
                    }
                } catch (Exception e) {
                    RecyclerViewClassDayOneJg.setVisibility(View.GONE);
                    LogUtil.e("initSeeClass", e.getMessage());
                }
            }
        });

    }

    /**
     * Fetches the course with id Cid for organisation tid and the chosen term, sending on_statu as
     * an empty string. The courses are appended to json2 and the day list is rebuilt.
     */
    private void initPostKaiKE1(String Cid) {

        showProgressDialog();

        Log.e("initSeeClass", "initSeeClass=====" + Cid);


        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.listese.findList")
                .addParams("id", Cid)
                .addParams("token", token)
                .addParams("oid", tid)
                .addParams("year", yearId)
                .addParams("semester", semester)
                .addParams("on_statu", "");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("initSeeClass===", response);
                try {
                    JSONObject object1 = new JSONObject(response);
                    if ("200".equals(object1.getString("ret"))) {
                        Gson gson = new Gson();
                        ClassDay classDay = gson.fromJson(response, new TypeToken<ClassDay>() {
                        }.getType());


                        // The result is appended, not replaced, so several matching lessons on one
                        // day each add their course. An empty reply leaves ivWuricheng as it was.
                        json2.addAll(classDay.getData());
                        if (json2 != null && json2.size() != 0) {
                            ivWuricheng.setVisibility(View.GONE);
                        }


                        // Called after every reply, so the list is rebuilt as many times as
                        // initSeeClass or initSeeClass1 found matching lessons.
                        initClassDatakAIkeOne();
                    } else {

                        ToastUtil.toast(context, object1.getString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e("initPostKaiKE", e.getMessage());
                }
            }
        });

    }

    /**
     * Builds a new ClassDayAdapterDayOneJg over json2 and SeeClassdata. The adapter receives
     * nowtime and time so it can compare today with the selected day.
     */
    private void initClassDatakAIkeOne() {

        RecyclerViewClassDayOneJg.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        RecyclerViewClassDayOneJg.setLayoutManager(layoutManager);
        LogUtil.e("initSeeClass===", json2.size() + "==" + SeeClassdata.size());
        classAdapterDayOneJg = new ClassDayAdapterDayOneJg(context, json2, SeeClassdata, nowtime, time);
        RecyclerViewClassDayOneJg.setAdapter(classAdapterDayOneJg);
        classAdapterDayOneJg.notifyDataSetChanged();
    }


    /**
     * 日程
     */

    private void ininRiCheng() {


        // Requests the agenda of user id in tid for the selected day. The reply replaces dataFind,
        // and initschedulese then redraws the card.
        Log.e("initschedulese_find", "http://api.example/?s=Schedule.schedulese.find&token=***&tid=" + tid + "&uid=" + id + "&day=" + time);


        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Schedule.schedulese.find")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("uid", id)
                .addParams("day", time);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("initschedulese_find", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        Schedulese_find schedulese_find = gson.fromJson(response, new TypeToken<Schedulese_find>() {
                        }.getType());

                        dataFind.clear();
                        dataFind.addAll(schedulese_find.getData());
                        initschedulese();
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Only the first agenda entry is shown. Its type picks the label: "0" 考勤 attendance, "1" 休假
     * leave, "2" 坐班 office duty, "3" 上课 class, "4" 活动 activity, "5" 外勤 field work. Types "1" and
     * "3" hide the card, and any other type leaves the card's visibility as it was.
     */
    private void initschedulese() {
        if (dataFind != null && dataFind.size() != 0) {
            // Time and address are written before the switch, so they are updated for every type,
            // including those that hide the card.
            punchCardTvTime.setText(dataFind.get(0).getTime());
            punchCardTvAddr.setText(dataFind.get(0).getSignAdd());
            ivWuricheng.setVisibility(View.GONE);



            switch (dataFind.get(0).getType()) {
                case "0":
                    ivWuricheng.setVisibility(View.GONE);
                    rlPunchCard.setVisibility(View.VISIBLE);
                    punchCardTvName.setText("考勤");
                    break;
                case "1":
                    rlPunchCard.setVisibility(View.GONE);
                    punchCardTvName.setText("休假");
                    break;
                case "2":
                    ivWuricheng.setVisibility(View.GONE);
                    rlPunchCard.setVisibility(View.VISIBLE);
                    punchCardTvName.setText("坐班");
                    tvNormal.setVisibility(View.GONE);
                    llActivity.setVisibility(View.GONE);

                    // For office duty, "0" enables the sign-in button and any other status shows
                    // it as already signed and disabled.
                    switch (dataFind.get(0).getOn_statu()) {
                        case "0":
                            tvGoToSign.setEnabled(true);
                            tvGoToSign.setText("签到");
                            // The listener reads nowtime and time when tapped, not when set, so it
                            // checks the day selected at the moment of the tap.
                            tvGoToSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    // Sign-in opens only when the selected day is today; any other
                                    // day shows the 不是当天 (not today) toast.
                                    if (nowtime.equals(time)) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, SignActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                    } else {
                                        ToastUtil.toast(context, "不是当天");
                                    }


                                }
                            });
                            break;
                        default:
                            tvGoToSign.setEnabled(false);
                            tvGoToSign.setText("已签到");
                            tvGoToSign.setBackgroundResource(R.drawable.login_bt_shape);
                            break;
                    }


                    break;
                case "3":
                    rlPunchCard.setVisibility(View.GONE);
                    punchCardTvName.setText("上课");
                    break;
                case "4":
                    ivWuricheng.setVisibility(View.GONE);
                    rlPunchCard.setVisibility(View.VISIBLE);
                    punchCardTvName.setText("活动");

                    tvNormal.setVisibility(View.GONE);
                    llActivity.setVisibility(View.VISIBLE);

                    // Activity details come from the entry's nested message object, which this
                    // case requires to be present.
                    tvActivityTheme.setText(dataFind.get(0).getMessage().getNameX());
                    tvUser.setText(dataFind.get(0).getMessage().getUsernameX());
                    tvActivityInfo.setText(dataFind.get(0).getMessage().getExplain());

                    // For activities, "0" opens sign-in, "1" lets the user finish through the
                    // integral application page, and "2" shows a disabled 已完成 (done). Any other
                    // status leaves the button as the previous draw left it.
                    switch (dataFind.get(0).getOn_statu()) {
                        case "0":
                            tvGoToSign.setEnabled(true);
                            tvGoToSign.setText("签到");
                            tvGoToSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    if (nowtime.equals(time)) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, SignActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                    } else {
                                        ToastUtil.toast(context, "不是当天");
                                    }
                                }
                            });
                            break;
                        case "1":
                            tvGoToSign.setEnabled(true);
                            tvGoToSign.setText("完成");
                            // Passes the activity's integral, name, time and entry id as extras,
                            // so the web page can fill in the application for this activity.
                            tvGoToSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(context, WebViewActivity.class);
                                    intent1.putExtra("url", "https://h5.example/apply/integral.html");
                                    intent1.putExtra("title", "积分申报");
                                    intent1.putExtra("activityIntegral", dataFind.get(0).getMessage().getIntegral());
                                    intent1.putExtra("activityName", dataFind.get(0).getMessage().getNameX());
                                    intent1.putExtra("activityTime", dataFind.get(0).getMessage().getTimeX());
                                    intent1.putExtra("activityId", dataFind.get(0).getId());
                                    startActivity(intent1);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                }
                            });
                            break;
                        case "2":
                            tvGoToSign.setEnabled(false);
                            tvGoToSign.setText("已完成");
                            tvGoToSign.setBackgroundResource(R.drawable.login_bt_shape);
                            break;
                    }


                    break;
                case "5":
                    ivWuricheng.setVisibility(View.GONE);
                    rlPunchCard.setVisibility(View.VISIBLE);
                    punchCardTvName.setText("外勤");

                    tvNormal.setVisibility(View.VISIBLE);
                    llActivity.setVisibility(View.GONE);
                    // Field work shows the entry's own name as plain text instead of the activity
                    // block.
                    tvNormal.setText(dataFind.get(0).getName());

                    // For field work, "1" only changes the label to 完成 and disables the button;
                    // unlike "2", it does not swap the background.
                    switch (dataFind.get(0).getOn_statu()) {
                        case "0":
                            tvGoToSign.setEnabled(true);
                            tvGoToSign.setText("签到");
                            tvGoToSign.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    if (nowtime.equals(time)) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, SignActivity.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                    } else {
                                        ToastUtil.toast(context, "不是当天");
                                    }

                                }
                            });
                            break;
                        case "1":
                            tvGoToSign.setEnabled(false);
                            tvGoToSign.setText("完成");
                            break;
                        case "2":
                            tvGoToSign.setEnabled(false);
                            tvGoToSign.setText("已完成");
                            tvGoToSign.setBackgroundResource(R.drawable.login_bt_shape);
                            break;
                    }


                    break;
            }
        } else {
            // With no entries, the empty-schedule picture shows and the card is hidden.
            ivWuricheng.setVisibility(View.VISIBLE);
            rlPunchCard.setVisibility(View.GONE);
        }
    }

    /**
     * 判断是否是老师（校长和老师显示不一样的布局） 数据一样   只是显示不一样
     */

    private void initIsUser() {

        // Asks selfuid whether user id gets the teacher-selection view in tid. The answer decides
        // which lesson query runs, and it is asked again on every day change.
        showProgressDialog();
        LogUtil.e("initIsUser", "http://api.example/?s=Team.Utree.selfuid&token=***&tid=" + tid + "&uid=" + id);

        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Team.Utree.selfuid")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("uid", id);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("initIsUser", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {


                        // The "data" field is compared as the string "true". Any other value sends
                        // the user straight to their own lessons.
                        if (object.getString("data").equals("true")) {
                            rlSelectTeacher.setVisibility(View.VISIBLE);
                            //转老师班级列表
                            initPostKaiKE();
                            // The teacher list is fetched only once. Later day changes reuse
                            // dataTeacher and re-query lessons for the current tecId.
                            if (dataTeacher != null && dataTeacher.size() != 0) {
                                initSeeClass();
                            } else {
                                //获取老师数据
                                initTeacher();
                            }

                        } else {
                            rlSelectTeacher.setVisibility(View.GONE);
                            //老师直接进入
                            initSeeClass1();
                        }

                    } else {

                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("childrenlIST", e.getMessage());
                }
            }
        });
    }

    /**
     * Works like initSeeClass, but queries and matches lessons against the user's own id instead
     * of a chosen teacher.
     */
    private void initSeeClass1() {


        Log.e("initSeeClass", "http://api.example/?s=Curriculum.Hourese.findHour&token=***&oid=" + tid + "&time=" + time + "&order=time&order_aes=1" + "&tecId=" + id + "&on_statu=1" + "&datatype=all");


        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.Hourese.findHour")
                .addParams("token", token)
                .addParams("oid", tid)
                .addParams("time", time)
                .addParams("tecId", id)
                .addParams("order", "time")
                .addParams("order_aes", "1")
                .addParams("on_statu", "1")
                .addParams("datatype", "all");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id1) {
                cancelProgressDialog();
                LogUtil.e("initSeeClass", response);
                try {
                    JSONObject object1 = new JSONObject(response);
                    if ("200".equals(object1.getString("ret"))) {
                        Gson gson = new Gson();
                        SeeClassDayAll seeClassDay = gson.fromJson(response, new TypeToken<SeeClassDayAll>() {
                        }.getType());
                        json2.clear();
                        SeeClassdata = seeClassDay.getData();
                        RecyclerViewClassDayOneJg.setVisibility(View.GONE);

                        for (int i = 0; i < SeeClassdata.size(); i++) {
                            if (SeeClassdata.get(i).getId() != null) {
                                less.clear();
                                // less is refilled for each item with an id, so after the loop it
                                // holds the last such item's lessons.
                                less.addAll(seeClassDay.getData().get(i).getLess());
                                LogUtil.e("initSeeClass", seeClassDay.getData().get(i).getTecId() + "==" + id);
                                // Only lessons taught by the user start a course request; other
                                // lessons hide the day list.
                                if (seeClassDay.getData().get(i).getTecId().equals(id)) {
                                    ivWuricheng.setVisibility(View.GONE);
                                    initPostKaiKE1(SeeClassdata.get(i).getCid());
                                } else {
                                    RecyclerViewClassDayOneJg.setVisibility(View.GONE);
                                }
                            } else {
                                ivWuricheng.setVisibility(View.VISIBLE);
                                RecyclerViewClassDayOneJg.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        ToastUtil.toast(context, object1.getString("msg"));
                    }
                } catch (Exception e) {

                    RecyclerViewClassDayOneJg.setVisibility(View.GONE);
                    LogUtil.e("initSeeClass//", e.getMessage());
                }
            }
        });
    }

    //    老师列表

    private void initTeacher() {

        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=User.Certificate.getzsteacher")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("uid", id)
                .addParams("time", time);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("onResponse111", response);

                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        TeacherHead teacherHead = gson.fromJson(response, new TypeToken<TeacherHead>() {
                        }.getType());
                        // Clears before refilling, so the strip shows only this reply.
                        dataTeacher.clear();
                        dataTeacher.addAll(teacherHead.getData());
                        if (dataTeacher != null && dataTeacher.size() != 0) {
                            tecId = dataTeacher.get(0).getUid();
                            initSeeClass();
                        }
                        // Runs even when the reply is empty, so the strip is rebuilt over an empty
                        // list in that case.
                        initRecyclerview();
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("childrenlIST", e.getMessage());
                }
            }
        });
    }

    /**
     * Fills the header from the first teacher and builds the horizontal strip. A tap in the strip
     * rewrites the header from the tapped teacher and reloads that teacher's lessons.
     */
    private void initRecyclerview() {

        if (dataTeacher != null && dataTeacher.size() != 0) {
            // The emptiness check is needed because substring(1) on an empty name would throw. The
            // call drops the first character, so a three-character name "ABC" shows as "BC".
            if (dataTeacher.get(0).getRel_name() != null && !dataTeacher.get(0).getRel_name().isEmpty()) {
                tvImgUser.setText(dataTeacher.get(0).getRel_name().substring(1, dataTeacher.get(0).getRel_name().length()));
            }

            if (dataTeacher.get(0).getHeader_img() != null && !dataTeacher.get(0).getHeader_img().isEmpty()) {
                ivImgUser.setVisibility(View.VISIBLE);
                // Picasso crops the photo to a circle and falls back to moren_head if loading
                // fails. With no photo URL, the image view is hidden.
                Picasso.with(context).load(dataTeacher.get(0).getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUser);
            } else {
                ivImgUser.setVisibility(View.GONE);
            }

            if (dataTeacher.get(0).getRel_name() != null) {
                tvName.setText(dataTeacher.get(0).getRel_name());
            }

        }

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvTeachers.setLayoutManager(gridLayoutManager);
        // Nested scrolling is switched off so the horizontal strip does not take part in the
        // parent's scrolling.
        rvTeachers.setNestedScrollingEnabled(false);

        adapter = new TeacherSelectAdapter(context, dataTeacher);
        adapter.setOnChildClickListener(new TeacherSelectAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position, TeacherHead.DataBean dataBean) {

                if (dataTeacher.get(position).getRel_name() != null && !dataTeacher.get(position).getRel_name().isEmpty()) {
                    tvImgUser.setText(dataTeacher.get(position).getRel_name().substring(1, dataTeacher.get(position).getRel_name().length()));
                }

                if (dataTeacher.get(position).getHeader_img() != null && !dataTeacher.get(position).getHeader_img().isEmpty()) {
                    ivImgUser.setVisibility(View.VISIBLE);
                    Picasso.with(context).load(dataTeacher.get(position).getHeader_img())
                            .transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUser);
                } else {
                    ivImgUser.setVisibility(View.GONE);
                }


                if (dataTeacher.get(position).getRel_name() != null) {
                    tvName.setText(dataTeacher.get(position).getRel_name());
                }


                // tecId is taken from the tapped bean, and initSeeClass then reloads that
                // teacher's lessons for the current time.
                tecId = dataBean.getUid();
                initSeeClass();
            }
        });
        rvTeachers.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    /**
     * Requests the term's total and completed on_statu "1" lesson counts and writes them to
     * tvBottomInfo, which only the type "1" branch shows.
     */
    private void initlessonNum() {
        // the term of the first course; with none, the term that was asked for
        String termOid = json.isEmpty() ? oid : json.get(0).getOid();
        String termTid = json.isEmpty() ? tid : json.get(0).getTid();
        String termYear = json.isEmpty() ? yearId : json.get(0).getYear();
        String termSemester = json.isEmpty() ? semester : json.get(0).getSemester();

        // Debug log only; the request below sends its own parameters.
        LogUtil.e("Curriculum_lessonese_lessonNum", "http://api.example/?s=Curriculum.lessonese.lessonNum&toekn=***&oid=" + termOid + "&tid=" + termTid + "&year=" + termYear + "&semester=" + termSemester + "&on_statu=1");


        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.lessonese.lessonNum")
                .addParams("token", token)
                .addParams("oid", termOid)
                .addParams("tid", termTid)
                .addParams("year", termYear)
                .addParams("semester", termSemester)
                .addParams("on_statu", "1");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("Curriculum_lessonese_lessonNum", response);
                try {
                    JSONObject object1 = new JSONObject(response);
                    if ("200".equals(object1.getString("ret"))) {
                        Gson gson = new Gson();
                        LessonNum lessonNum = gson.fromJson(response, new TypeToken<LessonNum>() {
                        }.getType());


                        datalessonNum = lessonNum.getData();
                        // For example, sum 40 and num 12 give "本学期共40节课，已完成12节课", meaning 40
                        // lessons this term with 12 completed.
                        tvBottomInfo.setText("本学期共" + datalessonNum.getSum() + "节课，已完成" + datalessonNum.getNum() + "节课");

                    } else {

                        ToastUtil.toast(context, object1.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Loads the on_statu "1" courses of organisation tid for the chosen term into json and shows
     * them in inRecyclerview. It shares json with initPost, so whichever reply comes last decides
     * its contents.
     */
    private void initPostKaiKE() {
        showProgressDialog();


        Log.e("PostFormBuilder", "http://api.example/?s=Curriculum.listese.findList&id=" + id + "&token=***&oid=" + tid + "&year=" + yearId + "&semester=" + semester + "&on_statu=");


        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.listese.findList")
                .addParams("token", token)
                .addParams("oid", tid)
                .addParams("year", yearId)
                .addParams("semester", semester)
                .addParams("on_statu", "1");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("initPostKaiKE", response);
                try {
                    JSONObject object1 = new JSONObject(response);
                    if ("200".equals(object1.getString("ret"))) {
                        Gson gson = new Gson();
                        ClassDay classDay = gson.fromJson(response, new TypeToken<ClassDay>() {
                        }.getType());
                        json.clear();
                        json.addAll(classDay.getData());
                        // An empty reply leaves the previous adapter in place, since no new
                        // adapter is built.
                        if (json != null && json.size() != 0) {
                            ivWuricheng.setVisibility(View.GONE);
                            initClassDatakAIke();
                        }
                    } else {

                        ToastUtil.toast(context, object1.getString("msg"));
                    }
                } catch (Exception e) {
                    LogUtil.e("initPostKaiKE", e.getMessage());
                }
            }
        });
    }

    /**
     * Builds a new ClassDayAdapterKaiKe over json on each call, with a vertical layout.
     */
    private void initClassDatakAIke() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        inRecyclerview.setLayoutManager(layoutManager);
        classAdapterKaiKe = new ClassDayAdapterKaiKe(context, json);
        inRecyclerview.setAdapter(classAdapterKaiKe);
        classAdapterKaiKe.notifyDataSetChanged();
    }


    /**
     * Many ids are bound here, but only the week cells, the title views, ll_teach and ll_type do
     * anything. All other ids fall through or hit empty cases.
     */
    @OnClick({R.id.ll_teach, R.id.ll_type, R.id.ll_select_title, R.id.RecyclerView_class_day, R.id.rl_rector, R.id.scheduling_tv_title, R.id.scheduling_rl_title, R.id.week_rl_0,
            R.id.week_rl_1, R.id.week_rl_2, R.id.week_rl_3, R.id.week_rl_4, R.id.week_rl_5, R.id.week_rl_6, R.id.scheduling_ll_week, R.id.rl_class, R.id.punch_card_tv_name,
            R.id.punch_card_tv_time, R.id.punch_card_tv_addr, R.id.scheduling_rl_punch_card, R.id.rl_null, R.id.img_link_2, R.id.rl_punch_card, R.id.model_lesson_tv_name, R.id.model_lesson_tv_time, R.id.model_lesson_tv_addr,
            R.id.scheduling_rl_model_lesson, R.id.model_lesson_tv_theme_title, R.id.model_lesson_tv_theme_info, R.id.model_lesson_tv_role_title, R.id.model_lesson_tv_role_info, R.id.model_lesson_tv_activity_title, R.id.model_lesson_tv_activity_info, R.id.rl_model_lesson, R.id.img_link_3,
            R.id.rl_teacher})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_class:
                break;
            case R.id.week_rl_0:
                weekTvText0.setTextColor(Color.WHITE);
                weekTvNum0.setTextColor(Color.WHITE);
                // clearSelectWeek resets every cell's background first, so this cell's highlight
                // can then be applied on its own.
                clearSelectWeek();
                weekRl0.setBackgroundResource(R.drawable.home_pic_cease_pre);

                // A non-empty calendarList means a week was picked in the calendar dialog. Its
                // matching day is used, and otherwise the same cell of the current week is used.
                if (calendarList != null && calendarList.size() != 0) {
                    Log.e("initSeeClass", calendarList.get(0).toString());
                    time = calendarList.get(0).toString();
                } else {
                    time = todayWeekList.get(0).toString();
                }

                Log.e("nowtime", nowtime + "==" + time);


                // Both requests re-run with the new time: the user check with its lesson query,
                // and the agenda.
                initIsUser();
                ininRiCheng();

                break;
            case R.id.week_rl_1:
                clearSelectWeek();
                weekRl1.setBackgroundResource(R.drawable.week_bg_select);
                if (calendarList != null && calendarList.size() != 0) {
                    Log.e("initSeeClass", calendarList.get(1).toString());
                    time = calendarList.get(1).toString();
                } else {
                    time = todayWeekList.get(1).toString();
                }



                initIsUser();
                ininRiCheng();

                break;
            case R.id.week_rl_2:
                clearSelectWeek();
                weekRl2.setBackgroundResource(R.drawable.week_bg_select);
                if (calendarList != null && calendarList.size() != 0) {
                    Log.e("initSeeClass", calendarList.get(2).toString());
                    time = calendarList.get(2).toString();
                } else {
                    time = todayWeekList.get(2).toString();
                }


                initIsUser();
                ininRiCheng();

                break;
            case R.id.week_rl_3:
                clearSelectWeek();
                weekRl3.setBackgroundResource(R.drawable.week_bg_select);
                if (calendarList != null && calendarList.size() != 0) {
                    Log.e("initSeeClass", calendarList.get(3).toString());
                    time = calendarList.get(3).toString();
                } else {
                    time = todayWeekList.get(3).toString();
                }



                initIsUser();
                ininRiCheng();


                break;
            case R.id.week_rl_4:
                clearSelectWeek();
                weekRl4.setBackgroundResource(R.drawable.week_bg_select);
                if (calendarList != null && calendarList.size() != 0) {
                    Log.e("initSeeClass", calendarList.get(4).toString());
                    time = calendarList.get(4).toString();
                } else {
                    time = todayWeekList.get(4).toString();
                }



                initIsUser();
                ininRiCheng();

                break;
            case R.id.week_rl_5:
                clearSelectWeek();
                weekRl5.setBackgroundResource(R.drawable.week_bg_select);
                if (calendarList != null && calendarList.size() != 0) {
                    Log.e("initSeeClass", calendarList.get(5).toString());
                    time = calendarList.get(5).toString();
                } else {
                    time = todayWeekList.get(5).toString();
                }

                initIsUser();
                ininRiCheng();


                break;
            case R.id.week_rl_6:
                weekTvText6.setTextColor(Color.WHITE);
                weekTvNum6.setTextColor(Color.WHITE);
                clearSelectWeek();
                weekRl6.setBackgroundResource(R.drawable.home_pic_cease_pre);
                if (calendarList != null && calendarList.size() != 0) {

                    Log.e("initSeeClass", calendarList.get(6).toString());
                    time = calendarList.get(6).toString();
                } else {
                    time = todayWeekList.get(6).toString();
                }


                initIsUser();
                ininRiCheng();
                break;
            case R.id.scheduling_tv_title:
                calendarView();
                Log.e("calendarView111", "calendarView");
                break;
            case R.id.scheduling_rl_title:
                calendarView();
                Log.e("calendarView222", "calendarView");
                break;
            case R.id.scheduling_ll_week:

                break;
            case R.id.scheduling_rl_model_lesson:
                break;
            case R.id.scheduling_rl_punch_card:
                break;

            case R.id.ll_teach:
                initGetFriends();
                break;
            case R.id.ll_type:
                // Opens the year and term picker over the inherited lists; choosing an option
                // reloads the course list.
                TwoDefaultPickerView(ListYear, Listnull, ListTerm, tvTypeTitle);
                break;
        }
    }

    /**
     * GETs the partner organisations for tid and type, then opens a single-column picker. The
     * picker's index i maps nameFriend's entry i to codeFriend's entry i.
     */
    private void initGetFriends() {
        showProgressDialog();
        GetBuilder params = OkHttpUtils.get().url("https://api.example/?s=User.Relation.gethezuo")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("type", type);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        GetFriends getFriends = gson.fromJson(response, new TypeToken<GetFriends>() {
                        }.getType());

                        // All three lists are cleared together so their indexes stay aligned with
                        // one another.
                        dataFriends.clear();
                        nameFriend.clear();
                        codeFriend.clear();
                        dataFriends.addAll(getFriends.getData());
                        for (int i = 0; i < dataFriends.size(); i++) {
                            nameFriend.add(dataFriends.get(i).getName());
                            codeFriend.add(dataFriends.get(i).getTid());
                        }

                        Log.e("response", nameFriend.get(0));

                        pickerView(nameFriend, codeFriend, tvTeachTitle);


                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }

                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * Resets every cell background. The end cells use home_pic_cease and the middle cells
     * week_bg_normal, matching their selected drawables.
     */
    private void clearSelectWeek() {
        weekRl0.setBackgroundResource(R.drawable.home_pic_cease);
        weekRl1.setBackgroundResource(R.drawable.week_bg_normal);
        weekRl2.setBackgroundResource(R.drawable.week_bg_normal);
        weekRl3.setBackgroundResource(R.drawable.week_bg_normal);
        weekRl4.setBackgroundResource(R.drawable.week_bg_normal);
        weekRl5.setBackgroundResource(R.drawable.week_bg_normal);
        weekRl6.setBackgroundResource(R.drawable.home_pic_cease);
    }

    /**
     * Opens a full-width calendar dialog at the top of the screen. Selecting a date switches the
     * week row to that date's week, sets time, moves the highlight and reloads both requests.
     */
    private void calendarView() {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(LayoutInflater.from(context).inflate(
                R.layout.calendar_dialog, null));

        // title and tvTitle look up the same id, so both refer to the dialog's header text.
        TextView title = dialog.findViewById(R.id.scheduling_tv_title);
        final CalendarLayout layout = dialog.findViewById(R.id.calendarLayout);
        ImageView pre_year = dialog.findViewById(R.id.pre_year);
        ImageView pre_month = dialog.findViewById(R.id.pre_month);
        ImageView next_month = dialog.findViewById(R.id.next_month);
        ImageView next_year = dialog.findViewById(R.id.next_year);
        final TextView tvTitle = dialog.findViewById(R.id.scheduling_tv_title);

        final CalendarView calendarView = dialog.findViewById(R.id.calendarView);
        //日期选择监听
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {


                Log.e("schedulingTvTitle", String.valueOf(isClick));


                // Saving this week makes later day-cell taps read their dates from the picked week
                // instead of the current one.
                calendarList = calendarView.getCurrentWeekCalendars();
                tvTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                year = calendar.getYear();
                month = calendar.getMonth();
                schedulingTvTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");


                // Month and day are padded to two digits. For example, month 3 and day 9 give "03"
                // and "09", so time becomes the year followed by "0309".
                if (String.valueOf(calendar.getMonth()).length() == 1) {
                    getMonth = "0" + calendar.getMonth();
                } else {
                    getMonth = calendar.getMonth() + "";
                }
                if (String.valueOf(calendar.getDay()).length() == 1) {
                    getDay = "0" + calendar.getDay();
                } else {
                    getDay = calendar.getDay() + "";
                }


                time = calendar.getYear() + getMonth + getDay;


                weekTvNum0.setText(calendarList.get(0).toString().substring(6, 8));
                weekTvNum1.setText(calendarList.get(1).toString().substring(6, 8));
                weekTvNum2.setText(calendarList.get(2).toString().substring(6, 8));
                weekTvNum3.setText(calendarList.get(3).toString().substring(6, 8));
                weekTvNum4.setText(calendarList.get(4).toString().substring(6, 8));
                weekTvNum5.setText(calendarList.get(5).toString().substring(6, 8));
                weekTvNum6.setText(calendarList.get(6).toString().substring(6, 8));


                clearSelectWeek();
                Log.e("schedulingTvTitle", String.valueOf(getWeek.getWeek(calendar.getYear() + "-" + getMonth + "-" + getDay)));


                // getWeek receives the date as yyyy-MM-dd, and its weekday character selects the
                // cell. "天" maps to cell 0 and "六" to cell 6, so the row runs from Sunday to
                // Saturday.
                switch (getWeek.getWeek(calendar.getYear() + "-" + getMonth + "-" + getDay)) {
                    case "天":
                        weekTvText0.setTextColor(Color.WHITE);
                        weekTvNum0.setTextColor(Color.WHITE);
                        weekRl0.setBackgroundResource(R.drawable.home_pic_cease_pre);
                        break;
                    case "一":
                        weekRl1.setBackgroundResource(R.drawable.week_bg_select);
                        break;
                    case "二":
                        weekRl2.setBackgroundResource(R.drawable.week_bg_select);
                        break;
                    case "三":
                        weekRl3.setBackgroundResource(R.drawable.week_bg_select);
                        break;
                    case "四":
                        weekRl4.setBackgroundResource(R.drawable.week_bg_select);
                        break;
                    case "五":
                        weekRl5.setBackgroundResource(R.drawable.week_bg_select);
                        break;
                    case "六":
                        weekTvText6.setTextColor(Color.WHITE);
                        weekTvNum6.setTextColor(Color.WHITE);
                        weekRl6.setBackgroundResource(R.drawable.home_pic_cease_pre);
                        break;
                }

                initIsUser();
                ininRiCheng();


                // The dialog closes only on a user tap, so the user can page through months
                // without losing it.
                if (isClick) {
                    dialog.dismiss();
                }


            }
        });
        pre_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Year stepping uses the year and month saved by the last selection and scrolls to
                // day 1 of that month.
                year--;
                calendarView.scrollToCalendar(year, month, 1);
            }
        });
        pre_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendarView.scrollToPre();
            }
        });
        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });
        next_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year++;
                calendarView.scrollToCalendar(year, month, 1);
            }
        });

        title.setText(data);

        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.TOP);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Combined with Gravity.TOP, a y offset of 0 pins the dialog to the top edge, and
        // MATCH_PARENT makes it span the full width.
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * 条件选择器
     */
    @Override
    protected void TwoDefaultPickerView(final List<String> data1, final List<String> data2, final List<String> data3, final TextView textView) {
        // An empty year list gets a "" placeholder so the picker has something to show. This adds
        // the entry to the caller's list itself.
        if (data1.size() == 0) {
            data1.add("");
        }


        int position = 0;
        // Preselects the entry equal to the current year as text, and falls back to index 0 when
        // none matches.
        for (int i = 0; i < data1.size(); i++) {
            if (data1.get(i).equals(TimeTools.getYear() + "")) {
                position = i;
                break;
            }
        }


        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = data1.get(options1) + data3.get(options3);


                textView.setText(tx);


                // yearId and semester are set before initPost because initPost reads them when it
                // builds its request.
                yearId = data1.get(options1);
                semester = data3.get(options3);
                initPost();


            }
        }).setDividerColor(Color.WHITE).setTitleBgColor(Color.WHITE).setSelectOptions(position).build();

        // setNPicker gives three independent columns rather than linked ones, so any year can be
        // combined with any term.
        pvOptions.setNPicker(data1, data2, data3);
        pvOptions.show();

    }

    @Override
    protected void pickerView(final List<String> datas, final List<String> codes, final TextView textView) {
        // An empty list gets a "" placeholder. codes stays empty, but choosing the placeholder is
        // ignored below, so codes is never indexed for it.
        if (datas.size() == 0) {
            datas.add("");
        }
        int position = 0;
        // Preselects the entry that matches the label's current text, so the picker opens on the
        // organisation already shown.
        for (int i = 0; i < datas.size(); i++) {
            if (textView.getText().toString().equals(datas.get(i))) {
                position = i;
                break;
            }
        }


        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (!datas.get(options1).isEmpty()) {
                    textView.setText(datas.get(options1));
                    // oid takes the code at the same index as the chosen name, and initPost then
                    // reloads the course list for that organisation.
                    oid = codes.get(options1);
                    initPost();


                }
            }
        }).setTitleBgColor(Color.WHITE).setSelectOptions(position).build();//单个条件选择器

        pvOptions.setPicker(datas);
        pvOptions.show();
    }


    /**
     * Orders SeeClassDayAll.DataBean items by their time parsed as yyyy-MM-dd. It returns the
     * comparison of each date's millisecond value after an int cast, and prints "yes" or "no" to
     * standard output. dt1 and dt2 are instance fields, so their values are shared across calls on
     * the same comparator.
     */
    static class PriceComparator implements Comparator {

        private Date dt1;
        private Date dt2;

        @Override
        public int compare(Object object1, Object object2) {
            SeeClassDayAll.DataBean p1 = (SeeClassDayAll.DataBean) object1;
            SeeClassDayAll.DataBean p2 = (SeeClassDayAll.DataBean) object2;

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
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
            }
            return new Integer((int) dt1.getTime()).compareTo(new Integer((int) dt2.getTime()));
        }
    }
}
