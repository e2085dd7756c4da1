// Stand-in for the camera SDK's PlaybackCallBack (a device, not rebuilt): the callback that RealActivity implements.
package com.hikvision.netsdk;

public interface PlaybackCallBack {
	void fPlayDataCallBack(int iPlaybackHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
