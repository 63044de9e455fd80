// Stand-in for the GalleryLayoutManager of a carousel layout-manager library (com.rouchuan, not served): the app only declares a field of this type.
package com.rouchuan;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class GalleryLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
