package com.garnonia.chongwu.common.entity;

import java.util.ArrayList;

/**
 * A user with his pets, as the batch user lookup returns them.
 */
public class Audience {

    private UserInfo user;
    /**
     * Empty, not null, for a user built locally: the user card reads its size.
     */
    private ArrayList<Pet> pet = new ArrayList<Pet>();

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public ArrayList<Pet> getPet() {
        return pet;
    }
}
