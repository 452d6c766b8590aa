/*
 * Holds the three fixed strings that FacebookHelper.share posts, in the order title, description,
 * link.
 */
package com.doodlemobile.realbaseball;

/**
 * What the game shares on Facebook.
 */
public class ShareContent {

    public final String title;
    public final String description;
    public final String link;

    public ShareContent(String title, String description, String link) {
        this.title = title;
        this.description = description;
        this.link = link;
    }
}
