/*
 * Shows one enterprise's profile, with a banner carousel of its album images and text rows for its
 * details. A bottom action sheet opened from the title bar can open the editor or delete the
 * enterprise. initData fetches the record into json, and initimg then fills the views. An intent
 * extra "presentcompany" selects which enterprise is fetched and hides one sheet row; otherwise
 * the inherited tid is used. Editing and deleting are allowed only when the inherited flag is
 * "master" or "damaster". A confirmed delete posts through initDelete, resets stored preferences
 * and returns to MainActivity.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.draberia.psb.Bean.EnterpriseInfo;
import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ShowDialog;
import com.draberia.psb.Tools.ToastUtil;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class EnterpriseSynopsisActivity extends BaseActivity {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_jj)
    TextView tvJj;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.tv_addr)
    TextView tvAddr;
    @BindView(R.id.rl_enterprise_addr)
    RelativeLayout rlEnterpriseAddr;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.rl_enterprise_user)
    RelativeLayout rlEnterpriseUser;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rl_enterprise_phone)
    RelativeLayout rlEnterprisePhone;
    @BindView(R.id.tv_addr_title)
    TextView tvAddrTitle;

    private List<Getcompanyschool.DataBean> data = new ArrayList<>();

    /**
     * Stays null until the fetch succeeds; initimg is only called after it is set.
     */
    private EnterpriseInfo.DataBean json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_synopsis);
        ButterKnife.bind(this);
        initData();
        initview();
    }

    private void initData() {
        showProgressDialog();
        GetBuilder params = OkHttpUtils.get().url("https://formapi.example/?s=User.Appuser.selcompany")
                .addParams("token", token);
        // A non-null "presentcompany" extra replaces the inherited tid for this fetch only. The
        // edit and delete actions still work on the inherited tid.
        if(getIntent().getStringExtra("presentcompany")!=null){
            params.addParams("tid", getIntent().getStringExtra("presentcompany"));
        }else {
            params.addParams("tid", tid);
        }

        params.build().

                connTimeOut(60 * 1000).

                readTimeOut(60 * 1000).

                writeTimeOut(60 * 1000).

                execute(new StringCallback() {
                    @Override
                    public void onError(Call
                                                call, Exception e, int i) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        cancelProgressDialog();
                        Log.e("presentcompany", s);
                        try {
                            JSONObject baseResp = new JSONObject(s);
                            // Success is only a "ret" string equal to "200"; otherwise the
                            // server's "msg" is shown and the views stay empty.
                            boolean ret = baseResp.getString("ret").equals("200");
                            if (ret) {
                                Gson gson = new Gson();
                                EnterpriseInfo enterpriseInfo = gson.fromJson(s, new TypeToken<EnterpriseInfo>() {
                                }.getType());
                                json=enterpriseInfo.getData();
                                initimg();
                            } else {
                                ToastUtil.toast(context, baseResp.getString("msg"));
                            }
                        } catch (
                                Exception makerCommitResp) {
                        }

                    }
                });
    }

    private void initimg() {
        // The banner is configured only when the album string is non-null; the text rows below are
        // filled either way.
        if (json.getCompany_xc() != null) {

            // All spaces are stripped before splitting on commas, so "a.jpg, b.jpg" becomes the
            // two paths "a.jpg" and "b.jpg".
            List<String> listImg = Arrays.asList(json.getCompany_xc().replace(" ", "").split(","));

            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
//        设置图片加载器
            banner.setImageLoader(new MyLoader());
//        设置图片集合
            banner.setImages(listImg);
            banner.setBannerAnimation(Transformer.Default);
//        设置轮播时间
            banner.setDelayTime(3000);
//        设置是否是自动播放
            banner.isAutoPlay(true);
//        设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(BannerConfig.RIGHT)
                    .start();
        }

        tvJj.setText(json.getCompany_jj());
        tvAddr.setText(json.getCompany_adress());
        tvUser.setText(json.getCompany_user());
        tvPhone.setText(json.getCompany_phone());
        // The title bar shows the record's getCompany_jc value.
        tvTitle.setText(json.getCompany_jc());
    }

    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        // rlImge and ivMessage are inherited title-bar views; rlImge is the tap target that opens
        // the action sheet.
        rlImge.setVisibility(View.VISIBLE);
        ivMessage.setVisibility(View.VISIBLE);
        ivMessage.setImageResource(R.drawable.learn_more);
        rlImge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ivMessage", "ivMessage");
                // A fresh dialog and layout are built on each tap, so the visibility settings
                // below are re-applied every time.
                final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

                View view = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
                LinearLayout ll_0 = view.findViewById(R.id.ll_0);
                LinearLayout ll_1 = view.findViewById(R.id.ll_1);
                LinearLayout ll_2 = view.findViewById(R.id.ll_2);
                LinearLayout ll_3 = view.findViewById(R.id.ll_3);
                LinearLayout ll_4 = view.findViewById(R.id.ll_4);
                TextView info = view.findViewById(R.id.info);
                TextView share = view.findViewById(R.id.share);
                TextView delete = view.findViewById(R.id.delete);
                TextView cancel = view.findViewById(R.id.cancel);
                // When the screen was opened for a "presentcompany", row ll_1 is hidden; otherwise
                // it is shown.
                if(getIntent().getStringExtra("presentcompany")!=null) {
                    ll_1.setVisibility(View.GONE);
                }else {
                    ll_1.setVisibility(View.VISIBLE);
                }
                ll_0.setVisibility(View.VISIBLE);
                ll_4.setVisibility(View.VISIBLE);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is offered only to the two privileged flag values; any other flag
                        // gets a no-permission toast.
                        if (flag.equals("master") || flag.equals("damaster")) {
                            // initDelete runs only from the confirm callback, so cancelling the
                            // warning sends no request.
                            ShowDialog.showCancelSureDialog("删除企业不可逆，确认删除？", context, new ClickDialog() {
                                @Override
                                public void onConfirm(String string) {
                                    initDelete();
                                }
                            });

                        } else {
                            ToastUtil.toast(context, "暂无权限");
                        }
                    }
                });
                info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("setOnClickListener", flag);
                        if (flag.equals("master") || flag.equals("damaster")) {
                            // EnterpriseInfoActivity fetches by the inherited tid, not by any
                            // "presentcompany" extra.
                            startActivity(new Intent(context, EnterpriseInfoActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);
                        } else {
                            ToastUtil.toast(context, "暂无权限");
                        }
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                Window dialogWindow = dialog.getWindow();
                // Bottom gravity, y offset 0 and the display's full width make the dialog a
                // full-width sheet anchored to the bottom edge.
                dialogWindow.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.y = 0;

                WindowManager manager = getWindowManager();
                Display d = manager.getDefaultDisplay();
                lp.width = d.getWidth();
                dialogWindow.setAttributes(lp);
                dialog.show();
            }
        });

    }

    /**
     * Posts the delete with the inherited token, tid and id (sent as "uid"). The fetch's
     * "presentcompany" override does not apply here.
     */
    private void initDelete() {
        Log.e("MineFragment", "http://formapi.example/?s=Team.Team.delqy"+"&tid="+tid+"&uid="+id);
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.Team.delqy")
        .addParams("token", token)
        .addParams("tid", tid)
         .addParams("uid", id);
        params.build().connTimeOut(60 * 1000).readTimeOut(60 * 1000).writeTimeOut(60 * 1000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                cancelProgressDialog();
                ToastUtil.toast(context, "网络错误");
            }

            @Override
            public void onResponse(String s, int i) {
                cancelProgressDialog();
                Log.e("MineFragment", s);
                try {
                    JSONObject baseResp = new JSONObject(s);
                    boolean ret = baseResp.getString("ret").equals("200");
                    if (ret) {
                        ToastUtil.toast(context, "删除成功");
                        // On success the stored enterprise state is reset: the tag goes to 0,
                        // "h5Map" is removed and "TID" is set to an empty string.
                        PreferenceUtil.write(context, "getcompanyschool_tag", 0);
                        PreferenceUtil.remove(context, "h5Map");
                        PreferenceUtil.write(context, "TID", "");
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("tag", 2);
                        // "tag" 2 with FLAG_ACTIVITY_CLEAR_TOP returns to an existing MainActivity
                        // and drops the screens above it.
                        startActivity(intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                    } else {
                        ToastUtil.toast(context, baseResp.getString("msg"));
                    }

                } catch (Exception makerCommitResp) {
                }
            }


        });
    }

    /**
     * The cast to String holds because the banner is only given a List<String> of paths in
     * initimg.
     */
    private class MyLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load((String) path).into(imageView);
        }
    }
}
