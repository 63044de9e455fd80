/*
 * Signs in with phone number and password through a form POST to User.Appuser.telpwdlogin. onClick
 * checks that both fields are filled before initLogin sends the request, and it also opens the
 * register and find-password screens. On ret "200" the token, id, trimmed phone and header_img are
 * written to preferences, and then MainActivity opens and this screen finishes. On any other ret,
 * the server's msg is shown.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 登录：手机号 + 密码，成功后保存 TOKEN、ID、手机号和头像并进入主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText loginEtPhone;
    private EditText loginEtPassword;
    private Button loginBtLogin;
    private TextView loginTvGoRegist;
    private TextView loginTvForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        tvTitle.setText("登录");
        ivBack.setVisibility(View.GONE);
        loginEtPhone = findViewById(R.id.login_et_phone);
        loginEtPassword = findViewById(R.id.login_et_password);
        loginBtLogin = findViewById(R.id.login_bt_login);
        loginTvGoRegist = findViewById(R.id.login_tv_go_regist);
        loginTvForgetPassword = findViewById(R.id.login_tv_forget_password);
        loginBtLogin.setOnClickListener(this);
        loginTvGoRegist.setOnClickListener(this);
        loginTvForgetPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all three clickable views and dispatches by view id.
        switch (view.getId()) {
            case R.id.login_bt_login:
                // The phone is trimmed before the check, so spaces alone count as empty; the
                // password is checked untrimmed, so spaces count as input and are sent as typed.
                if (loginEtPhone.getText().toString().trim().isEmpty()) {
                    ToastUtil.toast(context, "请输入手机号");
                } else if (loginEtPassword.getText().toString().isEmpty()) {
                    ToastUtil.toast(context, "请输入密码");
                } else {
                    initLogin();
                }
                break;
            case R.id.login_tv_go_regist:
                startActivity(new Intent(context, RegistActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.login_tv_forget_password:
                startActivity(new Intent(context, FindPasswordActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }

    /**
     * 登录
     */
    private void initLogin() {
        showProgressDialog("正在登录...");
        // The phone is trimmed the same way here and when saved, so the stored number matches the
        // one sent.
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.example/?s=User.Appuser.telpwdlogin")
                .addParams("telphone", loginEtPhone.getText().toString().trim())
                .addParams("pwd", loginEtPassword.getText().toString());
        // 60-second timeouts; both callbacks close the progress dialog first.
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString also matches a numeric ret 200, since it converts numbers
                            // to text.
                            if ("200".equals(json.getString("ret"))) {
                                // Values are written one after another; if a later key such as
                                // header_img is missing, getString throws after the earlier ones
                                // are stored, and the screen stays open.
                                JSONObject data = json.getJSONObject("data");
                                PreferenceUtil.write(context, "TOKEN", data.getString("token"));
                                PreferenceUtil.write(context, "ID", data.getString("id"));
                                PreferenceUtil.write(context, "telphone", loginEtPhone.getText().toString().trim());
                                PreferenceUtil.write(context, "headerImg", data.getString("header_img"));
                                startActivity(new Intent(context, MainActivity.class));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                // Finishing removes login from the back stack, so Back from
                                // MainActivity does not come back here.
                                finish();
                            } else {
                                ToastUtil.toast(context, json.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }
}
