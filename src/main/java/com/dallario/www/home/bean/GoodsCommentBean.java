package com.dallario.www.home.bean;

import java.util.List;

/**
 * A page of goods comments; each entry is the comment bean of the goods detail screen.
 */
public class GoodsCommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentsBean> comments;

        public List<CommentsBean> getComments() {
            return comments;
        }

        public static class CommentsBean extends com.dallario.www.enitry.GoodsCommentBean {
        }
    }
}
