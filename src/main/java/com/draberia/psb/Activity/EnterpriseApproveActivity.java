/*
 * Runs the enterprise certification screen: it loads the user's company record and certification
 * record from the server, fills a five-field form plus up to three document photos, and submits
 * the form back. onCreate sends two independent POST requests, starts a single Baidu location fix
 * and seeds the photo lists; the certification response drives initview, which fills the form,
 * loads existing photo URLs with Picasso and makes the form read-only when the status is "0".
 * Photos come from the camera or gallery through DialogShow and onActivityResult, with the fields
 * position and typtPhoto carrying the target slot and source between them. Saving runs isclick to
 * validate and stage files, then a callback chain of initGetImg1, initGetImg2 and initGetSave,
 * where a slot already holding an http URL skips its upload.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.draberia.psb.Bean.EnterpriseInfo;
import com.draberia.psb.Bean.ImgBean;
import com.draberia.psb.Bean.IsApprove;
import com.draberia.psb.Bean.ZLiMG;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.User;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.Listener.GetLocation;
import com.draberia.psb.Listener.MyLocationListener;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PhotoUtil;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.draberia.psb.Tools.UriToPath;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Implements TextWatcher so one listener can gate the save button on all five text fields, and
 * GetLocation so MyLocationListener can hand location results back through the seven-argument
 * getLocation. Fields such as token, tid, type, flag, relStatus, context, ivBack and tvTitle are
 * inherited, not declared in this class.
 */
public class EnterpriseApproveActivity extends BaseActivity implements TextWatcher,GetLocation {

    /**
     * Address picker icon; hidden along with the save button when the certification status is "0".
     */
    @BindView(R.id.img_addr)
    ImageView imgAddr;
    @BindView(R.id.et_company_name)
    EditText etCompanyName;
    @BindView(R.id.et_call)
    EditText etCall;
    @BindView(R.id.et_type)
    TextView etType;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.save)
    TextView save;
    /**
     * Status notice; shown only when the certification status is "0", gone otherwise.
     */
    @BindView(R.id.rl_wrong_type)
    RelativeLayout rlWrongType;
    /**
     * Visible only for type "1"; clicking it opens CooperatorActivity.
     */
    @BindView(R.id.ll_go_approve)
    LinearLayout llGoApprove;
    @BindView(R.id.rl_enterprise_type)
    RelativeLayout rlEnterpriseType;
    @BindView(R.id.rl_enterprise_name)
    RelativeLayout rlEnterpriseName;
    @BindView(R.id.rl_enterprise_addr)
    RelativeLayout rlEnterpriseAddr;
    @BindView(R.id.rl_enterprise_name_simple)
    RelativeLayout rlEnterpriseNameSimple;
    @BindView(R.id.rl_enterprise_phone)
    RelativeLayout rlEnterprisePhone;
    @BindView(R.id.rl_enterprise_people)
    RelativeLayout rlEnterprisePeople;
    /**
     * Photo slot 1: tapping it calls takePhoto(0,1), its value lives in pathImg1, and camera or
     * gallery results come back under PHOTO_1.
     */
    @BindView(R.id.img_up_business)
    ImageView imgUpBusiness;
    /**
     * Photo slot 2 (pathImg2, PHOTO_2); its placeholder image depends on type in initview.
     */
    @BindView(R.id.img_up_permission)
    ImageView imgUpPermission;
    /**
     * Photo slot 3 (pathImg3, PHOTO_3); initview fills it from the server only for type "1".
     */
    @BindView(R.id.img_up_gong)
    ImageView imgUpGong;
    @BindView(R.id.ll_img_gong)
    LinearLayout llImgGong;
    @BindView(R.id.ll_img)
    LinearLayout llImg;
    @BindView(R.id.ll_gong)
    LinearLayout llGong;
    /**
     * Address shown in the form; set from the loaded records or from AddrSeachActivity, and its
     * text is what initGetSave sends as adress.
     */
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    /**
     * Withdraw link; its click listener is attached in initview, so it does nothing until the
     * certification record has loaded.
     */
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_addr_title)
    TextView tvAddrTitle;

    /**
     * Company record from the selcompany request; stays null if that request fails.
     */
    private EnterpriseInfo.DataBean json;
    /**
     * Certification record from the seltid request; initview reads it directly, so initview must
     * only run after that request has stored it.
     */
    private IsApprove.DataBean data;
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_FAILURE = 1;
    /**
     * Address and coordinates from the location callback; all three stay null until it runs, and
     * string concatenation then writes the word null for lng and lat into the gps fallback in
     * initGetSave.
     */
    private String addr;
    private String lng;
    private String lat;
    private String algorithm;
    /**
     * Region names start empty and are overwritten both by the location callback and by an address
     * search result; whichever arrives later is what initGetSave sends.
     */
    private String city = "";
    private String district = "";
    private String province = "";
    /**
     * Photo source of the pending picker request: 0 for camera, 1 for gallery. DialogShow sets it
     * just before starting the picker and onActivityResult uses it to decide how to read the
     * result.
     */
    private int typtPhoto;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_approve);
        ButterKnife.bind(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("企业认证");
        // The two requests run concurrently and both responses write the same five form fields, so
        // the form keeps whichever response lands last; only the seltid response goes on to
        // initview.
        initIsApprove();
        initData();
        getLocation();
        // Seeds a single empty slot in every photo list; later code calls get(0) and set(0, ...)
        // on them, which would go out of range on an empty list.
        initpath();
    }

    //百度地图
    private LocationClient mlocation = null;
    /**
     * Starts a Baidu location request. MyLocationListener is given this activity as its
     * GetLocation target, so the result ends up in the seven-argument getLocation at the end of
     * the class.
     */
    private void getLocation() {
        mlocation = new LocationClient(context);
        mlocation.registerLocationListener(new MyLocationListener(this));
        InitLocation();
    }

    /**
     * Configures and starts the location client; mlocation must already be created by
     * getLocation().
     */
    private void InitLocation(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");// 设置百度地图坐标格式
        // An interval of 0 asks for a single fix rather than repeated updates.
        option.setScanSpan(0);// 定位间隔时间
        // 180000 ms, that is three minutes.
        option.setTimeOut(180000);// 超时时间
        option.setIsNeedAddress(true);// 返回地址信息
        option.setIgnoreKillProcess(false);// true：单独的子进程不会在主进程被杀死的时候进行杀死操作
        mlocation.setLocOption(option);
        // Returns at once; the fix is delivered later to the registered listener.
        mlocation.start();
    }

    /**
     * Fetches the company record for token and tid and, on ret "200", copies five of its fields
     * into the form.
     */
    private void initData() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.app.example/?s=User.Appuser.selcompany")
                .addParams("token", token);
        params.addParams("tid", tid);
        // Connect, read and write timeouts are each 60000 ms, 60 seconds; the other requests in
        // this class use the same values.
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("presentcompany", response);
                        // Any exception while parsing or filling, such as a body that isn't JSON
                        // or has no ret, is caught below and dropped without a message to the
                        // user.
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString turns a numeric ret into text, so both 200 and "200" pass
                            // this test.
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                EnterpriseInfo enterpriseInfo = gson.fromJson(response, new TypeToken<EnterpriseInfo>() {}.getType());
                                json = enterpriseInfo.getData();
                                etCompanyName.setText(json.getCompany_name());
                                etCall.setText(json.getCompany_jc());
                                tvAddr.setText(json.getCompany_adress());
                                etUser.setText(json.getCompany_user());
                                etPhone.setText(json.getCompany_phone());
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) { }
                    }
                });
    }

    //获取认证信息
    private void initIsApprove() {
        // Fetches the certification record for token and tid; on success it stores the record in
        // data and builds the page with initview, which is the only path into initview.
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.app.example/?s=User.Examine.seltid")
                .addParams("token", token)
                .addParams("tid", tid);
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                IsApprove isApprove = gson.fromJson(response, new TypeToken<IsApprove>() {
                                }.getType());
                                data = isApprove.getData();
                                initview();
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("getUser_statu",e.getMessage());
                        }
                    }
                });
    }

    //初始化存照片路径的集合
    private void initpath() {
        // Clears all six lists first, so repeated calls still leave exactly one slot in each.
        image1.clear();
        image2.clear();
        image3.clear();
        pathImg1.clear();
        pathImg2.clear();
        pathImg3.clear();
        // An empty string marks a slot with no picture; takePhoto, isclick and the save click test
        // it with isEmpty().
        pathImg1.add("");
        pathImg2.add("");
        pathImg3.add("");
        // The File slots stay null until isclick replaces slot 0 with a local file to upload.
        image1.add(null);
        image2.add(null);
        image3.add(null);
    }

    //判断认证类型，对页面进行初始化
    private void initview(){
        // Type "1" shows the cooperator link and reads the second document from the byxk key plus
        // a third image from user_gh; any other type reads the second document from khxk and
        // leaves slot 3 untouched. initGetSave uses the same key pair when submitting.
        if(type.equals("1")) {
            imgUpBusiness.setImageResource(R.drawable.iv_youeryuan_zhizhao);
            llGoApprove.setVisibility(View.VISIBLE);
            etType.setText("幼儿园所");
            imgUpPermission.setImageResource(R.drawable.name_pic_kindergarrten);
            if(data.getUser_zl() != null) {
                Gson gson = new Gson();
                // user_zl is itself a JSON string inside the record, so it is parsed a second time
                // into ZLiMG.
                ZLiMG   zLiMG=gson.fromJson(data.getUser_zl(), new TypeToken<ZLiMG>() {}.getType());
                if(zLiMG.getYyzz() != null && !zLiMG.getYyzz().isEmpty()) {
                    Log.e("getUser_statu", data.getUser_statu());
                    // Storing the server URL in the slot marks it as already uploaded: isclick and
                    // the save click test for "http" and skip re-uploading it.
                    pathImg1.set(0, zLiMG.getYyzz());
                    Picasso.with(context).load(zLiMG.getYyzz()).into(imgUpBusiness);
                }
                if(zLiMG.getByxk() != null && !zLiMG.getByxk().isEmpty()) {
                    pathImg2.set(0, zLiMG.getByxk());
                    Picasso.with(context).load(zLiMG.getByxk()).into(imgUpPermission);
                }
            }
            if(data.getUser_gh() != null && !data.getUser_gh().isEmpty()) {
                pathImg3.set(0, data.getUser_gh());
                Picasso.with(context).load(data.getUser_gh()).into(imgUpGong);
            }
        }else {
            llGoApprove.setVisibility(View.GONE);
            etType.setText("执教机构");
            imgUpPermission.setImageResource(R.drawable.name_pic_license);
            if(data.getUser_zl() != null) {
                Gson gson = new Gson();
                ZLiMG zLiMG = gson.fromJson(data.getUser_zl(), new TypeToken<ZLiMG>() {
                }.getType());
                if(zLiMG.getYyzz() != null && !zLiMG.getYyzz().isEmpty()) {
                    pathImg1.set(0, zLiMG.getYyzz());
                    Picasso.with(context).load(zLiMG.getYyzz()).into(imgUpBusiness);
                }
                if(zLiMG.getKhxk() != null && !zLiMG.getKhxk().isEmpty()) {
                    pathImg2.set(0, zLiMG.getKhxk());
                    Picasso.with(context).load(zLiMG.getKhxk()).into(imgUpPermission);
                }
            }
        }
        // Disabling here matters because ButterKnife's click binding made the view clickable. The
        // listeners are attached before the setText calls below, so those calls trigger
        // afterTextChanged, which re-enables save when all five loaded values are non-empty.
        save.setClickable(false);
        etCompanyName.addTextChangedListener(this);
        etCall.addTextChangedListener(this);
        tvAddr.addTextChangedListener(this);
        etUser.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etCompanyName.setText(data.getCompany_name());
        etCall.setText(data.getCompany_jc());
        tvAddr.setText(data.getAdress());
        etUser.setText(data.getCompany_user());
        // The phone field takes company_mall from this record, while initData fills it from
        // company_phone.
        etPhone.setText(data.getCompany_mall());
        // Kept for initBack, which sends it as id.
        gj_id = data.getId();
        Log.e("getUser_statu", data.getUser_statu());
        //判断认证状态，根据状态对页面进行初始化
        if(data.getUser_statu().equals("0")){
            // Status "0" makes the page read-only: the notice shows, the fields lose focusability,
            // and save and the address icon are hidden; any other status reverses all of these.
            rlWrongType.setVisibility(View.VISIBLE);
            etCompanyName.setFocusable(false);
            etCall.setFocusable(false);
            tvAddr.setFocusable(false);
            etUser.setFocusable(false);
            etPhone.setFocusable(false);
            imgUpBusiness.setFocusable(false);
            imgUpGong.setFocusable(false);
            imgUpPermission.setFocusable(false);
            save.setVisibility(View.INVISIBLE);
            imgAddr.setVisibility(View.INVISIBLE);
        }else {
            rlWrongType.setVisibility(View.GONE);
            etCompanyName.setFocusable(true);
            etCall.setFocusable(true);
            tvAddr.setFocusable(true);
            etUser.setFocusable(true);
            etPhone.setFocusable(true);
            imgUpBusiness.setFocusable(true);
            imgUpGong.setFocusable(true);
            imgUpPermission.setFocusable(true);
            save.setVisibility(View.VISIBLE);
            imgAddr.setVisibility(View.VISIBLE);
        }
        // Withdrawal asks for confirmation first; only the confirm button leads to initBack.
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog.showCancelSureDialog("确认撤回", context, new ClickDialog() {
                    @Override
                    public void onConfirm(String s) {
                        initBack();
                    }
                });
            }
        });
    }

    //撤回认证申请
    private void initBack() {
        // Sends token and the record id gj_id to cxstatu; on ret "200" it shows the server message
        // and returns to MainActivity with tag 0.
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.app.example/?s=User.Examine.cxstatu")
                .addParams("token", token)
                .addParams("id", gj_id);
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                ToastUtil.toast(context,object.getString("msg"));
                                Intent ii = new Intent(context, MainActivity.class);
                                ii.putExtra("tag", 0);
                                // FLAG_ACTIVITY_CLEAR_TOP finishes this activity and any others
                                // above an existing MainActivity in the task, so back does not
                                // return here.
                                startActivity(ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                            }else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) { }
                    }
                });
    }

    /**
     * Output file of the pending camera capture; it must still hold the same path when
     * onActivityResult handles the camera result.
     */
    private String zsPath;
    /**
     * Shows a bottom sheet with camera, gallery and cancel choices; posi 1, 2 or 3 selects request
     * code PHOTO_1, PHOTO_2 or PHOTO_3, and any other value starts nothing.
     */
    private void DialogShow(final int posi) {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.select_dialog, null);
        final TextView text1 = contentView
                .findViewById(R.id.takePhoto);
        final TextView text0 = contentView
                .findViewById(R.id.choosePhoto);
        LinearLayout ll1 = contentView.findViewById(R.id.ll_1);
        LinearLayout ll2 = contentView.findViewById(R.id.ll_2);
        LinearLayout ll3 = contentView.findViewById(R.id.ll_3);
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);
        TextView text2 = contentView.findViewById(R.id.cancel);
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // Gets a new image path from Tools.getImgPath and creates its parent folder
                    // when the file doesn't exist yet, so the camera app has somewhere to write.
                    zsPath = Tools.getImgPath("psb");
                    File vFile = new File(zsPath);
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    }
                    //跳转到调用系统相机
                    Uri uri = Uri.fromFile(vFile);
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE); //action is capture
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Set before launching so onActivityResult takes the camera branch and reads
                    // zsPath.
                    typtPhoto = 0;
                    switch (posi) {
                        case 1:
                            startActivityForResult(intent, PHOTO_1);
                            break;
                        case 2:
                            startActivityForResult(intent, PHOTO_2);
                            break;
                        case 3:
                            startActivityForResult(intent, PHOTO_3);
                            break;
                    }

                } catch (Exception e) {
                    // Any failure in preparing the path or launching is only logged, and no camera
                    // opens.
                    Log.e("Exception",e.getMessage());
                }
            }
        });
        text0.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //跳转到调用系统图库
                Intent intent = new Intent();
                // Asks for any image; onActivityResult reads only the Uri from getData(), not
                // anything the crop or return-data extras might produce.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra("crop", true);
                intent.putExtra("return-data", true);
                // Gallery marker for onActivityResult.
                typtPhoto = 1;
                switch (posi) {
                    case 1:
                        startActivityForResult(intent, PHOTO_1);
                        break;
                    case 2:
                        startActivityForResult(intent, PHOTO_2);
                        break;
                    case 3:
                        startActivityForResult(intent, PHOTO_3);
                        break;
                }
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom edge and stretches it to the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        WindowManager windowManager = getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    // 公用的获取照片方法，根据被点击控件的id和上传再哪一个集合，开启不同的uir处理，获取调用方法获取图片路径
    private int position;
    /**
     * Request codes for ShowPicture previews of slots 1 to 3; onActivityResult matches them
     * together with result code 1022003.
     */
    private final int SHOW_PIC_CODE_1 = 1221;
    private final int SHOW_PIC_CODE_2 = 1222;
    private final int SHOW_PIC_CODE_3 = 1223;
    /**
     * Opens the picker for an empty slot or the preview for a filled one, and stores the index in
     * the position field that onActivityResult later writes to. Example: tapping imgUpPermission
     * calls takePhoto(0,2); if pathImg2.get(0) is "", position becomes 0 and DialogShow(2) runs;
     * if it holds a path or URL, ShowPicture starts with the whole pathImg2 list under
     * SHOW_PIC_CODE_2.
     */
    private void takePhoto(int position,int posi){
        Intent intent=new Intent(this,ShowPicture.class);
        intent.putExtra("position",position);
        switch (posi){
            case 1:
                if (pathImg1.get(position).isEmpty()){
                    this.position=position;
                    DialogShow(posi);
                }else {
                    intent.putExtra("position",position);
                    intent.putExtra("paths",pathImg1);
                    startActivityForResult(intent,SHOW_PIC_CODE_1);
                }
                break;
            case 2:
                if (pathImg2.get(position).isEmpty()){
                    this.position=position;
                    DialogShow(posi);
                }else {
                    intent.putExtra("position",position);
                    intent.putExtra("paths",pathImg2);
                    startActivityForResult(intent,SHOW_PIC_CODE_2);
                }
                break;
            case 3:
                if (pathImg3.get(position).isEmpty()){
                    this.position=position;
                    DialogShow(posi);
                }else {
                    intent.putExtra("position",position);
                    intent.putExtra("paths",pathImg3);
                    startActivityForResult(intent,SHOW_PIC_CODE_3);
                }
                break;
        }

    }
    //此区域为照片处理区域，此为开启相机，获取图片，压缩照片大小，弹出选择框
    public static final int  RESULT_OK = 0x0001;
    private final  int PHOTO_1 = 10001;//标识1
    private final  int PHOTO_2 = 10002;//标识2
    private final  int PHOTO_3 = 10003;//标识3
    /**
     * Compressed previews of the latest picked photo for each slot, shown in the slot's ImageView.
     */
    private Bitmap bitmap1 = null;
    private Bitmap bitmap2 = null;
    private Bitmap bitmap3 = null;
    private String img1 ="";
    private String img2 ="";
    private String img3 ="";
    @Override
    protected void onActivityResult( int requestCode, int resultCode,   Intent data) {
        // 接收返回的照片,保存至 pathImg 中，控制控件显示图片
        super.onActivityResult(requestCode, resultCode, data);
        // Written as Activity.RESULT_OK, the platform's -1, because a bare RESULT_OK in this class
        // resolves to the class's own field with the value 1. In this method the Intent parameter
        // data also shadows the data field.
        if ( resultCode ==  Activity.RESULT_OK) {
            File imageFile;
            switch (requestCode) {
                case PHOTO_1:
                    // Gallery result: the content Uri is turned into a file path with
                    // getRealPathFromUri, and if that throws, getXiao is tried instead; the path
                    // goes into the current slot and a preview is built from it with imageEncode
                    // and the argument 1024.
                    if(typtPhoto == 1){
                        Uri ur = data.getData();
                        try {
                            String pathcx = UriToPath.getRealPathFromUri(context,ur);
                            bitmap1 = PhotoUtil.imageEncode(new File(pathcx), false, 1024);
                            pathImg1.set(position,pathcx);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String pathcx = UriToPath.getXiao(context,ur);
                            bitmap1 = PhotoUtil.imageEncode(new File(pathcx), false, 1024);
                            pathImg1.set(position,pathcx);
                        }
                    }else{
                        // Camera result: the image was written to zsPath, so that path becomes the
                        // slot value; this branch passes true to imageEncode where the gallery
                        // branch passes false.
                        pathImg1.set(position,zsPath);
                        imageFile = new File(pathImg1.get(position));
                        bitmap1 = PhotoUtil.imageEncode(imageFile,true,1024);

                    }
                    Log.e("bitmap1", String.valueOf(bitmap1));
                    // The slot now holds a local path, so the next save click uploads it before
                    // submitting.
                    imgUpBusiness.setImageBitmap(bitmap1);
                    break;
                case PHOTO_2:
                    if(typtPhoto == 1){
                        Uri ur = data.getData();
                        try {
                            String pathcx = UriToPath.getRealPathFromUri(context,ur);
                            bitmap2 = PhotoUtil.imageEncode(new File(pathcx), false, 1024);
                            pathImg2.set(position,pathcx);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String pathcx = UriToPath.getXiao(context,ur);
                            bitmap2 = PhotoUtil.imageEncode(new File(pathcx), false, 1024);
                            pathImg2.set(position,pathcx);
                        }
                    }else{
                        pathImg2.set(position,zsPath);
                        imageFile = new File(pathImg2.get(position));
                        bitmap2 = PhotoUtil.imageEncode(imageFile,true,1024);
                    }
                    Log.e("bitmap2", String.valueOf(bitmap2));
                    imgUpPermission.setImageBitmap(bitmap2);
                    break;
                case PHOTO_3:
                    if(typtPhoto == 1){
                        Uri ur = data.getData();
                        try {
                            String pathcx = UriToPath.getRealPathFromUri(context,ur);
                            bitmap3 = PhotoUtil.imageEncode(new File(pathcx), false, 1024);
                            pathImg3.set(position,pathcx);
                        } catch (Exception e) {
                            e.printStackTrace();
                            String pathcx = UriToPath.getXiao(context,ur);
                            bitmap3 = PhotoUtil.imageEncode(new File(pathcx), false, 1024);
                            pathImg3.set(position,pathcx);
                        }
                    }else{
                        pathImg3.set(position,zsPath);
                        imageFile = new File(pathImg3.get(position));
                        bitmap3 = PhotoUtil.imageEncode(imageFile,true,1024);
                    }
                    Log.e("bitmap2", String.valueOf(bitmap3));
                    imgUpGong.setImageBitmap(bitmap3);
                    break;
            }
        }
        // When ShowPicture finishes with result code 1022003, its posi extra, 0 if absent, becomes
        // the target slot and the picker reopens so that slot's picture can be replaced.
        if (resultCode==1022003&&requestCode==SHOW_PIC_CODE_1){
            position=data.getIntExtra("posi",0);
            DialogShow(1);
        }
        if (resultCode==1022003&&requestCode==SHOW_PIC_CODE_2){
            position=data.getIntExtra("posi",0);
            DialogShow(2);
        }
        if (resultCode==1022003&&requestCode==SHOW_PIC_CODE_3){
            position=data.getIntExtra("posi",0);
            DialogShow(3);
        }
        // Result of the address search started in onClick with request code 101; on result code
        // 103 with a non-empty addr it replaces the address text, gps and the three region fields.
        // The district comes from the extra named direction.
        if (resultCode==103&&requestCode==101){
            if(data.getStringExtra("addr")!=null&&!data.getStringExtra("addr").isEmpty()){
                tvAddr.setText(data.getStringExtra("addr"));
                gps = data.getStringExtra("gps");
                city = data.getStringExtra("map_city");
                province = data.getStringExtra("province");
                district = data.getStringExtra("direction");
            }
        }
    }
    //上传后返回的照片路径集合
    private List<String> imgData=new ArrayList<>();
    //上传照片集合
    private List<File> image1=new ArrayList<>();
    /**
     * Like image1 above, one File slot each; isclick puts the local file of slot 0 into image1 and
     * image2 before the upload chain sends them.
     */
    private List<File> image2=new ArrayList<>();
    private List<File> image3=new ArrayList<>();
    //照片路径集合
    private ArrayList<String> pathImg1=new ArrayList<>();
    /**
     * Like pathImg1, slot 0 holds "" for none, a local path after picking, or a server URL
     * containing "http" once loaded from the record.
     */
    private ArrayList<String> pathImg2=new ArrayList<>();
    private ArrayList<String> pathImg3=new ArrayList<>();
    //上传照片路径
    private String imgDataString="";
    /**
     * imgDataString and this field carry the slot 1 and slot 2 URLs that initGetSave puts into
     * user_zl; each is set by isclick when the slot already holds a URL, or by the matching upload
     * response.
     */
    private String imgDataString2="";
    private String imgDataString3="";
    //认证记录id，撤回时作为参数
    private String gj_id="";
    /**
     * Coordinates text from the address search; when empty, initGetSave builds one from lng and
     * lat instead.
     */
    private String gps="";
    //点击事件
    @OnClick({R.id.et_type, R.id.et_company_name, R.id.et_call, R.id.tv_addr_title, R.id.rl_enterprise_addr, R.id.ll_go_approve, R.id.img_addr, R.id.et_user,
            R.id.et_phone, R.id.img_up_business, R.id.img_up_permission, R.id.img_up_gong, R.id.ll_img_gong, R.id.save})
    public void onClick(View view) {
        // Ids in the annotation with no case below, such as et_type or et_phone, do nothing when
        // clicked.
        switch (view.getId()){
            case R.id.img_up_permission:
                takePhoto(0,2);
                break;
            case R.id.img_up_business:
                takePhoto(0,1);
                break;
            case R.id.img_up_gong:
                takePhoto(0,3);
                break;
            case R.id.ll_go_approve:
                Intent zij = new Intent(context, CooperatorActivity.class);
                startActivity(zij);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.rl_enterprise_addr:   //开启搜索界面
                Intent m= new Intent(context, AddrSeachActivity.class);
                startActivityForResult(m,101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.save:
                // While relStatus is "0", the save click only offers a link to RealNameActivity
                // and returns before validating.
                if(relStatus.equals("0")){
                    ShowDialog.showCancelSureDialog("请先实名认证", context, new ClickDialog() {
                        @Override
                        public void onConfirm(String s) {
                            startActivity(new Intent(context, RealNameActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }
                    });
                    return;
                }
                // isclick must run first because it stages the local files in image1 and image2
                // and copies any URLs into imgDataString and imgDataString2. Example: slot 1 local
                // and slot 2 a URL gives initGetImg1, whose callback sees the URL and goes
                // straight to initGetSave; slot 1 empty and slot 2 local gives initGetImg2, then
                // initGetSave.
                if (isclick()) {
                    if(!pathImg1.get(0).isEmpty()){
                        if (!pathImg1.get(0).contains("http")) {
                            initGetImg1();
                        } else {
                            if (!pathImg2.get(0).contains("http")) {
                                initGetImg2();
                            } else {
                                initGetSave();
                            }
                        }
                    }else {
                        if (!pathImg2.get(0).contains("http")) {
                            initGetImg2();
                        } else {
                            initGetSave();
                        }
                    }

                }
                break;
        }
    }

    /**
     * Returns true only for flag "master" or "damaster" with the required photos present; any
     * other flag returns false with no message. Slot 1 is optional for type "1" and required
     * otherwise, slot 2 is required for every type, and slot 3 is not checked. Each present slot
     * is staged as either a File to upload or an already uploaded URL.
     */
    private boolean isclick() {
        Log.e("setOnClickListener",flag);
        if (flag.equals("master")||flag.equals("damaster")) {
            if(type.equals("1")) {
                if(!pathImg1.get(0).isEmpty()) {
                    if (!pathImg1.get(0).contains("http")) {
                        File file = new File(pathImg1.get(0));
                        image1.set(0, file);
                    } else {
                        imgDataString = pathImg1.get(0);
                    }
                }
            }else {
                if (pathImg1.get(0).isEmpty()) {
                    ToastUtil.toast(context, "请上传照片");
                    return false;
                } else {
                    if (!pathImg1.get(0).contains("http")) {
                        File file = new File(pathImg1.get(0));
                        image1.set(0, file);
                    } else {
                        imgDataString = pathImg1.get(0);
                    }
                }
            }
            if (pathImg2.get(0).isEmpty()) {
                ToastUtil.toast(context, "请上传照片");
                return false;
            } else {
                if (!pathImg2.get(0).contains("http")) {
                    File file = new File(pathImg2.get(0));
                    image2.set(0, file);
                } else {
                    imgDataString2 = pathImg2.get(0);
                }
            }
            return true;
        }
        return false;
    }

    //提交认证
    private void initGetSave() {
        // This log line is assembled separately from the request and can differ from it, for
        // example it shows the located addr while the request sends tvAddr's text; the token is
        // masked.
        Log.e("baseResp", "http://api.app.example/?s=User.Examine.add&token=***&user_type=" + type +"&user_tid=" +tid+"&company_name=" + etCompanyName.getText().toString()
                +"&company_jc=" + etCall.getText().toString() +"&pro=" + province +"&city=" + city
                +"&region=" +district+"&adress="+addr+"&gps={\"x\":"+lng+",\"y\":"+lat+"}&company_user="
                +etUser.getText().toString() +"&company_mall=" +etPhone.getText().toString()+"&user_zl={\"yyzz\":\""+imgDataString+"\",\"byxk\":\""+"  "+imgDataString2+"\"}");
        showProgressDialog();
        // Submits the form; the photo URLs must already be in imgDataString and imgDataString2,
        // which isclick and the upload chain set before calling here.
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.app.example/?s=User.Examine.add")
                .addParams("token", token)
                .addParams("user_type", type)
                .addParams("user_tid",tid)
                .addParams("company_name",etCompanyName.getText().toString())
                .addParams("company_jc",etCall.getText().toString())
                .addParams("adress",tvAddr.getText().toString())
                .addParams("pro",province)
                .addParams("city",city)
                .addParams("region",district);
        // A gps value from the address search is sent as is; otherwise a JSON object is built from
        // the located lng and lat.
        if(!gps.isEmpty()) {
            params.addParams("gps", gps);
        }else {
            params.addParams("gps", "{\"x\":" + lng + ",\"y\":" + lat + "}");
        }
                params.addParams("company_user",etUser.getText().toString())
                .addParams("company_mall",etPhone.getText().toString());
        // The key of the second document depends on type and matches the keys initview reads back:
        // byxk for type "1", khxk otherwise.
        if(type.equals("1")) {
            params.addParams("user_zl","{\"yyzz\":\""+imgDataString+"\",\"byxk\":\""+imgDataString2+"\"}");
        }else {
            params.addParams("user_zl", "{\"yyzz\":\"" + imgDataString + "\",\"khxk\":\"" + imgDataString2 + "\"}");
        }
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context,"网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                // On success returns to MainActivity with tag 0, clearing the
                                // activities above it.
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("tag", 0);
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_to_right);
                                ToastUtil.toast(context,"提交成功");
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("baseResp",e.getMessage());
                        }
                    }
                });
    }
    /**
     * Uploads every File in image1 as multipart parts named filename[] to User.photoUrl. This
     * endpoint reports success with code rather than ret; on success the first returned URL
     * becomes imgDataString before the chain goes on to slot 2 or to the submit.
     */
    private void initGetImg1() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url(User.photoUrl);
        for(int i = 0;i < image1.size();i++){
            params.addFile("filename[]",image1.get(i).getName(),image1.get(i));
            LogUtil.e("baseResp", image1.get(i).getName()+"=="+String.valueOf(image1.get(i)));
        }
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                        Log.e("baseResp",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp11",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("code"))) {
                                Gson gson = new Gson();
                                ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() { }.getType());
                                imgData = imgBean.getData();
                                // Whatever the list size, the value kept is element 0; an empty
                                // list leaves imgDataString unchanged.
                                for (int i = 0; i < imgData.size(); i++) {
                                    imgDataString = imgData.get(0);
                                }
                                // Slot 2 still needs an upload when its value is not a URL;
                                // otherwise submit now.
                                if(!pathImg2.get(0).contains("http")){
                                    initGetImg2();
                                }else {
                                    initGetSave();
                                }
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) { }
                    }
                });
    }

    /**
     * Same upload as initGetImg1 for image2; the first returned URL goes to imgDataString2, and on
     * success the chain ends in initGetSave.
     */
    private void initGetImg2() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url(User.photoUrl);
        for(int i = 0;i < image2.size();i++){
            params.addFile("filename[]",image2.get(i).getName(),image2.get(i));
            LogUtil.e("filename2", image2.get(i).getName()+"==="+String.valueOf(image2.get(i)));
        }

        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                        Log.e("baseResp",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp11",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("code"))) {
                                Gson gson = new Gson();
                                ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() { }.getType());
                                imgData = imgBean.getData();
                                for (int i = 0; i < imgData.size(); i++) {
                                    imgDataString2 = imgData.get(0);
                                }
                                initGetSave();
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) { }
                    }
                });
    }
    /**
     * Same upload for image3, storing the first returned URL in imgDataString3 and then calling
     * initGetSave.
     */
    private void initGetImg3() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url(User.photoUrl);
        for(int i = 0;i < image3.size();i++){
            params.addFile("filename[]",image3.get(i).getName(),image3.get(i));
            LogUtil.e("filename3", image3.get(i).getName()+"==="+String.valueOf(image3.get(i)));
        }
        params.build()
                .connTimeOut(60000L)
                .readTimeOut(60000L)
                .writeTimeOut(60000L)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                        Log.e("baseResp",e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp11",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("code"))) {
                                Gson gson = new Gson();
                                ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() { }.getType());
                                imgData = imgBean.getData();
                                for (int i = 0; i < imgData.size(); i++) {
                                    imgDataString3 = imgData.get(0);
                                }
                                initGetSave();
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) { }
                    }
                });
    }

    /**
     * Only afterTextChanged does any work; this method and onTextChanged exist to satisfy
     * TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves all five fields, so it ignores s and rechecks every field. Example: with
     * four fields filled and the phone empty, typing one digit makes all five non-empty and save
     * becomes clickable with the active background; clearing any field reverses it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!etCompanyName.getText().toString().isEmpty() && !etCall.getText().toString().isEmpty()
                && !tvAddr.getText().toString().isEmpty() && !etUser.getText().toString().isEmpty() &&
                !etPhone.getText().toString().isEmpty() ) {
            save.setBackgroundResource(R.drawable.login_bt_yes_shape);
            save.setClickable(true);
        }else{
            save.setClickable(false);
            save.setBackgroundResource(R.drawable.login_bt_shape);
        }
    }
    //获取定位地址
    @Override
    public void getLocation(String add, String jd, String wd, String type, String province, String city, String district) {
        // Called through MyLocationListener once the fix arrives. The type parameter shadows the
        // inherited type field here and is not stored, and city, province and district overwrite
        // any values from an earlier address search.
        this.addr = add;
        this.lng = jd;
        this.lat = wd;
        this.city = city;
        this.province = province;
        this.district = district;
    }
}
