/*
 * Shows one lesson-hour summary and lets the viewer rate it, write a synthesis, attach a
 * handwritten signature and submit an audit. The intent extras choose the mode: "data" fills every
 * view from a passed record and only fetches the teacher profile, "SeeClassdataone" fetches the
 * record but locks all inputs, and "SeeClassdata" fetches it and keeps the inputs and save button
 * usable. onCreate runs initView for the header and rating listener, then either the "data" branch
 * or initData, which chains into initUserInfo. A signature comes back from WriteSignActivity, is
 * uploaded to produce signUrl, and initPost sends signUrl with grade, the synthesis text and the
 * first fetched record's id.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.AllClass;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.ImgBean;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Bean.UserInfo;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Common.User;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ToastUtil;
import com.example.xlhratingbar_lib.XLHRatingBar;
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
 * 课时点评
 */
public class UpRemarkActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.change_class3_remark)
    TextView changeClass3Remark;
    @BindView(R.id.change_class3_all_remark)
    TextView changeClass3AllRemark;
    @BindView(R.id.change_class3_reason)
    TextView changeClass3Reason;
    @BindView(R.id.change_class3_tv_number)
    TextView changeClass3TvNumber;
    @BindView(R.id.change_class3_tv_time)
    TextView changeClass3TvTime;
    @BindView(R.id.iv_img_user)
    ImageView ivImgUser;
    @BindView(R.id.tv_img_user)
    TextView tvImgUser;
    @BindView(R.id.iv_img_user_moren)
    ImageView ivImgUserMoren;
    @BindView(R.id.rl_img_user)
    RelativeLayout rlImgUser;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.tv_user_type)
    TextView tvUserType;
    @BindView(R.id.tv_Lv)
    TextView tvLv;
    @BindView(R.id.set_class_tv_select_type)
    TextView setClassTvSelectType;
    @BindView(R.id.set_class_tv_select_teach)
    TextView setClassTvSelectTeach;
    @BindView(R.id.set_class_tv_save)
    TextView setClassTvSave;
    @BindView(R.id.tv_summarize)
    TextView tvSummarize;
    @BindView(R.id.et_synthesize)
    EditText etSynthesize;
    @BindView(R.id.star)
    XLHRatingBar star;
    @BindView(R.id.tv_star)
    TextView tvStar;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.iv_sign_again)
    ImageView ivSignAgain;
    @BindView(R.id.tv_zaocao)
    TextView tvZaocao;
    @BindView(R.id.tv_lessonFor)
    TextView tvLessonFor;

    /**
     * Number of lessons whose re_statu is neither -1 nor 0, counted in initView and shown as the
     * numerator of the completion rate.
     */
    private int wanchenglv = 0;
    /**
     * Record from the "SeeClassdata" extra, the editable mode; its id is the hid sent by initData
     * when no "SeeClassdataone" extra exists.
     */
    private SeeClassDayAll.DataBean SeeClassdata;
    /**
     * Record from the "SeeClassdataone" extra, the read-only mode; when present its id takes
     * priority as hid.
     */
    private SeeClassDayAll.DataBean SeeClassdataone;
    /**
     * Day record from the "json" extra; supplies the weekday, the kind name and the total lesson
     * count for the header.
     */
    private ClassDay.DataBean json;
    /**
     * Record passed whole in the "data" extra; when set, no findAlldata request is made and all
     * views come from it.
     */
    private AllClass.DataBean dataJson;

    /**
     * Profile from the most recent seluser response, replaced on each successful call.
     */
    private UserInfo.DataBean userData;
    /**
     * Decoded signature; once non-null, tapping iv_sign no longer opens the signing screen, while
     * iv_sign_again still does.
     */
    private Bitmap bitmap = null;
    /**
     * Star count 1 to 5 set by the rating listener; stays 0 and is posted as "0" if the user never
     * touches the stars.
     */
    private int grade = 0;
    /**
     * First URL returned by the signature upload; posted as the empty string if no upload has
     * succeeded yet.
     */
    private String signUrl = "";
    /**
     * Records returned by findAlldata; only index 0 is ever read, and a non-empty list is the sole
     * condition for saving.
     */
    private List<AllClass.DataBean> data = new ArrayList<>();
    private List<String> imgData = new ArrayList<>();

    /**
     * ButterKnife.bind must precede initView and the branch below, because both write to the bound
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_up_remark);
        ButterKnife.bind(this);
        initView();
        // The "data" extra selects the offline display mode; without it initData loads the record
        // from the server.
        if (getIntent().getSerializableExtra("data") != null) {
            dataJson = (AllClass.DataBean) getIntent().getSerializableExtra("data");
            if (dataJson != null) {
                // The header concatenates date, time quantum and sign-in time; e.g. "T" + "  " +
                // "Q" + "S" gives "T  QS".
                changeClass3TvNumber.setText(dataJson.getTime() + "  " + dataJson.getTimeQuantum() + dataJson.getSigintime());
                changeClass3TvTime.setText(dataJson.getOrg_name());
                // Here the completion rate is read straight from the record's two counts instead
                // of being counted per lesson as in initView.
                tvLv.setText("完成率：" + dataJson.getLessonNum() + "/" + dataJson.getLessonsnum());
                setClassTvSelectType.setText(dataJson.getLesson());
                // Hiding save makes this mode read-only; isSave would also refuse, since data
                // stays empty on this path.
                setClassTvSave.setVisibility(View.GONE);

                tvZaocao.setText(dataJson.getDrive());
                tvLessonFor.setText(dataJson.getLessonFor());
                setClassTvSelectTeach.setText(dataJson.getPlan());
                tvSummarize.setText(dataJson.getSummarize());
                // The lessonFor text appears only when the before and after pid values differ.
                if (dataJson.getAgo_pid().equals(dataJson.getNew_pid())) {
                    tvLessonFor.setVisibility(View.GONE);
                } else {
                    tvLessonFor.setVisibility(View.VISIBLE);
                }
                tvZaocao.setText(dataJson.getDrive());
                setClassTvSelectTeach.setText(dataJson.getPlan());
                // A stored signature is loaded into ivSign and the re-sign button hidden; without
                // a URL, ivSign keeps its layout image.
                if (dataJson.getSignUrl() != null) {
                    Picasso.with(context).load(dataJson.getSignUrl()).into(ivSign);
                    ivSignAgain.setVisibility(View.GONE);
                }
                if (dataJson.getSynthesize() != null) {
                    etSynthesize.setText(dataJson.getSynthesize());
                }
                // Disabling the signature image, the stars and the text field locks every input,
                // so nothing on this path can change grade or signUrl.
                ivSign.setEnabled(false);
                star.setCountSelected(dataJson.getGrade());
                star.setFocusable(false);
                star.setEnabled(false);
                etSynthesize.setHint("");
                etSynthesize.setFocusable(false);
                etSynthesize.setEnabled(false);
                // The profile request is keyed by this record's tecId and tid.
                initUserInfo1();
            }
        } else {
            initData();
        }
    }

    /**
     * Fetches the teacher profile by GET with token, uid = dataJson.getTecId() and tid =
     * dataJson.getTid(), using 60-second connect, read and write timeouts.
     */
    private void initUserInfo1() {
        final GetBuilder params = OkHttpUtils
                .get()
                .url("https://formapi.example/?s=User.Appuser.seluser")
                .addParams("token", token)
                .addParams("uid", dataJson.getTecId())
                .addParams("tid", dataJson.getTid());
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("MineFragment", response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Success is the string value "200" under "ret"; any other value shows the
                    // server's "msg" as a toast.
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(response, new TypeToken<UserInfo>() {
                        }.getType());
                        userData = userInfo.getData();
                        // A non-empty real name fills the name and avatar label and hides the
                        // default avatar; a null profile or empty name shows the fixed unverified
                        // label and the default avatar.
                        if (userData != null && userData.getRel_name() != null && !userData.getRel_name().isEmpty()) {
                            tvImgUser.setText(userData.getRel_name());
                            // The avatar label drops the first character; e.g. "ABC" becomes "BC",
                            // and a one-character name becomes "".
                            tvImgUser.setText(userData.getRel_name().substring(1, userData.getRel_name().length()));
                            Log.e("getHeader_img", userData.getRel_name().substring(1, userData.getRel_name().length()));
                            tvName.setText(userData.getRel_name());
                            ivImgUserMoren.setVisibility(View.GONE);
                        } else {
                            tvName.setText("未认证");
                            ivImgUserMoren.setVisibility(View.VISIBLE);
                        }
                        // A non-empty header image URL replaces the default avatar with a
                        // circle-cropped picture, using the moren_head drawable if loading fails;
                        // this runs even when the name was empty.
                        if (userData.getHeader_img() != null && !userData.getHeader_img().isEmpty()) {
                            Log.e("getHeader_img", "getHeader_img");
                            ivImgUserMoren.setVisibility(View.GONE);
                            ivImgUser.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load(userData.getHeader_img())
                                    .transform(new CircleTransform())
                                    .error(R.drawable.moren_head)
                                    .into(ivImgUser);
                        }
                        tvCompanyName.setText(userData.getCompany_jc());
                        // The certification label is shown only when the field is non-empty;
                        // otherwise it is removed from the layout.
                        if (userData.getMycer() != null && !userData.getMycer().isEmpty()) {
                            tvUserType.setVisibility(View.VISIBLE);
                            tvUserType.setText(userData.getMycer());
                        } else {
                            tvUserType.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Shows a progress dialog and POSTs to findAlldata with token, hid and either tid or oid; the
     * response decides what the lower form shows.
     */
    private void initData() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils
                .post()
                .url("https://formapi.example/?s=Curriculum.hourese.findAlldata")
                .addParams("token", token);
        // The read-only record wins when both extras are present.
        if (getIntent().getSerializableExtra("SeeClassdataone") != null) {
            params.addParams("hid", SeeClassdataone.getId());
        } else {
            params.addParams("hid", SeeClassdata.getId());
        }
        // The inherited type field picks the parameter name: "1" sends the inherited tid as "tid",
        // any other value sends it as "oid".
        if (type.equals("1")) {
            params.addParams("tid", tid);
        } else {
            params.addParams("oid", tid);
        }
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("onResponse", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();

                        AllClass allClass = gson.fromJson(response, new TypeToken<AllClass>() {
                        }.getType());
                        // clear then addAll replaces the list, so only the latest response's
                        // records remain.
                        data.clear();
                        data.addAll(allClass.getData());
                        // Views are filled and the profile fetched only when at least one record
                        // came back; an empty list just closes the dialog and leaves save refused.
                        if (data != null && data.size() != 0) {
                            tvZaocao.setText(data.get(0).getDrive());
                            tvLessonFor.setText(data.get(0).getLessonFor());
                            setClassTvSelectTeach.setText(data.get(0).getPlan());
                            tvSummarize.setText(data.get(0).getSummarize());
                            if (data.get(0).getAgo_pid().equals(data.get(0).getNew_pid())) {
                                tvLessonFor.setVisibility(View.GONE);
                            } else {
                                tvLessonFor.setVisibility(View.VISIBLE);
                            }
                            // Only the read-only mode copies the saved signature, synthesis and
                            // grade and locks the inputs; the editable mode leaves them for the
                            // user.
                            if (getIntent().getSerializableExtra("SeeClassdataone") != null) {
                                tvZaocao.setText(data.get(0).getDrive());
                                setClassTvSelectTeach.setText(data.get(0).getPlan());
                                if (data.get(0).getSignUrl() != null) {
                                    Picasso.with(context).load(data.get(0).getSignUrl()).into(ivSign);
                                    ivSignAgain.setVisibility(View.GONE);
                                }
                                if (data.get(0).getSynthesize() != null) {
                                    etSynthesize.setText(data.get(0).getSynthesize());
                                }
                                ivSign.setEnabled(false);
                                star.setCountSelected(data.get(0).getGrade());
                                star.setFocusable(false);
                                star.setEnabled(false);
                                etSynthesize.setHint("");
                                etSynthesize.setFocusable(false);
                                etSynthesize.setEnabled(false);
                            }
                            // initUserInfo is chained here because it reads data.get(0), which
                            // exists only after this point.
                            initUserInfo();
                        }
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Same profile request and view updates as initUserInfo1, but uid and tid come from the first
     * fetched record; it must only run once data is non-empty.
     */
    private void initUserInfo() {
        final GetBuilder params = OkHttpUtils
                .get()
                .url("https://formapi.example/?s=User.Appuser.seluser")
                .addParams("token", token)
                .addParams("uid", data.get(0).getTecId())
                .addParams("tid", data.get(0).getTid());
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("MineFragment", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(response, new TypeToken<UserInfo>() {
                        }.getType());
                        userData = userInfo.getData();
                        if (userData != null && userData.getRel_name() != null && !userData.getRel_name().isEmpty()) {
                            tvImgUser.setText(userData.getRel_name());
                            tvImgUser.setText(userData.getRel_name().substring(1, userData.getRel_name().length()));
                            Log.e("getHeader_img", userData.getRel_name().substring(1, userData.getRel_name().length()));
                            tvName.setText(userData.getRel_name());
                            ivImgUserMoren.setVisibility(View.GONE);
                        } else {
                            tvName.setText("未认证");
                            ivImgUserMoren.setVisibility(View.VISIBLE);
                        }
                        if (userData.getHeader_img() != null && !userData.getHeader_img().isEmpty()) {
                            Log.e("getHeader_img", "getHeader_img");
                            ivImgUserMoren.setVisibility(View.GONE);
                            ivImgUser.setVisibility(View.VISIBLE);
                            Picasso.with(context)
                                    .load(userData.getHeader_img())
                                    .transform(new CircleTransform())
                                    .error(R.drawable.moren_head)
                                    .into(ivImgUser);
                        }
                        tvCompanyName.setText(userData.getCompany_jc());
                        if (userData.getMycer() != null && !userData.getMycer().isEmpty()) {
                            tvUserType.setVisibility(View.VISIBLE);
                            tvUserType.setText(userData.getMycer());
                        } else {
                            tvUserType.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sets the back button and title, fills the header from the "SeeClassdata" or
     * "SeeClassdataone" extras, and registers the rating listener.
     */
    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("课时汇总");
        if (getIntent().getSerializableExtra("SeeClassdata") != null) {
            SeeClassdata = (SeeClassDayAll.DataBean) getIntent().getSerializableExtra("SeeClassdata");
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("json");
            // Both this extra and "json" must be present together, since the header reads from
            // both.
            changeClass3TvNumber.setText(SeeClassdata.getTime() + "  星期" + NumberToWord.ToCH(json.getWeeks()) + "  " + SeeClassdata.getTimeQuantum());
            changeClass3TvTime.setText(json.getKindName());
            // Counts lessons whose re_statu is neither -1 nor 0; e.g. statuses 1, 0, -1, 2 give 2,
            // shown as "2/N" with N from json.getLessonsNum().
            for (int i = 0; i < SeeClassdata.getLess().size(); i++) {
                Log.e("SeeClassdata", SeeClassdata.getLess().size() + "===" + SeeClassdata.getLess().get(i).getRe_statu());
                if (SeeClassdata.getLess().get(i).getRe_statu() != -1 && SeeClassdata.getLess().get(i).getRe_statu() != 0) {
                    wanchenglv = wanchenglv + 1;
                }
            }
            tvLv.setText("完成率：" + wanchenglv + "/" + json.getLessonsNum());
            setClassTvSelectType.setText(SeeClassdata.getLesson());
        }

        if (getIntent().getSerializableExtra("SeeClassdataone") != null) {
            SeeClassdataone = (SeeClassDayAll.DataBean) getIntent().getSerializableExtra("SeeClassdataone");
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("json");
            changeClass3TvNumber.setText(SeeClassdataone.getTime() + "  星期" + NumberToWord.ToCH(json.getWeeks()) + "  " + SeeClassdataone.getTimeQuantum());
            changeClass3TvTime.setText(json.getKindName());
            // This loop adds to the same counter as the block above, so if both extras are present
            // the two counts are summed.
            for (int i = 0; i < SeeClassdataone.getLess().size(); i++) {
                Log.e("SeeClassdataone", SeeClassdataone.getLess().size() + "===" + SeeClassdataone.getLess().get(i).getRe_statu());
                if (SeeClassdataone.getLess().get(i).getRe_statu() != -1 && SeeClassdataone.getLess().get(i).getRe_statu() != 0) {
                    wanchenglv = wanchenglv + 1;
                }
            }
            tvLv.setText("完成率：" + wanchenglv + "/" + json.getLessonsNum());
            setClassTvSelectType.setText(SeeClassdataone.getLesson());
            // Hiding save marks this mode as read-only, matching the locking done later in
            // initData.
            setClassTvSave.setVisibility(View.GONE);
        }

        // Maps star counts 1 to 5 onto grade and a fixed description text; any other count leaves
        // both unchanged.
        star.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                switch (countSelected) {
                    case 1:
                        grade = 1;
                        tvStar.setText("气氛很差，老师也没有带动");
                        break;
                    case 2:
                        grade = 2;
                        tvStar.setText("气氛不好，完全把控不到位");
                        break;
                    case 3:
                        grade = 3;
                        tvStar.setText("气氛一般，偶有把控不到位");
                        break;
                    case 4:
                        grade = 4;
                        tvStar.setText("气氛较好，小朋友很有参与感");
                        break;
                    case 5:
                        grade = 5;
                        tvStar.setText("气氛很好，带动小朋友非常活跃");
                        break;
                }
            }
        });

    }

    /**
     * Save posts only after a record has loaded; both signature views start WriteSignActivity with
     * request code 101, which onActivityResult matches.
     */
    @OnClick({R.id.set_class_tv_save, R.id.iv_sign, R.id.iv_sign_again})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_class_tv_save:
                if (isSave()) {
                    initPost();
                }
                break;
            case R.id.iv_sign:// 签名
                // After one signature has been captured, only iv_sign_again can start a new one.
                if (bitmap == null) {
                    startActivityForResult(new Intent(context, WriteSignActivity.class), 101);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                }
                break;
            case R.id.iv_sign_again:// 签名
                startActivityForResult(new Intent(context, WriteSignActivity.class), 101);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                break;
        }
    }

    /**
     * True only when findAlldata returned at least one record, because initPost sends
     * data.get(0).getId().
     */
    private boolean isSave() {
        return data.size() != 0;
    }

    /**
     * POSTs the audit with token in the URL and id, grade, synthesis text and signUrl as form
     * fields; signUrl is read at tap time, so saving before the upload response arrives sends the
     * earlier value.
     */
    private void initPost() {
        LogUtil.e("initschedulese_find", "http://formapi.example/?s=Curriculum.hourese.audit"
                + "&id=" + data.get(0).getId()
                + "&grade=" + String.valueOf(grade)
                + "&synthesize=" + etSynthesize.getText().toString()
                + "&signUrl=" + signUrl);
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Curriculum.hourese.audit&token=" + token)
                .addParams("id", data.get(0).getId())
                .addParams("grade", String.valueOf(grade))
                .addParams("synthesize", etSynthesize.getText().toString())
                .addParams("signUrl", signUrl);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("initschedulese_find", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("200".equals(object.getString("ret"))) {
                        // On success a message, a 2000 value and ClassListActivity are passed to
                        // the inherited dialog helper; on failure the server's "msg" is shown.
                        showProgressDialog("审核成功！", "即将跳转到课表页", "......", 2000, ClassListActivity.class, true);
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 接收签名结果并上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Inside this method "data" is the result Intent, not the record list field.
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 101 answered with result code 102 carries a signature; a cancelled signing
        // leaves bitmap and ivSign unchanged.
        if (requestCode == 101 && resultCode == 102) {
            byte[] bis = data.getByteArrayExtra("bitmap");
            // Setting bitmap here is what makes later taps on iv_sign do nothing.
            bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);

            // The compressed file is previewed locally at once, before the upload that produces
            // signUrl has finished.
            File file = compressImage(bitmap);
            Picasso.with(context).load(file).into(ivSign);
            initGetImg(file);
        }
    }

    /**
     * Uploads the signature as the multipart field "filename[]" to User.photoUrl and stores the
     * first returned URL in signUrl.
     */
    private void initGetImg(File file) {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post().url(User.photoUrl);

        params.addFile("filename[]", file.getName(), file);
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
                    JSONObject object = new JSONObject(response);
                    // Unlike the other calls, this endpoint reports success as "200" under "code"
                    // rather than "ret".
                    if ("200".equals(object.getString("code"))) {
                        Gson gson = new Gson();

                        ImgBean imgBean = gson.fromJson(response, new TypeToken<ImgBean>() {
                        }.getType());
                        imgData = imgBean.getData();
                        // Every pass stores element 0, so signUrl ends as the first URL; an empty
                        // list leaves signUrl as it was.
                        for (int i = 0; i < imgData.size(); i++) {
                            signUrl = imgData.get(0);
                        }
                    } else {
                        ToastUtil.toast(context, object.getString("msg"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
