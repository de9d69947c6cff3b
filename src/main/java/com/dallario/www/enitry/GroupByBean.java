/*
 * Mutable holder for topName, topAvar, activity_id_top and activity_top_end as strings, plus the
 * int activity_top_need. Each has a plain getter and setter and no validation.
 */
package com.dallario.www.enitry;

public class GroupByBean {

    private String topAvar;

    private String activity_id_top;
    private String activity_top_end;
    private String topName;

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public String getTopAvar() {
        return topAvar;
    }

    public void setTopAvar(String topAvar) {
        this.topAvar = topAvar;
    }

    /**
     * A primitive int, so it reads 0 until set. activity_top_end is a String, so any comparison
     * with it needs parsing first.
     */
    private int activity_top_need;

    public int getActivity_top_need() {
        return activity_top_need;
    }

    public void setActivity_top_need(int activity_top_need) {
        this.activity_top_need = activity_top_need;
    }

    public String getActivity_top_end() {
        return activity_top_end;
    }

    public void setActivity_top_end(String activity_top_end) {
        this.activity_top_end = activity_top_end;
    }

    public String getActivity_id_top() {
        return activity_id_top;
    }

    public void setActivity_id_top(String activity_id_top) {
        this.activity_id_top = activity_id_top;
    }
}
