/*
 * Lets the user pick one teacher for a lesson change and returns that choice to the calling
 * screen. On create it binds the views and sets up the title bar. It then posts the token, tid, id
 * and the caller's time extras to fetch teachers; a 200 reply fills dataTeacher and builds a
 * two-column grid. Taps in the grid set the isClick flags on the items of dataTeacher, and the
 * confirm button reads those flags. Confirm returns the flagged teacher's uid and name with result
 * code 103.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Adapter.SelectTeacherAdapter;
import com.draberia.psb.Bean.TeacherHead;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SelectTeacherActivity extends BaseActivity{

    @BindView(R.id.tv_teacher_num)
    TextView tvTeacherNum;
    @BindView(R.id.tv_all_teacher)
    TextView tvAllTeacher;
    @BindView(R.id.rv_select_teacher)
    RecyclerView rvSelectTeacher;
    /**
     * The adapter is given this same list instance, so it is cleared and refilled in place rather
     * than replaced. Its isClick flags are the only record of which teacher is selected.
     */
    private List<TeacherHead.DataBean> dataTeacher = new ArrayList<>();
    private SelectTeacherAdapter adapter;
    /**
     * These start empty and are overwritten only by a flagged item, so confirming with nothing
     * selected returns two empty strings.
     */
    private String tecId = "";
    private String tecName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher);
        // Binding has to come after setContentView and before initView and initTeacher, because
        // both of those use the bound views.
        ButterKnife.bind(this);
        initView();
        initTeacher();
    }

    private void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("申请调课");
        tvRightMsg.setVisibility(View.VISIBLE);
        tvRightMsg.setText("确定");
        tvRightMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loop does not stop at the first match, so if several items were flagged, the
                // last one in list order is returned.
                for(int i=0;i<dataTeacher.size();i++){
                    if(dataTeacher.get(i).isClick()){
                        tecId = dataTeacher.get(i).getUid();
                        tecName = dataTeacher.get(i).getRel_name();
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("tecId",tecId);
                intent.putExtra("tecName",tecName);
                // Result code 103 is sent even when no teacher was flagged; the caller gets empty
                // tecId and tecName in that case.
                setResult(103,intent);
                finish();
            }
        });
    }

    private void initTeacher() {
        showProgressDialog();
        PostFormBuilder params = OkHttpUtils.post()
                .url("https://api.school.example/?s=User.Certificate.getzsteacher")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("uid", id)
                .addParams("time", getIntent().getStringExtra("time"))
                .addParams("timeQuantum", getIntent().getStringExtra("timeQuanTum"));
        // The connect, read and write timeouts are each 60000 ms, that is 60 seconds.
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtil.toast(context,"网络错误");
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                LogUtil.e("onResponse111",response);
                try {
                    JSONObject object = new JSONObject(response);
                    // org.json getString coerces a numeric ret to text, so both 200 and "200" in
                    // the reply pass this check.
                    if ("200".equals(object.getString("ret"))) {
                        Gson gson = new Gson();
                        TeacherHead teacherHead = gson.fromJson(response, new TypeToken<TeacherHead>() {
                        }.getType());
                        dataTeacher.clear();
                        dataTeacher.addAll(teacherHead.getData());
                        if (dataTeacher == null || dataTeacher.size() == 0){
                            ToastUtil.toast(context,"无数据");
                        } else {
                            tvTeacherNum.setText("本组共"+dataTeacher.size()+"个老师");
                            initRecyclerview();
                        }
                    } else {
                        ToastUtil.toast(context,object.getString("msg"));
                    }
                } catch (Exception e) {
                    // A parse failure, such as a missing ret or msg key, is only logged. No toast
                    // is shown, and the progress dialog has already been cancelled above.
                    Log.e("childrenlIST", e.getMessage());
                }
            }
        });
    }

    private void initRecyclerview() {
        // The grid has two columns, so for example 5 teachers fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
        rvSelectTeacher.setLayoutManager(gridLayoutManager);
        rvSelectTeacher.setNestedScrollingEnabled(false);
        adapter = new SelectTeacherAdapter(context,dataTeacher);
        adapter.setOnChildClickListener(new SelectTeacherAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position,TeacherHead.DataBean dataBean) {
                // All flags are cleared first, so that only whatever adapter.IsClick sets for this
                // position remains. notifyDataSetChanged then redraws every cell to show the
                // change.
                for(int i=0;i<dataTeacher.size();i++){
                    dataTeacher.get(i).setClick(false);
                }
                adapter.IsClick(position);
                adapter.notifyDataSetChanged();
            }
        });
        rvSelectTeacher.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
