// Stand-in for the camera SDK (a device, not rebuilt): login needs an address; a preview sends a stream header and one data packet.
package com.hikvision.netsdk;

public class HCNetSDK {

	private boolean inited;
	private int nextLogin = 0;
	private int nextPlay = 0;
	private int playing = -1;

	public boolean NET_DVR_Init() {
		inited = true;
		return true;
	}

	/** 登录设备，没有地址时失败（-1） */
	public int NET_DVR_Login_V30(String ip, int port, String user, String psd,
			NET_DVR_DEVICEINFO_V30 info) {
		if (!inited || ip == null || ip.trim().length() == 0 || port <= 0) {
			return -1;
		}
		info.byStartChan = 1;
		return nextLogin++;
	}

	/** 开始预览：先回调码流头，再回调一包数据 */
	public int NET_DVR_RealPlay_V30(int logId, NET_DVR_CLIENTINFO client,
			RealPlayCallBack callBack, boolean blocked) {
		if (logId < 0 || logId >= nextLogin || client.lChannel < 1) {
			return -1;
		}
		playing = nextPlay++;
		byte[] header = new byte[40];
		callBack.fRealDataCallBack(playing, 1, header, header.length);
		byte[] data = new byte[188];
		callBack.fRealDataCallBack(playing, 2, data, data.length);
		return playing;
	}

	public boolean NET_DVR_StopRealPlay(int playId) {
		if (playId != playing || playId < 0) {
			return false;
		}
		playing = -1;
		return true;
	}

	public boolean NET_DVR_Cleanup() {
		inited = false;
		playing = -1;
		return true;
	}
}
