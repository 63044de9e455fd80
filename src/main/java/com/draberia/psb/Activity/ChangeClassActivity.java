/*
 * Shows the lesson-adjustment request form. It fills the header from two beans passed in the
 * launching intent, lists the lessons to choose from in a RecyclerView, and on '下一步' hands the
 * chosen items to ChangeClass2Activity. Whether the string extra "all" is present decides both the
 * adapter class and the bean type of the "less" list. isSave later repeats the same check so that
 * it reads the selection from that same adapter. The chosen values and ids are held in aa and bb
 * between isSave and the outgoing intent.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ChanggClassAdapter;
import com.draberia.psb.Adapter.ChanggClassAdapterall;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.SeeClassDay;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeClassActivity extends BaseActivity {

    @BindView(R.id.change_class_cb_1)
    CheckBox changeClassCb1;
    @BindView(R.id.change_class_tv_class_1)
    TextView changeClassTvClass1;
    @BindView(R.id.change_class_tv_type_1)
    TextView changeClassTvType1;
    @BindView(R.id.change_class_tv_rank_1)
    TextView changeClassTvRank1;
    @BindView(R.id.change_class_cb_2)
    CheckBox changeClassCb2;
    @BindView(R.id.change_class_tv_class_2)
    TextView changeClassTvClass2;
    @BindView(R.id.change_class_tv_type_2)
    TextView changeClassTvType2;
    @BindView(R.id.change_class_tv_rank_2)
    TextView changeClassTvRank2;
    @BindView(R.id.change_class_cb_3)
    CheckBox changeClassCb3;
    @BindView(R.id.change_class_tv_class_3)
    TextView changeClassTvClass3;
    @BindView(R.id.change_class_tv_type_3)
    TextView changeClassTvType3;
    @BindView(R.id.change_class_tv_rank_3)
    TextView changeClassTvRank3;
    @BindView(R.id.change_class_cb_4)
    CheckBox changeClassCb4;
    @BindView(R.id.change_class_tv_class_4)
    TextView changeClassTvClass4;
    @BindView(R.id.change_class_tv_type_4)
    TextView changeClassTvType4;
    @BindView(R.id.change_class_tv_rank_4)
    TextView changeClassTvRank4;
    @BindView(R.id.change_class_next)
    TextView changeClassNext;
    @BindView(R.id.rv_changeClass)
    RecyclerView rvChangeClass;
    @BindView(R.id.tv_change_class_time)
    TextView tvChangeClassTime;
    @BindView(R.id.chang_class_tv_name)
    TextView changClassTvName;
    @BindView(R.id.tv_change_class_teachInfo)
    TextView tvChangeClassTeachInfo;
    @BindView(R.id.tv_change_class_activity)
    TextView tvChangeClassActivity;
    @BindView(R.id.tv_change_class_type)
    TextView tvChangeClassType;
    @BindView(R.id.tv_change_class_week)
    TextView tvChangeClassWeek;
    /**
     * Passed as both lists to pickerView for the activity and type fields.
     */
    private List<String> list = new ArrayList<>();
    private ClassDay.DataBean json;
    private ChanggClassAdapter adapterChanggClass;
    private ChanggClassAdapterall adapterChanggClassall;
    /**
     * Lesson count copied from the incoming bean and handed to whichever adapter is built; it
     * stays 0 when the intent carries no SetClassDataJson.
     */
    private int LessonsNum = 0;
    /**
     * Values returned by the adapter's getSelectedItem, replaced by isSave whenever the adapter
     * reports a non-null selection, and forwarded as the "aa" extra.
     */
    private ArrayList<String> aa = new ArrayList<String>();
    /**
     * Ids taken from the adapter's getSelectedId in the same isSave call as aa, and forwarded as
     * the "bb" extra.
     */
    private ArrayList<String> bb = new ArrayList<String>();
    private SeeClassDayAll.DataBean SeeClassdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_class);
        // Binding must happen before initview, which writes into the @BindView fields; ivBack,
        // tvTitle and context used there come from BaseActivity.
        ButterKnife.bind(this);
        initview();
        initClass();
    }

    private void initClass() {

    }


    private void initview() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText("调课申请");
        // Everything below runs only when SetClassDataJson was supplied. SeeClassdata is read in
        // the same branch without its own null check, so a caller passing the first extra is
        // expected to pass the second too.
        if (getIntent().getSerializableExtra("SetClassDataJson") != null) {
            json = (ClassDay.DataBean) getIntent().getSerializableExtra("SetClassDataJson");
            SeeClassdata = (SeeClassDayAll.DataBean) getIntent().getSerializableExtra("SeeClassdata");
            //课次
            LessonsNum = json.getLessonsNum();
            //课程类型
            tvChangeClassType.setText(json.getMealName());
            tvChangeClassActivity.setText(json.getSid());
            //课次日期
            tvChangeClassWeek.setText("星期" + NumberToWord.ToCH(json.getWeeks()) + "   " + SeeClassdata.getTimeQuantum());
            //时间
            tvChangeClassTime.setText(SeeClassdata.getTime());
            //课程名称
            changClassTvName.setText(json.getKindName());
            if (getIntent().getSerializableExtra("less") != null) {
                // A non-null "all" string extra means the list was serialized as SeeClassDayAll
                // lesson beans; otherwise it is read as SeeClassDay lesson beans. Both casts are
                // unchecked, so the caller's extra and list type must agree.
                if (getIntent().getStringExtra("all") != null) {
                    List<SeeClassDayAll.DataBean.LessBean> less = (List<SeeClassDayAll.DataBean.LessBean>) getIntent().getSerializableExtra("less");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    rvChangeClass.setLayoutManager(layoutManager);
                    // The adapter receives the lesson count and the bean along with the list; the
                    // notify call after setAdapter asks the RecyclerView to draw the full list.
                    adapterChanggClassall = new ChanggClassAdapterall(context, LessonsNum, json, less);
                    rvChangeClass.setAdapter(adapterChanggClassall);
                    adapterChanggClassall.notifyDataSetChanged();
                } else {
                    List<SeeClassDay.DataBean.LessBean> less = (List<SeeClassDay.DataBean.LessBean>) getIntent().getSerializableExtra("less");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    rvChangeClass.setLayoutManager(layoutManager);
                    adapterChanggClass = new ChanggClassAdapter(context, LessonsNum, json, less);
                    rvChangeClass.setAdapter(adapterChanggClass);
                    adapterChanggClass.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Some bound ids, such as the time, week and teaching-info views, have no case in the switch,
     * so clicks on them do nothing here.
     */
    @OnClick({R.id.chang_class_tv_name, R.id.tv_change_class_time, R.id.tv_change_class_week, R.id.change_class_cb_1, R.id.change_class_tv_rank_1, R.id.change_class_tv_class_1, R.id.change_class_tv_type_1, R.id.change_class_cb_2,
            R.id.change_class_tv_rank_2, R.id.change_class_tv_class_2, R.id.change_class_tv_type_2, R.id.change_class_cb_3, R.id.change_class_tv_rank_3, R.id.change_class_tv_class_3, R.id.change_class_tv_type_3, R.id.change_class_cb_4, R.id.change_class_tv_rank_4,
            R.id.change_class_tv_class_4, R.id.change_class_tv_type_4, R.id.tv_change_class_teachInfo, R.id.tv_change_class_type, R.id.tv_change_class_activity, R.id.change_class_next})
    public void onClick(View view) {
        switch (view.getId()) {
            //班级
            case R.id.chang_class_tv_name:
                break;

            /*活动*/
            case R.id.tv_change_class_activity:
                // pickerView is inherited; it receives the same list twice plus the target
                // TextView.
                pickerView(list, list, tvChangeClassActivity);
                break;

            case R.id.tv_change_class_type:
                pickerView(list, list, tvChangeClassType);
                break;

            //第一节
            case R.id.change_class_cb_1:
            case R.id.change_class_tv_class_1:
            case R.id.change_class_tv_type_1:
            case R.id.change_class_tv_rank_1:
                break;
            //第二节
            case R.id.change_class_cb_2:
            case R.id.change_class_tv_class_2:
            case R.id.change_class_tv_type_2:
            case R.id.change_class_tv_rank_2:
                break;
            //第三节
            case R.id.change_class_cb_3:
            case R.id.change_class_tv_class_3:
            case R.id.change_class_tv_type_3:
            case R.id.change_class_tv_rank_3:
                break;
            //第四节
            case R.id.change_class_cb_4:
            case R.id.change_class_tv_class_4:
            case R.id.change_class_tv_type_4:
            case R.id.change_class_tv_rank_4:
                break;
            //下一步
            case R.id.change_class_next:
                // Navigation happens only when isSave confirms a selection and has refreshed aa
                // and bb.
                if (isSave()) {
                    Intent intent = new Intent(context, ChangeClass2Activity.class);
                    intent.putExtra("aa", aa);
                    intent.putExtra("bb", bb);
                    intent.putExtra("SetClassDataJson",json);
                    // SeeClassdata_id is not used in this activity; it is relayed unchanged from
                    // this activity's own intent.
                    intent.putExtra("SeeClassdata_id",getIntent().getStringExtra("SeeClassdata_id"));
                    startActivity(intent);
                    // Called right after startActivity so that the slide animations apply to this
                    // transition.
                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_to_right);
                }
                break;
        }
    }

    /**
     * Reads the current selection from the adapter built in initview, using the same "all" check,
     * and stores it in aa and bb. A null selection returns false without a message. An empty list,
     * or a first element that is null or empty, shows '请选择' and returns false. Otherwise it logs
     * the first item and id and returns true. For example, items ["3"] with ids ["17"] log "3==17"
     * and allow the next step.
     */
    private boolean isSave() {

        if (getIntent().getStringExtra("all") != null) {
            if (adapterChanggClassall.getSelectedItem() == null) {
                return false;
            } else {
                aa = adapterChanggClassall.getSelectedItem();
                bb = adapterChanggClassall.getSelectedId();
                if (aa==null||aa.size() == 0 || aa.get(0) == null || aa.get(0).isEmpty()) {
                    ToastUtil.toast(context, "请选择");
                    return false;
                }
                Log.e("adapterChanggClassall", aa.get(0) + "==" + bb.get(0));
                return true;
            }
        } else {
            if (adapterChanggClass.getSelectedItem() == null) {
                return false;
            } else {
                aa = adapterChanggClass.getSelectedItem();
                bb = adapterChanggClass.getSelectedId();
                if (aa==null||aa.size() == 0 || aa.get(0) == null || aa.get(0).isEmpty()) {
                    ToastUtil.toast(context, "请选择");
                    return false;
                }
                Log.e("adapterChanggClass", aa.get(0) + "==" + bb.get(0));
                return true;

            }
        }


    }
}
