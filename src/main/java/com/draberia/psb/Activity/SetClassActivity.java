/*
 * First step of confirming a timetable: it shows the fields of a ClassDay.DataBean received under
 * SetClassDataJson. When next is tapped, it forwards the same bean to SetClass2Activity under
 * SetClassDataJson2. Nine views are bound to onClick, but only the next button has a case, so taps
 * on the others do nothing.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;

import java.util.ArrayList;
import java.util.List;

public class SetClassActivity extends BaseActivity {

    @BindView(R.id.tv_year)
    TextView tvYear;
    @BindView(R.id.set_class_tv_week_time)
    TextView setClassTvWeekTime;
    @BindView(R.id.set_class_tv_year_time)
    TextView setClassTvYearTime;
    @BindView(R.id.set_class_tv_class_number)
    TextView setClassTvClassNumber;
    @BindView(R.id.set_class_tv_company_name)
    TextView setClassTvCompanyName;
    @BindView(R.id.set_class_tv_teach_title)
    TextView setClassTvTeachTitle;
    @BindView(R.id.set_class_tv_teacher_name)
    TextView setClassTvTeacherName;
    @BindView(R.id.set_class_tv_teacher_addr)
    TextView setClassTvTeacherAddr;
    @BindView(R.id.set_class_tv_start_first_time)
    TextView setClassTvStartFirstTime;
    @BindView(R.id.set_class_tv_next)
    TextView setClassTvNext;
    private List<String> list = new ArrayList<>();
    private ClassDay.DataBean json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_class);
        ButterKnife.bind(this);
        initview();
    }

    private void initview() {
        if (getIntent().getSerializableExtra("SetClassDataJson") != null) {
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("SetClassDataJson");

        }
        // The header joins the year, the character 年 and the semester, for example "2020年"
        // followed by the semester text.
        tvYear.setText(json.getYear() + "年" + json.getSemester());
        // The weekday text is built from getWeeks through NumberToWord.ToCH, followed by two
        // spaces and the time quantum.
        setClassTvWeekTime.setText("星期" + NumberToWord.ToCH(json.getWeeks()) + "  " + json.getTimeQuantum());
        // Concatenating with "" makes sure setText receives a String, whatever type getHourNum
        // returns.
        setClassTvClassNumber.setText(json.getHourNum() + "");
        setClassTvCompanyName.setText(json.getOrgName());
        setClassTvTeachTitle.setText(json.getMealName());
        setClassTvTeacherName.setText(json.getTecName() + "(" + json.getStageName() + ")");
        // When cerName is null, the address row is hidden instead of being shown empty.
        if (json.getCerName() != null) {
            setClassTvTeacherAddr.setText(json.getCerName());
        } else {
            setClassTvTeacherAddr.setVisibility(View.GONE);
        }
        setClassTvStartFirstTime.setText(json.getStartTime());
        tvTitle.setText("确认课表");
        ivBack.setVisibility(View.VISIBLE);

    }

    /**
     * Every listed view is routed here, but the switch only acts on set_class_tv_next.
     */
    @OnClick({R.id.set_class_tv_next, R.id.set_class_tv_week_time, R.id.set_class_tv_year_time, R.id.set_class_tv_class_number, R.id.set_class_tv_company_name, R.id.set_class_tv_teach_title, R.id.set_class_tv_teacher_name, R.id.set_class_tv_teacher_addr, R.id.set_class_tv_start_first_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_class_tv_next:
                Intent intent = new Intent(context, SetClass2Activity.class);
                // The bean is forwarded only when it was received, which matches
                // SetClass2Activity's own null check on SetClassDataJson2.
                if (getIntent().getSerializableExtra("SetClassDataJson") != null) {
                    intent.putExtra("SetClassDataJson2", json);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }
}
