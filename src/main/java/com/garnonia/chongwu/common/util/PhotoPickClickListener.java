/*
 * Click handler for a photo-source dialog that dispatches on the clicked view's id: button1 opens
 * the camera, button2 opens the photo picker, tvCancel only closes the dialog, and any other id is
 * ignored.
 */
package com.garnonia.chongwu.common.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.garnonia.chongwu.R;
import com.garnonia.chongwu.main.BaseActivity;

class PhotoPickClickListener implements View.OnClickListener {

    final ShareManager dialog;
    final Uri imageUri;
    final BaseActivity activity;

    PhotoPickClickListener(ShareManager _dialog, Uri _imageUri, BaseActivity _activity) {
        this.dialog = _dialog;
        this.imageUri = _imageUri;
        this.activity = _activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // With EXTRA_OUTPUT the camera writes the full image to imageUri instead of
                // returning a thumbnail; the result comes back with request code 2, while the
                // picker uses 3, so the activity can tell them apart.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                activity.startActivityForResult(intent, 2);
                dialog.dialog.dismiss();
                break;
            case R.id.button2:
                PhotoPicker.pickPhoto(activity, imageUri, 3);
                dialog.dialog.dismiss();
                break;
            case R.id.tvCancel:
                dialog.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
