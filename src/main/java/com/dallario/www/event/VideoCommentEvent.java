package com.dallario.www.event;

/**
 * New comment count of a video, shown on its comment button.
 */
public class VideoCommentEvent {
    private String name;
    private String count;

    public VideoCommentEvent(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
