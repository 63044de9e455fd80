/*
 * Builds the profile screen. After binding views, it fills a four-column grid of feature entries
 * and requests the user's profile from the server. When the reply arrives, it renders the name,
 * phone, counters, avatar, company and post, using both the response and a company list cached in
 * preferences. The grid's labels and icons live in two parallel lists read by FragmentAdapter.
 * Taps dispatch on the label text to open activities or web pages, and most entries are refused
 * with a toast when the cached company list is empty. The profile reply is kept raw in response11
 * for the edit screen and parsed into data, which later clicks read.
 */
package com.draberia.psb.Fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draberia.psb.Activity.AllClassActivity;
import com.draberia.psb.Activity.CooperatorActivity;
import com.draberia.psb.Activity.ElectronicActivity;
import com.draberia.psb.Activity.RealNameActivity;
import com.draberia.psb.Activity.SystemSettingActivity;
import com.draberia.psb.Activity.UserInfoInfoActivity;
import com.draberia.psb.Adapter.FragmentAdapter;
import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Bean.UserInfo;
import com.draberia.psb.Common.BaseFragment;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.CircleTransform;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Uses context, type, token, id and tid, which are not declared here and so come from
 * BaseFragment; type decides whether the certificate entry and the remark row appear.
 */
public class MineFragment extends BaseFragment {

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
    @BindView(R.id.iv_img_user)
    ImageView ivImgUser;   //头像
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_remark)
    LinearLayout llRemark;
    @BindView(R.id.work_rv_work_img)
    RecyclerView workRvWorkImg;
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
    @BindView(R.id.eval_num)
    TextView evalNum;
    @BindView(R.id.kes_num)
    TextView kesNum;
    @BindView(R.id.jifen_num)
    TextView jifenNum;
    @BindView(R.id.tv_img_user)
    TextView tvImgUser;
    @BindView(R.id.rl_img_user)
    RelativeLayout rlImgUser;
    @BindView(R.id.tv_zs)
    TextView tvZs;
    @BindView(R.id.rl_remark)
    RelativeLayout rlRemark;
    @BindView(R.id.iv_img_user_moren)
    ImageView ivImgUserMoren;

    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls every bound view field.
     */
    Unbinder unbinder;
    private FragmentAdapter adapter;
    /**
     * Parsed profile, null until the first response with ret 200 arrives; the click handlers read
     * it, so they see the latest profile once it has loaded.
     */
    private UserInfo.DataBean data;


    /**
     * Grid labels and their matching icons; the two lists must keep the same length and order,
     * since position i of one pairs with position i of the other.
     */
    private List<String> mDataList = new ArrayList<>();
    private List<Integer> mPicList = new ArrayList<>();
    /**
     * Grid positions that span a whole row; getSpanSize scans this list for each position.
     */
    private List<Integer> nametitle = new ArrayList<>();
    /**
     * Raw body of the latest profile reply, stored before ret is checked, so it can hold an error
     * reply; empty until a reply arrives. Sent to the edit screen.
     */
    public String response11 = "";


    /**
     * Company list taken from the preferences cache in initSetInfo; an empty list makes most grid
     * entries show the not-joined toast.
     */
    private List<Getcompanyschool.DataBean> json = new ArrayList<>();


    /**
     * Order matters: views are bound before initview touches tvRightMessage, and initview fills
     * the label and icon lists before initdata hands them to the adapter. initUserInfo only starts
     * the request, so the profile views are filled later, in its callback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        initview();
        //获取个人信息
        initUserInfo();
        initdata();

        return view;
    }

    /**
     * Sends a GET with token, uid and tid, with every timeout at 60000 ms. On ret 200 the body is
     * parsed into data and initSetInfo renders it; any other ret shows the server's msg in a
     * toast, and parsing errors are dropped.
     */
    private void initUserInfo() {
        Log.e("MineFragment", "http://api.example/?s=User.Appuser.seluser" + "&uid=" + id + "&tid=" + tid);
        GetBuilder params = OkHttpUtils
                .get()
                .url("https://api.example/?s=User.Appuser.seluser")
                .addParams("token", token)
                .addParams("uid", id)
                .addParams("tid", tid);
        params.build()
                .connTimeOut(60000).readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismisses any progress dialog before telling the user the request
                        // failed.
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        Log.e("MineFragment", response);
                        response11 = response;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // ret is read as a string, so the check compares against the text 200.
                            if ("200".equals(jsonObject.getString("ret"))) {
                                Gson gson = new Gson();
                                UserInfo enterpriseInfo = gson.fromJson(response, new TypeToken<UserInfo>() {
                                }.getType());
                                data = enterpriseInfo.getData();
                                //加载页面
                                initSetInfo();
                            } else {
                                ToastUtil.toast(context, jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Renders data into the header views, so it must run only after data has been set.
     */
    private void initSetInfo() {
//读取原有数据
        String response = PreferenceUtil.readString(context, "getcompanyschool_response");
        Gson gson = new Gson();
        Getcompanyschool getcompanyschool = gson.fromJson(response, new TypeToken<Getcompanyschool>() {
        }.getType());
        json.clear();
        if (getcompanyschool != null && getcompanyschool.getData() != null) {
            json.addAll(getcompanyschool.getData());
        }
        // Index into json of the company to show, and it must be a valid index into the cached
        // list. For example, tag 0 with one cached company shows that company's short name, four
        // spaces, then the station.
        int tag = PreferenceUtil.readInt(context, "getcompanyschool_tag");
//加载公司名称和岗位
        if (json == null || json.size() == 0) {
            llRemark.setVisibility(View.INVISIBLE);
        } else {
            mygs.setText(json.get(tag).getName_jc() + "    " + data.getStation());
            // type "1" hides the remark row even when a company is cached; initview drops the
            // certificate entry for the same value.
            if (type.equals("1")) {
                llRemark.setVisibility(View.INVISIBLE);
            } else {
                llRemark.setVisibility(View.VISIBLE);
            }
        }

        //判断真实姓名
        if (data != null && data.getRel_name() != null && !data.getRel_name().isEmpty()) {
            tvImgUser.setText(data.getRel_name());
            // The avatar text shows the real name without its first character, so a
            // three-character name shows its last two.
            tvImgUser.setText(data.getRel_name().substring(1, data.getRel_name().length()));
            relName.setText(data.getRel_name());
            ivImgUserMoren.setVisibility(View.GONE);
        } else {
            relName.setText("未认证");
            ivImgUserMoren.setVisibility(View.VISIBLE);
        }
        //加载头像
        if (data.getHeader_img() != null && !data.getHeader_img().isEmpty()) {
            Log.e("getHeader_img", "getHeader_img");
            ivImgUserMoren.setVisibility(View.GONE);
            ivImgUser.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(data.getHeader_img())
                    .transform(new CircleTransform())
                    .error(R.drawable.moren_head)
                    .into(ivImgUser);
        }

        name.setText(data.getName());
        telphone.setText("TEL   " + data.getTelphone());
        // Each counter is appended to an empty string to turn the number into text.
        evalNum.setText(data.getEval_num() + "");   //我的点赞
        kesNum.setText(data.getKes_num() + "");     //课时汇总
        jifenNum.setText(data.getJifen_num() + "");  //我的积分


        // The name, status and level are saved only when a real name exists, so values saved
        // earlier stay in place otherwise.
        if (data.getRel_name() != null && !data.getRel_name().isEmpty()) {
            PreferenceUtil.write(context, "relName", data.getRel_name());
            PreferenceUtil.write(context, "relStatus", data.getRel_status());
            PreferenceUtil.write(context, "level", data.getLevel());
        }

        // tvZs is made visible only for a non-null grade; otherwise it keeps its layout
        // visibility.
        if (data != null && data.getGrade() != null) {
            tvZs.setVisibility(View.VISIBLE);
            tvZs.setText(data.getGrade());
        }
    }

    /**
     * Sets up the edit button and the parallel label and icon lists; nametitle is cleared and left
     * empty here.
     */
    private void initview() {
        tvRightMessage.setVisibility(View.VISIBLE);
        tvRightMessage.setText("编辑");
        tvRightMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserInfoInfoActivity.class);
                intent.putExtra("response11", response11);
                startActivity(intent);
                // The transition is set right after startActivity so the new screen slides in.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
            }
        });

        mDataList.clear();
        mPicList.clear();
        nametitle.clear();
        //标题名字大集合
        mDataList.add("课时汇总");
        mDataList.add("流程审批");
        mDataList.add("积分管理");
        // The certificate label is added under the same condition as its icon below, which keeps
        // both lists aligned. When type is "1", null or empty, each list has six entries;
        // otherwise each has seven.
        if (type != null && !type.isEmpty() && !type.equals("1")) {
            mDataList.add("电子证书");
        }
        mDataList.add("视频学习");
        mDataList.add("合作伙伴");
        mDataList.add("系统设置");
        //图片大集合
        mPicList.add(R.drawable.center_icon_collect);  //课时汇总
        mPicList.add(R.drawable.center_icon_process);    //流程审批
        mPicList.add(R.drawable.home_first_integral);          //积分管理
        if (type != null && !type.isEmpty() && !type.equals("1")) {
            mPicList.add(R.drawable.center_icon_certificate);  //电子证书
        }
        mPicList.add(R.drawable.center_icon_video);      //视频学习
        mPicList.add(R.drawable.center_icon_cooperate);    //合作伙伴
        mPicList.add(R.drawable.center_icon_system);    //系统设置

    }

    /**
     * Builds a four-column grid whose span lookup reads nametitle, then attaches the adapter over
     * the three lists and sets a click listener.
     */
    private void initdata() {
//初始化布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        //设置跨度大小
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions found in nametitle take all four columns and every other cell takes
                // one, so with nametitle empty the items fill rows of four.
                for (int i = 0; i < nametitle.size(); i++)
                    //判断是否为标题，若为标题则将其占4格
                    if (position == nametitle.get(i)) {
                        return 4;
                    }
                return 1;
            }
        });
        workRvWorkImg.setLayoutManager(gridLayoutManager);
        //关闭嵌套滚动
        workRvWorkImg.setNestedScrollingEnabled(false);

        //初始化适配器
        adapter = new FragmentAdapter(context, mDataList, mPicList, nametitle);
        //添加适配器
        workRvWorkImg.setAdapter(adapter);
        //添加动画
        workRvWorkImg.setItemAnimator(new DefaultItemAnimator());
        //设置点击监听事件
        adapter.setOnItemClickListener(new FragmentAdapter.MyViewHolder.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent();
                // Dispatch uses the tapped cell's label text, not its position, so entries can be
                // reordered or left out without touching this switch; each case string must match
                // its label exactly.
                TextView tv = view.findViewById(R.id.text);
                switch (tv.getText().toString()) {
                    case "课时汇总":
                        if (json == null || json.size() == 0) {
                            ToastUtil.toast(context, "信息读取失败，您还未加入任何企业");
                        } else {
                            startActivity(new Intent(context, AllClassActivity.class));
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }

                        break;
                    case "流程审批":
                        if (json == null || json.size() == 0) {
                            ToastUtil.toast(context, "信息读取失败，您还未加入任何企业");
                        } else {
                            intent.setClass(context, WebViewActivity.class);
                            intent.putExtra("url", "https://h5.example/exaa/index.html");
                            intent.putExtra("title", "流程审批");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }
                        break;
                    case "积分管理":
                        if (json == null || json.size() == 0) {
                            ToastUtil.toast(context, "信息读取失败，您还未加入任何企业");
                        } else {
                            intent.setClass(context, WebViewActivity.class);
                            intent.putExtra("url", "https://h5.example/integral/index.html");
                            intent.putExtra("title", "积分管理");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }
                        break;
                    case "电子证书":
                        if (json == null || json.size() == 0) {
                            ToastUtil.toast(context, "信息读取失败，您还未加入任何企业");
                        } else {
                            intent.setClass(context, ElectronicActivity.class);
                            // A certificate needs both a real name and its code; without them, a
                            // confirm dialog offers the real-name screen instead.
                            if (data.getRel_name() == null || data.getRel_code() == null || data.getRel_name().isEmpty()) {
                                ShowDialog.showCancelSureDialog("请先实名认证", context, new ClickDialog() {
                                    @Override
                                    public void onConfirm(String string) {
                                        startActivity(new Intent(context, RealNameActivity.class));
                                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                                    }
                                });
                            } else {
                                // Work number and stage name are sent only when present, so the
                                // certificate screen must cope with their absence.
                                intent.putExtra("name", data.getRel_name());
                                intent.putExtra("code", data.getRel_code());
                                if (data.getWork_num() != null) {
                                    intent.putExtra("work_num", data.getWork_num());
                                }

                                if (data.getStageName() != null) {
                                    intent.putExtra("stageName", data.getStageName());
                                }

                                startActivity(intent);
                            }
                            // The slide transition runs in both branches, whether the dialog or
                            // the certificate screen was shown.
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }

                        break;


                    case "视频学习":
                        intent.setClass(context, WebViewActivity.class);
                        intent.putExtra("url", "https://h5.example/video/index.html");
                        intent.putExtra("title", "视频学习");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        break;
                    case "合作伙伴":
                        if (json == null || json.size() == 0) {
                            ToastUtil.toast(context, "信息读取失败，您还未加入任何企业");
                        } else {
                            startActivity(new Intent(context, CooperatorActivity.class));
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        }
                        break;
                    case "系统设置":
                        intent.setClass(context, SystemSettingActivity.class);
                        //判断手机号码
                        if (data != null && data.getTelphone() != null && !data.getTelphone().isEmpty()) {
                            intent.putExtra("phone", data.getTelphone());
                            }
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                        break;
                    case "使用咨询":
                        if (json == null || json.size() == 0) {
                            ToastUtil.toast(context, "信息读取失败，您还未加入任何企业");
                        } else {
                            ToastUtil.toast(context, "使用咨询");
                        }
                        break;

                    default:
                        break;

                }
            }
        });

    }


    /**
     * Unbinds here because the view is destroyed before the fragment is; unbinding nulls each
     * bound field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }
}
