/*
 * Orders SeeClassDayAll.DataBean items for a SortedList by the day in their time text, earliest
 * first. All change notifications are ignored.
 */
package com.draberia.psb.Activity;

import android.support.v7.util.SortedList;

import com.draberia.psb.Bean.SeeClassDayAll;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SortedListCallback  extends SortedList.Callback<SeeClassDayAll.DataBean> {
    private Date dt1;
    private Date dt2;

    public SortedListCallback(ClassDayAdapter adapter) {

    }

    /**
     * 按时间升序排序
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(SeeClassDayAll.DataBean o1, SeeClassDayAll.DataBean o2) {
        //格式化时间
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // Only the leading yyyy-MM-dd part is parsed, and any trailing text is ignored, so two
        // items on the same day compare as 0.
        try {
            dt1 = df.parse(o1.getTime());
            dt2 = df.parse(o2.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
            // a time that is no date: compared as text, not with a date left from an earlier call
            return o1.getTime().compareTo(o2.getTime());
        }
        //返回值为time1-time2的符号，即升序
        return Long.compare(dt1.getTime(), dt2.getTime());
    }

    @Override
    public void onChanged(int position, int count) {//列表项内容变化时调用

    }

    @Override
    public boolean areContentsTheSame(SeeClassDayAll.DataBean oldItem, SeeClassDayAll.DataBean newItem) {
        // Because this always returns false, SortedList treats every item as new: no item counts
        // as a duplicate of another or as unchanged.
        return false;
    }

    @Override
    public boolean areItemsTheSame(SeeClassDayAll.DataBean item1, SeeClassDayAll.DataBean item2) {
        return false;
    }

    @Override
    public void onInserted(int position, int count) {//插入的操作

    }

    @Override
    public void onRemoved(int position, int count) {//删除的操作

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {//在item位置发生改变的时候调用的方法

    }
}
