/*
 * Holds one goods comment: the author's nickname and avatar, the text, picture links, a time
 * string and an int score. All values are read-only through getters, and score reads 0 when
 * absent.
 */
package com.dallario.www.enitry;

import java.util.List;

public class GoodsCommentBean {

    private String nickname;
    private String avatar;
    private String content;
    private List<String> pic_url;
    private String time;
    private int score;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public List<String> getPic_url() {
        return pic_url;
    }

    public String getTime() {
        return time;
    }

    public int getScore() {
        return score;
    }
}
