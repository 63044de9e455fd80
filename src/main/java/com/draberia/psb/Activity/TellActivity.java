/*
 * Lets the user either publish a new notice with a required attachment or view an existing one.
 * onCreate picks the mode by whether the launching intent carries an "id" extra. In view mode,
 * initInfo fetches the notice by that id, fills both text fields and the attachment link, then
 * initview1 makes the screen read-only and turns the attachment row into a preview action. In
 * publish mode, initview wires the file picker and onActivityResult stores the picked File; the
 * save button runs IScalick, which uploads the file and only then calls initAddTell to post the
 * notice with the returned attachment string.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.ImgBean;
import com.draberia.psb.Bean.TellBean;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.User;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.GetPathFromUri4kitkat;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
 * Implements TextWatcher itself so one instance can be registered on both edit texts; which field
 * changed does not matter because afterTextChanged rechecks both.
 */
public class TellActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.tv_tell_name_title)
    TextView tvTellNameTitle;
    @BindView(R.id.et_tell_name_title)
    EditText etTellNameTitle;
    @BindView(R.id.et_tell_name_info)
    EditText etTellNameInfo;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.rl_files_Chooser)
    RelativeLayout rlFilesChooser;
    @BindView(R.id.tv_files_Chooser)
    TextView tvFilesChooser;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    /**
     * Name of the picked file, sent as the multipart file name; reset to empty when the delete
     * icon clears the pick.
     */
    private String upLoadFileName = "";
    /**
     * Picked attachment. Null means nothing is chosen, which lets the publish-mode picker open and
     * makes IScalick refuse to save.
     */
    private File upLoadFilePath = null;
    /**
     * Replaced by the upload response's data list, whose entries are then concatenated in order,
     * with no separator, onto imgDataString; for example ["a","b"] added to "" gives "ab".
     */
    private List<String> imgData = new ArrayList<>();
    /**
     * Sent as notice_fj by both initAddTell and initNoticeTell; it stays empty until an upload
     * succeeds.
     */
    private String imgDataString = "";
    /**
     * Attachment address loaded from an existing notice. Empty means no attachment, so the chooser
     * row opens the file picker instead of the preview page.
     */
    private String url = "";
    /**
     * Notice parsed by initInfo, kept after the fields have been filled from it.
     */
    private TellBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tell);
        // Must run before either branch below, since both use the bound view fields.
        ButterKnife.bind(this);
        // An "id" extra selects view mode, which loads from the server; without it the screen
        // starts empty for publishing.
        if (getIntent().getStringExtra("id") != null) {
            initInfo();
        } else {
            initview();
        }
    }

    /**
     * Fetches one notice, sending the intent's id and the inherited id as uid. On success it
     * copies the theme, content and attachment address into the UI and url, then calls initview1
     * so that the listeners see the loaded url.
     */
    private void initInfo() {
        showProgressDialog();
        GetBuilder paras = OkHttpUtils.get()
                .url("https://formapi.example/?s=User.Notice.selinfo")
                .addParams("id", getIntent().getStringExtra("id"))
                .addParams("uid", id);
        // Each timeout is 1000 * 60 ms, i.e. 60 seconds, for connect, read and write alike.
        paras.build()
                .connTimeOut(1000 * 60)
                .readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The progress dialog is dismissed on both outcomes, and a failed request
                        // shows a "network error" toast.
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("initInfo", response);
                        try {
                            JSONObject jsonObject;
                            jsonObject = new JSONObject(response);
                            // Success is signalled by the string field "ret" equalling "200";
                            // otherwise the server's "msg" is shown. A body that is not JSON or
                            // lacks "ret" throws, and the exception is caught below, leaving the
                            // form empty and showing no message.
                            if ("200".equals(jsonObject.getString("ret"))) {

                                final Gson gson = new Gson();
                                TellBean tellBean = gson.fromJson(response, new TypeToken<TellBean>() {
                                }.getType());
                                data = tellBean.getData();
                                etTellNameTitle.setText(data.getNotice_theme());
                                etTellNameInfo.setText(data.getNotice_content());
                                // Stored before initview1 runs, because that method checks url to
                                // choose between preview and picker.
                                url = data.getNotice_fj();
                                initview1();
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Configures the view of a loaded notice. The attachment row opens the preview page when url
     * is set and the file picker otherwise, and the screen is titled "view notice".
     */
    private void initview1() {
        //通过addTextChangedListener方法设置监听文本的改变
        save.setClickable(false);
        // The watchers are added after initInfo has set the text, so loading does not trigger
        // afterTextChanged, and save keeps the unclickable state set just above.
        etTellNameTitle.addTextChangedListener(TellActivity.this);
        etTellNameInfo.addTextChangedListener(TellActivity.this);
        // A non-empty url relabels the row as "file preview".
        if (!url.isEmpty()) {
            tvFilesChooser.setText("文件预览");
        }
        tvFilesChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!url.isEmpty()) {
                    // Opens WebViewActivity with the url and a title extra, using a left slide-in
                    // transition.
                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "文件预览");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                } else {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(i, FILECHOOSER_RESULTCODE);
                }

            }
        });
        if (!url.isEmpty()) {
            ivDelete.setVisibility(View.VISIBLE);
        }
        // Clearing url also makes the row launch the file picker on its next tap.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFilesChooser.setText("");
                url = "";
                if (url.isEmpty()) {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
        // These final settings override earlier ones: the delete icon ends invisible whatever url
        // holds, save is hidden and both fields are disabled.
        tvTitle.setText("查看公告");
        save.setVisibility(View.GONE);
        etTellNameTitle.setEnabled(false);
        etTellNameInfo.setEnabled(false);
        ivDelete.setVisibility(View.INVISIBLE);
        ivBack.setVisibility(View.VISIBLE);
        // Validates through IScalick and, when that returns true, sends the update through
        // initNoticeTell.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IScalick()) {
                    initNoticeTell();
                }
            }
        });
    }

    //修改
    private void initNoticeTell() {
        // Posts the edited theme and content with the inherited token and tid, the intent's uid,
        // and imgDataString as the attachment. A "ret" of "200" returns result code 102 to the
        // caller and closes the screen.
        showProgressDialog();
        PostFormBuilder paras = OkHttpUtils.post()
                .url("https://formapi.example/?s=User.Notice.upd")
                .addParams("token", token)
                .addParams("notice_tid", tid)
                .addParams("notice_uid", getIntent().getStringExtra("uid"))
                .addParams("notice_theme", etTellNameTitle.getText().toString())
                .addParams("notice_content", etTellNameInfo.getText().toString())
                .addParams("notice_fj", imgDataString);
        paras.build()
                .connTimeOut(1000 * 60)
                .readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if ("200".equals(jsonObject.getString("ret"))) {
                                ToastUtil.toast(context, "修改成功");
                                TellActivity.this.setResult(102);
                                TellActivity.this.finish();
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * Publish-mode setup: registers both watchers, titles the screen "publish notice" and wires
     * the picker and save button; save stays unclickable until afterTextChanged sees both fields
     * filled.
     */
    private void initview() {
        //通过addTextChangedListener方法设置监听文本的改变
        save.setClickable(false);
        etTellNameTitle.addTextChangedListener(TellActivity.this);
        etTellNameInfo.addTextChangedListener(TellActivity.this);
        tvTitle.setText("发布公告");
        ivBack.setVisibility(View.VISIBLE);
        //选择附件文件
        tvFilesChooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The picker opens only while no file is held; after a pick, taps do nothing until
                // the delete icon sets upLoadFilePath back to null.
                if (upLoadFilePath == null) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.setType("*/*");
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(i, FILECHOOSER_RESULTCODE);

                }

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boolean result is ignored here, because IScalick itself starts the upload,
                // and its callback starts the add request.
                IScalick();

            }
        });
    }

    /**
     * Checks content, then title, then attachment. An empty field returns false with no message,
     * and a missing file shows "please upload an attachment". With all three present it uploads
     * the file as multipart field "filename[]" to User.photoUrl and returns true at once, before
     * the upload finishes; initAddTell runs only from the upload's success callback.
     */
    private boolean IScalick() {
        if (etTellNameInfo.getText().toString().isEmpty()) {
            return false;
        } else if (etTellNameTitle.getText().toString().isEmpty()) {
            return false;
        } else if (upLoadFilePath != null) {
            //调用上传方法
            showProgressDialog();
            PostFormBuilder paras = OkHttpUtils.post()
                    .url(User.photoUrl);
            paras.addFile("filename[]", upLoadFileName, upLoadFilePath);
            paras.build()
                    .connTimeOut(1000 * 60)
                    .readTimeOut(1000 * 60)
                    .writeTimeOut(1000 * 60)
                    .execute(new StringCallback() {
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
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // The upload service reports success in "code", whereas the notice
                                // endpoints use "ret".
                                if ("200".equals(jsonObject.getString("code"))) {

                                    final Gson gson = new Gson();
                                    ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() {
                                    }.getType());
                                    imgData = imgBean.getData();

                                    // Each returned entry is added to whatever imgDataString
                                    // already holds, in list order and without a separator.
                                    for (int i = 0; i < imgData.size(); i++) {
                                        imgDataString += imgData.get(i);
                                    }
                                    initAddTell();


                                } else {
                                    ToastUtil.toast(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {

                            }

                        }
                    });
            // True only means the upload was started, not that the notice was published.
            return true;
        } else {
            ToastUtil.toast(context, "请上传附件");
            return false;
        }
    }

    /**
     * Posts the new notice with the same parameters as initNoticeTell but to the add action. It
     * reads imgDataString, so it has to run after the upload callback has filled that value.
     */
    private void initAddTell() {
        showProgressDialog();
        // The logged line masks the token but includes every other value sent.
        Log.e("initAddTell", "http://formapi.example/?s=User.Notice.add"
                + "&token=***"
                + "&notice_tid=" + tid
                + "&notice_uid=" + getIntent().getStringExtra("uid")
                + "&notice_theme=" + etTellNameTitle.getText().toString()
                + "&notice_content=" + etTellNameInfo.getText().toString()
                + "&notice_fj=" + imgDataString
        );
        PostFormBuilder paras = OkHttpUtils.post()
                .url("https://formapi.example/?s=User.Notice.add")
                .addParams("token", token)
                .addParams("notice_tid", tid)
                .addParams("notice_uid", getIntent().getStringExtra("uid"))
                .addParams("notice_theme", etTellNameTitle.getText().toString())
                .addParams("notice_content", etTellNameInfo.getText().toString())
                .addParams("notice_fj", imgDataString);
        paras.build()
                .connTimeOut(1000 * 60)
                .readTimeOut(1000 * 60)
                .writeTimeOut(1000 * 60)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("baseResp", response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            if ("200".equals(jsonObject.getString("ret"))) {
                                ToastUtil.toast(context, "发布成功");
                                // Result code 102 is the same as on the update path.
                                TellActivity.this.setResult(102);
                                TellActivity.this.finish();
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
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

    /**
     * Rechecks both fields after every edit to either one. If either field is empty, save gets the
     * disabled background and becomes unclickable; otherwise it is enabled. For example, title "A"
     * with empty content keeps save off.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etTellNameInfo.getText().toString().isEmpty() || etTellNameTitle.getText().toString().isEmpty()) {
            save.setBackgroundResource(R.drawable.login_bt_shape);
            save.setClickable(false);
        } else {
            save.setBackgroundResource(R.drawable.login_bt_yes_shape);
            save.setClickable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for FILECHOOSER_RESULTCODE is handled, so a cancelled picker
        // leaves any earlier selection unchanged.
        if (requestCode == FILECHOOSER_RESULTCODE && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            if (uri != null) {
                // A URI that cannot be resolved to a local path, or a path with no existing file,
                // is dropped without a message, keeping any earlier pick.
                String path = GetPathFromUri4kitkat.getPath(this, uri);
                if (path != null) {
                    File file = new File(path);
                    if (file.exists()) {
                        upLoadFilePath = file;
                        upLoadFileName = file.getName();

                        Log.e("onActivityResult", upLoadFilePath + "");
                        tvFilesChooser.setText(upLoadFileName);
                        if (upLoadFilePath != null) {
                            ivDelete.setVisibility(View.VISIBLE);
                        }
                        // Replaces any earlier delete listener, so from now on the icon clears the
                        // picked file and its name rather than url.
                        ivDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tvFilesChooser.setText("");
                                upLoadFileName = "";
                                upLoadFilePath = null;
                                if (upLoadFilePath == null) {
                                    ivDelete.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    private ValueCallback<Uri> mUploadMessage;
    private Uri imageUri;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code shared by both picker launches and checked in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;

    @OnClick(R.id.tv_files_Chooser)
    public void onClick() {
    }
}
