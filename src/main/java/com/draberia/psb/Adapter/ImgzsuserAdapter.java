/*
 * Displays a read-only list of image URLs, one item_recyclerview_img_zs row per string, each
 * loaded through Picasso. There is a single view type and no footer, so getItemCount equals
 * imgList.size(). The listener setters and the attach and detach hooks only store references, and
 * onBindViewHolder registers no click handlers.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draberia.psb.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImgzsuserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private RecyclerView recyclerView;
    private AdapterToActivity listener;
    private AdapterToActivityOpen listeneropen;
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference, so the caller's changes appear once the RecyclerView
     * is notified.
     */
    private List<String> imgList = new ArrayList<>();

    public ImgzsuserAdapter(Context context, List<String> imgList) {
        mContext = context;
        this.imgList = imgList;
        inflater = LayoutInflater.from(mContext);
    }

    public void onGetData(AdapterToActivity listener) {//设置接口监听对象
        this.listener = listener;
    }

    public void onOpenData(AdapterToActivityOpen listeneropen) {//设置接口监听对象
        this.listeneropen = listeneropen;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {//保存RecyclerView实例对象
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_recyclerview_img_zs, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ImgzsuserAdapter.ContentViewHolder myViewHolder = (ContentViewHolder) holder;
        if (!imgList.get(position).isEmpty()) {
            Log.e("getHeader_img22", imgList.get(position));
            Log.e("getHeader_img22", String.valueOf(myViewHolder.imageView));

            Picasso.with(mContext).load(imgList.get(position)).into(myViewHolder.imageView);
        }

    }

    @Override
    public int getItemCount() {

        return imgList.size();
    }

    public interface AdapterToActivity {
        void onClick(RecyclerView parent, int position);
    }


    public interface AdapterToActivityOpen {
        /**
         * Takes a list of Bitmap objects, unlike the String list this adapter holds.
         */
        void onClick(RecyclerView parent, ArrayList<Bitmap> recouryList, int position);

    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;


        public ContentViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.img);
        }
    }


}
