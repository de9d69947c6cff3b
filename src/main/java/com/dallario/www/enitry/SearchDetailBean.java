/*
 * greenDAO entity that stores one search text per row under a numeric key.
 */
package com.dallario.www.enitry;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One search-history entry, kept in the local database by SearchDetailBeanDao.
 */
@Entity
public class SearchDetailBean {

    /**
     * The key is a Long rather than a long, so null marks an unsaved entry whose key the database
     * assigns on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private String content;

    /**
     * Takes the key as given; pass null for a new entry.
     */
    public SearchDetailBean(Long id, String content) {
        this.id = id;
        this.content = content;
    }

    public SearchDetailBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
