/*
 * Uploads the photo file at AddPetActivity's imageUri off the main thread and stores the returned
 * value in the activity's image field, passing the current image value along.
 */
package com.garnonia.chongwu.me.myPet;

import com.garnonia.chongwu.common.util.ImageUtils;

import java.io.File;

class PetIconThread extends Thread {
    final AddPetActivity activity;

    PetIconThread(AddPetActivity addPetActivity) {
        activity = addPetActivity;
    }

    @Override
    public void run() {
        activity.image = ImageUtils.uploadImage(new File(activity.imageUri.getPath()), activity.image);
    }
}
