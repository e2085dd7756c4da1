// Stand-in for the camera SDK's player (a device, not rebuilt): keeps the state of each port; decodes nothing.
package org.MediaPlayer.PlayM4;

import android.view.Surface;

public class Player {

	private static final Player INSTANCE = new Player();
	/** 每个端口的状态：0 空闲，1 已分配，2 流已打开，3 播放中 */
	private final int[] ports = new int[16];

	public static Player getInstance() {
		return INSTANCE;
	}

	public synchronized int getPort() {
		for (int i = 0; i < ports.length; i++) {
			if (ports[i] == 0) {
				ports[i] = 1;
				return i;
			}
		}
		return -1;
	}

	private boolean at(int port, int state) {
		return port >= 0 && port < ports.length && ports[port] >= state;
	}

	public synchronized boolean freePort(int port) {
		if (!at(port, 1)) {
			return false;
		}
		ports[port] = 0;
		return true;
	}

	public boolean setStreamOpenMode(int port, int mode) {
		return at(port, 1) && (mode == 0 || mode == 1);
	}

	public boolean setSecretKey(int port, int type, byte[] key, int bits) {
		return at(port, 1) && key != null;
	}

	public synchronized boolean openStream(int port, byte[] header, int size, int bufSize) {
		if (!at(port, 1) || size <= 0) {
			return false;
		}
		ports[port] = 2;
		return true;
	}

	public synchronized boolean play(int port, Surface surface) {
		if (!at(port, 2)) {
			return false;
		}
		ports[port] = 3;
		return true;
	}

	/**
	 * Input is only checked against the port's state and size and then dropped; the real player
	 * decodes it and draws to the surface.
	 */
	public boolean inputData(int port, byte[] data, int size) {
		return at(port, 2) && size > 0;
	}

	public boolean setVideoWindow(int port, int region, Surface surface) {
		return at(port, 1);
	}

	public synchronized boolean stop(int port) {
		if (!at(port, 3)) {
			return false;
		}
		ports[port] = 2;
		return true;
	}

	public synchronized boolean closeStream(int port) {
		if (!at(port, 2)) {
			return false;
		}
		ports[port] = 1;
		return true;
	}
}
