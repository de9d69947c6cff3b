/*
 * Mutable holder for a single tab_text string, given at construction and replaceable through the
 * setter.
 */
package com.dallario.www.event;

public class VideoPlayEvent {
    private String tab_text;

    public VideoPlayEvent(String tab_text) {
        this.tab_text = tab_text;
    }

    public String getTab_text() {
        return tab_text;
    }

    public void setTab_text(String tab_text) {
        this.tab_text = tab_text;
    }


}
