/*
 * Shows one user's profile. onCreate binds the views, initView decides whether the remark section
 * is visible, and initUserInfo requests the user record with the inherited token and the "uid" and
 * "tid" intent extras. On a "200" reply Gson parses it into data, and initSetInfo fills the texts,
 * the round avatar and a three-column grid of certificate images. The company line comes from the
 * "name" extra, or else from a company list cached in preferences and indexed by a stored tag.
 * Tapping the call icon opens a dialog that hands the shown number to the dialer or to the
 * messaging app.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ImgzsuserAdapter;
import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Bean.UserInfo;
import com.draberia.psb.Common.BaseActivity2;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity2 {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.tv_right_message)
    TextView tvRightMessage;
    @BindView(R.id.rl_mine_title)
    RelativeLayout rlMineTitle;
    @BindView(R.id.tv_img_user)
    TextView tvImgUser;
    @BindView(R.id.iv_img_user)
    ImageView ivImgUser;
    @BindView(R.id.rl_img_user)
    RelativeLayout rlImgUser;
    @BindView(R.id.img_month)
    ImageView imgMonth;
    @BindView(R.id.rel_name)
    TextView relName;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.telphone)
    TextView telphone;
    @BindView(R.id.mygs)
    TextView mygs;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.kes_num)
    TextView kesNum;
    @BindView(R.id.zil_num)
    TextView zilNum;
    @BindView(R.id.eval_num)
    TextView evalNum;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.rl_user_phone)
    RelativeLayout rlUserPhone;
    @BindView(R.id.rl_user_addr)
    RelativeLayout rlUserAddr;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.iv_img_user_moren)
    ImageView ivImgUserMoren;
    /**
     * User record from the latest successful reply; it stays null until then, and initSetInfo
     * reads it only after it is assigned.
     */
    private UserInfo.DataBean data;

    /**
     * Company entries parsed from the cached "getcompanyschool_response" string; each initSetInfo
     * call clears and refills it, so entries never pile up across calls.
     */
    private List<Getcompanyschool.DataBean> json = new ArrayList<>();
    @BindView(R.id.rl_remark)
    RelativeLayout rlRemark;
    @BindView(R.id.tv_zs_num)
    TextView tvZsNum;
    @BindView(R.id.tv_zs)
    TextView tvZs;
    /**
     * Image URLs for the grid; initSetInfo replaces it with an Arrays.asList result, which is a
     * fixed-size list.
     */
    private List<String> listImg = new ArrayList<String>();
    private ImgzsuserAdapter adapter;
    /**
     * Comma-joined certificate URLs; it keeps "" when both mycer and person_zs are null, and
     * "".split(",") then yields a one-element list holding "".
     */
    private String imgUrls="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView and initUserInfo run, because both touch the bound
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        initView();
        initUserInfo();

    }

    private void initUserInfo() {
        // The progress dialog is closed first thing in both callbacks, so it is dismissed whether
        // the request fails or returns.
        showProgressDialog();
        // The uid and tid extras are sent as query parameters next to the token.
        GetBuilder params = OkHttpUtils
                .get()
                .url("https://formapi.example/?s=User.Appuser.seluser")
                .addParams("token", token)
                .addParams("uid", getIntent().getStringExtra("uid"))
                .addParams("tid", getIntent().getStringExtra("tid"));
        // 60 * 1000 = 60000 ms for the connect, read and write timeouts alike.
        params.build()
                .connTimeOut(60 * 1000)
                .readTimeOut(60 * 1000)
                .writeTimeOut(60 * 1000)
                .execute(new StringCallback() {
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    // Only a "ret" of "200" fills the screen; any other value toasts the server's
                    // "msg", and a parse exception is only logged, which leaves the views
                    // unfilled.
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("MineFragment", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString turns a numeric ret into text, so both 200 and "200" pass
                            // this check.
                            if("200".equals(object.getString("ret"))){
                                Gson gson = new Gson();
                                // The anonymous TypeToken subclass captures the full UserInfo type
                                // for Gson.
                                UserInfo userInfo = gson.fromJson(response, new TypeToken<UserInfo>() {
                                }.getType());
                                data = userInfo.getData();
                                initSetInfo();
                            }else{
                                ToastUtil.toast(context,object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("MineFragment", e.getMessage());
                        }
                    }
                });
    }

    private void initSetInfo() {
        // The company list is read from preferences rather than fetched, so it reflects whatever
        // response was last cached under this key.
        String response = PreferenceUtil.readString(context, "getcompanyschool_response");
        Gson gson = new Gson();
        Getcompanyschool getcompanyschool = gson.fromJson(response, new TypeToken<Getcompanyschool>() {
        }.getType());
        json.clear();
        json.addAll(getcompanyschool.getData());
        // The stored tag is used as the index of the company entry to show.
        int tag = PreferenceUtil.readInt(context, "getcompanyschool_tag");
        // An explicit "name" extra wins over the cached list; the list is used only when the extra
        // is absent and the list has entries.
        if(getIntent().getStringExtra("name")!=null){
            mygs.setText(getIntent().getStringExtra("name"));
        }else if(!(json==null||json.size()==0))
        {
            mygs.setText(json.get(tag).getName());
        }

        // A blank or missing real name shows the "未认证" placeholder and the default avatar image
        // instead.
        if(data!=null&&data.getRel_name()!=null&&!data.getRel_name().isEmpty()){
            relName.setText(data.getRel_name());
            tvImgUser.setText(data.getRel_name());
            // the avatar text shows the name without its first character
            tvImgUser.setText(data.getRel_name().substring(1,data.getRel_name().length()));
            ivImgUserMoren.setVisibility(View.GONE);
        }else{
            relName.setText("未认证");
            ivImgUserMoren.setVisibility(View.VISIBLE);
        }
        // The avatar loads only when the URL is non-null, non-empty and not the literal text
        // "null"; Picasso crops it round and uses moren_head if loading fails.
        if(data.getHeader_img()!=null&&!data.getHeader_img().isEmpty()&&!data.getHeader_img().equals("null")){
            ivImgUser.setVisibility(View.VISIBLE);
            Picasso.with(context).load(data.getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUser);
        }

        if(data.getStageName()!=null){
            name.setText(data.getStageName());
        }
        // Concatenation prints a null telephone as "TEL   null".
        telphone.setText("TEL   "+data.getTelphone());
        // Prefixing "" turns each value into text, so a number never reaches the setText overload
        // that takes a resource id, and a null shows as "null".
        evalNum.setText(""+data.getEval_num());
        kesNum.setText(""+data.getKes_num());
        zilNum.setText(""+data.getZil_num());
        tvPhone.setText(data.getTelphone());
        tvJj.setText(""+data.getPerson_jj());
        // Both present gives "mycer,person_zs"; only one present gives that one alone; neither
        // leaves imgUrls as it was.
        if(data.getMycer()!=null&&data.getPerson_zs()!=null)
        {
            imgUrls = data.getMycer()+","+data.getPerson_zs();
        }
        else if(data.getMycer()==null&&data.getPerson_zs()!=null)
        {
            imgUrls=data.getPerson_zs();
        }
        else if(data.getMycer()!=null&&data.getPerson_zs()==null)
        {
            imgUrls=data.getMycer();
        }
        // Spaces are stripped before splitting, so "a.jpg, b.jpg" becomes ["a.jpg", "b.jpg"].
        String imgUrlsNoSpaces = imgUrls.replace(" ","");
        Log.e("getHeader", imgUrlsNoSpaces + "==");
        listImg = Arrays.asList(imgUrlsNoSpaces.split(","));
        // The grid is built only after listImg holds the split URLs, because the adapter receives
        // that list here.
        initRecyclerview();
        // The grade label is made visible only when a grade exists.
        if(data !=null && data.getGrade() != null)
        {
            tvZs.setVisibility(View.VISIBLE);
            tvZs.setText(data.getGrade());
        }
        if(data !=null && data.getPerson_region() != null)
        {
            tvAddr.setText(data.getPerson_region());
        }
    }

    private void initRecyclerview() {
        // Three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvImg.setLayoutManager(gridLayoutManager);
        // Each call creates a new adapter over the current listImg rather than updating the old
        // one.
        adapter = new ImgzsuserAdapter(context,listImg );
        rvImg.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        // The remark section is hidden only when the "yulan" extra is present and the cached TYPE
        // is "1"; in every other case it is shown.
        if(getIntent().getStringExtra("yulan")!=null){
            if(PreferenceUtil.readString(context, "TYPE").equals("1")){
                llRemark.setVisibility(View.GONE);
            }else{
                llRemark.setVisibility(View.VISIBLE);
            }
        }else{
            llRemark.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_call)
    public void onClick() {
        // The dialog is rebuilt on each tap from the send_message_call layout.
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.send_message_call, null);
        TextView tvNumber = view.findViewById(R.id.tv_number);
        TextView tvMsg = view.findViewById(R.id.tv_msg);
        TextView tvCall = view.findViewById(R.id.tv_call);
        // The number is read from tvPhone at tap time, so it is whatever initSetInfo last put
        // there.
        tvNumber.setText(tvPhone.getText().toString());
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打电话
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Uri data = Uri.parse("tel:" + tvPhone.getText().toString());
                intent.setData(data);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
            }
        });
        tvMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with an "smsto:" URI opens a messaging app addressed to the number.
                String action = "android.intent.action.SENDTO";
                String phone = tvPhone.getText().toString();
                Uri uri = Uri.parse("smsto:" + phone);
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
            }
        });
        dialog.setContentView(view);
        // Touches outside do not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
