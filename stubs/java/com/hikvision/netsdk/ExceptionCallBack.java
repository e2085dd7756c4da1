// Stand-in for the camera SDK's ExceptionCallBack (a device, not rebuilt): the callback that RealActivity implements.
package com.hikvision.netsdk;

public interface ExceptionCallBack {
	void fExceptionCallBack(int iType, int iUserID, int iHandle);
}
