package com.dallario.www.mine;

import com.google.gson.Gson;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.MineUserInfoBean;
import com.dallario.www.testing.MainScreenTestCase;

/** Mine tests: the account as the server keeps it. */
abstract class MineTestCase extends MainScreenTestCase {

    /** The signed-in user as user/user-info answers (null when signed out). */
    static MineUserInfoBean.DataBean account() {
        return new Gson().fromJson(request(Api.USER_USER_INFO), MineUserInfoBean.class).getData();
    }
}
