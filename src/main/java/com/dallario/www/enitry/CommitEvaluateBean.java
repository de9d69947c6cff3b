/*
 * Carries one goods evaluation: the review text, a grade level, grade tags, picture links and an
 * anonymity flag. Both this class and GradeBean have setters only, so values go in through the
 * setters and the shown code offers no way to read them back.
 */
package com.dallario.www.enitry;

import java.util.List;

public class CommitEvaluateBean {

    private String id;
    private String goods_name;
    private String goods_pic_url;
    private String content;
    private int grade_level;
    /**
     * Each GradeBean holds an int id, a title, an active flag and a text colour. The setter stores
     * the list it is given, so a null list stays null and is not replaced by an empty one.
     */
    private List<GradeBean> grade;
    private boolean is_anonymous;
    private List<String> pic_list;

    public void setId(String id) {
        this.id = id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_pic_url(String goods_pic_url) {
        this.goods_pic_url = goods_pic_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGrade_level(int grade_level) {
        this.grade_level = grade_level;
    }

    public void setGrade(List<GradeBean> grade) {
        this.grade = grade;
    }

    public void setIs_anonymous(boolean is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setPic_list(List<String> pic_list) {
        this.pic_list = pic_list;
    }

    public static class GradeBean {

        private int id;
        private String title;
        private boolean active;
        private String text_color;

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setText_color(String text_color) {
            this.text_color = text_color;
        }
    }
}
