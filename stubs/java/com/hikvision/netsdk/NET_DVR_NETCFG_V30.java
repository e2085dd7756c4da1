// Stand-in for the camera SDK's network config (a device, not rebuilt): RealActivity only creates one.
package com.hikvision.netsdk;

public class NET_DVR_NETCFG_V30 {
}
