// Stand-in for the camera SDK's device info (a device, not rebuilt): filled at login.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
	/** 第一个通道号 */
	public byte byStartChan;
}
