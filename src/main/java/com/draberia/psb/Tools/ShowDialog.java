/*
 * Builds the app's modal dialogs as static helpers: a text prompt, a cancel/confirm prompt,
 * several forms that add or edit departments and users through form POSTs, a calendar sheet, and
 * one-column option pickers. Each form inflates a layout into a Dialog and wires its click
 * handlers. On save it posts the entered values with the stored TOKEN preference; a JSON ret of
 * "200" counts as success and leads to ClickDialog.onConfirm. Choices are passed between methods
 * through static fields: typeID holds the radio choice, pit holds the code picked in pickerView,
 * and name/code hold the list a fetch hands to the picker. A picker flow dismisses the form while
 * the list loads, and pickerView shows it again once an option is chosen, so these statics are set
 * before the save handler reads them.
 */
package com.draberia.psb.Tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draberia.psb.Adapter.dialogAdapter;
import com.draberia.psb.Adapter.dialogMultipleAdapter;
import com.draberia.psb.Bean.Appuser_getuserlist;
import com.draberia.psb.Bean.Getcompanyschool;
import com.draberia.psb.Bean.TeamTree;
import com.draberia.psb.Listener.ClickDialog;
import com.draberia.psb.R;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.rouchuan.ElevateScaleLayoutManager;
import com.rouchuan.GalleryLayoutManager;
import com.rouchuan.ScaleLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Every member is static and there is no instance state, so values left in typeID, pit, year,
 * month and the shared lists carry over from one dialog to the next within the process.
 */
public class ShowDialog {
    /**
     * Top-anchored prompt with one text field and Cancel/Sure buttons; Sure passes the typed text
     * to onConfirm only when it is non-empty.
     */
    public static void showTopDialog(String title, String content, Context context, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        // The view is inflated with no parent; the Dialog becomes its container only through
        // setContentView further down.
        View view = LayoutInflater.from(context).inflate(R.layout.edit_choice, null);
        final TextView textCancel = view.findViewById(R.id.cancel);
        TextView textSure = view.findViewById(R.id.sure);
        final EditText eContent = view.findViewById(R.id.id_et_msg);
        // Making the field focusable in touch mode and requesting focus, together with the
        // always-visible soft input mode below, brings the keyboard up as soon as the dialog
        // appears.
        eContent.setFocusable(true);
        eContent.setFocusableInTouchMode(true);
        eContent.requestFocus();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        textCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry keeps the dialog open and shows a toast, so only non-empty text
                // ever reaches the callback.
                if (eContent.getText().toString().isEmpty()) {
                    ToastUtil.toast(context, "请输入密码!");
                } else {
                    // Dismissing first means onConfirm runs after the prompt has already closed.
                    dialog.dismiss();
                    clickDialog.onConfirm(eContent.getText().toString());
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // With TOP gravity, y is an offset in pixels down from the top edge, so the dialog sits
        // 280 px below the top rather than flush against it.
        lp.y = 280; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Confirmation prompt: shows title as its message. Cancel only closes it, while Sure closes it
     * and then calls onConfirm with an empty string, since there is no input to pass back.
     */
    public static void showCancelSureDialog(String title, Context context, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.cancel_sure_dialog, null);
        final TextView textCancel = view.findViewById(R.id.cancel);
        TextView textSure = view.findViewById(R.id.sure);
        TextView TVtitle = view.findViewById(R.id.id_tv_msg_1);
        TVtitle.setText(title);
        textCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        textSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                clickDialog.onConfirm("");
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        lp.y = 280; // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Shared flag sent as open or type by the save requests. It starts at 1, and each save handler
     * overwrites it only for a checked radio button, so with neither button checked the value left
     * by the previous dialog is sent. For example, an earlier save with cb_close checked leaves 0
     * for the next form.
     */
    private static int typeID = 1;

    /**
     * Add-department form centred on screen. It shows name as the parent label, and on save
     * records the radio choice in typeID and posts a new department under id through initSave.
     */
    public static void showCenterDialog(Context context,String id, String name, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.edit_center_choice, null);
        final TextView textName = view.findViewById(R.id.id_et_name);
        TextView textUpName = view.findViewById(R.id.id_tv_name);
        TextView save = view.findViewById(R.id.tv_save);
        final RadioButton rb1 = view.findViewById(R.id.cb_open);
        final RadioButton rb0 = view.findViewById(R.id.cb_close);
        textUpName.setText(name);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run in turn, and only a checked button changes typeID.
                if (rb1.isChecked()) {
                    typeID = 1;
                }
                if (rb0.isChecked()) {
                    typeID = 0;
                }
                // initSave reads typeID while building its request, so typeID has to be set before
                // this call.
                initSave(context, dialog, textName, clickDialog,id,name);
            }
        });
        // The soft input mode is applied to the dialog's window, which exists from construction,
        // so it can be set before the content is attached.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        // The attributes are reapplied unchanged; CENTER gravity alone decides the placement.
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Add-teacher form. The department comes from a tree picker, which stores its id in pit, and
     * the post comes from the fixed teacher-type list; save then posts telphone, bumentid=pit,
     * station, puid 0 and type. damaster must be non-null because equals is called on it.
     */
    public static void showotherCenterDialogTeacher(Context context, String pid, String name, String damaster, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.edit_othercenter_choice_teacher, null);
        final TextView phone = view.findViewById(R.id.et_phone);
        final TextView companyName = view.findViewById(R.id.tv_company_name);
        final TextView upName = view.findViewById(R.id.tv_up_name);
        TextView save = view.findViewById(R.id.tv_save);
        final RadioButton rb1 = view.findViewById(R.id.cb_open);
        final RadioButton rb0 = view.findViewById(R.id.cb_close);
        RadioGroup rg = view.findViewById(R.id.rg_damaster);
        // For the "damaster" caller the radio group is hidden and typeID is forced to 1. The save
        // handler still reads both buttons, so a checked button overrides this even while hidden.
        if (damaster.equals("damaster")) {
            rg.setVisibility(View.INVISIBLE);
            typeID = 1;
        } else {
            rg.setVisibility(View.VISIBLE);
        }
        // Refills listTeacherType before the post picker can be opened, so the list does not grow
        // across repeated calls.
        inittype();
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the department tree for pid. On a response the form is dismissed, and
                // pickerView shows it again once a node is chosen, writing the node name here and
                // its id into pit.
                initClassPicker(context, companyName, dialog,pid);
            }
        });
        upName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is hidden while the picker is up, and pickerView22 shows it again on a
                // non-empty choice. Passing the same list as names and codes has no effect on
                // codes, because pickerView22 never reads them.
                dialog.dismiss();
                pickerView22(listTeacherType, listTeacherType, upName, context, dialog);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb1.isChecked()) {
                    typeID = 1;
                }
                if (rb0.isChecked()) {
                    typeID = 0;
                }
                // All three fields must be non-empty. bumentid is taken from pit, not from
                // companyName's text, so it is the code stored by the most recent pickerView
                // selection.
                if (phone.getText().toString().isEmpty() || companyName.getText().toString().isEmpty() || upName.getText().toString().isEmpty()
                        ) {
                    ToastUtil.toast(context, "信息未填写完善");
                } else {
                    Log.e("onResponse==yey", "http://formapi.example/?s=Team.User.addteacher" +
                            "&telphone=" + phone.getText().toString() +
                            "&bumentid=" + pit +
                            "&station=" + upName.getText().toString() +
                            "&puid=" + 0 +
                            "&type=" + typeID);
                    // Each request carries the stored TOKEN preference; puid is always 0 here and
                    // type is the current typeID.
                    PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.User.addteacher")
                            .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                            .addParams("telphone", phone.getText().toString())
                            .addParams("bumentid", pit)
                            .addParams("station", upName.getText().toString())
                            .addParams("puid", 0 + "")
                            .addParams("type", typeID + "");
                    // Connect, read and write timeouts are each 60000 ms, one minute.
                    params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                            execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    ToastUtil.toast(context, "网络错误");
                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.e("onResponse", response);
                                    // The form is dismissed on any response before ret is checked,
                                    // so a rejected request closes the form and only the server
                                    // msg is toasted. A body that fails to parse as JSON with ret
                                    // is ignored without a message.
                                    dialog.dismiss();
                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // ret is read as a string and compared with "200"; on
                                        // success onConfirm gets an empty string.
                                        if ("200".equals(object.getString("ret"))) {
                                            clickDialog.onConfirm("");
                                        } else {
                                            ToastUtil.toast(context, object.getString("msg"));
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                }
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Options for the teacher post picker. The list is public and static and is rebuilt by
     * inittype each time the teacher form opens.
     */
    public static List<String> listTeacherType = new ArrayList<>();

    private static void inittype() {
        // Clearing first keeps exactly three entries however often this runs.
        listTeacherType.clear();
        listTeacherType.add("主班老师");
        listTeacherType.add("配班老师");
        listTeacherType.add("生活老师");
    }

    /**
     * Posts Team.Tree.Tree for pid and flattens the returned tree into the shared name and code
     * lists. It then opens pickerView on them, so the chosen node's name lands in companyName and
     * its id in pit.
     */
    private static void initClassPicker(final Context context, final TextView companyName, final Dialog dialog, String pid) {
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.Tree.Tree")
                .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                .addParams("pid", pid);
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("onResponse", response);
                        // The form is dismissed on every response and reappears only when
                        // pickerView accepts a choice, so an error ret or a parse failure leaves
                        // it closed.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                Gson gson = new Gson();
                                TeamTree teamTree = gson.fromJson(response, new TypeToken<TeamTree>() {
                                }.getType());
                                // children is cleared first so nodes from an earlier fetch are not
                                // repeated; a null child list from the server leaves it empty.
                                children.clear();
                                if (teamTree.getData().getChildren() != null) {
                                    children.addAll(teamTree.getData().getChildren());
                                }
                                // name and code are cleared together so their indexes stay
                                // aligned: code.get(i) is the id of name.get(i).
                                name.clear();
                                code.clear();
                                if (children != null && children.size() != 0) {
                                    Log.e("childrenlIST", String.valueOf(name.size()));
                                    InitDigui(children);
                                }
                                // Called even when the tree has no children. pickerView then gets
                                // empty lists, adds a single "" option, and ignores a choice of
                                // it.
                                pickerView(name, code, companyName, context, dialog);
                                Log.e("childrenlIST", String.valueOf(name.size()));
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("childrenlIST", e.getMessage());

                        }
                    }

                    // Depth-first pre-order walk in which each node is added before its
                    // descendants. For a root list A(B, C(D)), E the names become A, B, C, D, E
                    // with their ids in the same order, so the nesting is flattened into one list.
                    private void InitDigui(List<TeamTree.DataBean.ChildrenBean> children) {
                        for (int i = 0; i < children.size(); i++) {
                            name.add(children.get(i).getName());
                            code.add(children.get(i).getId());
                            if (children.get(i).getChildren() != null) {
                                InitDigui(children.get(i).getChildren());
                            }
                        }
                    }
                });
    }

    /**
     * Edit-class form prefilled with the class name, the boy and girl counts and the grade label
     * NJname. Save posts Team.Team.upddepartment for id under parent NJid with open fixed at 1.
     */
    public static void showotherCenterDialogClass1(Context context, String id, String nameBan,String na, String nv, ClickDialog clickDialog, String NJname, String NJid) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.edit_othercenter_choice_class, null);
        final TextView phone = view.findViewById(R.id.et_phone);
        final TextView companyName = view.findViewById(R.id.tv_company_name);
        final TextView tvNanNum = view.findViewById(R.id.tv_nan_num);
        final TextView tvNvNum = view.findViewById(R.id.tv_nv_num);
        final TextView tvSave = view.findViewById(R.id.tv_save);
        phone.setText(nameBan);
        tvNanNum.setText(na);
        tvNvNum.setText(nv);
        companyName.setText(NJname);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the same values as a query string; the request actually sent is the POST
                // below.
                Log.e("upddepartment","http://formapi.example/?s=Team.Team.upddepartment" +
                        "&id=" + id +
                        "&pid=" + NJid +
                        "&name=" + phone.getText().toString() +
                        "&open=" + 1 +
                        "&nannum=" + tvNanNum.getText().toString() +
                        "&nvnum=" + tvNvNum.getText().toString());
                PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.Team.upddepartment")
                        .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                        .addParams("id", id)
                        .addParams("pid", NJid)
                        .addParams("name", phone.getText().toString())
                        .addParams("open", 1 + "")
                        .addParams("nannum", tvNanNum.getText().toString())
                        .addParams("nvnum", tvNvNum.getText().toString());
                params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.toast(context, "网络错误");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("onResponse", response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // This form closes only on a ret of "200". Otherwise it stays
                                    // open with the server msg so the values can be corrected and
                                    // saved again.
                                    if ("200".equals(object.getString("ret"))) {
                                        dialog.dismiss();
                                        clickDialog.onConfirm("");
                                    } else {
                                        ToastUtil.toast(context, object.getString("msg"));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        });
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Edit-department form that reuses the add-department layout. name is shown as the label, and
     * save records the radio choice in typeID and updates department id under parent babaId
     * through initSave1.
     */
    public static void showotherCenterDialogClass2(Context context, String id, String name, String babaId, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.edit_center_choice, null);
        final TextView textName = view.findViewById(R.id.id_et_name);
        TextView textUpName = view.findViewById(R.id.id_tv_name);
        TextView save = view.findViewById(R.id.tv_save);
        final RadioButton rb1 = view.findViewById(R.id.cb_open);
        final RadioButton rb0 = view.findViewById(R.id.cb_close);
        textUpName.setText(name);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb1.isChecked()) {
                    typeID = 1;
                }
                if (rb0.isChecked()) {
                    typeID = 0;
                }
                Log.e("babaId", id + "===" + name + "===" + babaId + "===" + typeID);
                // typeID has just been set from the radios, and initSave1 sends it as open.
                initSave1(context, dialog, textName, id,name,babaId,clickDialog);
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Posts Team.Team.upddepartment with the typed name. On ret "200" it dismisses the dialog and
     * calls onConfirm; otherwise it toasts the server msg and the form stays open. Inside the
     * response handlers, the callback's own id parameter shadows the id argument.
     */
    private static void initSave1(final Context context, final Dialog dialog, final TextView textName, String id, String name, String babaId, final ClickDialog clickDialog) {
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.Team.upddepartment")
                .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                .addParams("pid", babaId)
                .addParams("id", id)
                .addParams("name", textName.getText().toString())
                .addParams("open", String.valueOf(typeID));
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                dialog.dismiss();
                                clickDialog.onConfirm("");
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("onResponse", e.getMessage());

                        }
                    }
                });
    }

    /**
     * Add-class form in which companyName shows the parent name. Save posts
     * Team.team.adddepartment under pid with the class name, the two counts, and open fixed at 1.
     */
    public static void showotherCenterDialogClass(Context context, String pid, String name, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.edit_othercenter_choice_class, null);
        final TextView phone = view.findViewById(R.id.et_phone);
        final TextView companyName = view.findViewById(R.id.tv_company_name);
        final TextView tvNanNum = view.findViewById(R.id.tv_nan_num);
        final TextView tvNvNum = view.findViewById(R.id.tv_nv_num);
        final TextView tvSave = view.findViewById(R.id.tv_save);
        companyName.setText(name);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.team.adddepartment")
                        .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                        .addParams("pid", pid)
                        .addParams("name", phone.getText().toString())
                        .addParams("open", 1 + "")
                        .addParams("nannum", tvNanNum.getText().toString())
                        .addParams("nvnum", tvNvNum.getText().toString());
                params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                        execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.toast(context, "网络错误");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("onResponse", response);
                                try {
                                    JSONObject object = new JSONObject(response);
                                    // As in the edit form, only a successful ret closes the
                                    // dialog; other rets leave it open with the server msg.
                                    if ("200".equals(object.getString("ret"))) {
                                        dialog.dismiss();
                                        clickDialog.onConfirm("");
                                    } else {
                                        ToastUtil.toast(context, object.getString("msg"));
                                    }
                                } catch (Exception e) {

                                }
                            }

                        });
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Filled by showotherCenterDialog from the caller's list, with names and ids at matching
     * indexes.
     */
    private static List<String> nameList = new ArrayList<>();
    private static List<String> nameidList = new ArrayList<>();

    /**
     * Add-user form for department pid. The superior defaults to "无上级" with pit "0", and tapping
     * it loads the department's users into a picker. Save posts the phone, station and pit through
     * initSaveUser once the required fields are filled.
     */
    public static void showotherCenterDialog(Context context, List<Getcompanyschool.DataBean.UbumenBean> list, String pid, String name, ClickDialog clickDialog) {
        final Dialog dialog = new Dialog(context, R.style.CustomProgressDialog);// 创建自定义样式dialog
        View view = LayoutInflater.from(context).inflate(R.layout.edit_othercenter_choice, null);
        final TextView phone = view.findViewById(R.id.et_phone);
        final TextView companyName = view.findViewById(R.id.tv_company_name);
        final TextView type = view.findViewById(R.id.et_type);
        final TextView upName = view.findViewById(R.id.tv_up_name);
        TextView save = view.findViewById(R.id.tv_save);
        final RadioButton rb1 = view.findViewById(R.id.cb_open);
        final RadioButton rb0 = view.findViewById(R.id.cb_close);
        nameList.clear();
        nameidList.clear();
        // Each entry supplies its ubuname and utid at the same index in the two lists; both lists
        // are cleared first so repeated opens do not accumulate.
        for (int i = 0; i < list.size(); i++) {
            nameList.add(list.get(i).getUbuname());
            nameidList.add(list.get(i).getUtid());
        }
        companyName.setText(name);
        upName.setText("无上级");
        // The default label and pit match index 0 of the list initPostUp builds, so saving without
        // picking a superior sends puid "0", the code paired with that label.
        pit = "0";
        upName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initPostUp dismisses the form while the picker is shown; pickerView then reopens
                // it and updates upName and pit.
                initPostUp(context, upName, dialog, pid);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb1.isChecked()) {
                    typeID = 1;
                }
                if (rb0.isChecked()) {
                    typeID = 0;
                }
                // type, phone and upName must be non-empty; companyName is left out of the check
                // because it is prefilled from name.
                if (type.getText().toString().isEmpty() || phone.getText().toString().isEmpty() || upName.getText().toString().isEmpty()
                        ) {
                    ToastUtil.toast(context, "信息未填写完善");
                } else {
                    // pid is passed as the first argument and sent as bumentid.
                    initSaveUser(pid, context, dialog, phone, companyName, type, upName, clickDialog);
                }
            }
        });
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失
        //将属性设置给窗体
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Posts Team.User.adduser with telphone, bumentid=id, station from the type field, puid=pit
     * and the current typeID.
     */
    private static void initSaveUser(String id, final Context context, final Dialog dialog, final TextView phone, final TextView companyName, final TextView type, final TextView textName, final ClickDialog clickDialog) {
        Log.e("onResponse==qy", "http://formapi.example/?s=Team.User.adduser" +
                "&telphone=" + phone.getText().toString() +
                "&bumentid=" + id +
                "&station=" + type.getText().toString() +
                "&puid=" + pit +
                "&type=" + typeID);
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.User.adduser")
                .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                .addParams("telphone", phone.getText().toString())
                .addParams("bumentid", id)
                .addParams("station", type.getText().toString())
                .addParams("puid", pit)
                .addParams("type", typeID + "");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        // As with the add-teacher request, the dialog closes on any response and
                        // only a ret of "200" reaches onConfirm.
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                clickDialog.onConfirm("");
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Code of the last option chosen in pickerView: either a department id from the tree picker,
     * or a user id or "0" from the superior picker. showotherCenterDialog resets it to "0". The
     * add-user request sends it as puid and the add-teacher request as bumentid.
     */
    private static String pit = "";

    /**
     * Posts Team.team.adddepartment under parent id with the typed name and open=typeID. On ret
     * "200" it dismisses the dialog, toasts a success message and calls onConfirm; other rets keep
     * the form open and toast the server msg.
     */
    private static void initSave(final Context context, final Dialog dialog, final TextView textName, final ClickDialog clickDialog, String id, String name) {
        Log.e("PostFormBuilder", "http://formapi.example/?s=Team.team.adddepartment");
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=Team.team.adddepartment")
                .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                .addParams("pid", id)
                .addParams("name", textName.getText().toString())
                .addParams("open", String.valueOf(typeID));
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("onResponse", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                dialog.dismiss();
                                ToastUtil.toast(context,"添加成功");
                                clickDialog.onConfirm("");
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("onResponse", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Lists shared by initClassPicker and initPostUp. Each fetch clears and refills them before
     * handing name and code to pickerView, which reads them again when an option is chosen.
     */
    private static List<TeamTree.DataBean.ChildrenBean> children = new ArrayList<>();
    private static List<String> name = new ArrayList<>();
    public static List<String> code = new ArrayList<>();


    /**
     * Posts User.Appuser.getuserlist for department pid with page -1. It builds the superior
     * picker list from a fixed first entry with code "0", followed by each returned user's name
     * and uid.
     */
    private static void initPostUp(final Context context, final TextView textUpName, final Dialog dialog, String pid) {
        Log.e("PostFormBuilder", "http://formapi.example/?s=User.Appuser.getuserlist"
                + "&tid=" + pid + "&page=" + -1);
        PostFormBuilder params = OkHttpUtils.post().url("https://formapi.example/?s=User.Appuser.getuserlist")
                .addParams("token", PreferenceUtil.readString(context, "TOKEN"))
                .addParams("tid", pid)
                .addParams("page", -1 + "");
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000).
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.toast(context, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtil.e("onResponse", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("200".equals(object.getString("ret"))) {
                                // Only a successful ret dismisses the form here, so on an error
                                // ret the form stays visible alongside the toast; pickerView
                                // reopens it after a choice.
                                dialog.dismiss();
                                Gson gson = new Gson();
                                Appuser_getuserlist appuser_getuserlist = gson.fromJson(response, new TypeToken<Appuser_getuserlist>() {
                                }.getType());
                                name.clear();
                                code.clear();
                                // Index 0 is always this fixed entry. For example, two users give
                                // names [无上级, u1, u2] and codes ["0", uid1, uid2].
                                name.add("无上级");
                                code.add("0");
                                for (int i = 0; i < appuser_getuserlist.getData().size(); i++) {
                                    name.add(appuser_getuserlist.getData().get(i).getName());
                                    code.add(appuser_getuserlist.getData().get(i).getUid());
                                }
                                pickerView(name, code, textUpName, context, dialog);
                                Log.e("childrenlIST", String.valueOf(name.size()));
                            } else {
                                ToastUtil.toast(context, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            Log.e("childrenlIST", e.getMessage());
                        }
                    }
                });
    }

    /**
     * Full-width calendar sheet pinned to the top of the screen, with data as its initial title.
     * Selecting a day replaces the title with the year and month and stores them in the static
     * year and month. The year arrows shift that stored year by one and jump to day 1 of the
     * stored month, while the month arrows use the calendar's own paging.
     */
    public static void showCalendarDialog(Context context, String data) {
        final Dialog dlgReport = new Dialog(context, R.style.ActionSheetDialogStyle);//创建dialog
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_dialog, null);
        // The views below are looked up through the dialog, so setContentView has to come before
        // those lookups.
        dlgReport.setContentView(view);
        // title and tvTitle resolve to the same view, so data is shown only until the first
        // selection overwrites it.
        TextView title = dlgReport.findViewById(R.id.scheduling_tv_title);
        CalendarLayout layout = dlgReport.findViewById(R.id.calendarLayout);
        ImageView pre_year = dlgReport.findViewById(R.id.pre_year);
        ImageView pre_month = dlgReport.findViewById(R.id.pre_month);
        ImageView next_month = dlgReport.findViewById(R.id.next_month);
        ImageView next_year = dlgReport.findViewById(R.id.next_year);
        final TextView tvTitle = dlgReport.findViewById(R.id.scheduling_tv_title);
        final CalendarView calendarView = dlgReport.findViewById(R.id.calendarView);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                List<Calendar> weekList = calendarView.getCurrentWeekCalendars();
                tvTitle.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
                // These are the only writes to year and month; before any selection they hold 0 or
                // whatever an earlier calendar dialog left.
                year = calendar.getYear();
                month = calendar.getMonth();
            }
        });
        pre_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored year is changed before scrolling, so repeated taps keep stepping back
                // one year from the last value.
                year--;
                calendarView.scrollToCalendar(year, month, 1);
            }
        });
        pre_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToPre();
            }
        });
        next_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext();
            }
        });
        next_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year++;
                calendarView.scrollToCalendar(year, month, 1);
            }
        });
        title.setText(data);
        Window dialogWindow = dlgReport.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  // 获取对话框当前的参数值，设置宽度
        lp.y = 0; // 新位置Y坐标
        // MATCH_PARENT width stretches the sheet across the screen, and y 0 keeps it flush with
        // the top.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        dlgReport.show();
    }

    private static dialogAdapter adapter1;
    private static dialogAdapter adapter2;
    private static dialogMultipleAdapter adapter3;

    private static GalleryLayoutManager galleryLayoutManager;

    private static ScaleLayoutManager scaleLayoutManager;

    private static ElevateScaleLayoutManager elevateScaleLayoutManager;
    /**
     * Year and month of the last calendar selection, shared with the arrow handlers in
     * showCalendarDialog.
     */
    private static int year;
    private static int month;

    /**
     * Fragment wrapper for a simple alert with one message and an Ok button; its null listener
     * means the button only closes the alert.
     */
    public static class SaveErrorFragment extends DialogFragment {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setMessage("You must select Monday")
                    .setPositiveButton("Ok", null)
                    .create();
        }
    }

    /**
     * Shows a one-column picker over datas, preselecting the entry equal to textView's current
     * text, or index 0 when none matches. A non-empty choice sets textView, shows dialog again,
     * stores the code at the same index in pit, and stores the index in idPosition. codes must be
     * at least as long as datas.
     */
    protected static void pickerView(final List<String> datas, final List<String> codes, final TextView textView, Context context, final Dialog dialog) {
        int position = 0;
        // An empty list gets one "" option so the picker has something to show. The handler
        // ignores that option, so text, pit and the dismissed form stay unchanged. This adds to
        // the caller's own list.
        if (datas.size() == 0) {
            datas.add("");
        }
        for (int i = 0; i < datas.size(); i++) {
            // For example, text "B" with datas [A, B, C] preselects index 1; if names repeat, the
            // first match wins.
            if (textView.getText().toString().equals(datas.get(i))) {
                position = i;
                break;
            }
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (datas.get(options1).isEmpty()) {

                } else {
                    textView.setText(datas.get(options1));
                    // Reopens the form that was dismissed before the picker appeared.
                    dialog.show();
                    pit = codes.get(options1);
                    idPosition = options1;
                }
            }
        }).setTitleBgColor(Color.WHITE)
                .setSelectOptions(position)
                .build();
        pvOptions.setPicker(datas);//一级选择器
        pvOptions.show();
    }


    /**
     * Index of the last pickerView selection.
     */
    private static int idPosition;

    /**
     * Same picker as pickerView, but a choice only sets textView and shows dialog again; codes,
     * pit and idPosition are not touched.
     */
    protected static void pickerView22(final List<String> datas, final List<String> codes, final TextView textView, Context context, final Dialog dialog) {
        int position = 0;
        if (datas.size() == 0) {
            datas.add("");
        }
        for (int i = 0; i < datas.size(); i++) {
            if (textView.getText().toString().equals(datas.get(i))) {
                position = i;
                break;
            }
        }
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (datas.get(options1).isEmpty()) {

                } else {
                    // Only non-empty options reach here, so the "" placeholder added for an empty
                    // list never overwrites the text or reopens the form.
                    textView.setText(datas.get(options1));
                    dialog.show();
                }
            }
        }).setTitleBgColor(Color.WHITE)
                .setSelectOptions(position)
                .build();
        pvOptions.setPicker(datas);//一级选择器
        pvOptions.show();
    }

}
