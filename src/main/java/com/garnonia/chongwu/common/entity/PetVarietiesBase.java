package com.garnonia.chongwu.common.entity;

import java.io.Serializable;

/**
 * A breed category (dogs, cats, ...). id is sent as varieties_base; image is a drawable id as text.
 */
public class PetVarietiesBase implements Serializable {

    private int id;
    private String nickname;
    private String image;

    public PetVarietiesBase(int id, String nickname, String image) {
        this.id = id;
        this.nickname = nickname;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getImage() {
        return image;
    }
}
