package com.dallario.www.event;

/**
 * A user was followed (attend true) or unfollowed elsewhere; the video list mirrors it.
 */
public class AttenUserStatu {
    private String user_id;
    private boolean attend;

    public AttenUserStatu(String user_id, boolean attend) {
        this.user_id = user_id;
        this.attend = attend;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isAttend() {
        return attend;
    }
}
