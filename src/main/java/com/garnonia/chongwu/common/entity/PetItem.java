/*
 * Mutable holder with public fields pairing a section flag, a pet, an initial and a position.
 */
package com.garnonia.chongwu.common.entity;

public class PetItem {
    public boolean isSection;
    public Pet pet;
    public String initial;
    public int position;
}
