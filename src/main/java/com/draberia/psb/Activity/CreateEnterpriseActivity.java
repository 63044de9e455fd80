/*
 * Collects an enterprise profile (企业资料) and submits it to create the enterprise. When the screen
 * opens, it starts a single location fix. The result comes back through getLocation on the
 * listener, passes through mHandler to the UI thread, and fills the address field. A TextWatcher
 * on five fields enables the submit button only when all of them are non-empty. Picking an address
 * with AddrSeachActivity overwrites the address, gps and region values that the location fix had
 * set. initUp sends everything as one GET request and hands off to MainActivity on success.
 */
package com.draberia.psb.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Listener.GetLocation;
import com.draberia.psb.Listener.MyLocationListener;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 创建企业
 */

public class CreateEnterpriseActivity extends BaseActivity implements GetLocation, TextWatcher {
    @BindView(R.id.LL_TITLE)
    LinearLayout LLTITLE;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rl_enterprise_name)
    RelativeLayout rlEnterpriseName;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.et_call)
    EditText etCall;
    @BindView(R.id.rl_enterprise_call)
    RelativeLayout rlEnterpriseCall;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.img_addr)
    ImageView imgAddr;
    @BindView(R.id.rl_enterprise_addr)
    RelativeLayout rlEnterpriseAddr;
    @BindView(R.id.tv_people)
    TextView tvPeople;
    @BindView(R.id.et_people)
    EditText etPeople;
    @BindView(R.id.rl_enterprise_people)
    RelativeLayout rlEnterprisePeople;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.rl_enterprise_phone)
    RelativeLayout rlEnterprisePhone;
    @BindView(R.id.tv_up)
    TextView tvUp;
    /**
     * 0 or 1, chosen with work_rl_day or work_rl_msg and sent as "type".
     */
    private int tag = 0;
    @BindView(R.id.work_tv_title1)
    TextView workTvTitle1;
    @BindView(R.id.work_tv_day)
    TextView workTvDay;
    @BindView(R.id.work_tv_title2)
    TextView workTvTitle2;
    @BindView(R.id.work_tv_msg)
    TextView workTvMsg;
    @BindView(R.id.work_rl_day)
    RelativeLayout workRlDay;
    @BindView(R.id.work_rl_msg)
    RelativeLayout workRlMsg;
    @BindView(R.id.work_ll_title)
    LinearLayout workLlTitle;
    @BindView(R.id.work_ll_blue)
    LinearLayout workLlBlue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_enterprise);
        ButterKnife.bind(this);
        //获取定位
        getLocation();
        initview();
    }

    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("企业资料");
        // Must run after ButterKnife.bind. Setting a click listener makes a view clickable, so
        // this call undoes that until afterTextChanged sees a complete form.
        tvUp.setClickable(false);
        etName.addTextChangedListener(this);
        etCall.addTextChangedListener(this);
        etPeople.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        // The address field is watched too, so text set by the location fix or the picker also
        // re-checks the form.
        tvAddr.addTextChangedListener(this);
    }

    /**
     * Only tv_addr, tv_up, work_rl_day and work_rl_msg have cases in the switch below. Clicks on
     * the other ids do nothing.
     */
    @OnClick({R.id.work_rl_day, R.id.work_rl_msg, R.id.tv_addr, R.id.work_ll_title, R.id.work_tv_day, R.id.work_tv_msg, R.id.work_ll_blue, R.id.rl_enterprise_name,
            R.id.rl_enterprise_call, R.id.tv_addr_title, R.id.img_addr, R.id.rl_enterprise_people, R.id.rl_enterprise_phone, R.id.tv_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addr:
                // Request code 101 is matched in onActivityResult together with result code 103.
                startActivityForResult(new Intent(context, AddrSeachActivity.class), 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.tv_up:
                initUp();
                break;
            case R.id.work_rl_day:
                // Selects option 0: highlights the first title and shows its marker.
                tag = 0;
                workTvTitle1.setTextColor(getResources().getColor(R.color.blue));
                workTvTitle2.setTextColor(getResources().getColor(R.color.black));
                workTvDay.setVisibility(View.VISIBLE);
                workTvMsg.setVisibility(View.INVISIBLE);
                break;
            case R.id.work_rl_msg:
                tag = 1;
                workTvTitle1.setTextColor(getResources().getColor(R.color.black));
                workTvTitle2.setTextColor(getResources().getColor(R.color.blue));
                workTvDay.setVisibility(View.INVISIBLE);
                workTvMsg.setVisibility(View.VISIBLE);
                break;
        }
    }

    //创建企业
    private void initUp() {
        // Debug log of the submitted values with the token masked.
        Log.e("FindPasswordActivity", "http://api.example/?" + "s=" + "User.Appuser.createqy" + "&uid=" + id + "&token=***" + "&type=" + String.valueOf(tag) + "&name=" + etName.getText().toString() + "&name_jc=" + etCall.getText().toString() + "&pro=" + province + "&city=" + city + "&region=" + district + "&adress=" + tvAddr.getText().toString() + "&gps={\"x\":" + lng + ",\"y\":" + lat + "}&user=" + etPeople.getText().toString() + "&mall=" + etPhone.getText().toString());
        showProgressDialog("正在获取...");
        GetBuilder params = OkHttpUtils.get()
                .url("https://api.example/?s=User.Appuser.createqy")
                .addParams("uid", id)
                .addParams("token", token)
                .addParams("type", String.valueOf(tag))
                .addParams("name", etName.getText().toString())
                .addParams("name_jc", Tools.replaceBlank(etCall.getText().toString()))
                .addParams("pro", province)
                .addParams("city", city)
                .addParams("region", district)
                .addParams("adress", tvAddr.getText().toString());
        // gps is "" unless the picker set it. Otherwise the JSON is built from the fix. For
        // example, lng 116.4 and lat 39.9 give {"x":116.4,"y":39.9}.
        if (!gps.isEmpty()) {
            params.addParams("gps", gps);
        } else {
            params.addParams("gps", "{\"x\":" + lng + ",\"y\":" + lat + "}");
        }
        params.addParams("user", etPeople.getText().toString())
                .addParams("mall", etPhone.getText().toString());
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("FindPasswordActivity", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        // On success, passes the message and MainActivity.class to the inherited
                        // showProgressDialog overload, which handles the move to the workbench
                        // (工作台).
                        showProgressDialog("创建成功！", "即将跳转到工作台", "......", 2000, MainActivity.class, true);
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {

                }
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
        // All five fields must be non-empty. Text made only of spaces counts as filled.
        if (!etName.getText().toString().isEmpty() && !etCall.getText().toString().isEmpty() && !tvAddr.getText().toString().isEmpty() && !etPeople.getText().toString().isEmpty() && !etPhone.getText().toString().isEmpty()) {
            tvUp.setBackgroundResource(R.drawable.login_bt_yes_shape);
            tvUp.setClickable(true);
        } else {
            // Any empty field disables the button and restores the inactive background.
            tvUp.setClickable(false);
            tvUp.setBackgroundResource(R.drawable.login_bt_shape);
        }
    }

    /**
     * Message codes that mHandler uses to tell a successful location fix from a failed one.
     */
    public static final int MSG_SUCCESS = 0;// 定位成功
    public static final int MSG_FAILURE = 1;// 定位失败
    /**
     * Hides Activity.RESULT_OK inside this class. onActivityResult checks the literal 103 instead.
     */
    public static final int RESULT_OK = 1;
    private LocationClient mlocation = null;
    /**
     * Filled by the location callback, and partly by the picker. gps starts as "" so the check in
     * initUp works before any pick.
     */
    private String addr, type, algorithm, lng, lat, gps = "", city, province, district;
    public int CreateEnterprise = 1003;

    private void getLocation() {
        // 声明LocationClient类
        mlocation = new LocationClient(context);
        // 注册定位监听
        mlocation.registerLocationListener(new MyLocationListener(this));
        // 进行定位
        InitLocation();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // Stops the location client once any result arrives. Errors from stopping are
                // ignored.
                mlocation.stop();
            } catch (Exception e) {
            }
            switch (msg.what) {
                case MSG_SUCCESS:
                    // Filling the address field triggers the TextWatcher.
                    tvAddr.setText(addr);
                    break;
                case MSG_FAILURE:
                    // On failure the address stays empty, and the user can pick one by tapping it.
                    break;
            }
        }

    };

    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        // Asks for high accuracy, coordinates in bd09ll, a single fix (scan span 0), a timeout of
        // 180000 ms (three minutes), and a street address, which getLocation needs.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setTimeOut(180000);
        option.setIsNeedAddress(true);
        option.setIgnoreKillProcess(false);
        mlocation.setLocOption(option);
        mlocation.start();
    }

    /**
     * 定位结果回调
     */
    @Override
    public void getLocation(String add, String jd, String wd, String type, String province, String city, String district) {
        // Stores the values even on failure, so initUp can still build gps from lng and lat.
        this.addr = add;
        this.type = type;
        this.lng = jd;
        this.lat = wd;
        this.city = city;
        this.province = province;
        this.district = district;
        // An empty address counts as a failed fix.
        if (TextUtils.isEmpty(add)) {
            mHandler.obtainMessage(MSG_FAILURE).sendToTarget();
        } else {
            mHandler.obtainMessage(MSG_SUCCESS).sendToTarget();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. The picked values then replace the located ones, and the
        // non-empty gps takes priority in initUp. The "direction" extra becomes district.
        if (requestCode == 101 && resultCode == 103) {
            tvAddr.setText(data.getStringExtra("addr"));
            gps = data.getStringExtra("gps");
            city = data.getStringExtra("map_city");
            province = data.getStringExtra("province");
            district = data.getStringExtra("direction");
        }
    }
}
