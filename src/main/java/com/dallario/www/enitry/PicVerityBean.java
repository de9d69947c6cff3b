/*
 * Holds one read-only URL string, which the class never sets.
 */
package com.dallario.www.enitry;

public class PicVerityBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
