package com.garnonia.chongwu.common.entity;

/**
 * A banner of the circle's front page. The list shows summary as the image and opens coverImage
 * as the page.
 */
public class ArticleInfo {

    private String summary;
    private String coverImage;

    public String getSummary() {
        return summary;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
