/*
 * Shows a fixed number of lesson rows, LessonsNum, in a RecyclerView. Each row has a lesson rank,
 * a checkbox, a status label and class names taken from the less list and from the grade-class
 * JSON of jsonClassDay. Checked state is kept in a SparseBooleanArray keyed by row position rather
 * than in the views, so it survives holder reuse. getSelectedItem reads that state back as lesson
 * ids from less, and getSelectedId reads it as 1-based row numbers. A click on a row reaches the
 * adapter itself, which finds the position through the RecyclerView recorded on attach and hands
 * it to the registered OnChildClickListener.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.GradeClass;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChanggClassAdapterall extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Its getGradeClass() string is parsed as a JSON list of GradeClass on each bind in which less
     * is non-empty.
     */
    private ClassDay.DataBean jsonClassDay;
    private List<GradeClass> jsonList =new ArrayList<>();
    private List<String> gradeClass =new ArrayList<>();
    private List<String> terId =new ArrayList<>();
    /**
     * Scratch text for the comma-joined grade names of the row being bound; it is reset before
     * each join.
     */
    private String ClassName="";
    /**
     * Row count; it is also the exact size that less needs for statuses to be shown and that
     * jsonList needs for its class names to be used.
     */
    private int  LessonsNum;
    private List<SeeClassDayAll.DataBean.LessBean> less =new ArrayList<>();
    /**
     * Set while the adapter is attached and nulled on detach, so onClick forwards nothing when the
     * adapter is detached.
     */
    private RecyclerView recyclerView;


    /**
     * Null until setOnChildClickListener is called; row clicks are dropped while it is null.
     */
    private OnChildClickListener listener;
    public interface OnChildClickListener{
        void onChildClick(RecyclerView parent, View view, int position);
    }
    public void setOnChildClickListener(OnChildClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * If less is null or empty, binding fills only the rank and the checkbox. Otherwise
     * jsonClassDay is read on every bind, so it must be non-null in that case.
     */
    public ChanggClassAdapterall(Context context, int Lessons,ClassDay.DataBean jsonClassDay, List<SeeClassDayAll.DataBean.LessBean> less) {
        this.mContext = context;
        this.LessonsNum = Lessons;
        this.jsonClassDay = jsonClassDay;
        this.less = less;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_changgclass, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter itself is the click listener for every row view; see onClick.
        view.setOnClickListener(this);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,  int position) {
        final ViewHolder myViewHolder = (ViewHolder) holder;
        // The row position is shifted by one before conversion, so row 0 is given 1.
        myViewHolder.changeClassTvRank.setText("第" + NumberToWord.ToCH(position + 1) + "节");
        // A recycled holder keeps the tick of the row it showed before, so it is set from the
        // selection record.
        myViewHolder.changeClassCb.setChecked(isItemChecked(position));
        if (less!=null&&less.size()!=0){
            Log.e("changeClassTvRank",less.size()+"==="+LessonsNum);
            // Statuses are applied only when there is exactly one entry per lesson row. Otherwise
            // the status text and the checkbox's clickability keep whatever a recycled holder
            // last showed.
            if (less.size()==LessonsNum) {
                // re_statu chooses the group. A value of -1 keeps the box clickable and lets
                // on_statu refine the row by its on_statu string. Values 0, 1 and 2 make the box
                // unclickable and let on_statu_other override the label for on_statu 2 to 4. Any
                // other value changes nothing.
                switch (less.get(position).getRe_statu()) {
                    case -1:
                        myViewHolder.changeClassCb.setClickable(true);
                        myViewHolder.changeClassTvType.setText("未开课");
                        on_statu(position, myViewHolder);
                        break;
                    case 0:
                        myViewHolder.changeClassCb.setClickable(false);
                        myViewHolder.changeClassTvType.setText("等待回评..");
                        on_statu_other(position, myViewHolder);
                        break;
                    case 1:
                        myViewHolder.changeClassCb.setClickable(false);
                        myViewHolder.changeClassTvType.setText("已评价");
                        on_statu_other(position, myViewHolder);
                        break;
                    case 2:
                        myViewHolder.changeClassCb.setClickable(false);
                        myViewHolder.changeClassTvType.setText("已评价");
                        on_statu_other(position, myViewHolder);
                        break;
                }
            }

            //显示班级信息
            Gson gson = new Gson();
            // The grade-class JSON is parsed again on every bind, so jsonList always holds the
            // latest parse. Until the first bind it is the initial empty list.
            jsonList = gson.fromJson(jsonClassDay.getGradeClass(), new TypeToken<List<GradeClass>>() {}.getType());
            // A null or empty parse leaves gradeClass and terId holding the previous bind's
            // values.
            if (jsonList != null && jsonList.size() != 0) {
                gradeClass.clear();
                terId.clear();
                // Names from jsonList are used only when it has one entry per row. For example,
                // with LessonsNum 4 and 3 parsed entries, nothing is set here.
                if (jsonList.size()==LessonsNum){
                    gradeClass.addAll(jsonList.get(position).getGradeClass());
                    terId.addAll(jsonList.get(position).getTerId());
                    String gradeClassName = "";
                    for (int i = 0; i < gradeClass.size(); i++) {
                        gradeClassName = gradeClassName + gradeClass.get(i) + ",";
                    }
                    // This removes the trailing comma: entries x and y build "x,y," and end as
                    // "x,y". An empty list leaves the empty string.
                    if (!gradeClassName.isEmpty()) {
                        gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
                    }
                    myViewHolder.changeClassTvClass.setText(gradeClassName);
                }
            }
            ClassName = "";
            // A row beyond the end of a shorter less has no lesson entry and shows no classes.
            for (int i = 0; position < less.size() && i < less.get(position).getGradeName().size(); i++) {
                ClassName = ClassName + less.get(position).getGradeName().get(i) + ",";
            }
            if (!ClassName.isEmpty()) {
                ClassName = ClassName.substring(0, ClassName.length() - 1);
            }
            // This replaces any text set from jsonList earlier in the same bind, so the class
            // names shown come from less.
            myViewHolder.changeClassTvClass.setText(ClassName);
        }
    }

    /**
     * Only on_statu values "2", "3" and "4" change the row. Any other value keeps the label and
     * unclickable box set by the caller.
     */
    private void on_statu_other(int position, ViewHolder myViewHolder) {
        switch (less.get(position).getOn_statu()) {
            case "2":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("已完成");
                break;
            case "3":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("调课中");
                break;
            case "4":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("已调课");
                break;

        }
    }

    /**
     * Only status "0" attaches a listener, which flips this position's entry in
     * mSelectedPositions. The CheckBox toggles its own tick on a click, while the record is what
     * the getSelected methods and later binds read. Statuses "1" to "4" make the box unclickable,
     * and other values leave the row as the caller set it.
     */
    private void on_statu(final int position, ViewHolder myViewHolder) {
        switch (less.get(position).getOn_statu()) {
            case "0":
                myViewHolder.changeClassCb.setClickable(true);
                myViewHolder.changeClassTvType.setText("未开课");
                myViewHolder.changeClassCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isItemChecked(position)) {
                            setItemChecked(position, false);
                        } else {
                            setItemChecked(position, true);
                        }
                    }
                });
                break;
            case "1":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("执行中");
                break;
            case "2":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("已完成");
                break;
            case "3":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("调课中");
                break;
            case "4":
                myViewHolder.changeClassCb.setClickable(false);
                myViewHolder.changeClassTvType.setText("已调课");
                break;
        }
    }

    //确定每个item的记录状态
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    //判断某一个item是否被选择
    private boolean isItemChecked(int position){
        // SparseBooleanArray.get returns false for a key never put, so a row that was never
        // toggled counts as unchecked.
        return mSelectedPositions.get(position);
    }

    //设置某一个item的状态
    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position,isChecked);
    }

    /**
     * This scans the indices of less, so a checked position at or beyond less.size() is left out.
     * For example, rows 1 and 3 checked with a less of size 3 give only less.get(1).getId().
     */
    public ArrayList<String> getSelectedItem() {
        ArrayList<String> selectList = new ArrayList<>();
        for (int i =0;i < less.size();i++) {
            if (isItemChecked(i)) {
                selectList.add(less.get(i).getId());
            }
        }
        return selectList;
    }

    /**
     * Returns 1-based lesson numbers of checked rows. For example, rows 0 and 2 checked give
     * ["1","3"]. The loop runs over the LessonsNum rows.
     */
    public ArrayList<String> getSelectedId() {
        ArrayList<String> selectList = new ArrayList<>();
        for (int i =0;i < LessonsNum;i++) {
            if (isItemChecked(i)) {
                selectList.add(String.valueOf(i+1));
            }
        }
        return selectList;
    }

    @Override
    public int getItemCount() {
        // The row count is always LessonsNum, whatever the sizes of less or jsonList.
        return LessonsNum;
    }

    @Override
    public void onClick(View v) {
        if (recyclerView!=null && listener!=null){
            // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view that is no
            // longer bound, and that value is passed on unchanged.
            int position = recyclerView.getChildAdapterPosition(v);
            listener.onChildClick(recyclerView,v,position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.change_class_cb)
        CheckBox changeClassCb;
        @BindView(R.id.change_class_tv_rank)
        TextView changeClassTvRank;
        @BindView(R.id.change_class_tv_class)
        TextView changeClassTvClass;
        @BindView(R.id.change_class_tv_type)
        TextView changeClassTvType;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
