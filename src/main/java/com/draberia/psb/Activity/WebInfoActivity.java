/*
 * Shows one agreement text chosen by the "title" intent extra. initView stores that extra as key
 * and shows it as the screen title, and only then does initInfo request the configuration record
 * with type "agreement" and that key. On a "200" reply the record's value is itself JSON text, and
 * its "title" and "content" fill two text views.
 */
package com.draberia.psb.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Bean.WebInfoBean;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class WebInfoActivity extends BaseActivity {

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    private WebInfoBean.DataBean data;
    /**
     * The lookup key; it is "" until initView runs and null if the "title" extra is absent.
     */
    private String key="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_info);
        ButterKnife.bind(this);
        initView();
        initInfo();

    }
    private void initInfo() {
        LogUtil.e("baseResp","http://formapi.example/?s=Configure.Configure.Selone"+"&type=agreement&key="+key);
        showProgressDialog();
        GetBuilder params = OkHttpUtils
                .get()
                .url("https://formapi.example/?s=Configure.Configure.Selone")
                .addParams("token", token)
                .addParams("type", "agreement")
                .addParams("key", key);
        // 60000 ms for the connect, read and write timeouts.
        params.build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Any other "ret" toasts the server's "msg" and leaves both texts
                            // unchanged.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                WebInfoBean webInfoBean = gson.fromJson(response, new TypeToken<WebInfoBean>() {
                                }.getType());
                                data = webInfoBean.getData();
                                JSONObject json = null;
                                // The value field holds nested JSON text, for example
                                // {"title":"…","content":"…"}; a missing key makes getString
                                // throw, and the catch below only logs it.
                                json = new JSONObject(data.getValue());

                                LogUtil.e("baseResp", json.getString("title"));
                                LogUtil.e("baseResp", json.getString("content"));
                                tv_name.setText(json.getString("title"));
                                tvInfo.setText(json.getString("content"));

                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }

                        } catch (Exception e) {
                            LogUtil.e("baseResp", e.getMessage());

                        }
                    }
                });
    }

    private void initView() {
        // The same extra is both the visible screen title and the key sent to the server.
        key=getIntent().getStringExtra("title");
        tvTitle.setText(key);
        ivBack.setVisibility(View.VISIBLE);

    }
}
