/*
 * Sends one GET to User.Relation.lmsh with the session token, the tid extra as id, and statu and
 * on_statu set to 1, with a progress dialog shown while it runs. If ret is "200", it opens
 * CooperatorActivity with CLEAR_TOP and finishes; otherwise it shows the server's msg.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 同意联名申请：extra tid 为申请记录的 id，User.Relation.lmsh statu=1，成功后回到合作单位列表
 */
public class AgreeActivity extends BaseActivity {

    private TextView agreeTvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        tvTitle.setText("同意联名申请");
        ivBack.setVisibility(View.VISIBLE);
        agreeTvSure = findViewById(R.id.agree_tv_sure);
        agreeTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAgree();
            }
        });
    }

    private void initAgree() {
        Log.e("response", "http://api.example/?" + "s=" + "User.Relation.lmsh" + "&token=***" + "&id=" + getIntent().getStringExtra("tid") + "&statu=1&on_statu=1");
        showProgressDialog();
        // tid must be supplied by the launching Intent; it is read again each time the request is
        // built.
        GetBuilder params = OkHttpUtils.get().url("https://api.example/?s=User.Relation.lmsh")
                .addParams("token", token)
                .addParams("id", getIntent().getStringExtra("tid"))
                .addParams("statu", "1")
                .addParams("on_statu", "1");
        // 60-second connect, read and write timeouts; both callbacks close the progress dialog
        // before doing anything else.
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("response", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // getString turns a numeric ret into text, so ret 200 sent as a number or as a
                    // string both match "200".
                    if ("200".equals(object.getString("ret"))) {
                        ToastUtil.toast(context, "同意成功");
                        // If a CooperatorActivity is already in the task, CLEAR_TOP removes the
                        // screens above it instead of stacking a new one on top.
                        startActivity(new Intent(context, CooperatorActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
