/*
 * Drives a class-change step where the user picks a date, a morning or afternoon period and a
 * start time within that period. The radio group decides which hour list the start-time picker
 * gets and records the period in timeQuanTum. Switching period clears any start time already
 * picked. The Next view works only while both time texts are filled, as checked in
 * afterTextChanged. Next passes the picks and several extras from the incoming intent on to
 * ChangeClass3Activity.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;

/**
 * Listens to its own two time texts so the Next view can be enabled or disabled after each change.
 */
public class ChangeClass2Activity extends BaseActivity implements TextWatcher {


    @BindView(R.id.rb_am)
    RadioButton rbAm;
    @BindView(R.id.rb_pm)
    RadioButton rbPm;
    @BindView(R.id.rg_timr)
    RadioGroup rgTimr;
    @BindView(R.id.set_class_tv_last)
    TextView setClassTvLast;
    @BindView(R.id.set_class_tv_next)
    TextView setClassTvNext;
    @BindView(R.id.set_class_tv_select_time)
    TextView setClassTvSelectTime;
    @BindView(R.id.set_class_tv_first_time)
    TextView setClassTvFirstTime;

    /**
     * Starts at the morning value, which matches the check made on rbAm in initview. The radio
     * listener overwrites it when the period changes.
     */
    private String timeQuanTum = "上午";
    /**
     * Only assigned when Next is clicked. It holds the intent sent to ChangeClass3Activity.
     */
    private Intent intent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class2);
        ButterKnife.bind(this);

        initview();

    }

    private void initview() {
        // Next starts disabled and only afterTextChanged can enable it.
        setClassTvNext.setClickable(false);
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("申请调课");
        // The start-time text gets a click listener here only if rbAm is already checked. If
        // neither button is checked, the field does nothing until the user picks a period.
        if (rbAm.isChecked()) {
            timeQuanTum = "上午";
            setClassTvFirstTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TwoTimePickerView(amListHour, Listnull, ListMinute, setClassTvFirstTime);
                }
            });
        }
        rgTimr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Clearing the start time on every period switch triggers afterTextChanged and
                // disables Next. This stops a morning time from being sent with the afternoon
                // period.
                setClassTvFirstTime.setText("");
                if (rbAm.isChecked()) {
                    timeQuanTum = "上午";
                    // Each switch replaces the previous click listener, so the picker always gets
                    // the hour list for the period currently checked.
                    setClassTvFirstTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TwoTimePickerView(amListHour, Listnull, ListMinute, setClassTvFirstTime);
                        }
                    });
                } else if (rbPm.isChecked()) {
                    timeQuanTum = "下午";
                    setClassTvFirstTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TwoTimePickerView(pmListHour, Listnull, ListMinute, setClassTvFirstTime);
                        }
                    });
                }
            }
        });
        setClassTvSelectTime.addTextChangedListener(this);
        setClassTvFirstTime.addTextChangedListener(this);
    }

    @OnClick({R.id.set_class_tv_select_time, R.id.set_class_tv_last, R.id.set_class_tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_class_tv_select_time:
                initTimePicker(setClassTvSelectTime, "请选择时间");
                break;
            case R.id.set_class_tv_last:
                onBackPressed();
                break;
            case R.id.set_class_tv_next:
                intent = new Intent(context, ChangeClass3Activity.class);
                // The chosen date, period and start time are passed as plain strings under these
                // keys.
                intent.putExtra("time", setClassTvSelectTime.getText().toString());
                intent.putExtra("timeQuanTum", timeQuanTum);
                intent.putExtra("setClassTvFirstTime", setClassTvFirstTime.getText().toString());

                // These four extras are copied from the incoming intent without change, so
                // whatever started this screen must supply them for the next step.
                intent.putExtra("aa", getIntent().getSerializableExtra("aa"));
                intent.putExtra("bb", getIntent().getSerializableExtra("bb"));
                intent.putExtra("SetClassDataJson", getIntent().getSerializableExtra("SetClassDataJson"));
                intent.putExtra("SeeClassdata_id", getIntent().getStringExtra("SeeClassdata_id"));

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both texts must be non-empty. For example, a picked date with an empty start time keeps
        // Next grey and unclickable.
        if (!setClassTvSelectTime.getText().toString().isEmpty() && !setClassTvFirstTime.getText().toString().isEmpty()) {
            setClassTvNext.setBackgroundResource(R.drawable.login_bt_yes_shape);
            setClassTvNext.setClickable(true);
        } else {
            setClassTvNext.setBackgroundResource(R.drawable.login_bt_shape);
            setClassTvNext.setClickable(false);
        }
    }
}
