/*
 * Checks the invite screen and the invite poster screen. The invite screen, reached through the
 * Mine tab's 邀请好友 entry, shows the user's share code and posters carrying the code and a QR image.
 * It copies the code to the clipboard, marks a tapped poster as selected and shares through a
 * sheet. With a token the server does not accept, it asks for a login instead. sharesAnImage
 * checks that the sheet's WeChat entry starts the platform chooser around an image send intent
 * that carries a stream. The poster screen opens from the Mine tab's scan icon.
 */
package com.dallario.www.share;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.constant.Api;
import com.dallario.www.login.ui.activity.LoginActivity;
import com.dallario.www.mine.ui.activity.InvateCodeActivity;
import com.dallario.www.mine.ui.activity.InvateFriendActivity;
import com.dallario.www.testing.MainScreenTestCase;
import com.dallario.www.util.SharedUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The invite screen (code, posters with the QR code, sharing) and the invite poster. */
public class InviteTest extends MainScreenTestCase {

    /** The share sheet's WeChat entry sends an image to the platform's share sheet. */
    private static void sharesAnImage(Dialog sheet) {
        click(sheet, R.id.share_wechat_layout);
        // getNextStartedActivity takes the chooser intent, so a later check does not see it again.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theInviteScreenShowsMyCodeAndSharesTheChosenPoster() {
        loginNewUser();
        String code = data(Api.USER_USER_INFO).optString("share_code");
        tapService("邀请好友");
        InvateFriendActivity invite = nextActivity(InvateFriendActivity.class);
        RecyclerView posters = invite.findViewById(R.id.banner_rv);
        // At least two posters are needed, because the second one gets tapped below.
        waitFor("the posters", () -> posters.getChildCount() > 1);
        assertEquals(code, text(invite, R.id.invite_friends_share_code));
        View first = posters.getChildAt(0);
        assertEquals("邀请码 " + code, text(first, R.id.share_code));
        // The QR image is set after the posters appear, so it is waited for separately.
        waitFor("the QR code", () -> ((ImageView) first.findViewById(R.id.qr_code)).getDrawable() != null);

        click(invite, R.id.invite_friend_copy);
        assertEquals("邀请码已复制到剪切板", latestToast());
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(posters.getChildAt(1));
        // The selected poster shows its select icon, identified by the resource id the drawable
        // was made from.
        assertEquals(R.drawable.icon_invate_friend_select,
                shadowOf(((ImageView) posters.getChildAt(1).findViewById(R.id.select_iv)).getDrawable()).getCreatedFromResId());
        click(invite, R.id.invite_friends_bottom_share_iv);
        Dialog sheet = latestDialog();
        sharesAnImage(sheet);
        assertEquals("分享成功", latestToast());
        // The sheet is dismissed once sharing is reported.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theInviteScreenAsksALoggedOutUserToLogIn() {
        // The stored token is one the server does not accept, so the screen's request is answered
        // as logged out.
        SharedUtils.putValue(app(), "config", "token", "expired");
        ARouter.getInstance().build("/mine/show_invate_friend").navigation();
        InvateFriendActivity invite = nextActivity(InvateFriendActivity.class);
        waitFor("the answer", invite::isFinishing);
        assertEquals("请先登陆", latestToast());
        // The login screen is started with the from extra.
        assertEquals("from", nextActivity(LoginActivity.class).getIntent().getStringExtra("from"));
    }

    @Test
    public void thePosterIsShared() {
        loginNewUser();
        click(openMine(), R.id.mine_user_scan);
        InvateCodeActivity card = nextActivity(InvateCodeActivity.class);
        ImageView poster = card.findViewById(R.id.invate_code_backgroud);
        // The poster first shows a placeholder, so the wait needs a drawable from another
        // resource.
        waitFor("the poster", () -> poster.getDrawable() != null
                && shadowOf(poster.getDrawable()).getCreatedFromResId() != R.drawable.icon_placeholder);
        click(card, R.id.invate_code_share);
        sharesAnImage(latestDialog());
        // The rv_corconl view closes the poster screen.
        click(card, R.id.rv_corconl);
        assertTrue(card.isFinishing());
    }
}
