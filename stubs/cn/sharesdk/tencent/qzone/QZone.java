/*
 * Stand-in for the social sharing SDK (cn.sharesdk, a sign-in service not served here): sharing hands
 * the title, text and link on to Android's own share sheet.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
