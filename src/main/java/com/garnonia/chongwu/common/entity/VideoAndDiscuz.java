/*
 * Serializable pair that holds one VideoInfo under camera and a list of Discuz entries under
 * social_discuz, with one getter and setter for each.
 */
package com.garnonia.chongwu.common.entity;

import java.io.Serializable;
import java.util.List;

public class VideoAndDiscuz implements Serializable {

    private VideoInfo camera;

    private List<Discuz> social_discuz;

    public VideoInfo getCamera() {
        return camera;
    }

    public void setCamera(VideoInfo camera) {
        this.camera = camera;
    }

    public List<Discuz> getSocial_discuz() {
        return social_discuz;
    }

    public void setSocial_discuz(List<Discuz> social_discuz) {
        this.social_discuz = social_discuz;
    }
}
