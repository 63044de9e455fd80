/*
 * Builds and submits a lesson review ("发起课评") for a lesson handed over in the launching Intent.
 * initview pre-fills the class names, head count and teacher names from the "less" extra, the time
 * line from "SeeClassdata" and the kind name from "json". The user can replace the classes through
 * SelectClassActivity (request 101, result 103), which rebuilds classId, TecId and all_teacher
 * from the returned classes. Teachers are picked in a bottom multi-select dialog whose rows are
 * the all_teacher entries, and their click flags record the choice. initSave posts the lesson id,
 * classes, teachers and people count, and falls back to the lesson's original class and teacher
 * values while no new selection exists.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.DialogduoAdapter;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.GetClass;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ClassRemarkActivity extends BaseActivity {

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.class_remark_tv_info)
    TextView classRemarkTvInfo;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.class_remark_tv_class)
    TextView classRemarkTvClass;
    @BindView(R.id.class_remark_select_class)
    TextView classRemarkSelectClass;
    @BindView(R.id.class_remark_rl_class)
    RelativeLayout classRemarkRlClass;
    @BindView(R.id.class_remark_tv_people)
    TextView classRemarkTvPeople;
    @BindView(R.id.class_remark_tv_people_number)
    EditText classRemarkTvPeopleNumber;
    @BindView(R.id.class_remark_rl_people)
    RelativeLayout classRemarkRlPeople;
    @BindView(R.id.iv_arrow_1)
    ImageView ivArrow1;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.class_remark_tv_teacher)
    TextView classRemarkTvTeacher;
    @BindView(R.id.class_remark_rl_teacher)
    RelativeLayout classRemarkRlTeacher;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_danwei)
    TextView tvDanwei;
    @BindView(R.id.class_remark_tv_name)
    TextView classRemarkTvName;


    private List<String> list = new ArrayList<>();
    /**
     * Comma-joined display strings. TeacherName and ClassName hold the lesson's original values
     * from initview, and TecName holds the teachers picked later.
     */
    private String TeacherName = "";
    private String ClassName = "";
    private String TecName = "";
    /**
     * Ids chosen by the user. While a list is empty, initSave sends the lesson's own value for
     * that field instead.
     */
    private List<String> classId = new ArrayList<>();
    private List<String> TecId = new ArrayList<>();

    /**
     * data is the server's tree, and classX is its classes flattened. all_teacher is the flattened
     * teacher list that backs the dialog adapter, so its click flags are the selection state.
     */
    private List<GetClass.DataBean> data = new ArrayList<>();
    private List<GetClass.DataBean.ClassBean.AllTeacherBean> all_teacher = new ArrayList<>();
    private List<GetClass.DataBean.ClassBean> classX = new ArrayList<>();

    /**
     * Values taken from the Intent extras. less must be present for any of the form to be filled,
     * and json supplies the tid used by initInfo and by the class picker.
     */
    private SeeClassDayAll.DataBean.LessBean less;
    private SeeClassDayAll.DataBean SeeClassdata;
    private ClassDay.DataBean json;

    private DialogduoAdapter adapter3;

    /**
     * Distinct from ClassName. Built only from the classes returned by SelectClassActivity.
     */
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_remark);
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("发起课评");
        // Every pre-fill step, and the teacher click listener below, runs only when the "less"
        // extra exists.
        if (getIntent().getSerializableExtra("less") != null) {
            less = (SeeClassDayAll.DataBean.LessBean) getIntent().getSerializableExtra("less");

            // Each name is joined with a trailing comma, which the substring then drops, so
            // ["A","B"] becomes "A,B," and then "A,B". The isEmpty check skips the substring for
            // an empty list, where substring(0, -1) would throw.
            for (int i = 0; i < less.getGradeName().size(); i++) {
                ClassName = ClassName + less.getGradeName().get(i) + ",";
            }
            if (!ClassName.isEmpty()) {
                ClassName = ClassName.substring(0, ClassName.length() - 1);
            }
            classRemarkSelectClass.setText(ClassName);
            classRemarkTvPeopleNumber.setText(less.getPerson());
            for (int i = 0; i < less.getTerName().size(); i++) {
                TeacherName = TeacherName + less.getTerName().get(i) + ",";
            }
            if (!TeacherName.isEmpty()) {
                TeacherName = TeacherName.substring(0, TeacherName.length() - 1);
            }
            tvTeacherName.setText(TeacherName);
            if (getIntent().getSerializableExtra("SeeClassdata") != null) {
                SeeClassdata = (SeeClassDayAll.DataBean) getIntent().getSerializableExtra("SeeClassdata");
                // less.getIndex() must be a decimal integer string for parseInt. NumberToWord.ToCH
                // turns it into the ordinal shown between "第" and "节".
                classRemarkTvInfo.setText(SeeClassdata.getTime() + "  " + SeeClassdata.getTimeQuantum() + "  " + "第" + NumberToWord.ToCH(Integer.parseInt(less.getIndex())) + "节");
            }

            if (getIntent().getSerializableExtra("json") != null) {
                json = (ClassDay.DataBean) getIntent().getSerializableExtra("json");
                classRemarkTvName.setText(json.getKindName());
            }

            // ButterKnife already attached its own listener to this view at bind time. Setting one
            // here replaces it, so taps go to initInfo instead of the onClick switch.
            tvTeacherName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initInfo();
                }
            });
        }
    }


    //获取老师信息
    private void initInfo() {
        // Posts the token and json's tid as "pid" to fetch the class tree with each class's
        // teachers. json must have been set in initview.
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Team.tree.getclass")
                .addParams("token", token)
                .addParams("pid", json.getTid());
        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60).writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("ThreePickerView", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String retStr = object.getString("ret");
                            if ("200".equals(retStr)) {
                                Gson gson = new Gson();
                                GetClass getClass = gson.fromJson(response, new TypeToken<GetClass>() {
                                }.getType());
                                // All three lists are cleared before refilling, so a repeat tap
                                // does not stack results from earlier fetches.
                                all_teacher.clear();
                                data.clear();
                                classX.clear();
                                data.addAll(getClass.getData());
                                // Flattens two levels, skipping null sublists: groups into classX,
                                // then each class's teachers into all_teacher. For example, two
                                // groups holding 3 and 1 classes, each with 2 teachers, give 4
                                // classes and 8 teachers. The dialog opens only if at least one
                                // teacher was found.
                                if (data != null && data.size() != 0) {
                                    for (int i = 0; i < data.size(); i++) {
                                        if (data.get(i).getClassX() != null) {
                                            classX.addAll(data.get(i).getClassX());
                                        }
                                    }
                                    for (int i = 0; i < classX.size(); i++) {
                                        if (classX.get(i).getAll_teacher() != null) {
                                            all_teacher.addAll(classX.get(i).getAll_teacher());
                                        }
                                    }
                                    if (all_teacher != null && all_teacher.size() != 0) {
                                        initDialog();
                                    }
                                }


                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            LogUtil.e("ThreePickerView", e.getMessage());
                        }
                    }
                });
    }


    /**
     * Some ids bound here have no case or an empty one, so taps on them do nothing. Only tv_save
     * and class_remark_select_class act.
     */
    @OnClick({R.id.tv_teacher_name, R.id.view_line, R.id.class_remark_select_class, R.id.class_remark_tv_teacher, R.id.class_remark_tv_people_number, R.id.class_remark_tv_class, R.id.tv_save, R.id.iv_arrow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow:
                break;
            case R.id.tv_save:
                initSave();
                break;
            case R.id.class_remark_select_class:
                // Passes json's tid to the picker. Its answer arrives in onActivityResult under
                // request code 101.
                Intent intent = new Intent(context, SelectClassActivity.class);
                intent.putExtra("tid", json.getTid());
                startActivityForResult(intent, 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.view_line:
                break;
        }
    }

    private void initSave() {
        showProgressDialog();
        Gson gson = new Gson();
        // Logs a query-style preview of the values about to be posted.
        Log.e("PostFormBuilder", "http://api.example/?s=Curriculum.lessonese.sponsor" + "&lid=" + less.getId() + "&attendanceClass=" + gson.toJson(classId) + "&classTeacher=" + gson.toJson(TecId) + "&peopleNumber=" + classRemarkTvPeopleNumber.getText().toString());
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.lessonese.sponsor")
                .addParams("token", token)
                .addParams("lid", less.getId());
        // A new class selection is sent as a JSON array of ids, for example ["7","9"]. Without
        // one, the lesson's own grade-class value is sent as given.
        if (classId != null && classId.size() != 0) {
            params.addParams("attendanceClass", gson.toJson(classId));
        } else {
            params.addParams("attendanceClass", less.getGradeClass());
        }
        if (TecId != null && TecId.size() != 0) {
            params.addParams("classTeacher", gson.toJson(TecId));
        } else {
            params.addParams("classTeacher", less.getTerId());
        }
        // Sends whatever text is in the people field, with no check on format.
        params.addParams("peopleNumber", classRemarkTvPeopleNumber.getText().toString());
        params.build().connTimeOut(1000 * 60).readTimeOut(1000 * 60).writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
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
                            String retStr = object.getString("ret");
                            if ("200".equals(retStr)) {
                                // On success, the six-argument BaseActivity dialog helper is
                                // passed the messages, a 2000 ms duration and SchedulingActivity
                                // as its target.
                                showProgressDialog("发送成功！", "即将跳转到课表页", "......", 2000, SchedulingActivity.class, true);
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result 103 is handled, and any other result leaves the current
        // selection unchanged. classX is replaced by the list the picker returns, and the four
        // selection holders are reset before rebuilding.
        if (requestCode == 101 && resultCode == 103) {
            classX = (List<GetClass.DataBean.ClassBean>) data.getSerializableExtra("classX");
            all_teacher.clear();
            className = "";
            TecName = "";
            classId.clear();
            TecId.clear();
            for (int i = 0; i < classX.size(); i++) {
                // Only classes flagged as clicked count. Each one adds its id, and all of its
                // teachers go into all_teacher so the dialog can offer them. Only teachers whose
                // station equals "主班老师" are preselected into TecName and TecId.
                if (classX.get(i).isClick()) {
                    Log.e("ThreePickerView2", "===" + classX.get(i).getName() + "===" + i);
                    className = className + classX.get(i).getName() + ",";
                    classId.add(classX.get(i).getId());
                    if (classX.get(i).getAll_teacher() != null) {
                        all_teacher.addAll(classX.get(i).getAll_teacher());
                        for (int j = 0; j < classX.get(i).getAll_teacher().size(); j++) {
                            if (classX.get(i).getAll_teacher().get(j).getStation().equals("主班老师")) {
                                TecName = TecName + classX.get(i).getAll_teacher().get(j).getTeacher_name() + ",";
                                TecId.add(classX.get(i).getAll_teacher().get(j).getId());
                            }
                        }
                    }
                }
            }
            // Trims the trailing comma, using the same join rule as in initview.
            if (!className.isEmpty()) {
                className = className.substring(0, className.length() - 1);
            }
            if (!TecName.isEmpty()) {
                TecName = TecName.substring(0, TecName.length() - 1);
            }
            classRemarkSelectClass.setText(className);
            tvTeacherName.setText(TecName);
            // Replaces the initInfo listener, so later taps open the dialog straight from the
            // chosen classes' teachers without another request.
            tvTeacherName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (all_teacher != null && all_teacher.size() != 0) {
                        initDialog();
                    }
                }
            });
        }
    }

    /**
     * Opens a bottom-sheet dialog using only its third RecyclerView, which lists all_teacher. The
     * first two are hidden.
     */
    private void initDialog() {

        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogBottomStyle);
        dialog.setContentView(LayoutInflater.from(context).inflate(
                R.layout.show_multiple_select_dialog, null));

        RecyclerView recyclerView1 = dialog.findViewById(R.id.dialog_recyclerView1);
        RecyclerView recyclerView2 = dialog.findViewById(R.id.dialog_recyclerView2);
        RecyclerView recyclerView3 = dialog.findViewById(R.id.dialog_recyclerView3);

        TextView tvReturn = dialog.findViewById(R.id.tv_return);
        TextView tvDialogTitle = dialog.findViewById(R.id.tv_title);
        TextView tvSure = dialog.findViewById(R.id.tv_sure);

        recyclerView1.setVisibility(View.GONE);
        recyclerView2.setVisibility(View.GONE);

        initDialog3(context, recyclerView3);

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Confirming rebuilds TecName and TecId from scratch out of every clicked teacher,
        // dropping any earlier pick. Return only dismisses, so flags toggled in the dialog stay
        // set in all_teacher.
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TecName = "";
                TecId.clear();
                for (int i = 0; i < all_teacher.size(); i++) {
                    if (all_teacher.get(i).isClick()) {
                        TecName = TecName + all_teacher.get(i).getTeacher_name() + ",";
                        TecId.add(all_teacher.get(i).getId());
                    }
                }
                if (!TecName.isEmpty()) {
                    TecName = TecName.substring(0, TecName.length() - 1);
                }
                tvTeacherName.setText(TecName);
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.y = 0; // 新位置Y坐标

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        // LayoutParams sizes are in pixels, so the sheet is 450 px tall on every screen density
        // and spans the full width.
        lp.height = 450; // 高度

        dialogWindow.setAttributes(lp);
        dialog.getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int arg0) {

                        // Re-applies fullscreen layout and a hidden navigation bar each time the
                        // system UI visibility changes. API 19 and later add sticky immersive
                        // mode, and earlier versions fall back to low-profile.
                        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
                        if (Build.VERSION.SDK_INT >= 19) {
                            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                        } else {
                            uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                        }

                        dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
        dialog.show();

    }

    private void initDialog3(Context context, RecyclerView recyclerView3) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView3.setLayoutManager(linearLayoutManager);
        // The adapter shares all_teacher itself, so flags flipped here are the ones the confirm
        // button reads.
        adapter3 = new DialogduoAdapter(context, all_teacher);
        adapter3.setOnChildClickListener(new DialogduoAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position, GetClass.DataBean.ClassBean.AllTeacherBean allTeacherBean) {
                // Flips the clicked flag of the tapped teacher, then redraws the whole list to
                // show the new state.
                if (all_teacher.get(position).isClick()) {
                    all_teacher.get(position).setClick(false);
                } else {
                    all_teacher.get(position).setClick(true);
                }
                adapter3.notifyDataSetChanged();
            }
        });
        recyclerView3.setAdapter(adapter3);
        adapter3.notifyDataSetChanged();
    }
}
