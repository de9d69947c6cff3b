package com.dallario.www;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallario.www.login.ui.activity.BindInvateCodeActivity;
import com.dallario.www.login.ui.activity.LoginActivity;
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
 * answers each screen the way a first-time user would (consent, guide, SMS login, skipping the inviter code, then each tab of the main screen), follows the screens the app opens, and writes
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
        Activity screen = launch();
        record("consent", latestDialog().getWindow().getDecorView());
        click(latestDialog(), R.id.common_dialog_right_btn);
        while ((screen = follow()) != null && step < 12) {
            settle();
            record(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            if (screen instanceof GuideActivity) {
                click(screen, R.id.guide_experience);
            } else if (screen instanceof BindInvateCodeActivity) {
                click(screen, R.id.bind_code_skip);
            } else if (screen instanceof LoginActivity) {
                logInBySms(screen, "13912345678");
            } else if (screen instanceof MainActivity) {
                ViewGroup bar = screen.findViewById(R.id.main_tab_bar);
                for (int i = 1; i < bar.getChildCount(); i++) {
                    click(bar.getChildAt(i));
                    settle();
                    record("MainActivity-" + ((TextView) bar.getChildAt(i).findViewById(R.id.main_tab_title)).getText(),
                            screen.getWindow().getDecorView());
                }
            }
        }
    }

    /** Lets the screen's requests come back (a second of the main looper). */
    private static void settle() {
        long end = System.currentTimeMillis() + 1500;
        waitFor("the screen's data", () -> System.currentTimeMillis() > end);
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

    /** The shown texts on the screen (not those of the pager's pages off it). */
    private static void collectTexts(View view, PrintWriter texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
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
