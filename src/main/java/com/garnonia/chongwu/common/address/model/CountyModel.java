/*
 * Holds a single area name, read from the first attribute of an area element.
 */
package com.garnonia.chongwu.common.address.model;

public class CountyModel {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CountyModel [county=" + name + "]";
    }
}
