/*
 * Orders pets by the first letter that PinyinUtils gives for their variety name, so varieties sort
 * alphabetically by that letter.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.entity.Pet;
import com.garnonia.chongwu.common.util.PinyinUtils;

import java.util.Comparator;

class VarietyComparator implements Comparator {
    final PetVarietiesActivity activity;

    VarietyComparator(PetVarietiesActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareVarieties((Pet) lhs, (Pet) rhs);
    }

    public int compareVarieties(Pet first, Pet second) {
        // The sign of the difference gives the order. A first letter one step after the other's
        // returns 1, and equal letters return 0.
        return PinyinUtils.getFirstLetter(first.getVarieties())
                - PinyinUtils.getFirstLetter(second.getVarieties());
    }
}
