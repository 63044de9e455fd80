/*
 * Loads the current enterprise record from the server, fills an edit form with it, and then either
 * saves the edited fields back or hands them on to EnterpriseImgActivity. initData fetches the
 * record into data, and initSet copies it into the views. The save and next actions do nothing
 * until that fetch has succeeded. onActivityResult stores an address picked in AddrSeachActivity
 * into gps, province, city and district. When these are non-empty, both the save request and the
 * next screen use them instead of the loaded record's location values. Both requests identify the
 * enterprise by the inherited token and tid.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.draberia.psb.Bean.EnterpriseInfo;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseInfoActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_enterprise_type)
    RelativeLayout rlEnterpriseType;
    @BindView(R.id.et_call)
    EditText etCall;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.img_addr)
    ImageView imgAddr;
    @BindView(R.id.rl_enterprise_addr)
    RelativeLayout rlEnterpriseAddr;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.rl_enterprise_people)
    RelativeLayout rlEnterprisePeople;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.rl_enterprise_phone)
    RelativeLayout rlEnterprisePhone;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_enterprise_name)
    RelativeLayout rlEnterpriseName;
    @BindView(R.id.rl_enterprise_name_simple)
    RelativeLayout rlEnterpriseNameSimple;
    @BindView(R.id.tv_amend)
    TextView tvAmend;
    @BindView(R.id.tv_addr_title)
    TextView tvAddrTitle;
    @BindView(R.id.ll_rector)
    LinearLayout llRector;


    /**
     * Stays null until the first successful fetch; the guards in onClick rely on this to block
     * save and next before the record exists.
     */
    private EnterpriseInfo.DataBean data;
    /**
     * These start as empty strings so every isEmpty() check falls back to the server's value until
     * the user picks a new address.
     */
    private String gps = "", province = "", city = "", district = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        // Views must be bound before initview and the response handler touch them.
        ButterKnife.bind(this);
        initview();
        initData();
    }

    private void initData() {
        showProgressDialog();
        GetBuilder params = OkHttpUtils.get().url("https://formapi.example/?s=User.Appuser.selcompany")
                .addParams("token", token)
                .addParams("tid", tid);
        // Each timeout is 60 * 1000 = 60000 ms, so a stalled request can keep the progress dialog
        // up for about a minute.
        params.build().connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(60 * 1000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                // The dialog is dismissed first on both the success and the error path, so a bad
                // response never leaves it showing.
                cancelProgressDialog();
                Log.e("baseResp", s);
                try {
                    JSONObject baseResp = new JSONObject(s);
                    // Success is decided only by the "ret" field read as a string equal to "200";
                    // any other value shows the server's "msg" text instead.
                    boolean ret = baseResp.getString("ret").equals("200");
                    if (ret) {
                        Gson gson = new Gson();
                        // The whole body is parsed a second time with Gson to get the typed
                        // record, after the JSONObject pass has checked "ret".
                        EnterpriseInfo enterpriseInfo = gson.fromJson(s, new TypeToken<EnterpriseInfo>() {
                        }.getType());
                        data=enterpriseInfo.getData();
                        // initSet runs only after data is assigned, since it reads every field
                        // from it.
                        initSet();

                    } else {
                        ToastUtil.toast(context, baseResp.getString("msg"));
                    }
                } catch (Exception makerCommitResp) {
                }

            }
        });
    }

    private void initSet() {
        // A company type of "1" shows the first label, and every other value shows the second
        // label.
        if (data.getCompany_type().equals("1")) {
            tvType.setText("幼儿园所");
        } else {
            tvType.setText("执教机构");
        }
        etName.setText(data.getCompany_name());
        // The short-name field etCall holds getCompany_jc.
        etCall.setText(data.getCompany_jc());
        tvAddr.setText(data.getCompany_adress());
        etUser.setText(data.getCompany_user());
        etNumber.setText(data.getCompany_phone());
    }

    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("企业资料");
    }

    @OnClick({R.id.rl_enterprise_phone, R.id.rl_enterprise_addr, R.id.rl_enterprise_name, R.id.tv_addr,
            R.id.img_addr, R.id.rl_enterprise_name_simple, R.id.rl_enterprise_people, R.id.tv_save,
            R.id.tv_next, R.id.ll_rector, R.id.tv_amend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_addr:
                // Request code 101 is the one onActivityResult matches to accept the picked
                // address.
                startActivityForResult(new Intent(context, AddrSeachActivity.class), 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.tv_next://下一步
                if (data == null) {
                    break;
                }
                Intent intent_image=new Intent(context, EnterpriseImgActivity.class);
                // "type" comes from the inherited type field, while the save path sends
                // data.getCompany_type() instead.
                intent_image.putExtra("type", type);
                intent_image.putExtra("name", etName.getText().toString());
                // Tools.replaceBlank is applied to the short name here and in the save request, so
                // both paths send it in the same form.
                intent_image.putExtra("name_jc", Tools.replaceBlank(etCall.getText().toString()));
                intent_image.putExtra("adress", tvAddr.getText().toString());
                // If an address was picked with province "P", "P" is sent; if nothing was picked,
                // province is still "" and data.getPro() is sent. The same rule applies to city,
                // region and gps below.
                if (!province.isEmpty()){
                    intent_image.putExtra("pro", province);
                }else {
                    intent_image.putExtra("pro", data.getPro());
                }

                if (!city.isEmpty()) {
                    intent_image.putExtra("city", city);
                }else {
                    intent_image.putExtra("city", data.getCity());
                }

                if (!district.isEmpty()) {
                    intent_image.putExtra("region", district);
                }else {
                    intent_image.putExtra("region", data.getRegion());
                }

                if (!gps.isEmpty()) {
                    intent_image.putExtra("gps", gps);
                }else {
                    intent_image.putExtra("gps", data.getCompany_gps());
                }

                intent_image.putExtra("user", etUser.getText().toString());
                intent_image.putExtra("mall", etNumber.getText().toString());
                // The "jj" and "img" values are not editable on this screen, so they pass through
                // unchanged from the loaded record.
                intent_image.putExtra("jj", data.getCompany_jj());
                intent_image.putExtra("img", data.getCompany_xc());
                startActivity(intent_image);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                break;
            case R.id.tv_save://保存
                if (data == null) {
                    break;
                }
                initGetupdateqy();
                break;
            case R.id.tv_amend://审核中
                startActivity(new Intent(context, EnterpriseApproveActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }

    /**
     * Builds the save request from the form's current text plus the stored location fields, and
     * returns to MainActivity on success.
     */
    private void initGetupdateqy() {
        showProgressDialog("正在保存...");
        GetBuilder params = OkHttpUtils.get().url("https://formapi.example/?s=User.Appuser.updateqy")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("type",data.getCompany_type())
                .addParams("name", etName.getText().toString())
                .addParams("name_jc", Tools.replaceBlank(etCall.getText().toString()))
                .addParams("adress", tvAddr.getText().toString());
        if (!province.isEmpty()){
            params.addParams("pro", province);
        }else {
            params.addParams("pro", data.getPro());
        }
        if (!city.isEmpty()) {
            params.addParams("city", city);
        }else {
            params.addParams("city", data.getCity());
        }

        if (!district.isEmpty()) {
            params.addParams("region", district);
        }else {
            params.addParams("region", data.getRegion());
        }

        if (!gps.isEmpty()) {
            params.addParams("gps", gps);
        }else {
            params.addParams("gps", data.getCompany_gps());
        }

        // The two optional fields are added under the keys "jianje" and "xiangce" only when the
        // loaded record has a non-null, non-empty value for them.
        if(data.getCompany_jj()!=null&&!data.getCompany_jj().isEmpty())
            params.addParams("jianje", data.getCompany_jj());
        if(data.getCompany_xc()!=null&&!data.getCompany_xc().isEmpty())
            params.addParams("xiangce", data.getCompany_xc());
        params.addParams("user", etUser.getText().toString())
                .addParams("mall", etNumber.getText().toString());
        params.build().connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(60 * 1000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                cancelProgressDialog();
                Log.e("baseResp", s);
                try {
                    JSONObject baseResp = new JSONObject(s);
                    boolean ret = baseResp.getString("ret").equals("200");
                    if (ret) {
                        ToastUtil.toast(context, "修改成功");
                        Intent intent_main=new Intent(context, MainActivity.class);
                        intent_main.putExtra("tag", 0);
                        // FLAG_ACTIVITY_CLEAR_TOP with "tag" 0 brings back an existing
                        // MainActivity, dropping the screens above it, instead of stacking a new
                        // one.
                        startActivity(intent_main.addFlags(intent_main.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                    } else {
                        ToastUtil.toast(context, baseResp.getString("msg"));
                    }
                } catch (Exception makerCommitResp) {
                }

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 103 is handled, so backing out of the picker with any other code leaves
        // the current address untouched.
        if (resultCode == 103) {
            switch (requestCode) {
                case 101://地址
                    // The earlier choice is overwritten only when "addr" is present and non-empty.
                    if (data.getStringExtra("addr") != null) {
                        if (!data.getStringExtra("addr").isEmpty()) {
                            tvAddr.setText(data.getStringExtra("addr"));
                            gps = data.getStringExtra("gps");
                            city = data.getStringExtra("map_city");
                            province = data.getStringExtra("province");
                            // The district is read from the "direction" extra and the city from
                            // "map_city", under those names as the picker sets them.
                            district = data.getStringExtra("direction");
                        }
                    }
                    break;

            }
        }
    }
}
