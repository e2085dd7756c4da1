// Stand-in for the camera SDK's preview parameters (a device, not rebuilt).
package com.hikvision.netsdk;

public class NET_DVR_CLIENTINFO {
	public int lChannel;
	public int lLinkMode;
	public String sMultiCastIP;
}
