package cg.bepro.touna_all.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.b.s;

public class ImageLoader {

    public static void loadImage(Context context, int imageResource, ImageView imageView)
    {

        RequestBuilder<Drawable> thumbnail = Glide.with(context)
                .load(imageResource);
        thumbnail.a_20(0.5f);
        RequestBuilder<Drawable> requestOptions = thumbnail
                .a(s.a)
                .c_5();
        requestOptions.into(imageView);

    }
}
