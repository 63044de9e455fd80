/*
 * Second step of confirming a timetable: it shows per-lesson rows through ClassAdapter and posts
 * the chosen arrangement along with a start time. The ClassDay.DataBean passed from
 * SetClassActivity supplies the lesson count, the time quantum and the id. The adapter reports
 * three maps through the AdapterToActivity callback, and save becomes clickable once the
 * gradeClass map has one entry per lesson. On save, isclick serialises the maps into jsonAll and
 * checks the start time and the flag; the form is posted only if both pass. A 200 reply reopens
 * SchedulingActivity with CLEAR_TOP.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ClassAdapter;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SetClass2Activity extends BaseActivity {

    @BindView(R.id.set_class2_tv_start_first_time)
    TextView setClass2TvStartFirstTime;
    @BindView(R.id.RecyclerView_class)
    RecyclerView RecyclerViewClass;
    @BindView(R.id.set_class_tv_last)
    TextView setClassTvLast;
    @BindView(R.id.set_class_tv_save)
    TextView setClassTvSave;
    /**
     * The lesson count, time quantum and id all come from the bean that SetClassActivity forwards
     * under SetClassDataJson2.
     */
    private ClassDay.DataBean json;
    private int LessonsNum = 0;
    private String timeQuantum = "";
    private ClassAdapter classAdapter;
    /**
     * These maps are keyed by lesson index, starting at 0. map holds comma-separated gradeClass
     * values, map2 holds comma-separated terId values, and mapNum holds peopleNum.
     */
    private HashMap<Integer, String> map = new HashMap<>();
    private HashMap<Integer, String> map2 = new HashMap<>();
    private HashMap<Integer, Integer> mapNum = new HashMap<>();
    /**
     * isclick builds this string, and it is sent as the gradeClass form parameter.
     */
    private String jsonAll = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_class2);
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        // Save stays unclickable until the adapter callback reports a complete gradeClass map.
        setClassTvSave.setClickable(false);
        if (getIntent().getSerializableExtra("SetClassDataJson2") != null) {
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("SetClassDataJson2");
            LessonsNum = json.getLessonsNum();
            timeQuantum = json.getTimeQuantum();
        }
        tvTitle.setText("确认课表");
        ivBack.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        /**
         * 设置layoutManager
         */
        RecyclerViewClass.setLayoutManager(layoutManager);
        classAdapter = new ClassAdapter(context, LessonsNum, json);
        classAdapter.onGetData(new ClassAdapter.AdapterToActivity() {

            @Override
            public void onClick(RecyclerView parent, int position, HashMap<Integer, String> data, HashMap<Integer, Integer> dataNum, HashMap<Integer, String> data2) {
                Log.e("myViewHolder22", String.valueOf(data));
                Log.e("myViewHolder33", String.valueOf(data2));
                // The adapter's maps are stored by reference, and isclick later reads them.
                map = data;
                map2 = data2;
                mapNum = dataNum;
                // Save is enabled only when the count matches exactly. For example, with
                // LessonsNum 3 and 2 entries in the map, save stays disabled.
                if (map.size() != LessonsNum) {
                    setClassTvSave.setClickable(false);
                } else {
                    setClassTvSave.setClickable(true);
                    setClassTvSave.setBackgroundResource(R.drawable.login_bt_yes_shape);
                }
            }
        });
        /**
         * 设置adapter
         *
         */
        RecyclerViewClass.setAdapter(classAdapter);
        classAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.set_class2_tv_start_first_time, R.id.set_class_tv_last, R.id.set_class_tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_class2_tv_start_first_time:
                // The hour list depends on the time quantum: 上午 uses amListHour, 下午 uses
                // pmListHour, and any other value uses the full ListHour.
                if (timeQuantum.equals("上午")) {
                    TwoTimePickerView(amListHour, Listnull, ListMinute, setClass2TvStartFirstTime);
                } else if (timeQuantum.equals("下午")) {
                    TwoTimePickerView(pmListHour, Listnull, ListMinute, setClass2TvStartFirstTime);
                } else {
                    TwoTimePickerView(ListHour, Listnull, ListMinute, setClass2TvStartFirstTime);
                }
                break;
            case R.id.set_class_tv_last:
                onBackPressed();
                break;
            case R.id.set_class_tv_save:
                // isclick also rebuilds jsonAll, so it has to run before the params below read
                // that field.
                if (isclick()) {
                    showProgressDialog();
                    Log.e("PostFormBuilder", "https://api.school.example/?s=Curriculum.listese.confrim" + "&id=" + json.getId() + "&gradeClass=" + jsonAll + "&sigintime=" + setClass2TvStartFirstTime.getText().toString() + "&kid=" + id);
                    PostFormBuilder params = OkHttpUtils.post()
                            .url("https://api.school.example/?s=Curriculum.listese.confrim")
                            .addParams("token", token)
                            .addParams("id", json.getId())
                            .addParams("gradeClass", jsonAll)
                            .addParams("sigintime", setClass2TvStartFirstTime.getText().toString())
                            .addParams("kid", id);
                    params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            cancelProgressDialog();
                            ToastUtil.toast(context, "网络错误");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            cancelProgressDialog();
                            Log.e("onResponse", response);
                            try {
                                JSONObject object = new JSONObject(response);
                                if ("200".equals(object.getString("ret"))) {
                                    Intent intent = new Intent(context, SchedulingActivity.class);
                                    intent.putExtra("type", type);
                                    // CLEAR_TOP removes any activities that sit above an existing
                                    // SchedulingActivity in the task.
                                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                } else {
                                    ToastUtil.toast(context, object.getString("msg"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Rebuilds jsonAll first and only then validates, so the string is refreshed even when the
     * method returns false. It reads keys 0 to map.size()-1 from all three maps. For example,
     * {0:"a,b"}, {0:"t1"} and {0:5} give
     * [{"gradeClass":["a","b"],"terId":["t1"],"peopleNum":"5"}].
     */
    private boolean isclick() {
        String strList = "";
        for (int i = 0; i < map.size(); i++) {
            String strList1 = "";
            String strList2 = "";
            List<String> strlist = Arrays.asList(map.get(i).split(","));
            List<String> strlist2 = Arrays.asList(map2.get(i).split(","));
            for (int a = 0; a < strlist.size(); a++) {
                // Each split piece is wrapped in double quotes exactly as it is, with no changes
                // to its content.
                strList1 = strList1 + "\"" + strlist.get(a) + "\",";
            }
            for (int a = 0; a < strlist2.size(); a++) {
                strList2 = strList2 + "\"" + strlist2.get(a) + "\",";
            }
            // This trims the trailing comma. An empty value still splits into one empty piece, so
            // it becomes [""].
            if (!strList1.isEmpty()) {
                strList1 = strList1.substring(0, strList1.length() - 1);
            }
            if (!strList2.isEmpty()) {
                strList2 = strList2.substring(0, strList2.length() - 1);
            }
            // If mapNum has no entry for i, String.valueOf returns "null", so peopleNum becomes
            // "null".
            strList = strList + "{\"gradeClass\":[" + strList1 + "],\"terId\":[" + strList2 + "],\"peopleNum\":\"" + String.valueOf(mapNum.get(i)) + "\"},";
        }
        // When map is empty, nothing is trimmed and jsonAll becomes "[]".
        if (!strList.isEmpty()) {
            strList = strList.substring(0, strList.length() - 1);
        }
        jsonAll = "[" + strList + "]";
        LogUtil.e("isclick!!!!!!!", String.valueOf(jsonAll));
        if (setClass2TvStartFirstTime.getText().toString().isEmpty()) {
            ToastUtil.toast(context, "请选择上课时间");
            return false;
        }
        LogUtil.e("master!!!!!!!", flag);
        // Only the flags "master" and "damaster" pass; any other value shows a toast and blocks
        // the save.
        if (flag.equals("master") || flag.equals("damaster")){

        } else {
            ToastUtil.toast(context, "暂无权限");
            return false;
        }
        return true;
    }
}
