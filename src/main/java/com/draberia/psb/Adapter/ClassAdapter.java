/*
 * Keeps each lesson's state in three parallel lists, one entry per lesson, and builds the
 * listener's three maps from them. The constructor fills the lists from the course and runs
 * putLesson for every lesson it seeds. It then starts the class request; the reply fills classes
 * and rebinds every row, so until it arrives names show as raw ids. Each edit goes through one of
 * three dialogs, which rewrites the lesson's lists and ends in changed, which refreshes the maps,
 * the row and the listener. onGetData should come before the adapter is attached, because
 * attachment is the only moment the seeded lessons are reported.
 */
package com.draberia.psb.Adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.GetClass;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row per lesson of a course ("第N节"): its classes, teachers and head count. The rows start
 * from the course's gradeClass (JSON list of {gradeClass:[class ids], terId:[teacher ids],
 * peopleNum}); class and teacher names come from Team.tree.getclass of the kindergarten (json.tid).
 * Once onGetData has given a listener (SetClass2Activity) the rows can be edited: each change puts
 * the lesson, when it has classes, teachers and a head count, into the three maps keyed by lesson
 * index (comma-joined class ids, head count, comma-joined teacher ids) and hands them over.
 * Without a listener (StartClassActivity) the rows only show.
 */
public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Row count, fixed for the adapter's life; every per-lesson list is filled to this size in the
     * constructor, so any position below it is a valid index into them.
     */
    private int lessonsNum;
    /**
     * The course; when null nothing is seeded or fetched and every row starts empty.
     */
    private ClassDay.DataBean json;
    /**
     * Set only while attached, and handed to the listener as its parent argument.
     */
    private RecyclerView recyclerView;
    /**
     * Null means read-only rows; set by onGetData.
     */
    private AdapterToActivity adapterToActivity;

    // The kindergarten's classes, all grades together.
    private List<GetClass.DataBean.ClassBean> classes = new ArrayList<>();
    // Per lesson: chosen class ids, chosen teacher ids, head count ("" = none yet).
    private List<List<String>> classIds = new ArrayList<>();
    private List<List<String>> teacherIds = new ArrayList<>();
    private List<String> people = new ArrayList<>();

    /**
     * Keyed by lesson index; putLesson keeps a lesson in all three maps or in none. The listener
     * always receives these same map objects. Example: lesson 0 with classes "12","15", teacher
     * "7" and count "30" gives classMap {0:"12,15"}, teacherMap {0:"7"} and peopleMap {0:30}.
     */
    private HashMap<Integer, String> classMap = new HashMap<>();
    private HashMap<Integer, Integer> peopleMap = new HashMap<>();
    private HashMap<Integer, String> teacherMap = new HashMap<>();

    public ClassAdapter(Context context, int lessonsNum, ClassDay.DataBean json) {
        this.mContext = context;
        this.lessonsNum = lessonsNum;
        this.json = json;
        inflater = LayoutInflater.from(mContext);
        // Every lesson gets an empty entry first, because initGradeClass and every dialog index
        // these lists directly by position.
        for (int i = 0; i < lessonsNum; i++) {
            classIds.add(new ArrayList<String>());
            teacherIds.add(new ArrayList<String>());
            people.add("");
        }
        // Without a course there is no tid to ask for classes, so the fetch is skipped too.
        if (json != null) {
            initGradeClass(json.getGradeClass());
            initClasses();
        }
    }

    /**
     * Turns on edit mode; rows bound from now on get placeholders and click handlers.
     */
    public void onGetData(AdapterToActivity adapterToActivity) {
        this.adapterToActivity = adapterToActivity;
    }

    /**
     * position is the lesson that just changed (0 for the report made at attach time); data holds
     * comma-joined class ids, dataNum head counts and data2 comma-joined teacher ids, all keyed by
     * lesson index.
     */
    public interface AdapterToActivity {
        void onClick(RecyclerView parent, int position, HashMap<Integer, String> data, HashMap<Integer, Integer> dataNum, HashMap<Integer, String> data2);
    }

    // What the course already holds for each lesson.
    private void initGradeClass(String gradeClass) {
        // An absent or empty value leaves every lesson empty and the maps empty.
        if (gradeClass == null || gradeClass.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(gradeClass);
            // Entries beyond lessonsNum are ignored, and lessons past the end of the array stay
            // empty.
            for (int i = 0; i < array.length() && i < lessonsNum; i++) {
                JSONObject lesson = array.getJSONObject(i);
                JSONArray ids = lesson.optJSONArray("gradeClass");
                for (int j = 0; ids != null && j < ids.length(); j++) {
                    // getString turns numbers into text, so
                    // [{gradeClass:[3,5],terId:[9],peopleNum:20}] gives lesson 0 the classes
                    // "3","5", teacher "9" and count "20".
                    classIds.get(i).add(ids.getString(j));
                }
                JSONArray ters = lesson.optJSONArray("terId");
                for (int j = 0; ters != null && j < ters.length(); j++) {
                    teacherIds.get(i).add(ters.getString(j));
                }
                people.set(i, lesson.optString("peopleNum", ""));
                // Seeded lessons enter the maps here without any callback;
                // onAttachedToRecyclerView reports them.
                putLesson(i);
            }
        } catch (Exception e) {
            // A malformed entry stops the parse there; lessons read before it keep their values
            // and stay in the maps.
            Log.e("ClassAdapter", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Asks for every grade of kindergarten json.getTid() and flattens their classes into one list;
     * findClass, findTeacher and both choice dialogs read only that list.
     */
    private void initClasses() {
        PostFormBuilder params = OkHttpUtils.post().url("https://api.example/?s=Team.tree.getclass")
                .addParams("token", PreferenceUtil.readString(mContext, "TOKEN"))
                .addParams("pid", json.getTid());
        params.build().connTimeOut(60000).readTimeOut(60000).writeTimeOut(60000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error classes stays as it was, so names keep showing as
                        // ids.
                        ToastUtil.toast(mContext, "网络错误");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("ClassAdapter", response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // ret is compared as text; getString also turns a numeric 200 into
                            // "200", so that matches too.
                            if ("200".equals(object.getString("ret"))) {
                                GetClass getClass = new Gson().fromJson(response, new TypeToken<GetClass>() {
                                }.getType());
                                // Cleared before the refill so the list holds only the classes of
                                // this reply.
                                classes.clear();
                                if (getClass.getData() != null) {
                                    for (GetClass.DataBean grade : getClass.getData()) {
                                        if (grade.getClassX() != null) {
                                            classes.addAll(grade.getClassX());
                                        }
                                    }
                                }
                                // Rebinds every row so ids already shown turn into names.
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.toast(mContext, object.getString("msg"));
                            }
                        } catch (Exception e) {
                            // A parse failure leaves classes unchanged and shows no toast.
                            Log.e("ClassAdapter", String.valueOf(e.getMessage()));
                        }
                    }
                });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Lessons the course already filled in count from the start.
        if (adapterToActivity != null && !classMap.isEmpty()) {
            // Position 0 is passed even when lesson 0 is not among the seeded lessons; the maps
            // carry the real ones.
            adapterToActivity.onClick(recyclerView, 0, classMap, peopleMap, teacherMap);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cleared so no view is handed to the listener while detached.
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_lesson_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder myViewHolder = (ViewHolder) holder;
        // Edit mode is read at every bind, so rows bound before onGetData stay read-only until
        // they are rebound.
        boolean edit = adapterToActivity != null;
        // Lessons count from 1 on screen, so position 0 goes to NumberToWord.ToCH as 1.
        myViewHolder.tvLesson.setText("第" + NumberToWord.ToCH(position + 1) + "节");

        String classNames = classNames(position);
        // Prompts appear only in edit mode; read-only rows with nothing chosen show empty text.
        myViewHolder.tvClass.setText(classNames.isEmpty() && edit ? "请选择班级" : classNames);
        String teacherNames = teacherNames(position);
        myViewHolder.tvTeacher.setText(teacherNames.isEmpty() && edit ? "请选择老师" : teacherNames);
        String num = people.get(position);
        // A count gets the 人 suffix; an empty count shows a prompt only when the row is editable.
        myViewHolder.tvPeople.setText(num.isEmpty() ? (edit ? "请输入人数" : "") : num + "人");

        // The handlers capture this bind's position, which stays correct because rows are only
        // changed in place, never inserted or moved.
        if (edit) {
            myViewHolder.tvClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showClassDialog(position);
                }
            });
            myViewHolder.tvTeacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTeacherDialog(position);
                }
            });
            myViewHolder.tvPeople.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPeopleDialog(position);
                }
            });
        }
    }

    /**
     * Ids with no loaded class, which is every id before the reply arrives, show as the id itself.
     * The names are comma-joined and the trailing comma is cut: ids "3","8" with only 3 loaded,
     * named A, give "A,8".
     */
    private String classNames(int position) {
        String names = "";
        for (String id : classIds.get(position)) {
            GetClass.DataBean.ClassBean bean = findClass(id);
            names = names + (bean != null ? bean.getName() : id) + ",";
        }
        return names.isEmpty() ? names : names.substring(0, names.length() - 1);
    }

    /**
     * Joins names the same way as classNames, looking each teacher up among the teachers of every
     * class.
     */
    private String teacherNames(int position) {
        String names = "";
        for (String id : teacherIds.get(position)) {
            GetClass.DataBean.ClassBean.AllTeacherBean bean = findTeacher(id);
            names = names + (bean != null ? bean.getTeacher_name() : id) + ",";
        }
        return names.isEmpty() ? names : names.substring(0, names.length() - 1);
    }

    /**
     * Linear search by id; null while the list is empty or the id is not in it.
     */
    private GetClass.DataBean.ClassBean findClass(String id) {
        for (GetClass.DataBean.ClassBean bean : classes) {
            if (id.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Searches the teachers of all classes, so a teacher is found even when none of their classes
     * is chosen for this lesson.
     */
    private GetClass.DataBean.ClassBean.AllTeacherBean findTeacher(String id) {
        for (GetClass.DataBean.ClassBean.AllTeacherBean bean : teachersOf(null)) {
            if (id.equals(bean.getId())) {
                return bean;
            }
        }
        return null;
    }

    // The teachers of the given classes (all classes for null), each once.
    private List<GetClass.DataBean.ClassBean.AllTeacherBean> teachersOf(List<String> ids) {
        // Order follows classes and then each class's teacher order. A teacher who is in two
        // classes keeps the entry from the first, including that class's station. An empty ids
        // list gives an empty result.
        List<GetClass.DataBean.ClassBean.AllTeacherBean> teachers = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (GetClass.DataBean.ClassBean bean : classes) {
            if ((ids == null || ids.contains(bean.getId())) && bean.getAll_teacher() != null) {
                for (GetClass.DataBean.ClassBean.AllTeacherBean teacher : bean.getAll_teacher()) {
                    if (!seen.contains(teacher.getId())) {
                        seen.add(teacher.getId());
                        teachers.add(teacher);
                    }
                }
            }
        }
        return teachers;
    }

    /**
     * Ticks go into a local array and only 确定 writes them back, so 取消 leaves the lesson unchanged.
     */
    private void showClassDialog(final int position) {
        if (classes.isEmpty()) {
            ToastUtil.toast(mContext, "暂无班级");
            return;
        }
        String[] names = new String[classes.size()];
        final boolean[] checked = new boolean[classes.size()];
        for (int i = 0; i < classes.size(); i++) {
            names[i] = classes.get(i).getName();
            // Classes the lesson already has start ticked.
            checked[i] = classIds.get(position).contains(classes.get(i).getId());
        }
        new AlertDialog.Builder(mContext)
                .setTitle("选择班级")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ids are rebuilt in the order of classes, not in the order they were
                        // ticked.
                        List<String> ids = classIds.get(position);
                        ids.clear();
                        for (int i = 0; i < classes.size(); i++) {
                            if (checked[i]) {
                                ids.add(classes.get(i).getId());
                            }
                        }
                        // As in ClassRemarkActivity, the chosen classes bring their 主班老师.
                        List<String> ters = teacherIds.get(position);
                        // New classes replace every teacher picked before, including ones picked
                        // by hand.
                        ters.clear();
                        for (GetClass.DataBean.ClassBean.AllTeacherBean teacher : teachersOf(ids)) {
                            // Only teachers whose station is exactly 主班老师 are added; chosen
                            // classes without one leave the lesson with no teachers, so it drops
                            // out of the maps.
                            if ("主班老师".equals(teacher.getStation())) {
                                ters.add(teacher.getId());
                            }
                        }
                        changed(position);
                    }
                })
                .show();
    }

    private void showTeacherDialog(final int position) {
        // Computed once when the dialog opens; checked is indexed like this list, so the confirm
        // handler reads it instead of calling teachersOf again.
        final List<GetClass.DataBean.ClassBean.AllTeacherBean> teachers = teachersOf(classIds.get(position));
        if (teachers.isEmpty()) {
            ToastUtil.toast(mContext, classIds.get(position).isEmpty() ? "请先选择班级" : "暂无老师");
            return;
        }
        String[] names = new String[teachers.size()];
        final boolean[] checked = new boolean[teachers.size()];
        for (int i = 0; i < teachers.size(); i++) {
            // The teacher's post is shown in full-width parentheses after the name.
            names[i] = teachers.get(i).getTeacher_name() + "（" + teachers.get(i).getStation() + "）";
            checked[i] = teacherIds.get(position).contains(teachers.get(i).getId());
        }
        new AlertDialog.Builder(mContext)
                .setTitle("选择老师")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> ters = teacherIds.get(position);
                        // Ticks replace the whole teacher list; seeded teachers who are not
                        // offered here drop out.
                        ters.clear();
                        for (int i = 0; i < teachers.size(); i++) {
                            if (checked[i]) {
                                ters.add(teachers.get(i).getId());
                            }
                        }
                        changed(position);
                    }
                })
                .show();
    }

    private void showPeopleDialog(final int position) {
        final EditText editText = new EditText(mContext);
        // Only the number keyboard is offered, but the text is still parsed on confirm.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(people.get(position));
        new AlertDialog.Builder(mContext)
                .setTitle("上课人数")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String num = editText.getText().toString().trim();
                        try {
                            // Parsing normalises the text, so "030" is stored as "30"; empty input
                            // clears the count. A number too large for int throws, which shows the
                            // toast and keeps the old count.
                            people.set(position, num.isEmpty() ? "" : String.valueOf(Integer.parseInt(num)));
                        } catch (NumberFormatException e) {
                            ToastUtil.toast(mContext, "请输入人数");
                            // Leaves before changed, so nothing is reported.
                            return;
                        }
                        changed(position);
                    }
                })
                .show();
    }

    private void changed(int position) {
        // The maps are refreshed first so the listener receives the state after this edit.
        putLesson(position);
        notifyItemChanged(position);
        if (adapterToActivity != null) {
            adapterToActivity.onClick(recyclerView, position, classMap, peopleMap, teacherMap);
        }
    }

    // A lesson is in the maps only while it has classes, teachers and a head count.
    private void putLesson(int position) {
        int num;
        try {
            // An empty or non-numeric count is taken as 0, which removes the lesson.
            num = Integer.parseInt(people.get(position));
        } catch (NumberFormatException e) {
            num = 0;
        }
        // Example: classes "3", teacher "9" and count "0" remove lesson 0 from all three maps.
        if (classIds.get(position).isEmpty() || teacherIds.get(position).isEmpty() || num <= 0) {
            classMap.remove(position);
            peopleMap.remove(position);
            teacherMap.remove(position);
            return;
        }
        classMap.put(position, join(classIds.get(position)));
        teacherMap.put(position, join(teacherIds.get(position)));
        peopleMap.put(position, num);
    }

    /**
     * Comma-joins ids without a trailing comma; an empty list gives "".
     */
    private String join(List<String> ids) {
        String s = "";
        for (String id : ids) {
            s = s + id + ",";
        }
        return s.isEmpty() ? s : s.substring(0, s.length() - 1);
    }

    @Override
    public int getItemCount() {
        // Fixed at lessonsNum, however many lessons the course data lists.
        return lessonsNum;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLesson;
        TextView tvClass;
        TextView tvTeacher;
        TextView tvPeople;

        ViewHolder(View view) {
            super(view);
            tvLesson = view.findViewById(R.id.tv_lesson_title);
            tvClass = view.findViewById(R.id.tv_lesson_class);
            tvTeacher = view.findViewById(R.id.tv_lesson_teacher);
            tvPeople = view.findViewById(R.id.tv_lesson_people);
        }
    }
}
