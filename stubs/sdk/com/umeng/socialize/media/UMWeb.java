// Stand-in for Umeng share's UMWeb (not served): a link to share, with its title and description. The share
// sheet shows no link card, so the thumbnail is not used.
package com.umeng.socialize.media;

import android.content.Intent;
import android.text.TextUtils;

public class UMWeb {
    private final String url;
    private String title;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
    }

    /** Puts the link into an ACTION_SEND intent: the title as subject, title, description and URL as text. */
    public void putInto(Intent send) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        send.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text.toString());
    }
}
