/*
 * Follows the same flow as ShareInfoCallback, except the explain text always comes from the server
 * reply. The reply's source object supplies explain, image, share URL and tag. The URL goes to the
 * clipboard for the copy channel, and everything goes to ShareHelper.share for any other channel.
 */
package com.garnonia.chongwu.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.garnonia.chongwu.common.entity.RespondInitial;
import com.garnonia.chongwu.common.port.RespondCallback;
import com.garnonia.chongwu.common.port.StringCallback;
import com.garnonia.chongwu.component.application.MyApplication;

import org.json.JSONObject;

class ShareInfoCopyCallback extends RespondCallback {
	String channel;
	StringCallback callback;
	final ShareHelper shareManager;

	ShareInfoCopyCallback(ShareHelper shareManager, String channel, StringCallback stringCallback){
		this.shareManager=shareManager;
		this.channel=channel;
		this.callback=stringCallback;
	}

	@Override
	public void onOK(RespondInitial respondInitial) {
		try {
			// getString throws when any of the four keys is missing, so a reply lacking even one
			// is treated as a failure through onFail.
			JSONObject obj = new JSONObject(respondInitial.getTag()).getJSONObject("source");
			String explain = obj.getString("explain");
			String image = obj.getString("image_mini");
			String url = obj.getString("url_share");
			String tag = obj.getString("share_tag");
			if (channel.equals("copy")) {
				//获取剪贴板管理器：
				ClipboardManager cm = (ClipboardManager)
						MyApplication.getInstance().getSystemService(MyApplication.getInstance().CLIPBOARD_SERVICE);
				// 创建普通字符型ClipData
				ClipData mClipData = ClipData.newPlainText("text", url);
				// 将ClipData内容放到系统剪贴板里。
				cm.setPrimaryClip(mClipData);
				ToastUtils.showToast("已复制到剪贴板");
			} else {
				shareManager.share(tag, explain, image, url, channel, callback);
			}
		} catch (Exception e) {
			e.printStackTrace();
			onFail(respondInitial);
		}
	}

	@Override
	public void onFail(RespondInitial respondInitial) {
		ToastUtils.showToast("获取分享数据失败!");
	}
}
