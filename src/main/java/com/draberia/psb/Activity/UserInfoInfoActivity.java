/*
 * Shows and edits the signed-in user's profile: avatar, real name, phone, nickname, region, bio
 * and nine certificate photo slots. onCreate sizes the path lists, fills the form from a JSON
 * profile passed in the "response11" extra, asks the server for the profile again, and builds the
 * photo grid. Pictures taken with the camera or picked from the gallery come back through
 * onActivityResult and are kept as local paths in pathImg (avatar) and pathImgGe (certificates).
 * The save button runs isclick, which uploads a local avatar, then local certificates, then posts
 * every field in initGetSave. Each of these steps starts from the previous request's success
 * callback, so they run strictly in that order and a failure stops the chain with a toast.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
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

import com.draberia.psb.Adapter.ImgzsAdapter;
import com.draberia.psb.Bean.AddrBean;
import com.draberia.psb.Bean.ImgBean;
import com.draberia.psb.Bean.UserInfo;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.User;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PhotoUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.draberia.psb.Tools.UriToPath;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class UserInfoInfoActivity extends BaseActivity {


    @BindView(R.id.leave)
    TextView leave;
    @BindView(R.id.iv_img_user)
    ImageView ivImgUser;
    @BindView(R.id.tv_real_name_type)
    TextView tvRealNameType;
    @BindView(R.id.tv_phone_type)
    TextView tvPhoneType;
    @BindView(R.id.et_call)
    TextView etCall;
    @BindView(R.id.tv_select_distict)
    TextView tvSelectDistict;
    @BindView(R.id.tv_sex_type)
    TextView tvSexType;
    @BindView(R.id.tv_birthday_time)
    TextView tvBirthdayTime;
    @BindView(R.id.et_info)
    TextView etInfo;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.img2)
    ImageView img2;
    /**
     * Raw JSON of the profile, taken from the launching intent's "response11" extra and
     * overwritten by each initUserInfo response.
     */
    private String response11 = "";
    /**
     * Parsed profile. It stays null until a response parses, and initSetInfo and the phone click
     * handler read it.
     */
    private UserInfo.DataBean data;
    private String sex ="";
    private String address="";
    private String birthday="";
    /**
     * Certificate URLs split from the comma-separated person_zs field. Arrays.asList gives a
     * fixed-size list backed by the split array.
     */
    private List<String> listImg = new ArrayList<>();
    /**
     * Files for the avatar upload. initpath seeds one null entry so isclick can set index 0 to the
     * chosen File.
     */
    private List<File> image = new ArrayList<>();
    /**
     * Files for the certificate upload. isclick rebuilds it with one entry per non-empty slot: a
     * File for a local path, null for a slot that already holds a URL.
     */
    private List<File> imageGe = new ArrayList<>();
    /**
     * Value sent as header_img: the URL returned by the avatar upload, or the existing URL when
     * the avatar was not changed.
     */
    private String imgDataString = "";
    /**
     * Comma-joined certificate URLs sent as person_zs. isclick resets it and appends the URLs
     * already on the server, and initGetImg appends the newly uploaded ones and trims the last
     * comma.
     */
    private String imgDataString2 = "";


    /**
     * Non-empty certificate paths handed to the grid adapter. It is rebuilt from pathImgGe before
     * every refresh, so the adapter never sees the empty slots.
     */
    private ArrayList<String> links = new ArrayList<>();
    private ImgzsAdapter adapter;
    /**
     * Region data from initAddr. sub1 holds the top-level area names, and sub2 holds at the same
     * index the list of that area's child names, which is the shape the two-level picker needs.
     */
    private List<AddrBean.ContentBean.SubBeanX> sub = new ArrayList<>();
    private List<String> sub1 = new ArrayList<>();
    private List<List<String>> sub2 = new ArrayList<>();
    /**
     * Request codes for startActivityForResult. PHOTO returns an avatar image and PHOTO_1 a
     * certificate image, and onActivityResult branches on them. SHOW_PIC_CODE_1 tags the picture
     * viewer opened by takePhoto1.
     */
    private final int PHOTO = 10001;
    private final int SHOW_PIC_CODE = 1221;
    private final int PHOTO_1 = 10002;
    private final int SHOW_PIC_CODE_1 = 1222;
    /**
     * Single avatar slot. "" means no avatar, a value containing "http" means the image is already
     * on the server, and anything else is a local file path that isclick must upload first.
     */
    private ArrayList<String> pathImg = new ArrayList<>();
    /**
     * Nine certificate slots with the same meaning per slot. Deletion removes a slot and appends
     * "", so the list stays nine long and the set(index) calls elsewhere stay in range.
     */
    private ArrayList<String> pathImgGe = new ArrayList<>();
    /**
     * Set to 0 when the last picker was the camera, which writes to zsPath, and to 1 when it was
     * the gallery, which returns a Uri. onActivityResult uses it to decide where the image path
     * comes from.
     */
    private int typtPhoto;
    /**
     * File the camera app is told to write to. On return, onActivityResult copies this path into
     * the avatar or certificate slot.
     */
    private String zsPath;
    private List<String> imgData = new ArrayList<>();
    private Bitmap bitmap = null;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    /**
     * Index of the empty certificate slot the user tapped. The next PHOTO_1 result is stored at
     * this index.
     */
    private int position;
    @BindView(R.id.tv_distict)
    TextView tvDistict;
    @BindView(R.id.tv_info_num)
    TextView tvInfoNum;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_img_user)
    TextView tvImgUser;
    @BindView(R.id.rl_img_user)
    RelativeLayout rlImgUser;
    @BindView(R.id.tv_call)
    TextView tvCall;

    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_mine_img)
    TextView tvMineImg;
    @BindView(R.id.tv_mine_info)
    TextView tvMineInfo;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.iv_qq)
    ImageView ivQq;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.iv_weibo)
    ImageView ivWeibo;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_info);
        ButterKnife.bind(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        // Must run before initView, because initView writes pathImg index 0 and pathImgGe by index
        // with set, which would throw on lists that have not been sized.
        initpath();
        // Asynchronous. Its callback refreshes the name, sex and birthday after initView has
        // already filled the form from the intent extra.
        initUserInfo();
        initView();

        // Builds the grid from the current slots. If initView already built it while loading
        // certificates, this call replaces that adapter with a new one over the same data.
        initRecyclerview();
    }
    /**
     * 获取个人信息
     */
    private void initUserInfo() {
        // Sends the token, uid (id) and tid held by BaseActivity. When ret is "200" the body is
        // parsed into data and shown through initSetInfo; otherwise the server's msg is toasted.
        // Parse errors are swallowed and leave the form unchanged.
        GetBuilder getBuilder = OkHttpUtils.get().url("https://formapi.example/?s=User.Appuser.seluser")
                .addParams("token", token)
                .addParams("uid", id)
                .addParams("tid",tid);
        getBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");


            }
            @Override
            public void onResponse(String response, int i) {
                cancelProgressDialog();
                Log.e("MineFragment", response);
                // Stores the latest server copy so response11 matches what is shown.
                response11 = response;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ret = jsonObject.getString("ret");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(response, new TypeToken<UserInfo>() {
                        }.getType());
                        data = userInfo.getData();
                        initSetInfo();
                    } else {
                        ToastUtil.toast(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initSetInfo() {
        // Treats null, the literal text "null" and "" all as no real name.
        if (data!=null&&data.getRel_name()!=null && !data.getRel_name().equals("null") && data.getRel_name().length() != 0) {
            tvImgUser.setText(data.getRel_name());
            // tvImgUser ends up with the name from its second character on: substring(1, length)
            // on "ABC" gives "BC", and on a one-character name it gives "".
            tvImgUser.setText(data.getRel_name().substring(1, data.getRel_name().length()));

        }
        // Refreshes only the fields that can change on another screen. initUserInfo calls it both
        // at start and after RealNameActivity returns result 103.
        tvRealNameType.setText(data.getRel_name());
        // Birthday is copied only together with sex, when the server returned a sex value.
        if (data.getSex()!=null){
            tvSexType.setText(data.getSex());
            tvBirthdayTime.setText(data.getBirthday());
        }

    }

    /**
     * 初始化集合
     */
    private void initpath() {
        // Gives every later set(index) call a valid slot: one avatar slot and nine certificate
        // slots, all "" with matching null file entries.
        image.clear();
        imageGe.clear();
        pathImg.clear();
        pathImg.add("");
        image.add(null);
        pathImgGe.clear();
        for (int i = 0; i < 9; i++) {
            pathImgGe.add("");
            imageGe.add(null);
        }

    }

    /**
     * Fills the form from the profile JSON passed by the caller, then sets up the title bar. It
     * shows the preview button and a second button that starts the save chain.
     */
    private void initView() {

        // The whole prefill, including the bio length listener, runs only when the extra is
        // present and non-empty. Otherwise the form waits for initUserInfo's response.
        if (getIntent().getStringExtra("response11") != null && !getIntent().getStringExtra("response11").isEmpty()) {
            response11 = getIntent().getStringExtra("response11");
            try {
                Gson gson = new Gson();
                UserInfo userInfo = gson.fromJson(response11, new TypeToken<UserInfo>() {
                }.getType());
                data = userInfo.getData();
                if (data!=null&&data.getRel_name()!=null && !data.getRel_name().equals("null") && data.getRel_name().length() != 0) {
                    tvImgUser.setText(data.getRel_name());
                    tvImgUser.setText(data.getRel_name().substring(1, data.getRel_name().length()));

                }
                if (data.getHeader_img() != null && !data.getHeader_img().isEmpty()) {
                    Log.e("getHeader_img", "getHeader_img");
                    ivImgUser.setVisibility(View.VISIBLE);
                    // The existing avatar URL goes into slot 0. Because it contains "http",
                    // isclick sends it unchanged instead of uploading it again.
                    pathImg.set(0, data.getHeader_img());
                    Picasso.with(context).load(data.getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUser);
                }


                tvRealNameType.setText(data.getRel_name());
                // With a stored number, tapping the phone opens the change-phone screen with the
                // current number. Without one, it opens the bind-phone screen.
                if (data.getTelphone()!=null&&!data.getTelphone().isEmpty()){
                    tvPhoneType.setText(data.getTelphone());
                    tvPhoneType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,BindXGPhoneActivity.class);
                            intent.putExtra("tel",data.getTelphone());
                            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }
                    });
                }else {
                    tvPhoneType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(context,BindPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                        }
                    });
                }
                etCall.setText(data.getName());
                if (data.getPerson_region()!=null){
                    tvSelectDistict.setText(data.getPerson_region());
                }
                if (data.getSex()!=null){
                    tvSexType.setText(data.getSex());
                    tvBirthdayTime.setText(data.getBirthday());
                }
                if (data.getPerson_jj() != null) {
                    etInfo.setText(data.getPerson_jj());
                    // The counter shows the number of characters in the bio.
                    tvInfoNum.setText(etInfo.getText().length() + "");

                }

                if (data.getPerson_zs() != null) {
                    // For example, "u1, u2" loses its spaces and splits into ["u1","u2"], which
                    // fill slots 0 and 1. An empty field splits into [""] and leaves slot 0 empty.
                    // A tenth entry makes set throw, and the surrounding catch then skips the rest
                    // of the prefill, including the grid build.
                    listImg = Arrays.asList(data.getPerson_zs().replace(" ", "").split(","));
                    for (int i = 0; i < listImg.size(); i++) {
                        Log.e("BottomViewHolder11", listImg.get(i));
                        pathImgGe.set(i, listImg.get(i));
                    }

                    // Rebuilds the grid so the loaded certificates appear.
                    initRecyclerview();
                }

            } catch (Exception e) {


            }
            etInfo.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the counter in step with every edit of the bio.
                    tvInfoNum.setText(etInfo.getText().length() + "");
                }
            });
        }
        ivBack.setVisibility(View.VISIBLE);
        tvRightMsg.setVisibility(View.VISIBLE);
        tvRightMsg2.setVisibility(View.VISIBLE);
        // The preview button opens the public profile view for this uid and tid, with the "yulan"
        // extra marking preview mode.
        tvRightMsg.setText("预览");

        tvTitle.setText("个人中心");
        tvRightMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("uid",id);
                intent.putExtra("tid",tid);
                intent.putExtra("yulan","yulan");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
            }
        });
        tvRightMsg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the save chain: avatar upload, certificate upload, then profile update.
                isclick();

            }
        });
    }

    /**
     * 上传图片并保存个人信息
     */
    private boolean isclick() {
        // Resets the certificate URL list. It then either uploads a local avatar and re-enters
        // itself from the upload callback, or moves straight on to the certificates. Both paths
        // return true, and the caller ignores the result.
        imgDataString2 = "";
        // Three avatar cases. "" skips the avatar and keeps imgDataString as it is (initially ""),
        // an "http" value is reused, and a local path is uploaded.
        if (!pathImg.get(0).isEmpty()) {
            if (!pathImg.get(0).contains("http")) {

                File file = new File(pathImg.get(0));
                image.set(0, file);
                showProgressDialog();
                PostFormBuilder getBuilder = OkHttpUtils.post().url(User.photoUrl);
                for (int i = 0; i < image.size(); i++) {
                    // The form carries the single avatar File under the field "filename[]".
                    getBuilder.addFile("filename[]", image.get(i).getName(), image.get(i));
                    LogUtil.e("baseResp", image.get(i).getName() + "==" + image.get(i));
                }
                getBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                        LogUtil.e("baseResp", e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        cancelProgressDialog();

                        Log.e("baseResp11", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The upload endpoint reports success in "code", while the profile
                            // endpoints use "ret".
                            String ret = jsonObject.getString("code");
                            if ("200".equals(ret)) {
                                Gson gson = new Gson();
                                ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() {
                                }.getType());
                                imgData = imgBean.getData();
                                // Each pass assigns the first returned URL, so imgDataString ends
                                // as element 0. If data comes back empty, the previous value is
                                // kept.
                                for (int i1 = 0; i1 < imgData.size(); i1++) {
                                    imgDataString = imgData.get(0);
                                }
                                //头像已上传，再传证书照片并保存
                                pathImg.set(0, imgDataString);
                                // Slot 0 now contains an http URL, so this second pass takes the
                                // else branch and goes on to the certificates without uploading
                                // the avatar again.
                                isclick();
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                return true;
            } else {
                imgDataString = pathImg.get(0);
            }
        }

        imageGe.clear();

        // Only slot 0 is tested. If it is empty, the certificates are treated as absent and the
        // save posts person_zs as "".
        if (!pathImgGe.get(0).isEmpty()) {
            for (int i = 0; i < pathImgGe.size(); i++) {
                if (!pathImgGe.get(i).isEmpty()) {
                    LogUtil.e("baseResp", pathImgGe.get(i));
                    imageGe.add(null);
                    if (!pathImgGe.get(i).contains("http")) {
                        File file1 = new File(pathImgGe.get(i));

                        imageGe.set(i, file1);
                    } else {
                        imgDataString2 += pathImgGe.get(i) + ",";
                    }
                }

            }
            // Runs even when every slot already holds a URL. In that case the upload form carries
            // no files.
            initGetImg();
        } else {
            initGetSave();
        }
        return true;
    }

    private void initGetImg() {
        // Uploads only the local certificate files. Slots holding URLs are skipped, and their null
        // entries in imageGe are never touched.
        showProgressDialog();
        PostFormBuilder getBuilder = OkHttpUtils.post().url(User.photoUrl);
        for (int i = 0; i < imageGe.size(); i++) {

            if (!pathImgGe.get(i).contains("http")) {
                getBuilder.addFile("filename[]", imageGe.get(i).getName(), imageGe.get(i));
                LogUtil.e("baseResp", imageGe.get(i).getName() + "==" + imageGe.get(i));
            }

        }
        getBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
                LogUtil.e("baseResp", e.getMessage());

            }

            @Override
            public void onResponse(String response, int i) {
                cancelProgressDialog();

                Log.e("baseResp11", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ret = jsonObject.getString("code");
                    if ("200".equals(ret)) {
                        Gson gson = new Gson();
                        ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() {
                        }.getType());
                        imgData = imgBean.getData();
                        Log.e("baseResp11111", imgData.size() + "===");
                        for (int i1 = 0; i1 < imgData.size(); i1++) {
                            imgDataString2 += imgData.get(i1) + ",";
                        }
                        if (!imgDataString2.isEmpty()) {
                            imgDataString2 = imgDataString2.substring(0, imgDataString2.length() - 1);
                        }
                        //保存
                        initGetSave();
                    } else {
                        ToastUtil.toast(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Builds a three-column grid over the non-empty certificate paths and wires the adapter's
     * three callbacks: tapping an empty slot opens the picker for that slot, the open callback
     * shows the viewer, and delete frees a slot.
     */
    private void initRecyclerview() {

        links.clear();

        for (int i = 0; i < pathImgGe.size(); i++) {
            if (!pathImgGe.get(i).isEmpty()) {
                links.add(pathImgGe.get(i));
            }
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        rvImg.setLayoutManager(layoutManager);
        adapter = new ImgzsAdapter(context, links, 1);

        adapter.onGetData(new ImgzsAdapter.AdapterToActivity() {
            @Override
            public void onClick(RecyclerView parent, int front) {

                // Only a tap on an empty slot opens the picker. Its index is kept in position so
                // onActivityResult knows where to store the result.
                if (pathImgGe.get(front).isEmpty()) {

                    position = front;
                    openCamera();
                }

            }
        });
        adapter.onOpenData(new ImgzsAdapter.AdapterToActivityOpen() {
            @Override
            public void onClick(RecyclerView parent, ArrayList<String> imgList, int position) {
                Log.e("BottomViewHolder22", position + "===" + imgList + "===" + pathImgGe.get(position));
                // Hands the tapped index to the full-screen viewer.
                takePhoto1(position);
            }
        });
        adapter.onDeleteData(new ImgzsAdapter.AdapterToActivityDelete() {
            @Override
            public void onClick(RecyclerView parent, ArrayList<String> List, int position) {
                // The adapter's trimmed list replaces links. The slot is removed and "" is
                // appended, so later certificates move down one index and the list stays nine
                // long.
                links = List;
                pathImgGe.remove(position);
                pathImgGe.add("");
                adapter.deleteIMG(links);
                adapter.notifyDataSetChanged();
            }
        });
        rvImg.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 查看图片
     */
    private void takePhoto1(int position) {
        // Opens ShowPicture with the slot index, the "aaa" extra and all nine slot paths. The
        // SHOW_PIC_CODE_1 result reaches the default branch of onActivityResult, which leaves the
        // slots as they are.
        Intent camera = new Intent(this, ShowPicture.class);
        camera.putExtra("position", position);
        camera.putExtra("aaa", "aaa");
        camera.putExtra("position", position);
        camera.putExtra("paths", pathImgGe);
        startActivityForResult(camera, SHOW_PIC_CODE_1);
    }

    /**
     * Shows the bottom-sheet picker for a certificate image. The camera writes to a file from
     * Tools.getImgPath("psbZHENGSHU"), the gallery returns a Uri, and both come back with PHOTO_1
     * for the slot in position.
     */
    private void openCamera() {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        TextView photo = inflate.findViewById(R.id.takePhoto);
        TextView choose = inflate.findViewById(R.id.choosePhoto);
        LinearLayout ll_1 = inflate.findViewById(R.id.ll_1);
        LinearLayout ll_2 = inflate.findViewById(R.id.ll_2);
        LinearLayout ll_3 = inflate.findViewById(R.id.ll_3);
        ll_1.setVisibility(View.GONE);
        ll_2.setVisibility(View.VISIBLE);
        ll_3.setVisibility(View.VISIBLE);
        TextView cancel = inflate.findViewById(R.id.cancel);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    zsPath = Tools.getImgPath("psbZHENGSHU");
                    File vFile = new File(zsPath);
                    // Creates the parent directory so the camera app has somewhere to write the
                    // file.
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    }
                    Uri uri = Uri.fromFile(vFile);
                    Intent intent1 = new Intent();
                    intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    typtPhoto = 0;
                    startActivityForResult(intent1, PHOTO_1);
                } catch (Exception e) {

                    Log.e("Exception", e.getMessage());
                }

            }
        });
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent2 = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent2.setType("image/*");
                // The "crop" and "return-data" extras go to the gallery app, but the result
                // handler reads only the returned Uri.
                intent2.putExtra("crop", true);
                // 设置是否返回数据
                intent2.putExtra("return-data", true);
                typtPhoto = 1;
                startActivityForResult(intent2, PHOTO_1);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        // Pins the sheet to the bottom edge and stretches it to the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @OnClick({R.id.iv_img_user, R.id.tv_real_name_type, R.id.tv_select_distict, R.id.leave, R.id.leave2, R.id.img_user,  R.id.ll_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_img_user:
                takePhoto();
                break;
            case R.id.leave:
                // The login screen starts in a new task after clearing the old one, so Back cannot
                // return to this profile.
                startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
            case R.id.tv_real_name_type:
                // Verification opens only while no real name is shown. It uses request 101, and
                // onActivityResult reloads the profile when it returns 103.
                if (tvRealNameType.getText().toString().isEmpty()) {
                    startActivityForResult(new Intent(context, RealNameActivity.class), 101);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                }

                break;
            case R.id.tv_select_distict:
                initAddr();
                break;

            default:
                break;
        }
    }

    /**
     * 获取地址
     */
    private void initAddr() {
        // Fetches a two-level area list, fills sub, sub1 and sub2, then opens the picker. A failed
        // request only toasts.
        showProgressDialog();
        GetBuilder getBuilder = OkHttpUtils.get().url("http://api.map.baidu.com/shangquan/forward/?qt=sub_area_list&ext=1&level=2&areacode=1&business_flag=0");
        getBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
                LogUtil.e("baseResp", e.getMessage());

            }

            @Override
            public void onResponse(String response, int i) {
                cancelProgressDialog();

                Log.e("baseResp11", response);
                try {
                    // Parsing the body as JSON first makes non-JSON text throw into the catch,
                    // which logs it and opens no picker.
                    new JSONObject(response);



                    Gson gson = new Gson();
                    AddrBean addr = gson.fromJson(response, new TypeToken<AddrBean>() {
                    }.getType());

                    // The lists are cleared first, so opening the picker twice does not duplicate
                    // areas.
                    sub.clear();
                    sub1.clear();
                    sub2.clear();
                    sub.addAll(addr.getContent().getSub());
                    for (int i1 = 0; i1 < sub.size(); i1++) {
                        sub1.add(sub.get(i1).getArea_name());
                        List<String> CityList = new ArrayList<>();
                        // For example, area A with children X and Y gives sub1 [A] and sub2 [[X,
                        // Y]]. An area with no children gets an empty inner list.
                        for (int i2 = 0; i2 < sub.get(i1).getSub().size(); i2++) {
                            String name = sub.get(i1).getSub().get(i2).getArea_name();
                            CityList.add(name);
                        }
                        sub2.add(CityList);
                    }
                    pickerView(tvSelectDistict);
                } catch (Exception e) {
                    Log.e("baseResp11", e.getMessage());
                }
            }
        });
    }
    /**
     * 选择地址
     */
    protected void pickerView(final TextView textView) {
        // On selection, writes the top-level name followed directly by the child name with no
        // separator. Picking A then X writes "AX" into textView, and initGetSave later sends this
        // text as the region.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                textView.setText(sub1.get(options1) + sub2.get(options1).get(option2));
            }
        })
                .setTitleBgColor(Color.WHITE)
                .setSelectOptions(0)
                .build();
        // Both levels are given together. Index i of sub2 lists the children of sub1 index i.
        pvOptions.setPicker(sub1, sub2);//二级选择器
        pvOptions.show();
    }

    /**
     * Opens the avatar picker sheet.
     */
    private void takePhoto() {
        // 拍照
        DialogShow();
    }
    /**
     * Same sheet as openCamera, but for the avatar. The camera file comes from
     * Tools.getImgPath("psb"), and both choices return with PHOTO so the result lands in pathImg
     * slot 0.
     */
    private void DialogShow() {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View inflate = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        TextView photo = inflate.findViewById(R.id.takePhoto);
        TextView choose = inflate.findViewById(R.id.choosePhoto);
        LinearLayout ll_1 = inflate.findViewById(R.id.ll_1);
        LinearLayout ll_2 = inflate.findViewById(R.id.ll_2);
        LinearLayout ll_3 = inflate.findViewById(R.id.ll_3);
        ll_1.setVisibility(View.GONE);
        ll_2.setVisibility(View.VISIBLE);
        ll_3.setVisibility(View.VISIBLE);
        TextView cancel = inflate.findViewById(R.id.cancel);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    zsPath = Tools.getImgPath("psb");
                    File vFile = new File(zsPath);
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        // Creates the parent directory so the camera app can write the file.
                        vDirPath.mkdirs();
                    }
                    Uri uri = Uri.fromFile(vFile);
                    Intent intent1 = new Intent();
                    intent1.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    typtPhoto = 0;
                    // typtPhoto 0 tells onActivityResult to take the path from zsPath rather than
                    // from the returned Uri.
                    startActivityForResult(intent1, PHOTO);
                } catch (Exception e) {

                    Log.e("Exception", e.getMessage());
                }

            }
        });

        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent2 = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent2.setAction(Intent.ACTION_GET_CONTENT);
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                intent2.setType("image/*");
                intent2.putExtra("crop", true);
                // 设置是否返回数据
                intent2.putExtra("return-data", true);
                typtPhoto = 1;
                startActivityForResult(intent2, PHOTO);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();

    }
    /***
     * 重写回调方法
     * */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Inside this method, data is the result Intent, which hides the profile field of the same
        // name. Only RESULT_OK results for PHOTO and PHOTO_1 change the slots.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) { // 判断，当result_ok的情况下
            switch (requestCode) {

                // For a gallery image, the path comes from UriToPath.getRealPathFromUri, falling
                // back to UriToPath.getXiao if that throws. For a camera image, the path is
                // zsPath. PhotoUtil.imageEncode runs on the file with true for camera images,
                // false for gallery images, and 1024 in both cases.
                case PHOTO:// 头像：拍照或选图
                    if (typtPhoto == 1) {
                        Uri uri = data.getData();
                        String pathcx = null;
                        try {
                            pathcx = UriToPath.getRealPathFromUri(context, uri);
                            File imageFile = new File(pathcx);
                            bitmap = PhotoUtil.imageEncode(imageFile, false,1024);
                            pathImg.set(0,pathcx);
                        } catch (Exception e) {
                            e.printStackTrace();
                            pathcx = UriToPath.getXiao(context,uri);
                            File imageFile = new File(pathcx);
                            bitmap = PhotoUtil.imageEncode(imageFile, false,1024);
                            pathImg.set(0,pathcx);
                        }

                    } else {
                        pathImg.set(0, zsPath);
                        File imageFile = new File(pathImg.get(0));
                        bitmap = PhotoUtil.imageEncode(imageFile, true,1024);
                    }
                    // Shows the local file as a circular avatar, or the default head drawable if
                    // it cannot load. The upload happens later, in isclick.
                    Picasso.with(context).load("file://"+ pathImg.get(0)).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUser);


                    break;


                case PHOTO_1:
                    if (typtPhoto == 1) {
                        Uri uri = data.getData();
                        try {
                            String pathcx = UriToPath.getRealPathFromUri(context, uri);
                            File imageFile = new File(pathcx);
                            PhotoUtil.imageEncode(imageFile, false,1024);
                            // Stores the gallery path in the slot recorded when the empty grid
                            // cell was tapped.
                            pathImgGe.set(position, pathcx);

                        } catch (Exception e) {
                            e.printStackTrace();
                            String pathcx = UriToPath.getXiao(context,uri);
                            File file = new File(pathcx);
                            PhotoUtil.imageEncode(file, false,1024);
                            pathImgGe.set(position, pathcx);
                        }
                    } else {
                        pathImgGe.set(position, zsPath);
                        File imageFile = new File(pathImgGe.get(position));
                        PhotoUtil.imageEncode(imageFile, true,1024);
                    }
                    // Refreshes the grid so the new image appears.
                    showImg();
                    break;

                default:
                    break;
            }

        }
        // Checked outside the RESULT_OK block because RealNameActivity returns 103. The profile is
        // then reloaded so the verified name shows.
        if (requestCode==101&&resultCode==103){
            initUserInfo();
        }
    }
    private void showImg() {
        // Rebuilds links from the non-empty slots and passes them to the adapter. This relies on
        // initRecyclerview having created the adapter in onCreate.
        links.clear();
        for (int i = 0; i < pathImgGe.size(); i++) {
            if (!pathImgGe.get(i).isEmpty()) {
                links.add(pathImgGe.get(i));
            }
        }
        adapter.addIMG(links);
        adapter.notifyDataSetChanged();
    }
    private void initGetSave() {
        // Posts every profile field in one request: the nickname text, the avatar URL, the region
        // text, the bio and the joined certificate URLs. When ret is "200", it toasts success and
        // returns to MainActivity with tag 4, clearing the screens above it.
        Log.e("baseResp11111", imgDataString2 + "===" + imgDataString);
        showProgressDialog();
        PostFormBuilder getBuilder = OkHttpUtils.post().url("https://formapi.example/?s=User.appuser.updateperson")
                .addParams("token", token)
                .addParams("name",etCall.getText().toString())
                .addParams("header_img", imgDataString)
                .addParams("person_region",tvSelectDistict.getText().toString())
                .addParams("person_jj", etInfo.getText().toString())
                .addParams("person_zs", imgDataString2);
        getBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();

                ToastUtil.toast(context, "网络错误");

            }

            @Override
            public void onResponse(String response, int i) {
                cancelProgressDialog();
                Log.e("baseResp", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String ret = jsonObject.getString("ret");
                    if ("200".equals(ret)) {
                        ToastUtil.toast(context, "修改成功");
                        Intent intent = new Intent(context,MainActivity.class);
                        intent.putExtra("tag",4);
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                    } else {
                        ToastUtil.toast(context, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }
}
