/*
 * Shows the teacher name carried in a ClassDay.DataBean extra and offers two mutually exclusive
 * check boxes whose choice is recorded in tag. The user can pick a teacher in
 * SelectTeacherActivity, which reports back through onActivityResult. The "next" button forwards
 * this activity's incoming extras, plus the picked teacher when tag is not 0, to
 * ChangeClass4Activity. initview must run after ButterKnife.bind, because it uses the bound check
 * boxes and label.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;

public class ChangeClass3Activity extends BaseActivity {

    @BindView(R.id.set_class_tv_select_teacher)
    TextView setClassTvSelectTeacher;
    /**
     * Reused across clicks; each case that starts an activity builds a fresh Intent before filling
     * it.
     */
    private Intent intent = null;
    @BindView(R.id.set_class_tv_last)
    TextView setClassTvLast;
    @BindView(R.id.set_class_tv_next)
    TextView setClassTvNext;
    @BindView(R.id.set_class_tv_select_name)
    TextView setClassTvSelectName;
    private ClassDay.DataBean json;
    @BindView(R.id.change_class_cb)
    CheckBox changeClassCb;
    @BindView(R.id.change_class_cb_yes)
    CheckBox changeClassCbYes;
    /**
     * Hold the teacher returned by SelectTeacherActivity and keep their previous values until a
     * matching result arrives.
     */
    private String tecId="";
    private String tecName="";
    /**
     * 0 when the first box was last checked and 1 when the second was; it starts at 0, so with
     * neither box touched no teacher is forwarded.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class3);
        // Must follow setContentView, since binding looks the ids up in the content that was just
        // set.
        ButterKnife.bind(this);
        initview();
    }
    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("申请调课");
        changeClassCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking a box does nothing here. Checking this box unchecks the other, which
                // fires the other listener, but its isChecked test is false there, so tag is not
                // overwritten: checking this box leaves tag at 0.
                if (changeClassCb.isChecked()){
                    changeClassCbYes.setChecked(false);
                    tag=0;
                }
            }
        });
        changeClassCbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (changeClassCbYes.isChecked()){
                   changeClassCb.setChecked(false);
                    tag=1;
                }
            }
        });
        // The extra is read as a ClassDay.DataBean, and the label shows its teacher name.
        json = (ClassDay.DataBean) getIntent().getSerializableExtra("SetClassDataJson");
        setClassTvSelectName.setText(json.getTecName());
    }



    /**
     * Clicks on the two check boxes and the name label match no case below; the boxes' state is
     * handled by the listeners set in initview.
     */
    @OnClick({R.id.change_class_cb, R.id.set_class_tv_select_name, R.id.change_class_cb_yes, R.id.set_class_tv_select_teacher, R.id.set_class_tv_last, R.id.set_class_tv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_class_tv_last:
                onBackPressed();
                break;
            case R.id.set_class_tv_next:
                intent = new Intent(context,ChangeClass4Activity.class);
                // The remaining extras are copied from this activity's intent under the same keys,
                // so the next screen receives what the previous step passed in.
                intent.putExtra("time",getIntent().getStringExtra("time"));
                // the chosen substitute teacher is only passed on when the second option is selected
                if (tag!=0){
                    intent.putExtra("tecId",tecId);
                    intent.putExtra("tecName",tecName);
                }
                intent.putExtra("timeQuanTum",getIntent().getStringExtra("timeQuanTum"));
                intent.putExtra("setClassTvFirstTime",getIntent().getStringExtra("setClassTvFirstTime"));
                intent.putExtra("aa",getIntent().getSerializableExtra("aa"));
                intent.putExtra("bb",getIntent().getSerializableExtra("bb"));
                intent.putExtra("SetClassDataJson",getIntent().getSerializableExtra("SetClassDataJson"));
                intent.putExtra("SeeClassdata_id",getIntent().getStringExtra("SeeClassdata_id"));

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_to_right);
                break;
            case R.id.set_class_tv_select_teacher:
                intent = new Intent(context,SelectTeacherActivity.class);
                intent.putExtra("time",getIntent().getStringExtra("time"));
                intent.putExtra("timeQuanTum",getIntent().getStringExtra("timeQuanTum"));
                // Request code 101 is the one onActivityResult checks for.
                startActivityForResult(intent,101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match, so a cancelled pick or any other result code leaves the current
        // teacher and label unchanged.
        if (requestCode == 101 && resultCode == 103) {
        tecId = data.getStringExtra("tecId");
          tecName = data.getStringExtra("tecName");
            setClassTvSelectTeacher.setText(tecName);
        }
    }
}
