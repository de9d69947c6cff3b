/*
 * Tests binding an inviter's code on the invite-code screen, reached by route. A valid SMS code
 * and another user's code M0002 bind and close the screen, after which the server names that user
 * as parent; a three-character code is refused with a toast.
 */
package com.dallario.www.mine;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.mine.ui.activity.UpdateInvateCodeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Binding an inviter's code (/mine/service_invate_code). */
public class InviteCodeTest extends MineTestCase {

    @Test
    public void bindsTheInvitersCode() {
        String mobile = loginNewUser();
        ARouter.getInstance().build("/mine/service_invate_code").navigation();
        UpdateInvateCodeActivity screen = nextActivity(UpdateInvateCodeActivity.class);

        // No mobile is typed here; the code goes to the signed-in number, which is why lastSmsCode
        // is asked for that mobile.
        click(screen, R.id.update_invate_getcode);
        waitFor("the SMS code", () -> "验证码已发送".equals(latestToast()));
        type(screen, R.id.update_invate_vertiry, server.lastSmsCode(mobile));
        type(screen, R.id.update_invate_new_code, "M0002");
        click(screen, R.id.update_invate_commit);

        waitFor("the binding", screen::isFinishing);
        assertEquals("推广达人", account().getIdentity().getParent_name());
    }

    @Test
    public void aCodeShorterThanFourIsRefused() {
        loginNewUser();
        ARouter.getInstance().build("/mine/service_invate_code").navigation();
        UpdateInvateCodeActivity screen = nextActivity(UpdateInvateCodeActivity.class);
        type(screen, R.id.update_invate_new_code, "M02");
        type(screen, R.id.update_invate_vertiry, "123456");
        click(screen, R.id.update_invate_commit);

        // The toast is read right after the tap with no wait, so the length check happens before
        // any server reply.
        assertEquals("邀请码至少为4位", latestToast());
        assertFalse(screen.isFinishing());
    }
}
