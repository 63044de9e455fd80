/*
 * Builds the settings screen: the version label, the bound phone, the password sections, a
 * class-time option and links to the terms pages. onCreate binds the views, then initview sets
 * labels and listeners from the Intent's phone extra, then INITlIST fills the class-time choices.
 * Taps on the listed views go through onClick. It opens other activities, opens or closes the
 * password panel, shows or hides the time row, or logs out by starting LoginActivity in a cleared
 * task. The update row builds a new UpdateManager on each tap and calls its checkUpdate.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.UpdateManager;
import com.draberia.psb.Common.User;
import com.draberia.psb.R;

import java.util.ArrayList;
import java.util.List;

public class SystemSettingActivity extends BaseActivity {


    @BindView(R.id.update)
    RelativeLayout update;
    @BindView(R.id.tv_upgrade)
    TextView tvUpgrade;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    //修改密码
    @BindView(R.id.rl_edit_password_login)
    RelativeLayout rlEditPasswordLogin;
    @BindView(R.id.toggle_bt1)
    ToggleButton toggleBt1;
    //保险柜密码
    @BindView(R.id.rl_edit_password_open)
    RelativeLayout rlEditPasswordOpen;
    @BindView(R.id.toggle_bt2)
    ToggleButton toggleBt2;
    @BindView(R.id.tv_class_time)
    TextView tvClassTime;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    //退出登录
    @BindView(R.id.leave)
    TextView leave;
    @BindView(R.id.toggle_bt3)
    ToggleButton toggleBt3;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rl_mima)
    RelativeLayout rlMima;
    @BindView(R.id.ll_mima)
    LinearLayout llMima;
    @BindView(R.id.iv_arrow_safe)
    ImageView ivArrowSafe;

    /**
     * 版本更新检查
     */
    private UpdateManager mUpdateManager;
    @BindView(R.id.login_tv_regist)
    TextView loginTvRegist;
    @BindView(R.id.login_tv_number_login)
    TextView loginTvNumberLogin;
    /**
     * Tracks whether the password panel llMima is open; it starts false, so the first tap on
     * rl_mima opens it.
     */
    private boolean mimaTag =false;
    /**
     * Choices for the class-time picker; the same list serves as both arguments of pickerView.
     */
    private List<String> listTime = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        ButterKnife.bind(this);
        initview();
        // Running after initview is fine, because the list is only read when rl_time is tapped.
        INITlIST();
    }

    private void INITlIST() {
        listTime.add("30");
        listTime.add("60");
        listTime.add("90");
        listTime.add("120");
    }

    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("系统设置");
        tvUpgrade.setText("当前版本 V" + User.getVersionName(context));
        // A missing or empty phone extra leaves the label as it is and makes a tap lead to binding
        // a phone; otherwise the number is shown and a tap opens BindXGPhoneActivity with it as
        // tel.
        if (getIntent().getStringExtra("phone") == null||getIntent().getStringExtra("phone").isEmpty()) {
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an instance of the target already in the task
                    // and closes the activities above it.
                    startActivity(new Intent(context, BindPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                }
            });
        } else {
            tvPhone.setText(getIntent().getStringExtra("phone"));
            tvPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BindXGPhoneActivity.class);
                    // The phone is read from the Intent again at tap time; it is the same value
                    // the check above tested.
                    intent.putExtra("tel", getIntent().getStringExtra("phone"));
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                }
            });
        }
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("update","update");
                // A fresh UpdateManager is created on every tap and replaces the field before
                // checkUpdate runs with true.
                mUpdateManager = new UpdateManager(context);
                mUpdateManager.checkUpdate(true);
            }
        });
    }

    @OnClick({R.id.toggle_bt1, R.id.toggle_bt2, R.id.login_tv_regist, R.id.login_tv_number_login, R.id.leave, R.id.rl_time, R.id.rl_edit_password_open, R.id.rl_edit_password_login, R.id.rl_mima})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_edit_password_login:
                startActivity(new Intent(context, FindPasswordActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.rl_edit_password_open:
                startActivity(new Intent(context, OpenPasswordActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.rl_time:
                pickerView(listTime,listTime,tvClassTime);
                break;
            case R.id.rl_mima:
                // Each tap flips mimaTag: an open panel is hidden and its arrow turned to 90
                // degrees, and a closed one is shown and its arrow turned to -90 degrees.
                if (mimaTag){
                    llMima.setVisibility(View.GONE);
                    mimaTag = false;
                    ivArrowSafe.setRotation(90.0f);
                }else{
                    llMima.setVisibility(View.VISIBLE);
                    mimaTag = true;
                    ivArrowSafe.setRotation(-90.0f);
                }
                break;
            case R.id.toggle_bt2:
                // A ToggleButton flips its checked state before the click is delivered, so
                // isChecked is already the new state: checked shows the time row and unchecked
                // hides it.
                if (toggleBt2.isChecked()){
                    rlTime.setVisibility(View.VISIBLE);
                }else{
                    rlTime.setVisibility(View.GONE);
                }
                break;
            case R.id.leave:
                // setFlags replaces any earlier flags, and NEW_TASK with CLEAR_TASK removes every
                // activity in the task before LoginActivity starts, so Back cannot return to
                // settings.
                startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            // Both terms links open WebInfoActivity and differ only in the title extra, which
            // names the page to show.
            case R.id.login_tv_regist:{
                Intent intent2 = new Intent(context,WebInfoActivity.class);
                intent2.putExtra("title","派师用户服务条款");
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_to_right);
            }
            break;
            case R.id.login_tv_number_login:{
                Intent intent1 = new Intent(context,WebInfoActivity.class);
                intent1.putExtra("title","派师用户服务协议");
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_to_right);
            }
             break;
            default:
                break;
        }
    }
}
