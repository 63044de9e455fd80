/*
 * Shows LessonsNum lesson rows for a class change, each with an ordinal label, class names, a
 * status text and a checkbox. Row data comes from less (status codes, ids, grade names) and from
 * the GradeClass JSON in jsonClassDay. Checked rows are recorded in mSelectedPositions by row
 * position. getSelectedItem turns the record into lesson ids, and getSelectedId turns it into
 * 1-based row numbers. Row taps reach an OnChildClickListener through onClick, which works only
 * while the adapter is attached to a RecyclerView.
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

import com.draberia.psb.Activity.SeeClassDay;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.GradeClass;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ChanggClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Row count of the list, and less and the parsed JSON list are used only when their sizes
     * match it.
     */
    private int LessonsNum;
    /**
     * Re-parsed from jsonClassDay on every bind, so its contents reflect the last bound row's
     * parse.
     */
    private  List<GradeClass> jsonList = new ArrayList<>();
    private  List<String> gradeClass = new ArrayList<>();
    private  List<String> terId = new ArrayList<>();
    private ClassDay.DataBean jsonClassDay;
    /**
     * Rebuilt from scratch on each bind, which is why it is reset before the loop.
     */
    private String ClassName="";
    /**
     * May be null or empty, and onBindViewHolder then sets only the label and checkbox.
     */
    private List<SeeClassDay.DataBean.LessBean> less=new ArrayList<>();
    //RecyclerView实例
    private RecyclerView recyclerView;
    //定义监听对象
    private OnChildClickListener listener;
    //实现设置监听方法
    public void setOnChildClickListener(OnChildClickListener listener){
        this.listener=listener;
    }
    /**
     * 记录选中索引
     */
    private SparseBooleanArray mSelectedPositions = new SparseBooleanArray();

    public ChanggClassAdapter(Context mContext, int lessonsNum, ClassDay.DataBean jsonClassDay, List<SeeClassDay.DataBean.LessBean> less) {
       this.mContext = mContext;
       this.LessonsNum=lessonsNum;
       this.jsonClassDay=jsonClassDay;
       this.less=less;

       this.inflater = LayoutInflater.from(mContext);

    }
    //当Adapter被附加到RecyclerView控件时，
    //这个方法会被执行。这时让Adapter持有一个RecyclerView的实例
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onClick can turn a tapped view into its adapter position.
        this.recyclerView = recyclerView;
    }

    //当Adapter被从RecyclerView控件移除时，会执行该方法
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_recyclerview_changgclass, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        final ViewHolder myViewHolder = (ViewHolder) viewHolder;
        // The label is the 1-based row number converted by NumberToWord.ToCH and wrapped as 第…节.
        myViewHolder.changeClassTvRank.setText("第" + NumberToWord.ToCH(position + 1) + "节");
        // A recycled holder keeps the tick of the row it showed before, so it is set from the
        // selection record.
        myViewHolder.changeClassCb.setChecked(isItemChecked(position));
        if (less!=null&&less.size()!=0) {
            Log.e("changeClassTvRank",less.size()+"==="+LessonsNum);

            // Status is applied only when less has one entry per row, which keeps
            // less.get(position) in range.
            if (less.size()==LessonsNum) {

                // For -1 the full on_statu table decides. For 0, 1 and 2 a status text is set
                // first and on_statu_other may replace it for on_statu "2" to "4". Other codes
                // leave the previous text.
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


            // A new Gson parse of the GradeClass string into a List<GradeClass> runs for every
            // bound row.
            Gson gson = new Gson();
            jsonList = gson.fromJson(jsonClassDay.getGradeClass(), new TypeToken<List<GradeClass>>() {
            }.getType());
            if (jsonList != null &&jsonList.size() != 0) {

                gradeClass.clear();
                terId.clear();
                // Per-row classes are joined with commas, for example ["1班","2班"] becomes "1班,2班".
                if (jsonList.size() == LessonsNum) {
                    gradeClass.addAll(jsonList.get(position).getGradeClass());
                    terId.addAll(jsonList.get(position).getTerId());
                    String gradeClassName = "";
                    for (int i = 0; i < gradeClass.size(); i++) {
                        gradeClassName = gradeClassName + gradeClass.get(i) + ",";
                    }
                    if (!gradeClassName.isEmpty()) {
                        //删除最后一个,
                        gradeClassName = gradeClassName.substring(0, gradeClassName.length() - 1);
                    }
                    myViewHolder.changeClassTvClass.setText(gradeClassName);
                }
            }
            // The text below replaces whatever the JSON branch set, so the grade names from less
            // are what the row finally shows.
            ClassName="";
            // A row beyond the end of a shorter less has no lesson entry and shows no classes.
            for (int i = 0; position < less.size() && i < less.get(position).getGradeName().size(); i++) {
                ClassName = ClassName + less.get(position).getGradeName().get(i) + ",";
            }
            if (!ClassName.isEmpty()) {
                //删除最后一个,
                ClassName = ClassName.substring(0, ClassName.length() - 1);
            }
            // If there are no grade names, an empty string is shown.
            myViewHolder.changeClassTvClass.setText(ClassName);


        }
    }

    /**
     * Relabels rows whose re_statu was 0, 1 or 2 only for on_statu "2", "3" and "4", and keeps the
     * checkbox unclickable.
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
     * Only on_statu "0" makes the row selectable and attaches the listener that records the
     * choice. The listener uses the position captured at this bind.
     */
    private void on_statu(final int position, ViewHolder myViewHolder) {
        switch (less.get(position).getOn_statu()) {

            case "0":
                myViewHolder.changeClassCb.setClickable(true);
                myViewHolder.changeClassTvType.setText("未开课");
                myViewHolder.changeClassCb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click has already flipped the checkbox itself, so flipping the
                        // record keeps the two in step.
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

    private boolean isItemChecked(int position) {
        // Returns false for any position never set.
        return mSelectedPositions.get(position);
    }

    private void setItemChecked(int position, boolean isChecked) {
        mSelectedPositions.put(position, isChecked);
    }
    /**
     * 获取选中条目的id
     */
    public ArrayList<String> getSelectedItem(){
        // Ids are collected in row order, only rows with a lesson in less count, and a null less
        // gives an empty list.
        ArrayList<String> selectList = new ArrayList<>();
        for (int i= 0; less != null && i < less.size();i++){
            if (isItemChecked(i)){
                selectList.add(less.get(i).getId());
            }
        }
        return selectList;

    }
    /**
     * Returns the 1-based numbers of checked rows, one per lesson row. For example, rows 0 and 2
     * checked give ["1","3"].
     */
    public ArrayList<String> getSelectedId(){
        ArrayList<String> selectList = new ArrayList<>();
        for (int i= 0; i < LessonsNum;i++){
            if (isItemChecked(i)){
                selectList.add(String.valueOf(i + 1));
            }
        }
        return selectList;

    }
    @Override
    public int getItemCount() {
        // Row count comes from LessonsNum alone, not from the size of less or of the JSON list.
        return LessonsNum;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored unless the adapter is attached and a listener is set. The position can
        // be RecyclerView.NO_POSITION if the view is no longer bound.
        if (recyclerView != null && listener != null) {
            //获取被点击的条目的位置
            int position = recyclerView.getChildAdapterPosition(view);
            //调用方法，当有被点击的时候调用监听器对象的方法
            listener.onChildClick(recyclerView, view, position);
        }
    }



    /**
     * Receives the RecyclerView, the tapped row view and its adapter position.
     */
    public interface OnChildClickListener {
        void onChildClick(RecyclerView parent,View view,int position);
    }


    /**
     * The four fields are filled by ChanggClassAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.change_class_cb)
        CheckBox changeClassCb;
        @BindView(R.id.change_class_tv_rank)
        TextView changeClassTvRank;
        @BindView(R.id.change_class_tv_class)
        TextView changeClassTvClass;
        @BindView(R.id.change_class_tv_type)
        TextView changeClassTvType;

        ViewHolder(View itemView){

            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
