/*
 * Runs the intro and main screens on Robolectric with native graphics and saves each one as a PNG
 * under target/screens, printing its path. Songs come through MediaLibrary, so the screens show
 * whatever list the songs property names.
 */
package com.brarovo.ravemusicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import media.MediaLibrary;

/**
 * Starts the app with Robolectric as its host, on the song list that -Dsongs names:
 * mvn test -Dtest=StartApp -Dsongs=my-songs.tsv
 * It is not a test: the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        MediaLibrary.install(RuntimeEnvironment.getApplication());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        screenshot(intro, "intro");

        // Jumps straight to the last slide, where done starts MainActivity.
        intro.getPager().setCurrentItem(intro.getSlides().size() - 1);
        intro.findViewById(R.id.done).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        // Lets the first fragment commit and build its view before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(main, "main");
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what makes draw
        // render real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on first use; an existing file of the same name is
        // overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + file.getAbsolutePath());
    }
}
