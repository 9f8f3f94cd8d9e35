package cg.bepro.touna_all.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.o;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.c_2;
import com.bumptech.glide.k;
import com.bumptech.glide.load.b.s;

import cg.bepro.touna_all.R;

public class NotificationView extends o {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        androidx.appcompat.app.a_2 actionBar = a_13();
        actionBar.d(true);

        Intent notificationIntent = getIntent();
        String messageString = notificationIntent.getStringExtra("message");
        String titleString = notificationIntent.getStringExtra("title");
        String iconUrlString = notificationIntent.getStringExtra("iconUrl");

        TextView titleTextView = findViewById(R.id.notification_title);
        ImageView iconImageView = findViewById(R.id.notification_logo);
        TextView messageTextView = findViewById(R.id.notification_message);

        titleTextView.setText(titleString);
        messageTextView.setText(messageString);

        if(iconUrlString != null && !iconUrlString.isEmpty()){
            iconImageView.setVisibility(View.VISIBLE);

            k<Drawable> thumbnailRequest = c_2
                    .a_7(getApplicationContext())
                    .a(iconUrlString);
            float scalePercent = 0.5f;
            thumbnailRequest.a_20(scalePercent);

            thumbnailRequest
                    .a(s.a)
                    .c_5()
                    .a(iconImageView);
        }

    }
}
