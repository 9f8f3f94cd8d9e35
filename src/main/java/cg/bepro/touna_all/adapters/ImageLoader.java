/*
 * Loads a drawable resource into an ImageView through Glide, with every variant cached on disk and
 * the image center-cropped to the view's bounds.
 */
package cg.bepro.touna_all.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {

    public static void loadImage(Context context, int imageResource, ImageView imageView)
    {

        RequestBuilder<Drawable> thumbnail = Glide.with(context)
                .load(imageResource);
        thumbnail.thumbnail(0.5f);
        RequestBuilder<Drawable> requestOptions = thumbnail
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop();
        // Calling into starts the request and binds it to this view; the builder steps before it
        // only configure it.
        requestOptions.into(imageView);

    }
}
