/*
 * Collects a name and an 18-character number, keeps the submit button's clickability in step with
 * both fields, and submits them together with the session token for real-name verification. The
 * activity itself is the TextWatcher for both inputs, so an edit to either field re-checks both. A
 * success reply goes to MainActivity; a failure shows the server's message under the number field
 * and as a toast.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Bean.RealNameBean;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 实名认证界面
 */

public class RealNameActivity extends BaseActivity implements TextWatcher{
    @BindView(R.id.login_et_name)
    EditText loginEtName;
    @BindView(R.id.rl_name)
    RelativeLayout rlName;
    @BindView(R.id.login_name_wrong_show)
    TextView loginNameWrongShow;
    @BindView(R.id.login_et_num)
    EditText loginEtNum;
    @BindView(R.id.rl_num)
    RelativeLayout rlNum;
    @BindView(R.id.login_phone_wrong_show)
    TextView loginPhoneWrongShow;
    @BindView(R.id.regist_bt_next)
    Button registBtNext;
    @BindView(R.id.tv)
    TextView tv;

    private RealNameBean.RespBean resp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        ButterKnife.bind(this);

        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // ivBack, tvTitle, token and context come from BaseActivity.
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("实名认证");

        registBtNext.setClickable(false);
        loginEtName.addTextChangedListener(this);
        loginEtNum.addTextChangedListener(this);
        registBtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                // Both fields are read at click time and sent as query parameters of a GET
                // request.
                GetBuilder params = OkHttpUtils
                        .get()
                        .url("https://api.example/?s=User.Realname.Appaddreal")
                        .addParams("token",token)
                        .addParams("code",loginEtNum.getText().toString())
                        .addParams("name",loginEtName.getText().toString());
                // Connect, read and write timeouts are each 60000 ms, so a stalled request can
                // keep the progress dialog up for a minute before onError dismisses it.
                params.build()
                        .connTimeOut(60000)
                        .readTimeOut(60000)
                        .writeTimeOut(60000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Each callback cancels the progress dialog first, so it is
                                // dismissed on both failure and success.
                                cancelProgressDialog();
                                ToastUtil.toast(context, "网络错误");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                cancelProgressDialog();
                                Log.e("returnStr", response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // getString returns a numeric ret in text form, so both 200
                                    // and "200" count as success; any other code is handled as a
                                    // failure.
                                    if ("200".equals(object.getString("ret"))) {
                                        ToastUtil.toast(context, "认证成功");
                                        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainActivity is
                                        // already in the task, the activities above it, including
                                        // this one, are finished.
                                        Intent intent = new Intent(context,MainActivity.class);
                                        intent.putExtra("tag",4);
                                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                    } else {
                                        loginPhoneWrongShow.setVisibility(View.VISIBLE);
                                        loginPhoneWrongShow.setText(object.getString("msg"));
                                        ToastUtil.toast(context, object.getString("msg"));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button becomes clickable only when the name is non-empty and the number is exactly
        // 18 characters long. For example, 17 or 19 characters keep it off with the login_bt_shape
        // background. The characters of the number are not checked.
        if (!loginEtName.getText().toString().isEmpty() && loginEtNum.getText().length() == 18) {
            registBtNext.setClickable(true);
            registBtNext.setBackgroundResource(R.drawable.login_bt_yes_shape);
        } else {
            registBtNext.setClickable(false);
            registBtNext.setBackgroundResource(R.drawable.login_bt_shape);
        }
    }
}
