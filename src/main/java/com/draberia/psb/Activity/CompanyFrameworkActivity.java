/*
 * Shows an organisation tree screen: it loads a node's sub-nodes and its member list from a
 * form-POST API, shows them in RecyclerViews, and lets the user drill down, switch a manage mode
 * and open add or invite dialogs. onCreate adds the root breadcrumb, sets pid from the inherited
 * tid, runs initView (which reads the "dataAll", "type", "tree", "data" and "damaster" intent
 * extras and picks the layout mode), then requests the tree for tid. A tree response fills
 * `children` and builds childAdapter. Tapping a node updates pid and name, adds a breadcrumb,
 * fetches that node's members into `json` and swaps `children` in place. pid and name are shared
 * state: the dialogs in onClick act on whichever node was set last.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draberia.psb.Adapter.ChildClassAdapter;
import com.draberia.psb.Adapter.GetuserChildlistAdapter;
import com.draberia.psb.Adapter.childAdapter;
import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Bean.Getuserlist;
import com.draberia.psb.Bean.TeamTree;
import com.draberia.psb.Common.BaseActivity;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.draberia.psb.Tools.LogUtil;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ShowDialog;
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

public class CompanyFrameworkActivity extends BaseActivity {


    @BindView(R.id.ll_invited)
    LinearLayout llInvited;
    @BindView(R.id.rv_child)
    RecyclerView rvChild;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    /**
     * Created only once the first tree response arrives, so it stays null until then; the
     * manage-button handlers check for that.
     */
    private childAdapter childAdapter;
    @BindView(R.id.rv_parent)
    RecyclerView rvParent;
    /**
     * Members of the selected node, refilled on each getuserlist response; parentAdapter is built
     * over this same list instance.
     */
    private List<Getuserlist.DataBean> json = new ArrayList<>();

    /**
     * Replaced in initView by the "dataAll" extra; the entry at the index stored under the
     * "getcompanyschool_tag" preference supplies the title and `list`.
     */
    private List<Getcompanyschool.DataBean> data = new ArrayList<>();
    /**
     * Department list of the chosen school entry, passed to showotherCenterDialog when inviting.
     */
    private List<Getcompanyschool.DataBean.UbumenBean> list = new ArrayList<>();
    /**
     * The same instance is handed to childAdapter, so clearing and refilling it and then calling
     * notifyDataSetChanged updates the tree without creating a new adapter.
     */
    private List<TeamTree.DataBean.ChildrenBean> children = new ArrayList<>();

    /**
     * Id of the node currently acted on: tid at start, then the tapped node, or data1's id in
     * class mode; the add and invite dialogs receive it.
     */
    private String pid = "";
    private GetuserChildlistAdapter parentAdapter;
    /**
     * Manage-mode flag shared by the handlers on the right-hand button, whichever adapter they
     * toggle.
     */
    private boolean isMangage = false;
    /**
     * Name paired with pid and passed with it to the dialogs; starts as the inherited NAME.
     */
    private String name = "";
    @BindView(R.id.rv_title)
    LinearLayout rvTitle;
    private String babaId = "";
    private ChildClassAdapter childClassAdapter;

    /**
     * Filled from the "damaster" extra only in the teacher-invite branch of onClick, and passed to
     * that dialog.
     */
    private String damaster = "";

    @BindView(R.id.ll_invited_class)
    LinearLayout llInvitedClass;
    @BindView(R.id.rv_child_class)
    RecyclerView rvChildClass;
    /**
     * Node passed in the "data" extra when "type" is not "0"; in class mode its id, name and
     * children drive rvChildClass.
     */
    private TeamTree.DataBean.ChildrenBean data1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_framework);
        ButterKnife.bind(this);
        initTitle("通讯录");
        // Set before initView because the class-mode branch there overwrites it with data1's id.
        // The tree request below still uses tid, not pid.
        pid = tid;
        initView();

        initgetchildData(tid);
    }

    /**
     * Appends one breadcrumb label to rvTitle and never removes any, so each drill-down adds
     * another entry after the root label.
     */
    private void initTitle(String name) {
        View inflate = View.inflate(this, R.layout.item_title_tree, null);
        TextView textView = inflate.findViewById(R.id.tv_name);
        textView.setText(name);
        rvTitle.addView(inflate);
    }

    /**
     * POSTs token, tid and page "-1" to getuserlist. When "ret" is "200" it replaces `json` and
     * rebuilds the member list; any other code shows the server's "msg".
     */
    private void initgetparentData(String tid) {
        showProgressDialog();
        Log.e("PostFormBuilder", "http://api.example/?s=User.Appuser.getuserlist" + "&tid=" + pid + "&page=-1");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.example/?s=User.Appuser.getuserlist")
                .addParams("token", token)
                .addParams("tid", tid)
                .addParams("page", "-1");

        // Connect, read and write timeouts are each 60,000 ms (60 s).
        postFormBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed first so the progress dialog closes whether parsing then
                        // succeeds or throws.
                        cancelProgressDialog();
                        LogUtil.e("initgetparentData", response);
                        try {
                            // This local `json` is the parsed JSONObject and shadows the
                            // member-list field, which is why the field is reached through
                            // CompanyFrameworkActivity.this below.
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("ret");
                            // "ret" is compared as a string: a response such as
                            // {"ret":401,"msg":...} takes the else branch and toasts msg.
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                Getuserlist getuserlist = gson.fromJson(response, new TypeToken<Getuserlist>() {
                                }.getType());

                                // Clear then addAll keeps the list instance the adapter holds.
                                CompanyFrameworkActivity.this.json.clear();
                                CompanyFrameworkActivity.this.json.addAll(getuserlist.getData());
                                initGetgetparentData();
                            } else {
                                ToastUtil.toast(context, json.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Builds a fresh adapter over `json` each time a member list arrives. Tapping a member opens
     * UserInfoActivity with that member's uid and tid.
     */
    private void initGetgetparentData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvParent.setLayoutManager(layoutManager);
        parentAdapter = new GetuserChildlistAdapter(context, json);
        //子元素的点击监听
        parentAdapter.setOnChildClickListener(new GetuserChildlistAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position, Getuserlist.DataBean data) {
                Intent intent = new Intent(context, UserInfoActivity.class);
                intent.putExtra("uid", data.getUid());
                intent.putExtra("tid", data.getTid());
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

            }
        });
        rvParent.setAdapter(parentAdapter);
        parentAdapter.notifyDataSetChanged();
    }

    /**
     * Needs data1 and its children to be non-null; initView calls it only after checking
     * data1.getChildren(). The adapter also gets data1's name and id.
     */
    private void initgetchildClassData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvChildClass.setLayoutManager(layoutManager);
        childClassAdapter = new ChildClassAdapter(context, data1.getChildren(), data1.getName(), data1.getId());

        rvChildClass.setAdapter(childClassAdapter);
        childClassAdapter.notifyDataSetChanged();
    }

    /**
     * POSTs token and pid to the tree endpoint and, on "ret" "200", replaces `children` with the
     * root node's children and rebuilds the tree list.
     */
    private void initgetchildData(String pid) {
        showProgressDialog();
        Log.e("PostFormBuilder", "http://api.example/?s=Team.Tree.Tree" + "&pid=" + pid);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("https://api.example/?s=Team.Tree.Tree")
                .addParams("token", token)
                .addParams("pid", pid);

        postFormBuilder.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtil.toast(context, "网络错误");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        LogUtil.e("onResponse111", response);
                        // The raw response is saved under "TreeData" before parsing, even when
                        // "ret" is not "200".
                        PreferenceUtil.write(context, "TreeData", response);

                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("ret");
                            if ("200".equals(code)) {
                                Gson gson = new Gson();
                                TeamTree teamTree = gson.fromJson(response, new TypeToken<TeamTree>() {
                                }.getType());

                                CompanyFrameworkActivity.this.children.clear();
                                CompanyFrameworkActivity.this.children.addAll(teamTree.getData().getChildren());
                                initTreeData();
                            } else {
                                ToastUtil.toast(context, json.getString("msg"));
                            }
                        } catch (Exception e) {
                            // A malformed body, or a null getData()/getChildren() in the parsed
                            // tree, lands here and is only logged.
                            Log.e("childrenlIST", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds childAdapter over the shared `children` list with the current pid and name. The tap
     * listener navigates in place from data already loaded, without fetching the tree again.
     */
    private void initTreeData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvChild.setLayoutManager(layoutManager);
        childAdapter = new childAdapter(context, children, pid, name);
        //子元素的点击监听
        childAdapter.setOnChildClickListener(new childAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView parent, View view, int position, TeamTree.DataBean.ChildrenBean data) {
                // Both branches select the tapped node: they update pid and name, add a breadcrumb
                // and fetch that node's members. A node with sub-nodes replaces the list with them
                // and becomes the adapter's parent; a leaf empties the list.
                if (data.getChildren() != null) {
                    CompanyFrameworkActivity.this.pid = data.getId();
                    CompanyFrameworkActivity.this.name = data.getName();
                    initTitle(data.getName());

                    // `pid` here is the field just assigned, so the request uses the tapped node's
                    // id.
                    initgetparentData(pid);
                    CompanyFrameworkActivity.this.children.clear();
                    CompanyFrameworkActivity.this.children.addAll(data.getChildren());
                    childAdapter.setParent(data);
                    childAdapter.notifyDataSetChanged();
                } else {
                    CompanyFrameworkActivity.this.pid = data.getId();
                    CompanyFrameworkActivity.this.name = data.getName();
                    initTitle(data.getName());
                    initgetparentData(pid);
                    CompanyFrameworkActivity.this.children.clear();
                    childAdapter.notifyDataSetChanged();
                }
            }
        });

        rvChild.setAdapter(childAdapter);
        childAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the screen mode from the extras. With "tree" present, the tree list is shown and tid's
     * members load at once. Without it, "type" "0" shows the tree list, and any other type
     * switches to class mode driven by data1.
     */
    private void initView() {
        name = NAME;
        tvRightMsg.setVisibility(View.VISIBLE);
        tvRightMsg.setText("管理");
        ivBack.setVisibility(View.VISIBLE);


        data = (List<Getcompanyschool.DataBean>) getIntent().getSerializableExtra("dataAll");
        // The saved index picks the entry. For example, a stored value of 2 takes the third
        // entry's getName_jc as the title and its getUbumen as `list`.
        tvTitle.setText(data.get(PreferenceUtil.readInt(context, "getcompanyschool_tag")).getName_jc());

        list = data.get(PreferenceUtil.readInt(context, "getcompanyschool_tag")).getUbumen();

        Log.e("getStringExtra", getIntent().getStringExtra("type"));
        if (getIntent().getStringExtra("tree") != null) {
            initgetparentData(tid);


            if (getIntent().getStringExtra("type").equals("0")) {
                llInvitedClass.setVisibility(View.GONE);
                rvChild.setVisibility(View.VISIBLE);
                rvChildClass.setVisibility(View.GONE);
            } else {
                llInvitedClass.setVisibility(View.GONE);
                rvChild.setVisibility(View.VISIBLE);
                rvChildClass.setVisibility(View.GONE);
                // In tree mode data1 is read but pid and name are not taken from it, so the
                // dialogs still act on tid or the last tapped node.
                data1 = (TeamTree.DataBean.ChildrenBean) getIntent().getSerializableExtra("data");

            }

            // Toggles manage mode on the tree adapter. Before the first tree response childAdapter
            // is null, and a toast is shown instead.
            tvRightMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (childAdapter != null) {
                        if (isMangage) {
                            childAdapter.Mangage(false);
                            isMangage = false;
                            childAdapter.notifyDataSetChanged();
                        } else {
                            childAdapter.Mangage(true);
                            isMangage = true;
                            childAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.toast(context, "无部门");

                    }

                }
            });

        } else {
            if (getIntent().getStringExtra("type").equals("0")) {
                llInvitedClass.setVisibility(View.GONE);
                rvChild.setVisibility(View.VISIBLE);
                rvChildClass.setVisibility(View.GONE);

                tvRightMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childAdapter != null) {
                            if (isMangage) {
                                childAdapter.Mangage(false);
                                isMangage = false;
                                childAdapter.notifyDataSetChanged();
                            } else {
                                childAdapter.Mangage(true);
                                isMangage = true;
                                childAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.toast(context, "无部门");
                        }

                    }
                });
            } else {
                // Class mode hides the add button and swaps the tree list for the class list and
                // the class invite row.
                imgAdd.setVisibility(View.GONE);
                llInvitedClass.setVisibility(View.VISIBLE);
                rvChild.setVisibility(View.GONE);
                rvChildClass.setVisibility(View.VISIBLE);
                data1 = (TeamTree.DataBean.ChildrenBean) getIntent().getSerializableExtra("data");

                initTitle(data1.getName());
                if (data1.getChildren() != null)
                    initgetchildClassData();
                // childClassAdapter stays null when data1 has no children, so the toggle then only
                // shows the toast.
                tvRightMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (childClassAdapter != null) {
                            if (isMangage) {
                                childClassAdapter.Mangage(false);
                                isMangage = false;
                                childClassAdapter.notifyDataSetChanged();
                            } else {
                                childClassAdapter.Mangage(true);
                                isMangage = true;
                                childClassAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.toast(context, "无部门");

                        }

                    }
                });

                // Class mode acts on the passed node, so the class dialog in onClick gets data1's
                // id and name.
                pid = data1.getId();
                name = data1.getName();
                LogUtil.e("tvRightMsg", pid + "==" + name);
            }
        }

    }


    /**
     * Dispatches taps on the three bound views. Add and invite need flag "master", "damaster" or
     * "usermaster"; invite also needs relStatus "1". Each confirmed dialog returns to MainActivity
     * with tag 0.
     */
    @OnClick({R.id.ll_invited, R.id.img_add, R.id.ll_invited_class})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_add:
                Log.e("tvRightMsg11", flag + "===");
                // Only these three flag values may open the add dialog; any other value shows a
                // toast instead.
                if (flag.equals("master") || flag.equals("damaster") || flag.equals("usermaster")) {


                    ShowDialog.showCenterDialog(context, pid, name, new ClickDialog() {
                        @Override
                        public void onConfirm(String string) {
                            Intent intent3 = new Intent(context, MainActivity.class);
                            intent3.putExtra("tag", 0);
                            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
                            // MainActivity in the task, including this one, instead of stacking a
                            // new copy.
                            startActivity(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                            ToastUtil.toast(context, "提交成功");


                        }
                    });
                } else {
                    ToastUtil.toast(context, "暂无权限");
                }
                break;
            case R.id.ll_invited_class:
                LogUtil.e("tvRightMsg11", pid + "==" + name);
                // Unlike the other two buttons, this one checks neither flag nor relStatus before
                // opening the dialog.
                ShowDialog.showotherCenterDialogClass(context, pid, name, new ClickDialog() {
                    @Override
                    public void onConfirm(String string) {
                        Intent intent3 = new Intent(context, MainActivity.class);
                        intent3.putExtra("tag", 0);
                        startActivity(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                        ToastUtil.toast(context, "添加成功");


                    }
                });
                break;
            case R.id.ll_invited://确定邀请
                Log.e("tvRightMsg11", flag + "===" + relStatus);

                // Without relStatus "1" no invite dialog opens; the user is offered
                // RealNameActivity instead.
                if (relStatus.equals("1")) {
                    // Example: relStatus "1", type "1", flag "damaster" and no "tree" extra lead
                    // to the teacher dialog with the "damaster" extra; with "tree" present the
                    // department dialog is used. Any other type always gets the department dialog.
                    if (getIntent().getStringExtra("type").equals("1")) {
                        LogUtil.e("tvRightMsg11", pid + "==" + name);
                        if (flag.equals("master") || flag.equals("damaster") || flag.equals("usermaster")) {
                            if (getIntent().getStringExtra("tree") != null) {
                                LogUtil.e("tvRightMsg11", pid + "==" + name);
                                ShowDialog.showotherCenterDialog(context,
                                        list, pid, name, new ClickDialog() {
                                            @Override
                                            public void onConfirm(String string) {

                                                Intent intent3 = new Intent(context, MainActivity.class);
                                                intent3.putExtra("tag", 0);
                                                startActivity(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                                                ToastUtil.toast(context, "邀请成功");


                                            }
                                        });
                            } else {
                                if (getIntent().getStringExtra("damaster") != null) {
                                    damaster = getIntent().getStringExtra("damaster");
                                }
                                LogUtil.e("tvRightMsg11", pid + "==" + name);
                                ShowDialog.showotherCenterDialogTeacher(context, pid, name, damaster, new ClickDialog() {
                                    @Override
                                    public void onConfirm(String string) {
                                        Intent intent3 = new Intent(context, MainActivity.class);
                                        intent3.putExtra("tag", 0);
                                        startActivity(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                                        ToastUtil.toast(context, "邀请成功");


                                    }
                                });

                            }
                        } else {
                            ToastUtil.toast(context, "暂无权限");
                        }
                    } else {
                        if (flag.equals("master") || flag.equals("damaster") || flag.equals("usermaster")) {
                            LogUtil.e("tvRightMsg11", pid + "==" + name);
                            ShowDialog.showotherCenterDialog(context,
                                    list, pid, name, new ClickDialog() {
                                        @Override
                                        public void onConfirm(String string) {

                                            Intent intent3 = new Intent(context, MainActivity.class);
                                            intent3.putExtra("tag", 0);
                                            startActivity(intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                                            ToastUtil.toast(context, "邀请成功");


                                        }
                                    });
                        } else {
                            ToastUtil.toast(context, "暂无权限");
                        }
                    }
                } else {
                    ShowDialog.showCancelSureDialog("请先实名认证", context, new ClickDialog() {
                        @Override
                        public void onConfirm(String string) {
                            startActivity(new Intent(context, RealNameActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_to_right);

                        }
                    });
                }


                break;
            default:
                break;
        }
    }
}
