/*
 * Drives the profile-edit screen through its route, passing the logged-in account's avatar and
 * nickname as extras. It checks three things: a nickname change, a nickname save that the server
 * fails, and an avatar pick followed by an upload. Each test logs in a fresh user first, so open()
 * has an account to read. Results are checked on the screen, on account(), and in the "IM" values
 * kept by SharedUtils.
 */
package com.dallario.www.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.user.UserInfoActivity;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Profile edit (/mine/userinfo_rela, as the Mine header opens it): nickname and avatar. */
public class UserInfoTest extends MineTestCase {

    /**
     * Needs a login first, since both route extras are read from account(); returns the activity
     * that the navigation started.
     */
    private UserInfoActivity open() {
        ARouter.getInstance().build("/mine/userinfo_rela").withString("avatar", account().getAvatar())
                .withString("nickname", account().getNickname()).navigation();
        return nextActivity(UserInfoActivity.class);
    }

    @Test
    public void changesTheNickname() {
        loginNewUser();
        UserInfoActivity screen = open();
        click(screen, R.id.userinfo_nickname_linear);
        Dialog dialog = latestDialog();
        type(dialog, R.id.input_dialog_et_content, "新的昵称");
        click(dialog, R.id.input_dialog_right_btn);

        TextView nickname = screen.findViewById(R.id.userinfo_nickname);
        // The save finishes asynchronously, so the label is polled. The account and the stored
        // "IM" nickname are only checked after the label has changed.
        waitFor("the saved nickname", () -> nickname.getText().toString().equals("新的昵称"));
        assertEquals("新的昵称", account().getNickname());
        assertEquals("新的昵称", SharedUtils.getValue(screen, "IM", "nickname", ""));
    }

    @Test
    public void aFailingServerKeepsTheNickname() {
        loginNewUser();
        UserInfoActivity screen = open();
        String before = text(screen, R.id.userinfo_nickname);
        // "user/update-info" fails until the returned Runnable runs, and the finally block runs it
        // even when an assertion throws.
        Runnable restore = serverErrorOn("user/update-info");
        try {
            click(screen, R.id.userinfo_nickname_linear);
            Dialog dialog = latestDialog();
            type(dialog, R.id.input_dialog_et_content, "新的昵称");
            click(dialog, R.id.input_dialog_right_btn);
            waitFor("the failure", () -> "网络异常，请检查网络连接".equals(latestToast()));
            // The label must still hold the nickname that was read before the failing save.
            assertEquals(before, text(screen, R.id.userinfo_nickname));
        } finally {
            restore.run();
        }
    }

    @Test
    public void uploadsAPickedAvatar() throws Exception {
        loginNewUser();
        UserInfoActivity screen = open();
        click(screen, R.id.userinfo_avatar_linear);
        // Tapping the avatar row must start a content picker for a result; its intent is replayed
        // below with a chosen file.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The upload counts as done once the stored "heart_url" contains "/upload/"; the account's
        // avatar must then equal that same value.
        waitFor("the uploaded avatar", () -> SharedUtils.getValue(screen, "IM", "heart_url", "").contains("/upload/"));
        assertEquals(SharedUtils.getValue(screen, "IM", "heart_url", ""), account().getAvatar());
    }
}
