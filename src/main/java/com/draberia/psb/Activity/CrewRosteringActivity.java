/*
 * Builds a staff scheduling screen on which a shift date, a period of the day, a shift type and a
 * set of teachers are chosen and posted to a server as one schedule entry. onCreate fills the four
 * shift types, wires the listeners in initview and loads the teacher list for today and the
 * whole-day period; changing the date or the period loads it again. Choosing a shift type runs
 * afterTextChanged, which shows the form sections for that type and gives the save button a new
 * listener that posts to that type's endpoint. For the activity type, the activity picker fills
 * desc, aid, gps and the sign fields, and the role picker then reads desc to fill integral. Fields
 * such as time, day, gps, desc and the teachers' selection flags are shared between these steps,
 * so each value stays until the step that sets it runs again.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.TeacherImgAdapter;
import com.draberia.psb.Bean.ActivityBean;
import com.draberia.psb.Bean.RoleBean;
import com.draberia.psb.Bean.TeacherHead;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

//排班
public class CrewRosteringActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.tv_class_name_time)
    TextView tvClassNameTime;
    TextView tvClassTitleData;
    @BindView(R.id.tv_class_name_type)
    TextView tvClassNameType;
    @BindView(R.id.tv_class_title_sign_time)
    TextView tvClassTitleSignTime;
    @BindView(R.id.tv_class_name_sign_time)
    TextView tvClassNameSignTime;
    @BindView(R.id.rl_class_title_sign_time)
    RelativeLayout rlClassTitleSignTime;
    @BindView(R.id.tv_class_title_sign_addr)
    TextView tvClassTitleSignAddr;
    @BindView(R.id.tv_class_name_sign_addr)
    TextView tvClassNameSignAddr;
    @BindView(R.id.rl_class_title_sign_addr)
    RelativeLayout rlClassTitleSignAddr;
    @BindView(R.id.tv_class_title_explain)
    TextView tvClassTitleExplain;
    @BindView(R.id.et_class_title_explain)
    EditText etClassTitleExplain;
    @BindView(R.id.ll_class_title_explain)
    LinearLayout llClassTitleExplain;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.tv_class_title_type)
    TextView tvClassTitleType;
    @BindView(R.id.tv_class_title_time)
    TextView tvClassTitleTime;
    @BindView(R.id.tv_class_title_teacher)
    TextView tvClassTitleTeacher;
    @BindView(R.id.rv_teacher)
    RecyclerView rvTeacher;
    @BindView(R.id.tv_class_name_theme)
    EditText tvClassNameTheme;
    @BindView(R.id.tv_class_title_theme)
    TextView tvClassTitleTheme;
    @BindView(R.id.rl_class_name_theme)
    RelativeLayout rlClassNameTheme;
    @BindView(R.id.tv_class_title_is_sign)
    TextView tvClassTitleIsSign;
    @BindView(R.id.rb_sign_yes)
    RadioButton rbSignYes;
    @BindView(R.id.rb_sign_no)
    RadioButton rbSignNo;
    @BindView(R.id.rg_sign)
    RadioGroup rgSign;
    @BindView(R.id.ll_class_title_is_sign)
    LinearLayout llClassTitleIsSign;
    @BindView(R.id.tv_class_title_is_sign_time)
    TextView tvClassTitleIsSignTime;
    @BindView(R.id.tv_class_title_is_sign_addr)
    TextView tvClassTitleIsSignAddr;
    @BindView(R.id.rl_class_title_is_sign_time)
    RelativeLayout rlClassTitleIsSignTime;
    @BindView(R.id.rl_class_title_is_sign_addr)
    RelativeLayout rlClassTitleIsSignAddr;
    @BindView(R.id.rg_timr)
    RadioGroup rgTimr;
    @BindView(R.id.tv_class_title_role)
    TextView tvClassTitleRole;
    @BindView(R.id.tv_class_name_role)
    TextView tvClassNameRole;
    @BindView(R.id.rl_class_title_role)
    RelativeLayout rlClassTitleRole;
    @BindView(R.id.tv_class_title_active)
    TextView tvClassTitleActive;
    @BindView(R.id.tv_class_name_active)
    TextView tvClassNameActive;
    @BindView(R.id.rl_class_title_active)
    RelativeLayout rlClassTitleActive;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_am)
    RadioButton rbAm;
    @BindView(R.id.rb_pm)
    RadioButton rbPm;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.img5)
    ImageView img5;
    @BindView(R.id.img6)
    ImageView img6;
    @BindView(R.id.img7)
    ImageView img7;
    /**
     * Shift type labels offered by the type picker; each must equal a case label in
     * afterTextChanged, because that switch compares the type text by exact string match.
     */
    private List<String> typeList = new ArrayList<>();
    /**
     * Rebuilt by initRecyclerview after every successful teacher load; the click listener uses it
     * to redraw after a selection is toggled.
     */
    private TeacherImgAdapter adapter;
    /**
     * Date sent to the teacher query. It starts as today in yyyy-MM-dd form, is shown as the
     * default shift date, and is replaced by the date text whenever that text changes.
     */
    private String time = Tools.getNowDate("yyyy-MM-dd");
    /**
     * Teachers from the last successful load, each carrying its own selection flag; every save
     * handler sends the uid of each flagged entry, and a reload replaces the entries together with
     * their flags.
     */
    private List<TeacherHead.DataBean> dataTeacher = new ArrayList<>();
    /**
     * Names and ids of the loaded activities, kept index-aligned with data so that one picker
     * position selects the same activity in all three lists.
     */
    private List<String> nameActivity = new ArrayList<>();
    private List<String> aidActivity = new ArrayList<>();
    /**
     * JSON text of the chosen activity's role list, set by the activity picker and parsed by
     * initRole; while it is empty, isRole blocks the role picker.
     */
    private String desc = "";
    /**
     * Parallel lists built by initRole, so role picker position i maps to integral value i.
     */
    private List<String> listRole = new ArrayList<>();
    private List<String> listintegral = new ArrayList<>();
    /**
     * Period label sent as timeQuantum by every save request; the period radio group sets it
     * together with timeQuanTum, and it starts as the whole-day label.
     */
    private String day = "全天";
    /**
     * Reused buffer of selected teacher uids; each save handler clears it before refilling, so
     * repeated taps do not pile up ids.
     */
    private List<String> listUid = new ArrayList<>();
    private String info = "";
    /**
     * Coordinates text of the last chosen address or activity. Both address results and the
     * activity picker write it, so save sends whichever of these ran last.
     */
    private String gps = "";
    /**
     * Sign-in choice sent by the field-work save: "0" while the yes button is checked, "1"
     * otherwise, starting at "0".
     */
    private String signStatu = "0";
    /**
     * Id of the chosen activity. It is cleared on each activity reload and set again only when the
     * activity picker makes a choice.
     */
    private String aid = "";
    /**
     * Integral value of the chosen role; initRole clears it before the role picker opens and the
     * picker sets it on selection.
     */
    private String integral="";
    /**
     * Period label sent to the teacher query; the period radio group always changes it together
     * with day.
     */
    private String timeQuanTum = "全天";
    /**
     * Full activity records from the last load; the activity picker reads time, address,
     * explanation, gps and role JSON from the entry at the chosen position.
     */
    private List<ActivityBean.DataBean> data = new ArrayList<>();

    /**
     * Order matters: views are bound first, shift types are filled before any picker can open,
     * listeners are wired, and only then are teachers loaded. initview sets the date text before
     * adding its watcher, so the initTeacher call here is the only load at startup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crew_rostering);
        ButterKnife.bind(this);
        initList();
        initview();
        initTeacher();
    }

    //获取活动列表
    private void initActivity() {
        // Loads the activities for the shown shift date (isActivity has already rejected an empty
        // date) and opens the activity picker when the server reports success.
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils
                .post()
                .url("https://api.example/?s=Schedule.activese.find")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("day", tvClassNameTime.getText().toString())
                .addParams("datatype", "all");
        // Connect, read and write timeouts are each 1000 * 60 = 60000 ms, the same one-minute
        // limit used by every request on this screen.
        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closed first so that a network failure does not leave the progress
                        // dialog showing.
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog closes before parsing, so a malformed body still dismisses
                        // it; the catch below only logs such a parse error.
                        cancelProgressDialog();
                        LogUtil.e("onResponse111", response);
                        try {

                            JSONObject object = new JSONObject(response);
                            // Only a ret of "200" counts as success; any other value shows the
                            // server's msg text as a toast.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                ActivityBean activityBean = gson.fromJson(response,
                                        new TypeToken<ActivityBean>() {
                                        }.getType());
                                // Everything derived from the previous load is cleared, including
                                // aid, so no id from an earlier list is kept; desc is left
                                // unchanged until another activity is picked.
                                data.clear();
                                aid = "";
                                nameActivity.clear();
                                aidActivity.clear();
                                data.addAll(activityBean.getData());
                                // Fills names and ids in the same order as data, which pickerView2
                                // relies on. Example: data holding A with id 7 and B with id 9
                                // gives names [A, B] and ids [7, 9].
                                for (int i = 0; i < data.size(); i++) {
                                    nameActivity.add(data.get(i).getName());
                                    aidActivity.add(data.get(i).getId());
                                }

                                pickerView2(nameActivity, aidActivity, tvClassNameActive);
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("childrenlIST", e.getMessage());
                        }
                    }
                });

    }

    //    班次
    private void initList() {
        // The type picker shows the types in this order.
        typeList.add("休假");
        typeList.add("坐班");
        typeList.add("外勤");
        typeList.add("活动");

    }

    //    老师头像
    private void initTeacher() {
        // Asks the server for teachers for the date in time and the period in timeQuanTum, also
        // sending the current user's id. It runs at startup, after each date change and after each
        // period change, so several requests can be in flight at once; each successful reply
        // replaces the list and rebuilds the grid.
        showProgressDialog();
        LogUtil.e("onResponse111", "http://api.example/?s=User.Certificate.getzsteacher&tid=" + tid + "&time=" + time
                + "&timeQuanTum=" + timeQuanTum + "&uid=" + id
        );
        PostFormBuilder params = OkHttpUtils
                .post()
                .url("https://api.example/?s=User.Certificate.getzsteacher")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("time", time)
                .addParams("timeQuantum", timeQuanTum)
                .addParams("uid", id);
        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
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
                                TeacherHead teacherHead = gson.fromJson(response,
                                        new TypeToken<TeacherHead>() {
                                        }.getType());
                                // Cleared and refilled in place, because the adapter built next is
                                // handed this same list object.
                                dataTeacher.clear();

                                dataTeacher.addAll(teacherHead.getData());
                                // Each success builds a new adapter and click listener instead of
                                // notifying the old one.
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

    //    老师头像RecyclerView列表
    private void initRecyclerview() {
        // Four avatars per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rvTeacher.setLayoutManager(gridLayoutManager);
        rvTeacher.setNestedScrollingEnabled(false);
        adapter = new TeacherImgAdapter(context, dataTeacher);
        adapter.setOnChildClickListener(new TeacherImgAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position) {
                Log.e("RecyclerView", String
                        .valueOf(position));
                // Flips the tapped teacher's selection flag, which the save handlers read; a
                // second tap on the same avatar deselects it.
                if (dataTeacher.get(position).isClick()) {
                    dataTeacher.get(position).setClick(false);
                } else {
                    dataTeacher.get(position).setClick(true);
                }
                // Redraws every cell so the tapped avatar shows its new state.
                adapter.notifyDataSetChanged();

            }
        });
        rvTeacher.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initview() {
        // The date is set before the watcher is attached, so this first text does not start a
        // second teacher load.
        tvClassNameTime.setText(time);
        tvClassNameTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change to the date text is copied into time and triggers a teacher reload
                // for that date.
                time = tvClassNameTime.getText().toString();
                initTeacher();
            }
        });
        // The activity itself watches the type text; its afterTextChanged switches the visible
        // sections and the save action.
        tvClassNameType.addTextChangedListener(this);
        rgSign.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Yes maps to signStatu "0" and shows the sign time and address rows; any other
                // state maps to "1" and hides them.
                if (rbSignYes.isChecked()) {
                    signStatu = "0";
                    rlClassTitleIsSignTime.setVisibility(View.VISIBLE);
                    rlClassTitleIsSignAddr.setVisibility(View.VISIBLE);
                } else {
                    signStatu = "1";
                    rlClassTitleIsSignTime.setVisibility(View.GONE);
                    rlClassTitleIsSignAddr.setVisibility(View.GONE);
                }
            }
        });
        // Applies the check state the layout starts with, because the listener above runs only on
        // later changes.
        if (rbSignYes.isChecked()) {
            rlClassTitleIsSignTime.setVisibility(View.VISIBLE);
            rlClassTitleIsSignAddr.setVisibility(View.VISIBLE);
        }
        // The sign time pickers are bound here only when whole-day is checked at start; if another
        // button starts checked, the fields get a listener only after the period group changes.
        if (rbAll.isChecked()) {
            tvClassNameSignTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwoTimePickerView(ListHour, Listnull, ListMinute, tvClassNameSignTime);
                }
            });
            tvClassTitleIsSignTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TwoTimePickerView(ListHour, Listnull, ListMinute, tvClassTitleIsSignTime);
                }
            });
        }
        // Each period choice updates day and timeQuanTum, reloads the teachers for that period and
        // rebinds both sign time fields to a picker whose hour list fits the period: ListHour for
        // whole day, amListHour for morning, pmListHour for afternoon. A new listener replaces the
        // old one, so only the latest period's hours are offered.
        rgTimr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (rbAll.isChecked()) {
                    day = "全天";
                    timeQuanTum = "全天";
                    initTeacher();
                    tvClassNameSignTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoTimePickerView(ListHour, Listnull, ListMinute, tvClassNameSignTime);
                        }
                    });
                    tvClassTitleIsSignTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoTimePickerView(ListHour, Listnull, ListMinute, tvClassTitleIsSignTime);
                        }
                    });
                } else if (rbAm.isChecked()) {
                    day = "上午";
                    timeQuanTum = "上午";
                    initTeacher();
                    tvClassNameSignTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoTimePickerView(amListHour, Listnull, ListMinute, tvClassNameSignTime);
                        }
                    });
                    tvClassTitleIsSignTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoTimePickerView(amListHour, Listnull, ListMinute, tvClassTitleIsSignTime);
                        }
                    });
                } else if (rbPm.isChecked()) {
                    day = "下午";
                    timeQuanTum = "下午";
                    initTeacher();
                    tvClassNameSignTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoTimePickerView(pmListHour, Listnull, ListMinute, tvClassNameSignTime);
                        }
                    });
                    tvClassTitleIsSignTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TwoTimePickerView(pmListHour, Listnull, ListMinute, tvClassTitleIsSignTime);
                        }
                    });
                }
            }
        });
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("排班");

    }

    /**
     * ButterKnife routes taps on these views here. save is listed but has no case, so a tap on it
     * does nothing until a shift type is chosen; afterTextChanged then gives it its own listener.
     */
    @OnClick({R.id.tv_class_name_active, R.id.tv_class_name_role, R.id.tv_class_name_sign_addr, R.id.tv_class_title_is_sign_addr, R.id.tv_class_name_time, R.id.tv_class_name_type, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_class_name_active:
                // The activity query sends the shift date, so it runs only when a date is present.
                if (isActivity()) {
                    initActivity();
                }
                break;
            case R.id.tv_class_name_role:
                // Roles come from the chosen activity's desc, so an activity must be picked first.
                if (isRole()) {
                    initRole();
                }
                break;
            case R.id.tv_class_name_sign_addr:
                // Request code 102 marks the office-duty and activity address; onActivityResult
                // writes the result into tvClassNameSignAddr.
                Intent intent2 = new Intent(context, AddrHistoryActivity.class);
                startActivityForResult(intent2, 102);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.tv_class_name_time:
                // Any change this makes to tvClassNameTime reaches that field's watcher, which
                // reloads the teachers.
                initTimePicker(tvClassNameTime, "");
                break;
            case R.id.tv_class_name_type:
                // The same list is passed both as labels and as codes.
                pickerView(typeList, typeList, tvClassNameType);
                break;
            case R.id.tv_class_title_is_sign_addr:
                // Request code 101 marks the field-work sign address; onActivityResult writes the
                // result into tvClassTitleIsSignAddr.
                Intent intent = new Intent(context, AddrSeachActivity.class);
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }

    /**
     * Parses desc as a list of roles and builds index-aligned username and integral lists for the
     * role picker, after clearing integral. Example: roles host with integral 5 and helper with
     * integral 3 give listRole [host, helper] and listintegral [5, 3]; picking helper then sets
     * integral to 3.
     */
    private void initRole() {
        Gson gson = new Gson();
        List<RoleBean> roleBean = gson.fromJson(desc, new TypeToken<List<RoleBean>>() {
        }.getType());
        integral = "";
        listRole.clear();
        listintegral.clear();
        for (int i = 0; i < roleBean.size(); i++) {
            listRole.add(roleBean.get(i).getUsername());
            listintegral.add(roleBean.get(i).getIntegral());
        }
        pickerView1(listRole, listintegral, tvClassNameRole);
    }

    /**
     * Only the activity picker fills desc, so an empty desc means no activity has been chosen yet;
     * a prompt is shown and false is returned.
     */
    private boolean isRole() {
        if (desc.isEmpty()) {
            ToastUtil.toast(context, "请先选择活动名称");
            return false;
        }
        return true;
    }

    /**
     * The date text becomes the activity query's day parameter; an empty date shows a prompt and
     * returns false.
     */
    private boolean isActivity() {
        if (tvClassNameTime.getText().toString().isEmpty()) {
            ToastUtil.toast(context, "请先选择排班日期");
            return false;
        }
        return true;
    }

    /**
     * The type watcher only reacts in afterTextChanged; this callback and the next are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Switches the form to the chosen shift type. Each case first hides all seven optional
     * sections and then shows only those its type needs, so no rows of an earlier type stay
     * visible. Each case also replaces the save listener with one that posts to its own endpoint,
     * so the request sent is the one for the type chosen last. Text that matches no case changes
     * nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (tvClassNameType.getText().toString()) {
            case "休假":
                rlClassTitleActive.setVisibility(View.GONE);
                rlClassTitleRole.setVisibility(View.GONE);
                rlClassTitleSignTime.setVisibility(View.GONE);
                rlClassTitleSignAddr.setVisibility(View.GONE);
                llClassTitleExplain.setVisibility(View.GONE);
                rlClassNameTheme.setVisibility(View.GONE);
                llClassTitleIsSign.setVisibility(View.GONE);
                // Leave: no optional rows are shown, and save sends only the token, tid, selected
                // teachers, date and period.
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the selected uids on each tap; Gson turns them into a JSON
                        // array string such as ["3","8"], or [] when no teacher is selected.
                        listUid.clear();

                        for (int i = 0; i < dataTeacher.size(); i++) {
                            if (dataTeacher.get(i).isClick()) {
                                listUid.add(dataTeacher.get(i).getUid());
                            }
                        }
                        Gson gson = new Gson();
                        String uidjsonString = gson.toJson(listUid);
                        LogUtil.e("uidjsonString",
                                "http://api.example/?s=Schedule.vacationese.addRow&tid=" + tid + "&uid=" + uidjsonString + "&day=" + tvClassNameTime.getText().toString()
                                        + "&timeQuantum=" + day);
                        showProgressDialog("正在保存...");
                        PostFormBuilder params = OkHttpUtils
                                .post()
                                .url("https://api.example/?s=Schedule.vacationese.addRow")
                                .addParams("token", token)
                                .addParams("tid", tid)
                                .addParams("uid", uidjsonString + "")
                                .addParams("day", tvClassNameTime.getText().toString())
                                .addParams("timeQuantum", day);
                        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60)
                                .writeTimeOut(1000 * 60)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        cancelProgressDialog();
                                        ToastUtil.toast(context, "网络错误");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // The dialog closes first; a body that is not valid JSON
                                        // then falls into the empty catch, so no message is shown.
                                        cancelProgressDialog();
                                        LogUtil.e("onResponse111", response);
                                        try {

                                            JSONObject object = new JSONObject(response);
                                            if ("200".equals(object.getString("ret"))) {
                                                ToastUtil.toast(context, "提交成功");
                                                // After a successful save the screen closes.
                                                finish();
                                            } else {
                                                ToastUtil.toast(context, object.getString("msg"));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                });
                break;
            // Office duty: after the reset, only the sign time and sign address rows are shown.
            case "坐班":
                rlClassTitleActive.setVisibility(View.GONE);
                rlClassTitleRole.setVisibility(View.GONE);
                rlClassTitleSignTime.setVisibility(View.GONE);
                rlClassTitleSignAddr.setVisibility(View.GONE);
                llClassTitleExplain.setVisibility(View.GONE);
                rlClassNameTheme.setVisibility(View.GONE);
                llClassTitleIsSign.setVisibility(View.GONE);
                rlClassTitleSignTime.setVisibility(View.VISIBLE);
                rlClassTitleSignAddr.setVisibility(View.VISIBLE);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listUid.clear();
                        for (int i = 0; i < dataTeacher.size(); i++) {
                            if (dataTeacher.get(i).isClick()) {
                                listUid.add(dataTeacher.get(i).getUid());
                            }
                        }
                        Gson gson = new Gson();
                        String uidjsonString = gson.toJson(listUid);
                        LogUtil.e("uidjsonString", uidjsonString);
                        showProgressDialog("正在保存...");
                        // Sends the sign time, the address from the tvClassNameSignAddr row and
                        // the shared gps value, with an empty desc.
                        PostFormBuilder params = OkHttpUtils
                                .post()
                                .url("https://api.example/?s=Schedule.docese.addRow")
                                .addParams("token", token)
                                .addParams("tid", tid)
                                .addParams("uid", uidjsonString + "")
                                .addParams("day", tvClassNameTime.getText().toString())
                                .addParams("time", tvClassNameSignTime.getText().toString())
                                .addParams("timeQuantum", day)
                                .addParams("add", tvClassNameSignAddr.getText().toString())
                                .addParams("gps", gps)
                                .addParams("desc", "");
                        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60)
                                .writeTimeOut(1000 * 60)
                                .execute(new StringCallback() {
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
                                                ToastUtil.toast(context, "提交成功");
                                                finish();
                                            } else {
                                                ToastUtil.toast(context, object.getString("msg"));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                });

                break;
            // Field work: shows the theme, the sign-in choice group and the explanation; inside
            // that group, rgSign decides whether the sign time and address rows appear.
            case "外勤":
                rlClassTitleActive.setVisibility(View.GONE);
                rlClassTitleRole.setVisibility(View.GONE);
                rlClassTitleSignTime.setVisibility(View.GONE);
                rlClassTitleSignAddr.setVisibility(View.GONE);
                llClassTitleExplain.setVisibility(View.GONE);
                rlClassNameTheme.setVisibility(View.GONE);
                llClassTitleIsSign.setVisibility(View.GONE);
                rlClassNameTheme.setVisibility(View.VISIBLE);
                llClassTitleIsSign.setVisibility(View.VISIBLE);
                llClassTitleExplain.setVisibility(View.VISIBLE);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listUid.clear();
                        for (int i = 0; i < dataTeacher.size(); i++) {
                            if (dataTeacher.get(i).isClick()) {
                                listUid.add(dataTeacher.get(i).getUid());
                            }
                        }

                        Gson gson = new Gson();
                        String uidjsonString = gson.toJson(listUid);
                        LogUtil.e("uidjsonString", uidjsonString);
                        showProgressDialog("正在保存...");
                        // Sends the theme as name, the sign-in choice as signStatu, the time and
                        // address from the rows under the sign-in group, and the explanation as
                        // desc. Those rows are read even when signStatu is "1" and they are
                        // hidden.
                        PostFormBuilder params = OkHttpUtils
                                .post()
                                .url("https://api.example/?s=Schedule.officese.addRow")
                                .addParams("token", token)
                                .addParams("tid", tid)
                                .addParams("name", tvClassNameTheme.getText().toString())
                                .addParams("uid", uidjsonString + "")
                                .addParams("day", tvClassNameTime.getText().toString())
                                .addParams("time", tvClassTitleIsSignTime.getText().toString())
                                .addParams("timeQuantum", day)
                                .addParams("signStatu", signStatu)
                                .addParams("add", tvClassTitleIsSignAddr.getText().toString())
                                .addParams("gps", gps)
                                .addParams("desc", etClassTitleExplain.getText().toString());
                        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60)
                                .writeTimeOut(1000 * 60)
                                .execute(new StringCallback() {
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
                                                ToastUtil.toast(context, "提交成功");
                                                finish();
                                            } else {
                                                ToastUtil.toast(context, object.getString("msg"));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                });


                break;
            // Activity: shows the activity, role, sign time, sign address and explanation rows;
            // the activity picker fills the last three and turns off their editing.
            case "活动":
                rlClassTitleActive.setVisibility(View.GONE);
                rlClassTitleRole.setVisibility(View.GONE);
                rlClassTitleSignTime.setVisibility(View.GONE);
                rlClassTitleSignAddr.setVisibility(View.GONE);
                llClassTitleExplain.setVisibility(View.GONE);
                rlClassNameTheme.setVisibility(View.GONE);
                llClassTitleIsSign.setVisibility(View.GONE);
                rlClassTitleActive.setVisibility(View.VISIBLE);
                rlClassTitleRole.setVisibility(View.VISIBLE);
                rlClassTitleSignTime.setVisibility(View.VISIBLE);
                rlClassTitleSignAddr.setVisibility(View.VISIBLE);
                llClassTitleExplain.setVisibility(View.VISIBLE);

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listUid.clear();
                        for (int i = 0; i < dataTeacher.size(); i++) {
                            if (dataTeacher.get(i).isClick()) {
                                listUid.add(dataTeacher.get(i).getUid());
                            }
                        }
                        Gson gson = new Gson();
                        String uidjsonString = gson.toJson(listUid);
                        LogUtil.e("onResponse111", "http://api.example/?s=Schedule.activese.addRow&tid=" + tid
                                + "&uid=" + uidjsonString + "&day=" + tvClassNameTime.getText().toString()
                                + "&timeQuantum=" + day + "&aid=" + aid + "&gps=" + gps + "&username=" + tvClassNameRole.getText().toString() + "&integral=" + integral);
                        showProgressDialog("正在保存...");
                        // Sends the chosen activity's aid, the role text as username, its integral
                        // and gps; the time, address and explanation on screen are not among these
                        // parameters.
                        PostFormBuilder params = OkHttpUtils
                                .post()
                                .url("https://api.example/?s=Schedule.activese.addRow")
                                .addParams("token", token)
                                .addParams("tid", tid)

                                .addParams("uid", uidjsonString + "")
                                .addParams("day", tvClassNameTime.getText().toString())
                                .addParams("timeQuantum", day)
                                .addParams("aid", aid)
                                .addParams("gps", gps)
                                .addParams("username", tvClassNameRole.getText().toString())
                                .addParams("integral", integral);


                        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60)
                                .writeTimeOut(1000 * 60)
                                .execute(new StringCallback() {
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
                                                ToastUtil.toast(context, "提交成功");
                                                finish();
                                            } else {
                                                ToastUtil.toast(context, object.getString("msg"));
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });
                    }
                });
                break;
        }
    }

    /**
     * Both address screens answer with result code 103 and addr and gps extras. Request 101 fills
     * the field-work sign address and 102 fills the office and activity address, and both write
     * the one shared gps field, so the last result wins. Any other result code, such as a
     * cancelled screen, leaves the form unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 103) {
            tvClassTitleIsSignAddr.setText(data.getStringExtra("addr"));
            gps = data.getStringExtra("gps");
        }
        if (requestCode == 102 && resultCode == 103) {
            tvClassNameSignAddr.setText(data.getStringExtra("addr"));
            gps = data.getStringExtra("gps");
        }
    }

    /**
     * 活动选择器，选中后填入该活动的时间、地点和说明
     *
     * @param datas
     * @param codes
     * @param textView
     */
    protected void pickerView2(final List<String> datas, final List<String> codes, final TextView textView) {
        // An empty list gets one blank entry so the picker has something to show, and choosing
        // that blank does nothing below. The entry is added to the passed list itself, here
        // nameActivity.
        if (datas.size() == 0) {
            datas.add("");
        }
        // Preselects the entry equal to the current text, otherwise the first. Example: text B
        // with list [A, B, C] gives index 1; text D gives 0.
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (textView.getText().toString().equals(datas.get(i))) {
                index = i;
                break;
            }
        }

        // Builds a one-column picker with an opaque white (ARGB 0xFFFFFFFF) title bar, opened at
        // the preselected index.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Positions line up with data and codes because initActivity filled all three in
                // one loop. Choosing an activity copies its role JSON to desc, its id to aid, and
                // its time, address, explanation and gps into the form, then disables the time and
                // address rows and removes focus from the explanation so those values stay as the
                // activity gave them.
                if (!datas.get(options1).isEmpty()) {
                    textView.setText(datas.get(options1));
                    desc = data.get(options1).getDesc();
                    aid = codes.get(options1);
                    tvClassNameSignTime.setEnabled(false);
                    tvClassNameSignAddr.setEnabled(false);
                    etClassTitleExplain.setFocusable(false);
                    tvClassNameSignTime.setText(data.get(options1).getTime());
                    tvClassNameSignAddr.setText(data.get(options1).getAdd());
                    etClassTitleExplain.setText(data.get(options1).getExplain());
                    gps = data.get(options1).getGps();

                }

            }
        }).setTitleBgColor(0xFFFFFFFF).setSelectOptions(index).build();

        pvOptions.setPicker(datas);
        pvOptions.show();

    }

    /**
     * 职位选择器，选中后记录对应积分
     *
     * @param datas
     * @param codes
     * @param textView
     */
    protected void pickerView1(final List<String> datas, final List<String> codes, final TextView textView) {
        // Same blank-entry guard as the activity picker; the list here is listRole.
        if (datas.size() == 0) {
            datas.add("");
        }
        // Same preselection rule: the role equal to the current role text, otherwise the first.
        int index = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (textView.getText().toString().equals(datas.get(i))) {
                index = i;
                break;
            }
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Choosing a role stores its integral from the aligned codes list and re-enables
                // the time and address rows and the explanation's focus, undoing what the activity
                // picker turned off.
                if (!datas.get(options1).isEmpty()) {
                    textView.setText(datas.get(options1));
                    integral = codes.get(options1);
                    tvClassNameSignTime.setEnabled(true);
                    tvClassNameSignAddr.setEnabled(true);
                    etClassTitleExplain.setFocusable(true);
                }

            }
        }).setTitleBgColor(0xFFFFFFFF).setSelectOptions(index).build();

        pvOptions.setPicker(datas);
        pvOptions.show();

    }
}
