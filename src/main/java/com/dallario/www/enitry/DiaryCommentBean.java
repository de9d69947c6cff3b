package com.dallario.www.enitry;

/** A comment of a post with its replies: the same object as the comment list's. */
public class DiaryCommentBean extends CommentListBean.DataBean {
}
