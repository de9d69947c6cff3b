/*
 * Holds one entry built in a single constructor call from a JSONObject, a label, a count, a time,
 * an int image value, a flag and a type, with setters to change each afterwards.
 */
package com.dallario.www.enitry;

import org.json.JSONObject;

public class HeartMessageBean {

    private String count;
    /**
     * Keeps the passed JSONObject itself. Later edits made to it through getJsonObject or by the
     * caller show up in this bean.
     */
    private JSONObject jsonObject;
    private String lable;
    private String time;
    private int imgsrc;
    private boolean ishave;
    private String type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public int getImgsrc() {
        return imgsrc;
    }

    public void setImgsrc(int imgsrc) {
        this.imgsrc = imgsrc;
    }

    /**
     * The only constructor, so every instance needs all seven values. The parameter order differs
     * from the field order: the JSONObject comes first, then lable, count, time, imgsrc, ishave
     * and type. Swapping the three leading strings still compiles, so call sites must follow this
     * order exactly.
     */
    public HeartMessageBean(JSONObject jsonObject,String lable,String count,String time,int imgsrc,boolean ishave,String type) {
        this.jsonObject = jsonObject;
        this.imgsrc = imgsrc;
        this.lable = lable;
        this.count = count;
        this.time = time;
        this.ishave = ishave;
        this.type = type;
    }

    public boolean isIshave() {
        return ishave;
    }

    public void setIshave(boolean ishave) {
        this.ishave = ishave;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
