/*
 * A screen for entering the summary of one class session and submitting it with a form POST.
 * initView reads two serialized beans from the launching intent and shows the session's date,
 * weekday, time slot and kind name. It counts finished lesson entries to build a completion ratio
 * and takes the starting pid from the session. Tapping the plan text fetches plan options and
 * opens a picker, which rewrites that text and pid. When the text no longer matches the original
 * lesson, an extra input appears, and saving posts pid, the drive choice, the count and both
 * texts.
 */
package com.draberia.psb.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.FindMeal;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ToastUtil;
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

/**
 * 课时总结
 */
public class ClassTimeRemarkActivity extends BaseActivity {

    List<String> list = new ArrayList<>();
    @BindView(R.id.check_box_yes)
    RadioButton checkBoxYes;
    @BindView(R.id.check_box_no)
    RadioButton checkBoxNo;
    @BindView(R.id.et_beizhu)
    EditText etBeizhu;
    @BindView(R.id.set_class_tv_select_teach)
    TextView setClassTvSelectTeach;
    @BindView(R.id.set_class_tv_select_type)
    TextView setClassTvSelectType;
    @BindView(R.id.set_class_tv_save)
    TextView setClassTvSave;
    @BindView(R.id.change_class3_tv_number)
    TextView changeClass3TvNumber;
    @BindView(R.id.change_class3_tv_time)
    TextView changeClass3TvTime;
    @BindView(R.id.change_class3_reason)
    TextView changeClass3Reason;
    @BindView(R.id.tv_lv)
    TextView tvLv;
    /**
     * Set only when the "SeeClassdata" extra exists; INITsAVE and initSeeJIao read this and json
     * directly, so the screen must be opened with both extras.
     */
    private SeeClassDayAll.DataBean SeeClassdata;
    private ClassDay.DataBean json;
    /**
     * Empty until a radio button is tapped, then "有" or "无"; it is sent unchanged as the drive
     * parameter.
     */
    private String drive = "";
    /**
     * Computed once in initView, shown over json.getLessonsNum(), and sent as lessonNum.
     */
    private int wanchenglv = 0;
    /**
     * name and code are parallel lists: index i of each comes from the same plan entry, which
     * pickerView relies on when mapping a selected row to pid.
     */
    private List<String> name = new ArrayList<>();
    private List<String> code = new ArrayList<>();
    /**
     * Starts as the session's pid and is replaced by the id of whichever plan the picker selects;
     * INITsAVE sends this, not SeeClassdata.getPid().
     */
    private String pid = "";
    private List<FindMeal.DataBean> data = new ArrayList<>();
    private List<FindMeal.DataBean.PlanBean> plan = new ArrayList<>();
    @BindView(R.id.et_jiaoan_info)
    EditText etJiaoanInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_time_remark);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("课时总结");
        // The "json" extra is cast without its own null check, so it is assumed to travel together
        // with "SeeClassdata".
        if (getIntent().getSerializableExtra("SeeClassdata") != null) {
            SeeClassdata = (SeeClassDayAll.DataBean) getIntent().getSerializableExtra("SeeClassdata");
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("json");
            // Builds text such as time + "  星期" + the weekday converted by NumberToWord.ToCH + "
            // " + time quantum.
            changeClass3TvNumber.setText(SeeClassdata.getTime() + "  星期" + NumberToWord.ToCH(json.getWeeks()) + "  " + SeeClassdata.getTimeQuantum());
            changeClass3TvTime.setText(json.getKindName());
            for (int i = 0; i < SeeClassdata.getLess().size(); i++) {
                Log.e("SeeClassdata", SeeClassdata.getLess().size() + "===" + SeeClassdata.getLess().get(i).getRe_statu());
                // Only statuses other than -1 and 0 count as done; for re_statu values 1, 0, -1, 2
                // the count is 2, shown as "完成率：2/" plus the lesson total.
                if (SeeClassdata.getLess().get(i).getRe_statu() != -1 && SeeClassdata.getLess().get(i).getRe_statu() != 0) {
                    wanchenglv++;
                }
            }
            pid = SeeClassdata.getPid();
            // Both TextViews get the same lesson; the watcher is attached later so these calls do
            // not trigger it, and setClassTvSelectType stays the reference the watcher compares
            // against.
            setClassTvSelectTeach.setText(SeeClassdata.getLesson());
            tvLv.setText("完成率：" + wanchenglv + "/" + json.getLessonsNum());
            setClassTvSelectType.setText(SeeClassdata.getLesson());
        }

        // The two buttons are toggled by hand so exactly one stays checked and drive records the
        // last choice.
        checkBoxYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxYes.setChecked(true);
                checkBoxNo.setChecked(false);
                drive = "有";
            }
        });
        checkBoxNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxYes.setChecked(false);
                checkBoxNo.setChecked(true);
                drive = "无";
            }
        });
        setClassTvSelectTeach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The extra plan input appears only for a non-empty selection that differs, after
                // trimming, from the original lesson; picking the original again hides it, but its
                // text is still sent on save.
                if (!setClassTvSelectTeach.getText().toString().isEmpty() && !setClassTvSelectTeach.getText().toString().trim().equals(setClassTvSelectType.getText().toString().trim())) {
                    Log.e("afterTextChanged", setClassTvSelectTeach.getText().toString().trim() + "==" + setClassTvSelectType.getText().toString());
                    etJiaoanInfo.setVisibility(View.VISIBLE);
                } else {
                    etJiaoanInfo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the select and save ids have branches; the other bound ids reach default and do
     * nothing.
     */
    @OnClick({R.id.set_class_tv_save, R.id.set_class_tv_select_teach, R.id.change_class3_tv_redact, R.id.change_class3_cancel, R.id.change_class3_tv_time, R.id.change_class3_reason, R.id.change_class3_tv_number, R.id.change_class3_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_class_tv_select_teach:
                initSeeJIao();
                break;
            case R.id.set_class_tv_save:
                INITsAVE();
                break;
            default:
                break;
        }
    }

    /**
     * 保存
     */
    private void INITsAVE() {
        // Logs the request with the token masked; the actual request below sends the same fields
        // as a POST form.
        LogUtil.e("onResponse", "http://formapi.example/?s=Curriculum.hourese.sprHours&token=***" + "&hid=" + SeeClassdata.getId() + "&pid=" + SeeClassdata.getPid() + "&drive=" + drive + "&lessonNum=" + wanchenglv + "&lessonFor=" + etJiaoanInfo.getText().toString() + "&summarize=" + etBeizhu.getText().toString());
        showProgressDialog();
        // hid comes from the session bean while pid comes from the field, so a picked plan
        // overrides the session's own pid.
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://formapi.example/?s=Curriculum.hourese.sprHours")
                .addParams("token", token)
                .addParams("hid", SeeClassdata.getId())
                .addParams("pid", pid)
                .addParams("drive", drive)
                .addParams("lessonNum", String.valueOf(wanchenglv))
                .addParams("lessonFor", etJiaoanInfo.getText().toString())
                .addParams("summarize", etBeizhu.getText().toString());
        // Connect, read and write timeouts are each 60000 ms.
        params.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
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
                            JSONObject jsonObject = new JSONObject(response);
                            // ret is compared as the string "200"; on success the base dialog
                            // helper is given SchedulingActivity as its target, otherwise the
                            // server's msg is toasted.
                            if ("200".equals(jsonObject.getString("ret"))) {
                                showProgressDialog("提交成功！", "即将跳转到课表页", "......", 2000, SchedulingActivity.class, true);
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged; the progress dialog was already
                            // cancelled above, so the screen just stays as it is.
                            LogUtil.e("onResponse", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 选择教案
     */
    private void initSeeJIao() {
        showProgressDialog();
        // Requests plans for json.getSid() with on_statu=1 and datatype=all.
        LogUtil.e("onResponse", "http://formapi.example/?s=Curriculum.mealese.findMeal&token=***" + "&tid=" + tid + "&id=" + json.getSid() + "&on_statu=1" + "&datatype=all");
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://formapi.example/?s=Curriculum.mealese.findMeal")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("id", json.getSid())
                .addParams("on_statu", "1")
                .addParams("datatype", "all");
        params.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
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
                            JSONObject jsonObject = new JSONObject(response);
                            if ("200".equals(jsonObject.getString("ret"))) {
                                Gson gson = new Gson();
                                FindMeal findMeal = gson.fromJson(response, new TypeToken<FindMeal>() {
                                }.getType());
                                // All three lists are cleared first so repeated taps do not append
                                // duplicate options.
                                data.clear();
                                name.clear();
                                code.clear();
                                data.addAll(findMeal.getData());
                                // Only the first data entry's plans are offered; an empty data
                                // list shows no picker.
                                if (data != null && data.size() != 0) {
                                    plan = data.get(0).getPlan();
                                    for (int i = 0; i < plan.size(); i++) {
                                        name.add(plan.get(i).getName());
                                        code.add(plan.get(i).getId());
                                    }
                                    pickerView(name, code, setClassTvSelectTeach);
                                }
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                            LogUtil.e("onResponse", e.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void pickerView(final List<String> datas, final List<String> codes, final TextView textView) {
        if (datas.size() == 0) {
            // Adds an empty placeholder to the caller's own list so the picker has a row; choosing
            // it is ignored by the isEmpty check below.
            datas.add("");
        }
        // Preselects the row whose text equals the TextView's current text, else row 0; if the
        // text equals datas.get(2), the picker opens on row 2.
        int location = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (textView.getText().toString().equals(datas.get(i))) {
                location = i;
                break;
            }
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (!datas.get(options1).isEmpty()) {
                    //返回的分别是三个级别的选中位置
                    textView.setText(datas.get(options1));
                    // codes must have at least as many items as datas; the same options1 index is
                    // used in both.
                    pid = codes.get(options1);
                }
            }
        }).setTitleBgColor(Color.WHITE)//标题背景颜色
                .setSelectOptions(location).build();
        pvOptions.setPicker(datas);
        pvOptions.show();
    }
}
