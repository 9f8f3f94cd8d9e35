/*
 * Drives a first launch end to end in a simulated Android runtime. The launcher intent starts
 * LaunchTouna, the skip button is clicked, and the intent that click produced builds TounaAccueil.
 * save captures a screenshot after each step.
 */
package cg.bepro.touna_all;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cg.bepro.touna_all.launcher.LaunchTouna;
import cg.bepro.touna_all.ui.TounaAccueil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts Touna in its host, Robolectric, as Android does on a first launch: LaunchTouna's onboarding,
 * then Skip to TounaAccueil. Saves a PNG of each screen under target/screens/.
 * Not part of the test run: start it with `mvn -q test -Dtest=StartTouna`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTouna {

    @Test
    public void start() throws IOException {
        // A MAIN/LAUNCHER intent naming the component, the same kind the home screen sends.
        Intent launcher = Intent.makeMainActivity(new android.content.ComponentName("cg.bepro.touna_all",
                LaunchTouna.class.getName()));
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and can be drawn.
        LaunchTouna launch = Robolectric.buildActivity(LaunchTouna.class, launcher).setup().get();
        save(launch, "1-onboarding");
        launch.findViewById(R.id.btn_skip).performClick();
        // Robolectric records started activities rather than running them; this takes the intent
        // the skip click produced and is null if nothing was started.
        Intent home = shadowOf(launch).getNextStartedActivity();
        save(Robolectric.buildActivity(TounaAccueil.class, home).setup().get(), "2-accueil");
    }

    private static void save(Activity activity, String name) throws IOException {
        // Runs pending main-thread work so layout and posted updates finish before the draw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the whole window, not just the
        // content, is captured.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // mkdirs creates target/screens on the first run; its result is ignored, and an existing
        // directory is fine.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
