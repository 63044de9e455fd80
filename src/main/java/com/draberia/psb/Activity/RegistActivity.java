/*
 * Drives a two-step phone registration screen whose one layout is reused by both steps. The first
 * instance, started without a "flag" extra, checks an 11-digit mobile number, requests an SMS code
 * through sendmsg() and starts a second instance carrying "flag"=2, the phone and the code. In
 * that second instance initview() relabels the two inputs as a login password and an optional
 * invitation code, and initRegist() posts all four values. afterTextChanged() and the checkbox
 * listener decide when the next button is clickable, while upTime() and the handler keep the
 * send-code label disabled through a 60-second countdown after a successful send.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.Regist;
import com.draberia.psb.Bean.Sendmsg;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements TextWatcher itself so that one afterTextChanged() serves both input fields registered
 * in initview().
 */
public class RegistActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.regist_tv_go_login)
    TextView registTvGoLogin;
    @BindView(R.id.tv_title_1)
    TextView tvTitle1;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    /**
     * In step one this holds the phone number; in step two initview() turns it into the password
     * field, and initRegist() sends its text as "pwd".
     */
    @BindView(R.id.login_et_phone)
    EditText loginEtPhone;
    @BindView(R.id.login_iv_clear_phone)
    ImageView loginIvClearPhone;
    @BindView(R.id.login_phone_wrong_show)
    TextView loginPhoneWrongShow;
    /**
     * Send-code label that also shows the resend countdown; it stays disabled while a send request
     * or the countdown is running.
     */
    @BindView(R.id.login_tv_send_password)
    TextView loginTvSendPassword;
    /**
     * Step one uses this for the SMS code; step two uses it for the invitation code, sent as
     * "tgm".
     */
    @BindView(R.id.login_et_password)
    EditText loginEtPassword;
    @BindView(R.id.login_iv_clear_psw)
    ImageView loginIvClearPsw;
    @BindView(R.id.login_tv_wrong_show)
    TextView loginTvWrongShow;
    @BindView(R.id.rl_password)
    RelativeLayout rlPassword;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    @BindView(R.id.regist_user_info)
    TextView registUserInfo;
    @BindView(R.id.regist_mine_info)
    TextView registMineInfo;
    @BindView(R.id.ll_read)
    LinearLayout llRead;
    @BindView(R.id.regist_bt_next)
    Button registBtNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);
        tvTitle.setText("注册");
        ivBack.setVisibility(View.VISIBLE);
        initview();
    }

    private void initview() {
        // Only the value "2", which step one's next button puts into the intent, switches this
        // layout to step two.
        if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("2")) {
            tvTitle2.setText("第2/2步  提交注册");
            loginEtPhone.setHint("设置登录密码");
            // Plain text input type replaces whatever the layout set, so the password and the
            // invitation code are shown as typed.
            loginEtPhone.setInputType(InputType.TYPE_CLASS_TEXT);
            loginEtPassword.setInputType(InputType.TYPE_CLASS_TEXT);
            loginEtPassword.setHint("注册邀请码（非必填）");
            loginTvSendPassword.setVisibility(View.GONE);
            registBtNext.setBackgroundResource(R.drawable.login_bt_shape);
            registBtNext.setText("注册");
            // Hiding the agreement row means the checkbox plays no part in enabling the button
            // during step two.
            llRead.setVisibility(View.GONE);
            // In step two the clear-password icon is wired here directly.
            loginIvClearPsw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("123", "123");
                    loginEtPassword.setText("");
                }
            });
        }
        // The button starts unclickable; afterTextChanged() and the checkbox listener below are
        // the only places that enable it.
        registBtNext.setClickable(false);
        loginEtPhone.addTextChangedListener(this);
        loginEtPassword.addTextChangedListener(this);
        // Ticking the agreement box does not change any text, so the step-one rule is re-run here:
        // 11 characters, a non-empty code and the box checked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (loginEtPhone.getText().toString().length() == 11 && !loginEtPassword.getText().toString().isEmpty() && checkBox.isChecked()) {
                    registBtNext.setBackgroundResource(R.drawable.login_bt_yes_shape);
                    registBtNext.setClickable(true);
                } else {
                    registBtNext.setClickable(false);
                    registBtNext.setBackgroundResource(R.drawable.login_bt_shape);

                }
            }
        });
        registUserInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registMineInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * ButterKnife routes taps on these views here; the clear-password icon is not in this list, so
     * in step two it is served by the listener set in initview().
     */
    @OnClick({R.id.login_et_phone, R.id.login_et_password, R.id.login_tv_send_password, R.id.login_iv_clear_phone,
            R.id.regist_bt_next, R.id.regist_user_info, R.id.regist_mine_info, R.id.regist_tv_go_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_iv_clear_phone:
                loginEtPhone.setText("");
                break;
            case R.id.login_et_phone:
            case R.id.login_et_password:
                break;
            case R.id.login_tv_send_password:
                // Accepts exactly 11 digits: 1, a digit from 3 to 9, then nine more digits. For
                // example "13812345678" matches, while "12812345678" or a 10-digit number shows
                // the error text instead.
                final String REGEX_MOBILE = "^((17[0-9])|(14[0-9])|(13[0-9])|(16[0-9])|(15[0-9])|(19[0-9])|(18[0-9]))\\d{8}$";
                boolean matches = Pattern.matches(REGEX_MOBILE, loginEtPhone.getText().toString());
                Log.e("loginEtPhone", String.valueOf(matches));
                if (matches) {
                    // Disabled before the request so repeated taps cannot start a second send;
                    // sendmsg() re-enables it on a network error or a non-200 reply, and the
                    // handler re-enables it when the countdown reaches zero.
                    loginTvSendPassword.setEnabled(false);
                    loginPhoneWrongShow.setVisibility(View.GONE);
                    sendmsg();
                } else {
                    loginPhoneWrongShow.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.login_iv_clear_psw:
                Log.e("123", "123");
                loginEtPassword.setText("");
                break;
            case R.id.regist_bt_next:
                // Step two submits the registration; step one hands the phone and code to a fresh
                // instance flagged "2" and leaves this one on the back stack.
                if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("2")) {
                    initRegist();
                } else {
                    Intent intent = new Intent(context, RegistActivity.class);
                    intent.putExtra("flag", "2");
                    intent.putExtra("phone", loginEtPhone.getText().toString());
                    intent.putExtra("code", loginEtPassword.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                }
                break;
            case R.id.regist_tv_go_login:
                // NEW_TASK together with CLEAR_TASK empties the task, so both registration steps
                // are removed and Back from the login screen does not return here.
                startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.regist_user_info:
                Intent intent = new Intent(context, WebInfoActivity.class);
                intent.putExtra("title", "派师用户服务协议");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.regist_mine_info:
                Intent intent1 = new Intent(context, WebInfoActivity.class);
                intent1.putExtra("title", "派师用户隐私政策");
                startActivity(intent1);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }

    /**
     * 注册
     */
    private void initRegist() {
        Log.e("RegistActivity", "http://api.example/?s=User.Appuser.telpwdreg&telphone=" + getIntent().getStringExtra("phone"));
        // Phone and code come from the intent extras written by step one, while the two visible
        // fields supply the password and the invitation code.
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.example/?s=User.Appuser.telpwdreg")
                .addParams("telphone", getIntent().getStringExtra("phone"))
                .addParams("code", getIntent().getStringExtra("code"))
                .addParams("pwd", loginEtPhone.getText().toString())
                .addParams("tgm", loginEtPassword.getText().toString());
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(RegistActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("RegistActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success is the string "200" in "ret"; org.json's getString also
                            // turns a numeric 200 into "200". Any other value shows the server's
                            // "msg" as a toast.
                            if ("200".equals(jsonObject.getString("ret"))) {
                                ToastUtil.toast(RegistActivity.this, "注册成功");
                                Gson gson = new Gson();
                                Regist regist = gson.fromJson(response, new TypeToken<Regist>() {
                                }.getType());
                                showProgressDialog("注册成功！", "即将跳转到登录页", "......", 2000, LoginActivity.class,true);
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendmsg() {
        // Both callbacks close this progress dialog before doing anything else.
        showProgressDialog("正在发送...");
        Log.e("RegistActivity", "http://api.example/?s=User.User.sendcode&telphone=" + loginEtPhone.getText().toString());
        GetBuilder params = OkHttpUtils.get()
                .url("https://api.example/?s=User.User.sendcode")
                .addParams("telphone", loginEtPhone.getText().toString());
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        loginTvSendPassword.setEnabled(true);
                        ToastUtil.toast(RegistActivity.this, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("RegistActivity", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Only a successful send starts the 60-second countdown; the label
                            // stays disabled until the countdown finishes.
                            if ("200".equals(jsonObject.getString("ret"))) {
                                upTime();
                                Gson gson = new Gson();
                                Sendmsg sendmsg = gson.fromJson(response, new TypeToken<Sendmsg>() {
                                }.getType());
                            } else {
                                // On a rejected send the label is enabled again at once, so the
                                // user can retry without waiting.
                                loginTvSendPassword.setEnabled(true);
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Seconds left in the resend countdown; upTime() sets it and each handler message lowers it by
     * one.
     */
    private int time;
    /**
     * Created during activity construction on the main thread, so its messages run on the UI
     * thread and may update views. Each what=1 message lowers time, shows it and posts the next
     * message one second later. Starting from 60, the label reads 59s, 58s and so on, until the
     * 60th message turns it back into the resend text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;

            if (msg.what == 1) {
                // 每一秒更新一次UI
                loginTvSendPassword.setText(time + "s后重新发送");
                // At zero no new message is posted, which ends the loop, and the label is enabled
                // and colored again.
                if (time == 0) {
                    loginTvSendPassword.setTextColor(getResources().getColor(R.color.blue));
                    loginTvSendPassword.setText("重新发送");
                    loginTvSendPassword.setEnabled(true);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

    };

    /**
     * Starts the countdown at 60 and greys the label; sendmsg() calls it only after a 200 reply.
     */
    private void upTime() {
        time = 60;
        loginTvSendPassword.setTextColor(getResources().getColor(R.color.gray_dark_light));
        loginTvSendPassword.setText(time + "s后重新发送");
        // 一秒后发送倒计时消息，what 为 1 与 handleMessage() 中的判断对应
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Runs after either field changes, because both share this watcher; any edit hides the
     * phone-format error.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        loginPhoneWrongShow.setVisibility(View.GONE);
        if (!loginEtPhone.getText().toString().isEmpty()) {
            loginIvClearPhone.setVisibility(View.VISIBLE);
        } else {
            loginIvClearPhone.setVisibility(View.GONE);
        }
        // Any non-null flag counts as step two here. The button needs only six characters in the
        // first field, now the password, and the invitation code is optional: "abc12" keeps the
        // button disabled, while "abc123" enables it.
        if (getIntent().getStringExtra("flag") != null) {
            if (loginEtPhone.getText().length() >= 6) {
                registBtNext.setBackgroundResource(R.drawable.login_bt_yes_shape);
                registBtNext.setClickable(true);
            } else {
                registBtNext.setClickable(false);
                registBtNext.setBackgroundResource(R.drawable.login_bt_shape);

            }
            if (!loginEtPassword.getText().toString().isEmpty()) {
                loginIvClearPsw.setVisibility(View.VISIBLE);
            } else {
                loginIvClearPsw.setVisibility(View.GONE);
            }
        } else {
            // Step-one rule, the same as in the checkbox listener, and it checks only length, not
            // the phone pattern. For example "13812345678" with code "1234" and the box checked
            // enables the button, while a 10-character phone or an empty code does not.
            if (loginEtPhone.getText().toString().length() == 11 && !loginEtPassword.getText().toString().isEmpty() && checkBox.isChecked()) {
                registBtNext.setBackgroundResource(R.drawable.login_bt_yes_shape);
                registBtNext.setClickable(true);
            } else {
                registBtNext.setClickable(false);
                registBtNext.setBackgroundResource(R.drawable.login_bt_shape);

            }
        }

    }
}
