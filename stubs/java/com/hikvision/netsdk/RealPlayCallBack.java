// Stand-in for the camera SDK's RealPlayCallBack (a device, not rebuilt): the callback that RealActivity implements.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
	void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize);
}
