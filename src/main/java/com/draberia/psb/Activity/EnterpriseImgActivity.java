/*
 * Lets the user edit a company's description and an album of up to five images, then saves both to
 * a server. The five entries of pathImg each hold an empty string, a local file path or a remote
 * URL. links holds the non-empty entries in order and is what the grid adapter shows. Slots are
 * filled from the "img" extra at start and by camera or gallery results, and emptied by the
 * adapter's delete callback. Saving uploads any local files first, joins the returned URLs after
 * the existing remote ones, then posts the company fields with that comma-separated string.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ImgAdapter;
import com.draberia.psb.Bean.ImgBean;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.User;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PhotoUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.draberia.psb.Tools.Tools;
import com.draberia.psb.Tools.UriToPath;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class EnterpriseImgActivity extends BaseActivity {
    @BindView(R.id.et_info)
    EditText etInfo;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.rv_img)
    RecyclerView rvImg;
    @BindView(R.id.tv_img_num)
    TextView tvImgNum;
    @BindView(R.id.tv_info_num)
    TextView tvInfoNum;
    /**
     * Holds exactly five entries after initpath, with "" marking an empty slot; deletes remove an
     * entry and append "" so the size never changes.
     */
    private ArrayList<String> pathImg = new ArrayList<String>();
    private ImgAdapter adapter;
    /**
     * Camera output path, reassigned before each capture and read back in onActivityResult when
     * typtPhoto is 0.
     */
    private String zsPath = Tools.getImgPath("psbXIANGCE");
    /**
     * Slot index picked in the grid; set before the picker dialog opens and used as the target
     * slot when the image comes back.
     */
    private int position;
    private Bitmap imgbitmap;
    /**
     * 0 for camera, 1 for gallery; both launches use request code PHOTO, so this flag is the only
     * way onActivityResult tells them apart.
     */
    private int typtPhoto;
    private final int SHOW_PIC_CODE = 1001;
    /**
     * Its value 10001 is the literal matched in onActivityResult.
     */
    private int PHOTO = 10001;
    /**
     * Index-aligned with pathImg, with null for slots that need no upload.
     */
    private List<File> imageFiles = new ArrayList<File>();
    private List<String> imgData = new ArrayList<>();
    /**
     * Comma-joined remote URLs sent as "xiangce"; reset at the start of every save.
     */
    private String imgDataString = "";
    private List<String> listImg = new ArrayList<>();
    /**
     * Values received from the previous screen and posted back unchanged on save.
     */
    private String QYtype, name, name_jc, pro, city, region, adress, gps, user, mall;
    /**
     * Compacted non-empty slots, e.g. pathImg ["a","","b","",""] gives links ["a","b"] and a count
     * of 2.
     */
    private ArrayList<String> links = new ArrayList<String>();

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_img);
        ButterKnife.bind(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        QYtype = getIntent().getStringExtra("type");
        name = getIntent().getStringExtra("name");
        name_jc = getIntent().getStringExtra("name_jc");
        pro = getIntent().getStringExtra("pro");
        city = getIntent().getStringExtra("city");
        region = getIntent().getStringExtra("region");
        adress = getIntent().getStringExtra("adress");
        gps = getIntent().getStringExtra("gps");
        user = getIntent().getStringExtra("user");
        mall = getIntent().getStringExtra("mall");
        // Order matters: initpath creates the five empty slots that initView writes into with set,
        // and initRecyclerview builds the adapter from the filled slots.
        initpath();
        initView();
        initRecyclerview();
    }

    /**
     * Rebuilds links from the slots and attaches a new three-column ImgAdapter with its three
     * callbacks; the 5 passed in matches the slot count.
     */
    private void initRecyclerview() {
        links.clear();
        for (int i = 0; i < pathImg.size(); i++) {
            if (!pathImg.get(i).isEmpty()) {
                links.add(pathImg.get(i));
            }
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvImg.setLayoutManager(gridLayoutManager);
        tvImgNum.setText(links.size() + "");
        adapter = new ImgAdapter(context, links, 5);
        adapter.onGetData(new ImgAdapter.AdapterToActivity() {

            @Override
            public void onClick(RecyclerView recyclerView, int position) {
                // Filled slots stay packed at the front because deletes shift later entries down,
                // so a grid position maps straight to a slot index and only an empty slot opens
                // the picker.
                if (pathImg.get(position).isEmpty()) {
                    EnterpriseImgActivity.this.position = position;
                    openCamera();
                }
            }
        });
        adapter.onOpenData(new ImgAdapter.AdapterToActivityOpen() {

            @Override
            public void onClick(RecyclerView recyclerView, ArrayList<String> List, int position) {
                Log.e("BottomViewHolder22", position + "===" + List + "===" + pathImg.get(position));
                // A tap on a filled image opens the full-screen viewer at that position.
                takePhoto(position);
            }

        });
        adapter.onDeleteData(new ImgAdapter.AdapterToActivityDelete() {

            @Override
            public void onClick(RecyclerView recyclerView, ArrayList<String> List, int position) {
                // Adopts the adapter's list, then removes the slot and appends "" so the slots
                // stay packed, e.g. ["a","b","c","",""] with position 1 becomes
                // ["a","c","","",""].
                links = List;
                pathImg.remove(position);
                pathImg.add("");
                Log.e("BottomViewHolder22", position + "");
                tvImgNum.setText((links.size() - 1) + "");//适配器在回调之后才移除该图片
                adapter.deleteIMG(links);
                adapter.notifyDataSetChanged();
            }

        });
        rvImg.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    //查看相册
    private void takePhoto(int position) {
        Intent intent = new Intent(this, ShowPicture.class);
        intent.putExtra("position", position);
        intent.putExtra("aaa", "aaa");
        intent.putExtra("position", position);
        intent.putExtra("paths", pathImg);
        startActivityForResult(intent, SHOW_PIC_CODE);
    }

    /**
     * Shows a bottom sheet with camera, gallery and cancel rows; row ll_1 is hidden and the other
     * two shown.
     */
    private void openCamera() {
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
        final TextView takePhotoText = dialogView.findViewById(R.id.takePhoto);
        final TextView choosePhotoText = dialogView.findViewById(R.id.choosePhoto);
        LinearLayout ll1 = dialogView.findViewById(R.id.ll_1);
        LinearLayout ll2 = dialogView.findViewById(R.id.ll_2);
        LinearLayout ll3 = dialogView.findViewById(R.id.ll_3);
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.VISIBLE);
        ll3.setVisibility(View.VISIBLE);

        TextView cancelText = dialogView.findViewById(R.id.cancel);
        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    // A new path is taken for each capture, and a missing parent directory is
                    // created so the camera app has somewhere to write the file.
                    zsPath = Tools.getImgPath("psb");
                    File vFile = new File(zsPath);
                    if (!vFile.exists()) {
                        File vDirPath = vFile.getParentFile();
                        vDirPath.mkdirs();
                    }
                    Uri uri;
                    uri = Uri.fromFile(vFile);
                    Intent intent = new Intent();
                    intent.setAction("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The source is recorded before launching, because the result comes back under
                    // the same request code for both choices.
                    typtPhoto = 0;
                    startActivityForResult(intent, PHOTO);
                } catch (Exception err) {
                    Log.e("Exception", err.getMessage());
                }
            }
        });
        choosePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Opens any app that returns an image; the result is read from data.getData(), not
                // from the crop or return-data extras.
                intent.setAction("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                intent.putExtra("crop", true);
                intent.putExtra("return-data", true);
                typtPhoto = 1;
                startActivityForResult(intent, PHOTO);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        // Pins the dialog to the bottom edge at the full width of the default display.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Resets to five empty slots; this is the fixed album capacity.
     */
    private void initpath() {
        pathImg.clear();
        for (int i = 0; i < 5; i++) {
            pathImg.add("");
        }
    }

    /**
     * Fills the description from the "jj" extra and the slots from the "img" extra.
     */
    private void initView() {
        etInfo.setText(getIntent().getStringExtra("jj"));
        String img = getIntent().getStringExtra("img");
        if (img != null && !img.isEmpty()) {
            // Spaces are stripped before splitting, so "u1, u2" yields ["u1","u2"] in slots 0 and
            // 1; the extra must hold at most five entries, since set past index 4 throws.
            listImg = Arrays.asList(img.replace(" ", "").split(","));//先转换成数组
            for (int i = 0; i < listImg.size(); i++) {
                Log.e("BottomViewHolder11", listImg.get(i));
                pathImg.set(i, listImg.get(i));
            }
            for (int i = 0; i < pathImg.size(); i++) {
                Log.e("BottomViewHolder1122", pathImg.get(i));
            }
            initRecyclerview();
        }
        tvImgNum.setText(links.size() + "");//初始化图片数量，在图片赋值完成后
        tvInfoNum.setText(etInfo.getText().length() + "");
        // Shows the back button and sets the screen title.
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("企业资料");
        // Only afterTextChanged does work, keeping the length counter in step with every edit.
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //afterTextChanged表示编辑后的回调，在这里面修改数据
                tvInfoNum.setText(s.toString().length() + "");
            }
        });
    }

    /**
     * Only successful results with request code 10001 are handled; typtPhoto selects the gallery
     * or camera branch, and the filled slot is the one saved in position.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    if (typtPhoto == 1) {
                        Uri uri = data.getData();
                        try {
                            // A content Uri is resolved to a file path; if that throws,
                            // UriToPath.getXiao is tried instead and its path is used the same
                            // way.
                            String pathcx = UriToPath.getRealPathFromUri(context, uri);
                            File imageFile = new File(pathcx);
                            //将图片正向 或反向，大小压缩
                            PhotoUtil.imageEncode(imageFile, false, 1024);
                            pathImg.set(position, pathcx);

                        } catch (Exception err) {
                            err.printStackTrace();
                            String pathcx = UriToPath.getXiao(context, uri);
                            File imageFile = new File(pathcx);
                            //将图片正向 或反向，大小压缩
                            PhotoUtil.imageEncode(imageFile, false, 1024);
                            pathImg.set(position, pathcx);
                        }
                    } else {
                        // The camera wrote its photo to zsPath, set just before launch, so that
                        // path fills the slot.
                        pathImg.set(position, zsPath);
                        File imageFile = new File(pathImg.get(position));
                        //将图片正向 或反向，大小压缩
                        PhotoUtil.imageEncode(imageFile, true, 1024);
                    }
                    showImg();
                    break;
            }
        }

    }

    //添加刷新图片
    private void showImg() {
        links.clear();
        for (int i = 0; i < pathImg.size(); i++) {
            if (!pathImg.get(i).isEmpty()) {
                links.add(pathImg.get(i));
            }
        }
        adapter.addIMG(links);
        adapter.notifyDataSetChanged();
        tvImgNum.setText(links.size() + "");
    }

    @OnClick({R.id.et_info, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_info:
                break;
            case R.id.save://保存
                // Each slot is sorted: entries without the substring "http" become upload files at
                // the same index, others are appended to imgDataString. Example: [remote R, local
                // L, "", "", ""] gives imageFiles [null, File(L), null, null, null], imgDataString
                // "R," and upload true.
                imageFiles.clear();
                imgDataString = "";
                boolean upload = false;
                for (int i = 0; i < pathImg.size(); i++) {
                    // A null is added for every slot first so imageFiles stays index-aligned with
                    // pathImg.
                    imageFiles.add(null);
                    if (!pathImg.get(i).isEmpty()) {
                        LogUtil.e("baseResp", pathImg.get(i));
                        if (!pathImg.get(i).contains("http")) {
                            File imageFile = new File(pathImg.get(i));
                            imageFiles.set(i, imageFile);
                            upload = true;
                        } else {
                            imgDataString = imgDataString + pathImg.get(i) + ",";
                        }
                    }
                }
                // With local files the update waits for the upload callback; otherwise the
                // trailing comma is trimmed and the update is posted at once.
                if (upload) {
                    initGetImg();
                } else {
                    if (!imgDataString.isEmpty())
                        imgDataString = imgDataString.substring(0, imgDataString.length() - 1);
                    initGetupdateqy();
                }

                break;
        }
    }

    /**
     * Posts each non-null file as a multipart part named "filename[]" to User.photoUrl, with 60 s
     * connect, read and write timeouts.
     */
    private void initGetImg() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url(User.photoUrl);
        for (int i = 0; i < imageFiles.size(); i++) {
            if (imageFiles.get(i) != null) {
                params.addFile("filename[]", imageFiles.get(i).getName(), imageFiles.get(i));
                LogUtil.e("baseResp", imageFiles.get(i).getName() + "==" + imageFiles.get(i));
            }
        }
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
                Log.e("baseResp", e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("baseResp11", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success here is a "code" field equal to "200"; the update response is
                    // checked on "ret" instead.
                    if ("200".equals(obj.getString("code"))) {
                        Gson gson = new Gson();
                        ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() {
                        }.getType());
                        // Returned URLs are appended after the remote ones already in
                        // imgDataString, so kept images come first and new uploads follow in the
                        // order the server lists them; the trailing comma is then trimmed.
                        imgData = imgBean.getData();
                        Log.e("baseResp11111", imgData.size() + "===");
                        for (int i = 0; i < imgData.size(); i++) {
                            imgDataString = imgDataString + imgData.get(i) + ",";
                            Log.e("baseResp11111", imgDataString + "===");
                        }
                        if (!imgDataString.isEmpty())
                            imgDataString = imgDataString.substring(0, imgDataString.length() - 1);
                        // The update is sent only after a successful upload; a failing code shows
                        // the server's "msg" and stops.
                        initGetupdateqy();

                    } else {
                        ToastUtil.toast(context, obj.getString("msg"));
                    }

                } catch (Exception err) {

                }
            }
        });
    }

    /**
     * Posts the session fields, the company values from the intent, the current description and
     * the album string, with 60 s timeouts.
     */
    private void initGetupdateqy() {
        showProgressDialog("正在保存...");
        Log.e("baseResp11", "http://api.example/?s=User.Appuser.updateqy&token=***" + "&tid=" + tid + "&type=" + type + "&name=" + name + "&name_jc=" + name_jc + "&pro=" + pro + "&city=" + city + "&region=" + region + "&adress=" + adress + "&gps=" + gps + "&user=" + user + "&mall=" + mall + "&jianje=" + etInfo.getText().toString() + "&xiangce=" + imgDataString);
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=User.Appuser.updateqy")
                .addParams("token", token).addParams("tid", tid).addParams("type", type).addParams("name", name).addParams("name_jc", name_jc).addParams("pro", pro).addParams("city", city)
                .addParams("region", region).addParams("adress", adress).addParams("gps", gps).addParams("user", user).addParams("mall", mall).addParams("jianje", etInfo.getText().toString()).addParams("xiangce", imgDataString);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("baseResp", response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // On "ret" equal to "200", returns to MainActivity with tag 0, clearing the
                    // activities above it; otherwise shows the server's "msg".
                    if ("200".equals(obj.getString("ret"))) {
                        ToastUtil.toast(context, "修改成功");
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("tag", 0);
                        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                    } else {
                        ToastUtil.toast(context, obj.getString("msg"));
                    }

                } catch (Exception err) {

                }
            }
        });
    }
}
