/*
 * Thread body that passes the picked avatar file and current path to ImageUtils.uploadImage,
 * stores the returned path on the activity and sends it as user-info field 12.
 */
package com.garnonia.chongwu.me.editInfo;

import com.garnonia.chongwu.common.util.ImageUtils;

import java.io.File;

class FileReadThread extends Thread{


    final EditInfoActivity activity;

    FileReadThread(EditInfoActivity activity){
        this.activity = activity;
    }

    public void run(){
        //处理头像图片文件，并用得到的路径更新头像字段
        activity.avatarPath = ImageUtils.uploadImage(new File(activity.avatarUri.getPath()), activity.avatarPath);
        activity.updateUserInfo(12, activity.avatarPath);
    }

}
