/*
 * Displays one notification's title, message and optional icon, all taken from string extras on
 * the launching intent.
 */
package cg.bepro.touna_all.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cg.bepro.touna_all.R;

public class NotificationView extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent notificationIntent = getIntent();
        // Missing extras come back null, and setText shows null as empty text.
        String messageString = notificationIntent.getStringExtra("message");
        String titleString = notificationIntent.getStringExtra("title");
        String iconUrlString = notificationIntent.getStringExtra("iconUrl");

        TextView titleTextView = findViewById(R.id.notification_title);
        ImageView iconImageView = findViewById(R.id.notification_logo);
        TextView messageTextView = findViewById(R.id.notification_message);

        titleTextView.setText(titleString);
        messageTextView.setText(messageString);

        // The icon view is made visible only for a non-null, non-empty URL; otherwise it keeps
        // whatever visibility the layout gives it.
        if(iconUrlString != null && !iconUrlString.isEmpty()){
            iconImageView.setVisibility(View.VISIBLE);

            // Glide fetches the image from the URL using the application context, so the load
            // follows the application's lifecycle rather than this activity's.
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(getApplicationContext())
                    .load(iconUrlString);
            // Size multiplier handed to thumbnail: 0.5 asks for a preview at half the image's
            // size.
            float scalePercent = 0.5f;
            thumbnailRequest.thumbnail(scalePercent);

            // Caches both the original and the transformed image on disk and crops the result to
            // fill the view.
            thumbnailRequest
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .into(iconImageView);
        }

    }
}
