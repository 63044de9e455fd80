/*
 * Shows one lesson review in read-only form and lets the user ask for it to be sent again.
 * onCreate binds the views, sets up the header and sign area, then posts the lesson id from the
 * Intent to a findReview endpoint. On a "200" reply the parsed review list is stored in data, and
 * initGet fills the screen from it together with the lesson, class and schedule objects passed as
 * Intent extras. The resend button, when it is shown, asks for confirmation and posts the first
 * review's lid to a startAgain endpoint. The data list is shared state: the network callback fills
 * it, and both initGet and the resend click read it.
 */
package com.draberia.psb.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ImgzsuserAdapter;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.FindReview;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class WriteRemarkInfoActivity extends BaseActivity {

  @BindView(R.id.send_time)
  TextView sendTime;

  @BindView(R.id.tv_banji)
  TextView tvBanji;

  @BindView(R.id.tv_gong_call)
  TextView tvGongCall;

  @BindView(R.id.tv_yingdao)
  TextView tvYingdao;

  @BindView(R.id.tv_safe)
  TextView tvSafe;

  @BindView(R.id.iv_safe)
  ImageView ivSafe;

  @BindView(R.id.et_safe_info)
  TextView etSafeInfo;

  @BindView(R.id.tv_yifu)
  TextView tvYifu;

  @BindView(R.id.star)
  XLHRatingBar star;

  @BindView(R.id.tv_star)
  TextView tvStar;

  @BindView(R.id.tv_sign)
  TextView tvSign;

  @BindView(R.id.iv_sign)
  ImageView ivSign;

  @BindView(R.id.iv_sign_again)
  ImageView ivSignAgain;

  @BindView(R.id.set_class_tv_save)
  TextView setClassTvSave;

  @BindView(R.id.rv_write_2)
  RecyclerView rvWrite2;

  @BindView(R.id.rl_sign)
  RelativeLayout rlSign;

  @BindView(R.id.rg_safe)
  LinearLayout rgSafe;

  @BindView(R.id.ll_class_and_num)
  LinearLayout llClassAndNum;

  @BindView(R.id.tv_user_class)
  TextView tvUserClass;

  @BindView(R.id.tv_name)
  TextView tvName;

  @BindView(R.id.tv_user_user)
  TextView tvUserUser;

  @BindView(R.id.tv_nianji)
  TextView tvNianji;

  /**
   * Set from the "json" extra in initGet; only its kind name is read, and only when a review has
   * status "1".
   */
  private ClassDay.DataBean json;
  private        SeeClassDayAll.DataBean.LessBean less;
  /**
   * Built as the comma-joined grade names of less, for example ["A","B"] becomes "A,B".
   */
  private        String                           banNmae     = "";
  private        String                           ClassTeacher = "";
  private        SeeClassDayAll.DataBean          SeeClassdata;
  private        ImgzsuserAdapter                 adapter;
  /**
   * Replaced by the list parsed from the findReview response; the resend request reads element 0.
   */
  private        List<FindReview.DataBean>        data        = new ArrayList<>();
  /**
   * Sign image URLs split out of a review's signUrl and shown by the adapter.
   */
  private        List<String>                     listImg     = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_write_remark_info);
    ButterKnife.bind(this);
    // initView runs after ButterKnife.bind because it touches bound views; initSee comes last
    // because its callback fills those same views.
    initView();
    initSee();

  }

  private void initSee() {
    // The dialog is closed in both onError and onResponse, so it never outlives the request.
    showProgressDialog();
    PostFormBuilder params = OkHttpUtils.post()
        .url("https://formapi.example/?s=Curriculum.lessonese.findReview")
        .addParams("token", token)
        .addParams("lid", getIntent().getStringExtra("id"));
    // Connect, read and write timeouts are each 60 * 1000 = 60000 ms.
    params.build().connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(
            60 * 1000).execute(new StringCallback() {
      @Override
      public void onError(Call call, Exception e, int id) {
        cancelProgressDialog();
        // 显示错误 可以自定义
        ToastUtil.toast(context, "网络错误");
      }

      @Override
      public void onResponse(String response, int id) {
        cancelProgressDialog();
        LogUtil.e("initIf", response);
        try {
          JSONObject object = new JSONObject(response);
          // Compared as a string, so a ret of 200 matches whether the server sends it as a number
          // or as text.
          if ("200".equals(object.getString("ret"))) {
            Gson gson = new Gson();
            FindReview findReview = gson.fromJson(response, new TypeToken<FindReview>() {
            }.getType());
            data = findReview.getData();
            // initGet runs only after data has been replaced, so the screen is never filled from
            // the empty initial list.
            initGet();

          } else {
            ToastUtil.toast(context, object.getString("msg"));
          }
        } catch (Exception e) {
          // A parse failure is only logged; the screen then stays unfilled and no message is
          // shown.
          LogUtil.e("initIf", e.getMessage());
        }
      }
    });
  }

  private void initGet() {
    if (getIntent().getSerializableExtra("json") != null) {//获取传过来的集合
      json = (ClassDay.DataBean) getIntent().getSerializableExtra("json");
      Log.e("getOn_statu", String.valueOf(json));
    }
    if (getIntent().getSerializableExtra("less") != null) {//获取传过来的班级信息
      less = (SeeClassDayAll.DataBean.LessBean) getIntent().getSerializableExtra("less");
      Log.e("getOn_statu", String.valueOf(less));
      for (int i = 0; i < less.getGradeName()
          .size(); i++) {//遍历集合得到所有年级名字
        // A comma is appended after each name, for example "A" and "B" give "A,B," before the
        // trailing comma is cut.
        banNmae = banNmae + less.getGradeName().get(i) + ",";
      }
      // The trailing comma is only cut when something was appended; an empty name list leaves the
      // string "".
      if (!banNmae.isEmpty()) {
        banNmae = banNmae.substring(0, banNmae.length() - 1);
      }
      for (int i = 0; i < less.getTerName()
          .size(); i++) {//遍历集合得到所有老师名字
        ClassTeacher = ClassTeacher + less.getTerName().get(i) + ",";
      }
      if (!ClassTeacher.isEmpty()) {
        ClassTeacher = ClassTeacher.substring(0, ClassTeacher.length() - 1);
      }
      tvName.setText(ClassTeacher);
      tvUserClass.setText(banNmae);
    }
    if (getIntent().getSerializableExtra("SeeClassdata") != null) {
      SeeClassdata =
          (SeeClassDayAll.DataBean) getIntent().getSerializableExtra("SeeClassdata");
    }
    // Every review in data is visited. Only entries with status "1" fill the display, so a later
    // such entry overwrites an earlier one.
    for (int i = 0; i < data.size(); i++) {
      Log.e("getOn_statu", data.get(i).getOn_statu());
      //已写评价
      if (data.get(i).getOn_statu().equals("1")) {
        sendTime.setText("提交时间    " + data.get(i).getCreateTime());

        tvBanji.setText(json.getKindName());
        tvYingdao.setText(
            SeeClassdata.getTime() + "  " + SeeClassdata.getTimeQuantum() + "  第" + NumberToWord.ToCH(Integer.valueOf(less.getIndex())) + "节");

        tvGongCall.setText(data.get(i).getReviewTime());
        tvUserUser.setText("应到" + less.getPerson() + "人  " + "实到" + less.getAttendance() + "人");
        tvYifu.setText(data.get(i).getAttireScreen());

        // The atmosphere score is parsed as an int and sets the number of selected stars; the
        // switch maps 1 to 5 to a text, and any other value leaves tvStar unchanged.
        star.setCountSelected(Integer.valueOf(data.get(i).getAtmosphereScreen()));
        switch (data.get(i).getAtmosphereScreen()){
          case "1":tvStar.setText("气氛很差，老师也没有带动");
            break;
          case "2":tvStar.setText("气氛不好，完全把控不到位");
            break;
          case "3":tvStar.setText("气氛一般，偶有把控不到位");
            break;
          case "4":tvStar.setText("气氛较好，小朋友很有参与感");
            break;
          case "5":tvStar.setText("气氛很好，带动小朋友非常活跃");
            break;
        }

        // "安全" hides the icon and the description; any other value shows both with the review's
        // description. A null value changes neither.
        if (data.get(i).getSafetyScreen() != null) {
          if (data.get(i).getSafetyScreen().equals("安全")) {
            tvSafe.setText(data.get(i).getSafetyScreen());
            ivSafe.setVisibility(View.GONE);
            etSafeInfo.setVisibility(View.GONE);
          } else {
            ivSafe.setVisibility(View.VISIBLE);
            tvSafe.setText(data.get(i).getSafetyScreen());
            etSafeInfo.setVisibility(View.VISIBLE);
            etSafeInfo.setText(data.get(i).getDescribe());
          }
        }
        if (data.get(i).getSignUrl() != null) {
          // Spaces are stripped before splitting on commas, so "a.png, b.png" gives ["a.png",
          // "b.png"]; the resulting list has a fixed size.
          listImg = Arrays.asList(
              data.get(i).getSignUrl().replace(" ", "").split(","));
          initRecyclerview();
        }

      }
      // Checked for every review whatever its status: a score below 4, a safety value other than
      // "安全", or an attire value of "不规范" makes the resend button visible.
      if (Integer.valueOf(data.get(i).getAtmosphereScreen())<4 || !data.get(i).getSafetyScreen()
          .equals("安全") || data.get(i).getAttireScreen().equals("不规范"))
      {
        setClassTvSave.setVisibility(View.VISIBLE);
      }
      //-1时不显示重发
      if (data.get(i).getOn_statu().equals("-1")) {
        // Runs after the visibility check above for the same entry, so status "-1" hides the
        // button even when that entry's scores would show it; a later entry can show it again.
        setClassTvSave.setVisibility(View.GONE);
      }
    }

  }

  private void initRecyclerview() {
    // Images are laid out in a grid two columns wide.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
    rvWrite2.setLayoutManager(gridLayoutManager);
    adapter = new ImgzsuserAdapter(context, listImg);
    rvWrite2.setAdapter(adapter);
    adapter.notifyDataSetChanged();
  }

  private void initView() {
    ivBack.setVisibility(View.VISIBLE);
    tvTitle.setText("课评详情");
    // The sign area is hidden whenever a "look" extra is present, whatever its value.
    if (getIntent().getStringExtra("look") != null){
      rlSign.setVisibility(View.GONE);
    }
    else {
      rlSign.setVisibility(View.VISIBLE);
    }
  }

  @OnClick({R.id.iv_sign, R.id.iv_sign_again, R.id.set_class_tv_save})
  public void onClick(View view) {
    switch (view.getId()) {
      // Clicks on the two sign images are accepted but do nothing.
      case R.id.iv_sign:
        break;
      case R.id.iv_sign_again:
        break;
      case R.id.set_class_tv_save://重写
        // The request is only sent from onConfirm, after the user accepts the dialog.
        ShowDialog.showCancelSureDialog("对此评价不理想？点击重新发送", context,
            new ClickDialog() {
              @Override
              public void onConfirm(String string) {
                showProgressDialog();
                PostFormBuilder params = OkHttpUtils.post()
                    .url("https://formapi.example/?s=Curriculum.lessonese.startAgain")
                    .addParams("token", token)
                    .addParams("lid", data.get(0).getLid());
                params.build().connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(
                        60 * 1000).execute(new StringCallback() {
                  @Override
                  public void onError(Call call, Exception e, int id) {
                    cancelProgressDialog();
                    // 显示错误 可以自定义
                    ToastUtil.toast(context, "网络错误");
                  }

                  @Override
                  public void onResponse(String response, int id) {
                    cancelProgressDialog();
                    LogUtil.e("initIf", response);
                    try {
                      JSONObject object = new JSONObject(response);
                      if ("200".equals(object.getString("ret"))) {

                        // On success the inherited progress dialog overload is called with a
                        // message, a 2 * 1000 value and SchedulingActivity as the target; any
                        // other ret shows the server's msg instead.
                        showProgressDialog("提交成功！", "即将跳转到课表页", "......", 2 * 1000,
                            SchedulingActivity.class, true);
                      } else {
                        ToastUtil.toast(context, object.getString("msg"));
                      }
                    } catch (Exception e) {
                      LogUtil.e("initIf", e.getMessage());
                    }
                  }
                });
              }
            });

        break;
    }
  }
}
