/*
 * Shows a form for requesting that a lesson be moved, then posts that request to the server.
 * initview runs first: it reads the lesson, its lesson numbers and the new time and teacher from
 * the launching Intent, fills the "before" and "after" panels, and creates the shared gson and
 * lid. onCreate then checks type and fills the recipient panel either locally plus initUser1, or
 * from the list initUser loads; each path sets receive and recId. Once the reason field holds
 * text, the next button calls initSave, which sends the collected fields.
 */
package com.draberia.psb.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.InitUser;
import com.draberia.psb.Bean.UserInfo;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class ChangeClass4Activity extends BaseActivity {

    @BindView(R.id.set_class_tv_last)
    TextView setClassTvLast;
    @BindView(R.id.set_class_tv_next)
    TextView setClassTvNext;
    @BindView(R.id.change_class3_tv_time)
    TextView changeClass3TvTime;
    @BindView(R.id.change_class3_tv_number)
    TextView changeClass3TvNumber;
    @BindView(R.id.set_class_tv_teacher_name)
    TextView setClassTvTeacherName;
    @BindView(R.id.change_class3_tv_time_next)
    TextView changeClass3TvTimeNext;
    @BindView(R.id.change_class3_tv_number_next)
    TextView changeClass3TvNumberNext;
    @BindView(R.id.set_class_tv_teacher_name_next)
    TextView setClassTvTeacherNameNext;
    @BindView(R.id.iv_img_user)
    ImageView ivImgUser;
    @BindView(R.id.tv_img_user)
    TextView tvImgUser;
    @BindView(R.id.change_class3_tv_type)
    TextView changeClass3TvType;
    @BindView(R.id.iv_img_user_moren)
    ImageView ivImgUserMoren;
    @BindView(R.id.img_red)
    ImageView imgRed;
    @BindView(R.id.img_blue)
    ImageView imgBlue;
    /**
     * Lesson being adjusted, taken from the SetClassDataJson Intent extra in initview; stays null
     * if that extra is absent.
     */
    private ClassDay.DataBean json;

    /**
     * Text for the original lesson numbers, built in initview by appending to this empty value.
     */
    private String beforeClass = "";
    /**
     * Text for the renumbered lessons after the move, built the same way as beforeClass.
     */
    private String nextClass = "";
    @BindView(R.id.tv_or)
    TextView tvOr;
    @BindView(R.id.rl_img_user)
    RelativeLayout rlImgUser;
    @BindView(R.id.change_class3_tv_user_type)
    TextView changeClass3TvUserType;
    @BindView(R.id.change_class3_tv_user)
    TextView changeClass3TvUser;
    @BindView(R.id.rl_daili)
    RelativeLayout rlDaili;
    @BindView(R.id.et_info)
    EditText etInfo;
    @BindView(R.id.change_class3_reason)
    TextView changeClass3Reason;
    @BindView(R.id.check_box)
    CheckBox checkBox;
    /**
     * Sent as followUp in initSave; the check box listener switches it between "1" and "0".
     */
    private String followUp = "0";

    /**
     * JSON array text made from the "aa" Intent list; sent as lid.
     */
    private String lid = "";
    private Gson gson = null;
    /**
     * JSON array text of recipient uids, sent as recId; it stays "" until onCreate or initUser's
     * response sets it.
     */
    private String recId = "";
    /**
     * Tid sent as receive; like recId it stays "" until one of the two user paths assigns it.
     */
    private String receive = "";
    /**
     * Sent as former_hid; keeps "" when the SeeClassdata_id extra is absent.
     */
    private String SeeClassdata_id = "";
    @BindView(R.id.iv_img_user_type0)
    ImageView ivImgUserType0;
    @BindView(R.id.tv_img_user_type0)
    TextView tvImgUserType0;
    @BindView(R.id.change_class3_tv_user_type0)
    TextView changeClass3TvUserType0;
    @BindView(R.id.change_class3_tv_user_type_type0)
    TextView changeClass3TvUserTypeType0;
    @BindView(R.id.iv_img_user_moren_type0)
    ImageView ivImgUserMorenType0;
    @BindView(R.id.rl_img_user_type0)
    RelativeLayout rlImgUserType0;
    @BindView(R.id.ll_type0)
    LinearLayout llType0;
    @BindView(R.id.ll_type1)
    LinearLayout llType1;
    private int LessonsNum;
    /**
     * Teacher id sent with the request: the chosen teacher from the Intent, or the lesson's own
     * teacher.
     */
    private String tecId = "";
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    /**
     * Entries from the selmaster response; only indexes 0 and 1 are displayed.
     */
    private List<InitUser.DataBean> data = new ArrayList<>();
    @BindView(R.id.iv_img_user_type02)
    ImageView ivImgUserType02;
    @BindView(R.id.tv_img_user_type02)
    TextView tvImgUserType02;
    @BindView(R.id.change_class3_tv_user_type02)
    TextView changeClass3TvUserType02;
    @BindView(R.id.iv_img_user_moren_type02)
    ImageView ivImgUserMorenType02;
    @BindView(R.id.rl_img_user_type02)
    RelativeLayout rlImgUserType02;
    private List<String> terId = new ArrayList<>();

    /**
     * User returned by initUser1, shown in the ll_type1 panel.
     */
    private UserInfo.DataBean data1;
    @BindView(R.id.change_class3_tv_user_type_type02)
    TextView changeClass3TvUserTypeType02;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initview, because initview reads bound views and
        // disables the next button after the click listeners are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class4);
        ButterKnife.bind(this);
        initview();
        // initview must come first: the type "1" branch uses json and gson, which initview sets,
        // and throws if the SetClassDataJson extra was missing. In this branch, receive and recId
        // are set right away from json: receive is getOid() and recId is a one-element JSON array
        // of getZid(). initUser1 only fills the display. In the other branch, both values are set
        // later, inside initUser's response.
        if (type.equals("1")) {
            initUser1();
            receive = json.getOid();
            ArrayList<String> bb = new ArrayList<>();
            bb.add(json.getZid());
            recId = gson.toJson(bb);
            llType1.setVisibility(View.VISIBLE);
            llType0.setVisibility(View.GONE);
        } else {
            initUser();
            llType0.setVisibility(View.VISIBLE);
            llType1.setVisibility(View.GONE);
        }
    }


    private void initUser1() {
        showProgressDialog();
        // GET with uid taken from the lesson's Zid and tid from its Oid; all three timeouts are
        // 60000 ms.
        GetBuilder params = OkHttpUtils.get().url("https://api.example/?s=User.Appuser.seluser").addParams("token", token).addParams("uid", json.getZid()).addParams("tid", json.getOid());
        params.build().connTimeOut(60000L).readTimeOut(60000L).writeTimeOut(60000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context,"网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                cancelProgressDialog();
                Log.e("MineFragment", s);
                // Parsing or view errors in this block are swallowed by the empty catch, so the
                // panel stays as it was.
                try {
                    JSONObject json = new JSONObject(s);
                    if ("200".equals(json.getString("ret"))) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(s, new TypeToken<UserInfo>() {
                        }.getType());
                        data1 = userInfo.getData();
                        llType1.setVisibility(View.VISIBLE);
                        // For a non-empty name, the second setText replaces the first with the
                        // name minus its first character, for example "ABC" becomes "BC". The full
                        // name goes to changeClass3TvUser.
                        if (data1!=null&&data1.getRel_name() != null && !data1.getRel_name().isEmpty()) {
                            tvImgUser.setText(data1.getRel_name());
                            tvImgUser.setText(data1.getRel_name().substring(1, data1.getRel_name().length()));
                            changeClass3TvUser.setText(data1.getRel_name());
                            ivImgUserMoren.setVisibility(View.GONE);
                        } else {
                            changeClass3TvUser.setText("未认证");
                            ivImgUserMoren.setVisibility(View.VISIBLE);
                        }

                        // A header URL hides the default image and loads the picture with a
                        // circular transform; a load failure shows moren_head.
                        if (data1.getHeader_img() != null && !data1.getHeader_img().isEmpty()) {
                            Log.e("getHeader_img", data1.getHeader_img());
                            ivImgUserMoren.setVisibility(View.GONE);
                            ivImgUser.setVisibility(View.VISIBLE);
                            Picasso.with(context).load(data1.getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUser);
                        }

                    } else {
                        ToastUtil.toast(context, json.getString("msg"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void initUser() {
        showProgressDialog();
        // POST with the lesson's tid; the response lists the users that are shown and that become
        // the recipients.
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Team.user.selmaster").addParams("token", token).addParams("tid", json.getTid());
        params.build().connTimeOut(60000L).readTimeOut(60000L).writeTimeOut(60000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String s, int id) {
                cancelProgressDialog();
                LogUtil.e("onResponse111", s);
                try {
                    JSONObject json = new JSONObject(s);
                    if ("200".equals(json.getString("ret"))) {
                        Gson gson = new Gson();
                        InitUser initUser = gson.fromJson(s, new TypeToken<InitUser>() {
                        }.getType());
                        // Clearing first keeps a repeated response from adding duplicate entries.
                        data.clear();
                        data.addAll(initUser.getData());

                        // When exactly two entries come back, entry 0 fills the ll_type0 row and
                        // entry 1 fills the rl_daili row. The second row and tv_or appear only if
                        // entry 1 has a non-empty id. Any other count shows entry 0 alone. An
                        // empty list throws on get(0); the catch logs it, and recId and receive
                        // stay unchanged.
                        if (data.size() == 2) {
                            llType0.setVisibility(View.VISIBLE);
                            if (data != null&&data.get(0).getRel_name()!=null&&!data.get(0).getRel_name().isEmpty()) {
                                tvImgUserType0.setText(data.get(0).getRel_name());
                                // As in initUser1, the visible short label drops the first
                                // character of the name, and the full name goes to the second text
                                // view.
                                tvImgUserType0.setText(data.get(0).getRel_name().substring(1, data.get(0).getRel_name().length()));
                                changeClass3TvUserType0.setText(data.get(0).getRel_name());
                                ivImgUserMorenType0.setVisibility(View.GONE);
                            } else {
                                changeClass3TvUserType0.setText("未认证");
                                ivImgUserMorenType0.setVisibility(View.VISIBLE);
                            }

                            if (data.get(0).getHeader_img()!=null&&!data.get(0).getHeader_img().isEmpty()) {
                                ivImgUserMorenType0.setVisibility(View.GONE);
                                ivImgUserType0.setVisibility(View.VISIBLE);
                                Picasso.with(context).load(data.get(0).getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUserType0);
                            }

                            // The data == null test can never be true here, since data is a
                            // final-initialised list; the row visibility is decided by entry 1's
                            // id alone.
                            if (data == null || data.get(1).getId() == null || data.get(1).getId().isEmpty()) {
                                rlDaili.setVisibility(View.GONE);
                                tvOr.setVisibility(View.GONE);
                            } else {
                                Log.e("getHeader_img", data + "==" + data.get(1).getId());
                                rlDaili.setVisibility(View.VISIBLE);
                                tvOr.setVisibility(View.VISIBLE);

                                if (data != null&&data.get(1).getRel_name()!=null&& !data.get(1).getRel_name().isEmpty()) {
                                    // Unlike entry 0, only the shortened name is set here; there
                                    // is no preceding full-name setText.
                                    tvImgUserType02.setText(data.get(1).getRel_name().substring(1, data.get(1).getRel_name().length()));
                                    changeClass3TvUserType02.setText(data.get(1).getRel_name());
                                    ivImgUserMorenType02.setVisibility(View.GONE);
                                } else {
                                    changeClass3TvUserType02.setText("未认证");
                                    ivImgUserMorenType02.setVisibility(View.VISIBLE);
                                }

                                if (data.get(1).getHeader_img()!=null&&!data.get(1).getHeader_img().isEmpty()) {
                                    Log.e("getHeader_img", data.get(1).getHeader_img());
                                    ivImgUserMorenType02.setVisibility(View.GONE);
                                    ivImgUserType02.setVisibility(View.VISIBLE);
                                    Picasso.with(context).load(data.get(1).getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUserType02);
                                }
                            }


                            // recId collects the uid of every entry in order, so two users give a
                            // two-element JSON array such as ["12","34"]. receive takes entry 0's
                            // tid.
                            ArrayList<String> bb = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                bb.add(data.get(i).getUid());
                            }
                            recId = gson.toJson(bb);
                            receive = data.get(0).getTid();
                        } else {
                            // Single-entry case: the second row and tv_or are hidden, and entry 0
                            // is rendered exactly as in the two-entry branch.
                            llType0.setVisibility(View.VISIBLE);
                            rlDaili.setVisibility(View.GONE);
                            tvOr.setVisibility(View.GONE);


                            if (data != null&&data.get(0).getRel_name()!=null&&!data.get(0).getRel_name().isEmpty()) {
                                tvImgUserType0.setText(data.get(0).getRel_name());
                                tvImgUserType0.setText(data.get(0).getRel_name().substring(1, data.get(0).getRel_name().length()));
                                changeClass3TvUserType0.setText(data.get(0).getRel_name());
                                ivImgUserMorenType0.setVisibility(View.GONE);
                            } else {
                                changeClass3TvUserType0.setText("未认证");
                                ivImgUserMorenType0.setVisibility(View.VISIBLE);
                            }

                            if (data.get(0).getHeader_img()!=null&&!data.get(0).getHeader_img().isEmpty()) {
                                Log.e("getHeader_img", data.get(0).getHeader_img());
                                ivImgUserMorenType0.setVisibility(View.GONE);
                                ivImgUserType0.setVisibility(View.VISIBLE);
                                Picasso.with(context).load(data.get(0).getHeader_img()).transform(new CircleTransform()).error(R.drawable.moren_head).into(ivImgUserType0);
                            }

                            // recId and receive are derived as in the two-entry case, so one entry
                            // gives a one-element array.
                            ArrayList<String> bb = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                bb.add(data.get(i).getUid());
                            }
                            recId = gson.toJson(bb);
                            receive = data.get(0).getTid();
                        }

                    } else {
                        ToastUtil.toast(context, json.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("childrenlIST", e.getMessage());
                }

            }
        });
    }

    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("申请调课");
        // All panel text depends on this extra; without it, only the title, button state and
        // listeners below are set up.
        if (getIntent().getSerializableExtra("SetClassDataJson") != null) {
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("SetClassDataJson");
            if (getIntent().getStringExtra("SeeClassdata_id") != null) {
                SeeClassdata_id = getIntent().getStringExtra("SeeClassdata_id");
            }
            // The original time shows the lesson's start time and time period separated by two
            // spaces.
            changeClass3TvTime.setText(json.getStartTime() + "  " + json.getTimeQuantum());
            // bb holds the original lesson numbers as strings, and aa is serialised into lid. A
            // null bb throws in the loops below.
            List<String> bb = (List<String>) getIntent().getSerializableExtra("bb");
            List<String> aa = (List<String>) getIntent().getSerializableExtra("aa");
            gson = new Gson();
            // lid is the JSON array form of aa, for example ["5","6"]; Gson writes a null list as
            // "null".
            lid = gson.toJson(aa);
            Log.e("lid", lid);
            // Each lesson number is parsed and turned into words by NumberToWord.ToCH, then joined
            // with "、". The trailing separator is cut and the result is wrapped as "第…节". For bb =
            // ["3","4"], this gives "第" + ToCH(3) + "、" + ToCH(4) + "节". A non-numeric entry
            // throws NumberFormatException.
            for (int i = 0; i < bb.size(); i++) {
                beforeClass = beforeClass + NumberToWord.ToCH(Integer.parseInt(bb.get(i))) + "、";
            }
            if (!beforeClass.isEmpty()) {
                beforeClass = "第" + beforeClass.substring(0, beforeClass.length() - 1) + "节";
            }
            changeClass3TvNumber.setText(beforeClass);
            setClassTvTeacherName.setText(json.getTecName());
            // The new time and period come straight from the time and timeQuanTum extras; initSave
            // sends the same extras.
            changeClass3TvTimeNext.setText(getIntent().getStringExtra("time") + " " + getIntent().getStringExtra("timeQuanTum"));

            // A non-empty tecId extra selects the new teacher and its tecName label. A null or
            // empty one falls back to the lesson's current teacher for both the id and the label.
            if (getIntent().getStringExtra("tecId") != null) {
                if (!getIntent().getStringExtra("tecId").isEmpty()) {
                    tecId = getIntent().getStringExtra("tecId");
                    setClassTvTeacherNameNext.setText(getIntent().getStringExtra("tecName"));
                } else {
                    tecId = json.getTecId();
                    setClassTvTeacherNameNext.setText(json.getTecName());
                }
            } else {
                tecId = json.getTecId();
                setClassTvTeacherNameNext.setText(json.getTecName());
            }


            // The new numbering ignores the original values and counts from 1 up to the number of
            // lessons. Two lessons therefore become ToCH(1) and ToCH(2), whatever their old
            // numbers were.
            for (int i = 0; i < bb.size(); i++) {
                nextClass = nextClass + NumberToWord.ToCH(i + 1) + "、";
            }
            if (!nextClass.isEmpty()) {
                nextClass = "第" + nextClass.substring(0, nextClass.length() - 1) + "节";
            }
            changeClass3TvNumberNext.setText(nextClass);

        }

        // Setting a click listener makes a view clickable, so this must come after
        // ButterKnife.bind to keep the button disabled until a reason is typed.
        setClassTvNext.setClickable(false);
        etInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text, even whitespace, enables the button and switches it to the
                // login_bt_yes_shape background. Clearing the text reverts both.
                if (!etInfo.getText().toString().isEmpty()) {
                    setClassTvNext.setClickable(true);
                    setClassTvNext.setBackgroundResource(R.drawable.login_bt_yes_shape);
                } else {
                    setClassTvNext.setClickable(false);
                    setClassTvNext.setBackgroundResource(R.drawable.login_bt_shape);
                }
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Reads the box state rather than b; the two always agree inside this callback.
                if (checkBox.isChecked()) {
                    followUp = "1";
                } else {
                    followUp = "0";
                }
            }
        });
    }

    /**
     * Many ids are bound here, but only the two buttons act in the switch; clicks on the avatar
     * and agree views do nothing.
     */
    @OnClick({R.id.set_class_tv_last, R.id.set_class_tv_next, R.id.iv_img_user, R.id.tv_img_user,
            R.id.iv_img_user_moren, R.id.iv_img_user_type0, R.id.tv_img_user_type0,
            R.id.iv_img_user_moren_type0, R.id.rl_img_user, R.id.rl_img_user_type0, R.id.ll_agree,
            R.id.iv_img_user_type02, R.id.tv_img_user_type02, R.id.rl_img_user_type02, R.id.iv_img_user_moren_type02})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.set_class_tv_last:
                // Back button behaves like the system back key.
                onBackPressed();
                break;
            case R.id.set_class_tv_next:
                // Reachable only when the reason field is non-empty, because of the clickable
                // toggle in initview.
                initSave();
                break;
        }
    }

    private void initSave() {
        //    提交上课
        showProgressDialog();
        // Logs the same parameters as a query string, without the token, so a request can be
        // inspected in the log.
        LogUtil.e("onResponse111", "http://api.example/?s=Curriculum.hourese.createAdjust" + "&receive=" + receive + "&sponsor=" + tid + "&recId=" + recId + "&lid=" + lid + "&former_hid=" + SeeClassdata_id + "&time=" + getIntent().getStringExtra("time") + "&timeQuantum=" + getIntent().getStringExtra("timeQuanTum") + "&signTime=" + getIntent().getStringExtra("setClassTvFirstTime") + "&tecId=" + tecId + "&cause=" + etInfo.getText().toString() + "&proposer=" + id + "&followUp=" + followUp);
        // The parameters come from several places. Receive and recId come from the user load, and
        // lid from the aa extra. Former_hid is SeeClassdata_id, and tecId is resolved in initview.
        // Time, timeQuantum and signTime are read again from the Intent extras. Cause is the typed
        // reason, followUp is the check box state, and sponsor and proposer are tid and id. If
        // initUser has not answered yet, receive and recId are still "".
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Curriculum.hourese.createAdjust").addParams("token", token).addParams("receive", receive).addParams("sponsor", tid).addParams("recId", recId).addParams("lid", lid).addParams("former_hid", SeeClassdata_id).addParams("time", getIntent().getStringExtra("time")).addParams("timeQuantum", getIntent().getStringExtra("timeQuanTum")).addParams("signTime", getIntent().getStringExtra("setClassTvFirstTime")).addParams("tecId", tecId).addParams("cause", etInfo.getText().toString()).addParams("proposer", id).addParams("followUp", followUp);
        params.build().connTimeOut(60000L).readTimeOut(60000L).writeTimeOut(60000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                cancelProgressDialog();
                LogUtil.e("onResponse111", s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only a ret of "200" counts as success; any other ret shows the server's msg
                    // as a toast.
                    if ("200".equals(json.getString("ret"))) {
                        // On success, the base-class dialog helper is given the success texts, a
                        // 2000 value, SchedulingActivity and true.
                        showProgressDialog("提交成功！", "即将跳转到课表页", "......", 2000,
                                SchedulingActivity.class, true);

                    } else {
                        ToastUtil.toast(context, json.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("childrenlIST", e.getMessage());
                }
            }
        });
    }
}
