// Stand-in for the Banner 1.4 library (com.youth.banner): ImageLoader, which makes the ImageView of a
// banner page and fills it with the image at the given path.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
