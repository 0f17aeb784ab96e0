package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the outside Share SDK's one-key share (not served by the package registries):
 * only the members the app calls. show sends the title, text and link through the system's
 * share chooser (ACTION_SEND, text/plain); the image, site and music addresses are not
 * sent.
 */
public class OnekeyShare {

	private String title;
	private String titleUrl;
	private String text;
	private String url;

	/** Single sign-on belongs to the outside service; nothing to turn off here. */
	public void disableSSOWhenAuthorize() {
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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setMusicUrl(String musicUrl) {
	}

	public void show(Context context) {
		String link = url != null ? url : titleUrl;
		String body = text == null ? "" : text;
		if (link != null && !body.contains(link)) {
			body = body.length() == 0 ? link : body + "\n" + link;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(send, title));
	}
}
