// Stand-in for the Banner 1.4 library by youth5201314 (not served): the app's loader puts one image path into an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
