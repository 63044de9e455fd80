/*
 * Base for the app's screens. onCreate loads the signed-in user's values from PreferenceUtil into
 * protected fields and builds the hour, minute, year and term lists. setContentView wraps each
 * subclass layout in a shared title bar whose back arrow finishes the screen, and the title-bar
 * fields stay null until a subclass calls setContentView(int). The three showProgressDialog
 * variants and cancelProgressDialog share one ProgressDialog field, and the picker helpers write
 * the chosen row back into the TextView the caller passes.
 */
package com.draberia.psb.Common;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PhotoUtil;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.TimeTools;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Base of the app's screens: the user's data from the preferences, the title bar, the progress dialog and the pickers.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate so the anonymous listeners and the delayed Runnable can build
     * Intents without naming the subclass.
     */
    protected Context context;
    /**
     * These empty defaults last only until onCreate replaces each with PreferenceUtil.readString
     * under its own key. The keys must match the ones written elsewhere, including the lower-case
     * "flag", "level" and "relStatus".
     */
    protected String token = "";
    protected String id = "";
    protected String tid = "";
    protected String type = "";
    protected String flag = "";
    protected String JC = "";
    protected String NAME = "";
    protected String LEVEL = "";
    protected String relStatus = "";

    /**
     * Looked up only in setContentView(int), so a subclass that never calls it keeps all of these
     * null.
     */
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvRightMsg;
    protected TextView tvRightMsg2;
    protected RelativeLayout rlImge;
    protected ImageView ivMessage;

    /** Hours of the whole day, of the morning and of the afternoon, minutes ("00".."59"), for TwoTimePickerView. */
    protected List<String> ListHour = new ArrayList<>();
    protected List<String> amListHour = new ArrayList<>();
    protected List<String> pmListHour = new ArrayList<>();
    protected List<String> ListMinute = new ArrayList<>();
    /** An empty middle column. */
    protected List<String> Listnull = new ArrayList<>();
    /** School years and terms, for TwoDefaultPickerView. */
    protected List<String> ListYear = new ArrayList<>();
    protected List<String> ListTerm = new ArrayList<>();

    /**
     * Shared by every show and cancel method; null means no dialog exists, and the next show
     * builds a new one.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        token = PreferenceUtil.readString(this, "TOKEN");
        id = PreferenceUtil.readString(this, "ID");
        tid = PreferenceUtil.readString(this, "TID");
        type = PreferenceUtil.readString(this, "TYPE");
        flag = PreferenceUtil.readString(this, "flag");
        JC = PreferenceUtil.readString(this, "JC");
        NAME = PreferenceUtil.readString(this, "NAME");
        LEVEL = PreferenceUtil.readString(this, "level");
        relStatus = PreferenceUtil.readString(this, "relStatus");

        // Each hour is zero-padded: i = 7 gives "07" and i = 15 gives "15". Hours 0 to 11 go to
        // amListHour and 12 to 23 to pmListHour, so each holds 12 rows and ListHour holds all 24.
        // A row's index equals its hour except in pmListHour, where row 0 is "12".
        for (int i = 0; i < 24; i++) {
            String hour = i < 10 ? "0" + i : String.valueOf(i);
            ListHour.add(hour);
            if (i < 12) {
                amListHour.add(hour);
            } else {
                pmListHour.add(hour);
            }
        }
        for (int i = 0; i < 60; i++) {
            ListMinute.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        // With a current year Y the list is Y-1, Y, Y+1, so TwoDefaultPickerView finds Y at index
        // 1 to preselect.
        int year = TimeTools.getYear();
        for (int i = year - 1; i <= year + 1; i++) {
            ListYear.add(String.valueOf(i));
        }
        // Index 0 is the first term label and index 1 the second; TwoDefaultPickerView appends the
        // chosen one directly after the year.
        ListTerm.add("上学期");
        ListTerm.add("下学期");
    }

    /**
     * Puts the layout under the title bar (R.layout.activity_base) and finds the title bar's views.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent so it can be handed whole to super.setContentView; the
        // subclass layout is then attached inside base_content with its own layout params.
        View base = inflater.inflate(R.layout.activity_base, null);
        FrameLayout content = base.findViewById(R.id.base_content);
        inflater.inflate(layoutResID, content, true);
        // Must come before the findViewById calls, which search only the installed content and
        // would return null without it.
        super.setContentView(base);
        ivBack = findViewById(R.id.base_iv_back);
        tvTitle = findViewById(R.id.base_tv_title);
        tvRightMsg = findViewById(R.id.base_tv_right_msg);
        tvRightMsg2 = findViewById(R.id.base_tv_right_msg2);
        rlImge = findViewById(R.id.base_rl_imge);
        ivMessage = findViewById(R.id.base_iv_message);
        // Every subclass gets this back behaviour; a subclass that needs something else must set
        // its own listener after calling setContentView.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(String msg) {
        // Created once and then reused, so repeated calls only change the message and never stack
        // dialogs. Touching outside does not dismiss it, but the back key still can.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Shows title and msg + dots, and after delay ms opens cls (back to it if it is in the task already),
     * finishing this screen when finish is true.
     */
    public void showProgressDialog(String title, String msg, String dots, int delay, final Class<?> cls, final boolean finish) {
        // Drops any shared dialog first, so this one starts with a fresh title and no way to
        // cancel. Until the delay ends, a plain showProgressDialog call would reuse this dialog
        // and keep its title.
        cancelProgressDialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        // The two parts join with no space, so "Saving" and "..." show "Saving...".
        progressDialog.setMessage(msg + dots);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // A Handler made without a Looper uses the calling thread's Looper, so this must be called
        // on a thread that has one, normally the main thread; run then executes there after delay
        // milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelProgressDialog();
                Intent intent = new Intent(context, cls);
                // When cls is already below this screen in the task, every screen above it, this
                // one included, is closed whether or not finish is true.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                if (finish) {
                    finish();
                }
            }
        }, delay);
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Reset even when the dialog was not showing, so a call with no dialog only leaves the
        // field null.
        progressDialog = null;
    }

    /**
     * One column of choices; the chosen one goes into textView.
     */
    protected void pickerView(final List<String> datas, final List<String> codes, final TextView textView) {
        // Adds a blank row to the caller's own list so the picker has something to show; the
        // listener below ignores that row, so choosing it leaves the text unchanged.
        if (datas.size() == 0) {
            datas.add("");
        }
        // Preselects the row equal to the current text, else row 0: datas A, B, C with text B
        // gives position 1.
        int position = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (textView.getText().toString().equals(datas.get(i))) {
                position = i;
                break;
            }
        }
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Blank rows are never written, so the placeholder cannot erase an existing value.
                if (!datas.get(options1).isEmpty()) {
                    textView.setText(datas.get(options1));
                }
            }
        }).setSelectOptions(position).build();
        pvOptions.setPicker(datas);
        pvOptions.show();
    }

    /**
     * Hour and minute columns; writes "HH:mm" into textView.
     */
    protected void TwoTimePickerView(final List<String> hours, final List<String> middle, final List<String> minutes, final TextView textView) {
        // options2 is ignored because the middle column is only a spacer such as Listnull. Rows 9
        // and 5 of ListHour and ListMinute give "09:05", and no row is preselected.
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                textView.setText(hours.get(options1) + ":" + minutes.get(options3));
            }
        }).build();
        // setNPicker shows the three lists as independent columns, so choosing an hour never
        // changes the minute list.
        pvOptions.setNPicker(hours, middle, minutes);
        pvOptions.show();
    }

    /**
     * Year and term columns; writes year + term into textView.
     */
    protected void TwoDefaultPickerView(final List<String> data1, final List<String> data2, final List<String> data3, final TextView textView) {
        // Preselects the current year's row if data1 holds it, else row 0; only the first column
        // gets a preselection.
        int position = 0;
        for (int i = 0; i < data1.size(); i++) {
            if (data1.get(i).equals(TimeTools.getYear() + "")) {
                position = i;
                break;
            }
        }
        OptionsPickerView<String> pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // data2 is ignored, and year and term join with no separator: year row 1 with term
                // row 0 gives the middle year followed straight by the first term label.
                textView.setText(data1.get(options1) + data3.get(options3));
            }
        }).setSelectOptions(position).build();
        pvOptions.setNPicker(data1, data2, data3);
        pvOptions.show();
    }

    /**
     * A date picker; writes "yyyy-MM-dd" into textView. It starts on the date shown, else on today.
     */
    protected void initTimePicker(final TextView textView, String title) {
        // Locale.CHINA keeps the format independent of the device locale. The same format both
        // reads the current text and writes the result, so a date this picker wrote is found again
        // on the next open.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // Empty or non-date text throws ParseException and falls back to today. Parsing is
            // lenient by default, so out-of-range fields roll over instead of failing.
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            calendar = Calendar.getInstance();
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The dialog's month is zero-based like Calendar's, so it passes straight through,
                // and the "MM" pattern adds one on output: month 0, day 5 gives "-01-05".
                chosen.set(year, month, dayOfMonth);
                textView.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // A null or empty title keeps the dialog's default title.
        if (title != null && !title.isEmpty()) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    /**
     * Writes the bitmap to a PNG file in the cache folder (keeps a transparent background) and returns the file.
     */
    protected File compressImage(Bitmap bitmap) {
        // Each call gets its own file, named from the current milliseconds. The system may delete
        // files in the cache directory when space runs low, so the returned file is meant for
        // prompt use.
        File file = new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".png");
        PhotoUtil.write(bitmap, file, Bitmap.CompressFormat.PNG, 100);
        return file;
    }
}
