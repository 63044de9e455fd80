/*
 * Lists text-and-picture items in which chosen positions use a title layout and the rest use a
 * content layout. getItemViewType picks the layout by looking the position up in title.
 * onBindViewHolder fills both views from the parallel lists mDataList and mPicList and tags the
 * row with its position, and onClick reads that tag back to report which content row was tapped.
 * Both layouts need views with the ids text and picture, because every row is bound through both
 * holder fields.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.psb.R;

import java.util.List;

public class FragmentAdapter extends RecyclerView.Adapter<FragmentAdapter.MyViewHolder> implements View.OnClickListener{
    public static final int TYPE_ITEM_TITLE =  0;
    public static final int TYPE_ITEM_CONTENT =  1;
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> mDataList;
    private List<Integer> mPicList;
    /**
     * Positions, not counts, of the rows drawn with the title layout.
     */
    private List<Integer> title;

    public FragmentAdapter(Context context, List<String> datalist, List<Integer> picList, List<Integer> title){
        mContext = context;
        mDataList = datalist;
        this.mPicList = picList;
        this.title = title;

        mInflater = LayoutInflater.from(context);
    }


     public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        ImageView picture;


        public MyViewHolder(View view){
            super(view);
            mTextView = view.findViewById(R.id.text);
            picture = view.findViewById(R.id.picture);


        }
        /**
         * item点击事件
         */
        public static interface OnItemClickListener{
            void onItemClick(View view ,int position);
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = null;
        // getItemViewType returns only TYPE_ITEM_TITLE or TYPE_ITEM_CONTENT.
        switch (viewType){
            case TYPE_ITEM_TITLE:
                view = mInflater.inflate(R.layout.item_title,parent,false);
                break;
            case TYPE_ITEM_CONTENT:
                view = mInflater.inflate(R.layout.itme_content,parent,false);
                // Only content rows get the click listener, so title rows never call onItemClick.
                view.setOnClickListener(this);
                break;
            default:
                break;
        }
        return new MyViewHolder(view);
    }


    //控制view与数据绑定
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position){

        holder.mTextView.setText(mDataList.get(position));
        // mPicList needs an entry at every index of mDataList, since the row count comes from
        // mDataList alone.
        holder.picture.setImageResource((mPicList.get(position)));

        // The position is boxed as an Integer tag, which onClick casts back to report the tapped
        // row.
        holder.itemView.setTag(position);
    }


    //控制渲染的数量
    @Override
    public int getItemCount(){
        return mDataList.size();
    }

    //获取item类型
    @Override
    public int getItemViewType(int position){
        // Linear search: with title [0, 5], position 5 matches the second entry and gets
        // TYPE_ITEM_TITLE, while position 3 matches none and gets TYPE_ITEM_CONTENT.
        for (int i=0;i<title.size();i++){
            if (position ==title.get(i)){
                return TYPE_ITEM_TITLE;
            }
        }
        return TYPE_ITEM_CONTENT;
    }


    /**
     * item点击事件
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());

        }
    }

    private MyViewHolder.OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickListener(MyViewHolder.OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
}
