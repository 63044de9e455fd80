/*
 * Shows a list of image paths or URLs as picture cells followed by one footer cell, so the user
 * can add images up to imgNum and remove them. getItemCount and getItemViewType treat positions
 * below links.size() as images and the one position after them as the footer. Image cells load
 * through Picasso and carry open and delete buttons, and the footer holds an add image that is
 * hidden once the list is full. Each click goes to a listener the host registers with onGetData,
 * onDeleteData or onOpenData, and fires only while the adapter is attached and that listener is
 * set. The links list is held by reference, so a delete click removes the entry from the caller's
 * own list.
 */
package com.draberia.psb.Adapter;

import android.content.Context;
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

public class ImgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    /**
     * Limit on images. The footer's add image is hidden when links.size() is at least this value:
     * with 9 and nine links it is gone, and with eight it shows.
     */
    private final int imgNum;
    private Context mContext;
    private RecyclerView recyclerView;
    private AdapterToActivity listener;
    private AdapterToActivityDelete listenerDelete;
    private AdapterToActivityOpen listeneropen;
    private int positionDelete;
    private LayoutInflater inflater;
    /**
     * Same list object the constructor, addIMG or deleteIMG last received. The delete click
     * removes entries from it directly.
     */
    private ArrayList<String> links = new ArrayList<>();
    /**
     * Never reassigned in this class, so there is always exactly one footer and getItemCount is
     * links.size() + 1.
     */
    private int mBottomCount = 1;// 底部View个数

    public ImgAdapter(Context context, ArrayList<String> links, int imgNum) {
        mContext = context;
        this.links = links;
        this.imgNum = imgNum;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only swaps the reference and calls no notify method, so rows already on screen change once
     * the RecyclerView is notified or rebinds them.
     */
    public void addIMG(ArrayList<String> links) {
        this.links = links;
    }

    public void onGetData(AdapterToActivity listener) {
        this.listener = listener;
    }

    /**
     * Behaves exactly like addIMG: it replaces the reference and calls no notify method.
     */
    public void deleteIMG(ArrayList<String> links) {
        this.links = links;
    }

    public void onDeleteData(AdapterToActivityDelete listenerDelete) {
        this.listenerDelete = listenerDelete;
    }

    public void onOpenData(AdapterToActivityOpen listeneropen) {
        this.listeneropen = listeneropen;
    }

    /**
     * Same test as getItemViewType. With 3 links, position 3 is the footer and positions 0 to 2
     * are images.
     */
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && position >= links.size();
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount = links.size();
        if (mBottomCount != 0 && position >= dataItemCount) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    /**
     * The stored RecyclerView is handed to every listener call. It is cleared on detach, so clicks
     * that arrive afterwards are dropped.
     */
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_CONTENT) {
            View view = inflater.inflate(R.layout.item_recyclerview_img, parent, false);
            return new ContentViewHolder(view);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            View view = inflater.inflate(R.layout.rv_footer, parent, false);
            return new BottomViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ContentViewHolder) {
            Log.e("BottomViewHolder11", links.get(position));
            Log.e("BottomViewHolder11", "file://" + links.get(position));
            if (!links.get(position).contains("http")) {
                Picasso.with(mContext).load("file://" + links.get(position)).into(
                        ((ContentViewHolder) holder).imageView);
            } else {
                Picasso.with(mContext).load(links.get(position)).into(
                        ((ContentViewHolder) holder).imageView);
            }

            ((ContentViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the bound position is stale once earlier items were removed
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (recyclerView != null && listeneropen != null) {
                        listeneropen.onClick(recyclerView, links, currentPosition);
                    }
                }
            });

            ((ContentViewHolder) holder).imageDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // the bound position is stale once earlier items were removed
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The listener runs before the removal below, so it still sees the deleted
                    // entry at currentPosition in links.
                    if (recyclerView != null && listenerDelete != null) {
                        listenerDelete.onClick(recyclerView, links, currentPosition);
                    }
                    // The shared list shrinks before notifyItemRemoved, so getItemCount already
                    // matches the animation. With 3 links, deleting index 1 leaves 2 and moves the
                    // footer from position 3 to 2.
                    links.remove(currentPosition);
                    notifyItemRemoved(currentPosition);
                }
            });

        } else if (holder instanceof BottomViewHolder) {
            // Both branches set visibility, so each bind reflects the count at that moment rather
            // than an earlier one.
            if (links.size() >= imgNum) {
                ((BottomViewHolder) holder).imageView.setVisibility(View.GONE);
            } else {
                ((BottomViewHolder) holder).imageView.setVisibility(View.VISIBLE);
            }
            ((BottomViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (recyclerView != null && listener != null) {
                        // Passes the position captured when this footer was bound, which was
                        // links.size() at that time.
                        listener.onClick(recyclerView, position);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return links.size() + mBottomCount;
    }

    public interface AdapterToActivity {
        void onClick(RecyclerView parent, int position);
    }

    /**
     * Called for the delete button, with the list before the entry is removed.
     */
    public interface AdapterToActivityDelete {
        void onClick(RecyclerView parent, ArrayList<String> links, int position);
    }


    /**
     * Called when an image is tapped, with the whole list and the tapped index.
     */
    public interface AdapterToActivityOpen {
        void onClick(RecyclerView parent, ArrayList<String> links, int position);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);

        }
    }

    /**
     * Holds the thumbnail (img) and its delete button (iv_delete_img) from item_recyclerview_img.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        private ImageView imageDelete;

        public ContentViewHolder(View view) {
            super(view);

            imageView = view.findViewById(R.id.img);
            imageDelete = view.findViewById(R.id.iv_delete_img);
        }
    }

    /**
     * Holds the add image from rv_footer, looked up by the same img id the image layout uses.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public BottomViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
        }
    }


}
