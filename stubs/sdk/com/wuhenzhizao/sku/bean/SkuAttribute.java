// Stand-in for android-sku's SkuAttribute (not served): one attribute of a sku, e.g. key "颜色", value "红".
package com.wuhenzhizao.sku.bean;

public class SkuAttribute {
    private String key;
    private String value;

    public SkuAttribute() {
    }

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
