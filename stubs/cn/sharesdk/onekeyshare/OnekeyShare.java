/*
 * Stand-in for the social sharing SDK (cn.sharesdk, a sign-in service not served here): sharing hands
 * the title, text and link on to Android's own share sheet.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/** One share: what is set here goes to the share sheet (Intent.ACTION_SEND in a chooser). */
public class OnekeyShare {

	private String platform;
	private String title;
	private String titleUrl;
	private String text;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Ignored in this stub, unlike the real OnekeyShare, which shares an image of the view.
	 */
	public void setViewToShare(View view) {
	}

	public void disableSSOWhenAuthorize() {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, titleUrl == null ? text : text + "\n" + titleUrl);
		Intent chooser = Intent.createChooser(send, platform == null ? title : platform);
		if (!(context instanceof android.app.Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
