package com.dallario.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallario.www.testing.MallTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README: "Run the app"): starts SplashActivity as the launcher does,
 * answers each screen the way a first-time user would, follows the screens the app opens, and writes
 * each screen's visible texts and a PNG of it under target/run/. Not a test: surefire runs it only
 * when named (-Dtest=AppRunner).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner extends MallTestCase {
    private final File out = new File("target/run");
    private int step;

    @Test
    public void run() throws IOException {
        out.mkdirs();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        record("consent", latestDialog().getWindow().getDecorView());
        click(latestDialog(), R.id.common_dialog_right_btn);
        while ((screen = follow()) != null && step < 12) {
            waitFor("the screen's data", () -> true);
            record(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            if (screen instanceof GuideActivity) {
                click(screen, R.id.guide_experience);
            }
        }
    }

    /** The activity the app started last, started as Android would, or null when it started none. */
    private Activity follow() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void record(String name, View root) throws IOException {
        String base = String.format("%02d-%s", ++step, name);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, base + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter texts = new PrintWriter(new File(out, base + ".txt"), "UTF-8")) {
            collectTexts(root, texts);
        }
        System.out.println("[run] " + base);
    }

    private static void collectTexts(View view, PrintWriter texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
