/*
 * Serializable record for one sub-application: package path, ids and names, version and state
 * codes, update URL, install state and run type. Two nested enums, RunType and State, map integer
 * codes to constants with Chinese labels, and their lookup methods return null for codes they
 * don't know. The fields store raw integer codes rather than the enums, so conversion goes through
 * getRunType or getState.
 */
package ews.mobile.lushan.core.appManager;

import java.io.Serializable;

public class AppSub implements Serializable{
	
	private String path;			//apk路径
	private int appId;		//子应用的id
	private String packageName; //包名
	private String activityName;	//启动类
	private String appName;		//应用名
	private String appIcon;		//应用图标
	
	private int version = 0;
	private int onLineVersion = 0;
	private int state = 0;
	
	private String updateApkUrl;// 软件更新安装包地址路径
	/**
	 * Default -9 equals State.download's value, so a new entry starts in the download state.
	 */
	private int installState = -9; //安装状态
	public int getInstallState() {
		return installState;
	}
	public void setInstallState(int installState) {
		this.installState = installState;
	}
	public int getRunType() {
		return runType;
	}
	public void setRunType(int runType) {
		this.runType = runType;
	}
	/*运行方式*/
	private int runType;
	
	
	public enum RunType {
		SELF(1,"自主"),
		EXTERNAL(2,"外部");
		
		private int value;
		private String cn;

		private RunType(int runType,String cn) {
			this.value=runType;
			this.cn = cn;
		}

		public int getValue() {
			return value;
		}

		public String getCn() {
			return cn;
		}

		/**
		 * Linear search over values(); e.g. 2 returns EXTERNAL, 0 returns null.
		 */
		public static RunType getRunType(int value) {
			for (RunType runType : RunType.values()) {
				if (runType.getValue() == value) {
					return runType;
				}
			}
			return null;
		}
	};
	
	public enum State {
		/**
		 * Codes are not in order and include negatives; normal is 0, which matches the default of
		 * the state field.
		 */
		stop(1,"暂停服务"), normal(0,"正常"),autoSetup(-10,"自动安装"),download(-9,"下载"),loading(-8,"下载中"),install(-7,"安装");

		private int value;
		private String cn;

		private State(int state,String cn) {
			this.value = state;
			this.cn = cn;
		}

		public int getValue() {
			return value;
		}

		public String getCn() {
			return cn;
		}

		/**
		 * Same linear lookup as RunType; e.g. -8 gives loading, 5 gives null.
		 */
		public static State getState(int value) {
			for (State state : State.values()) {
				if (state.getValue() == value) {
					return state;
				}
			}
			return null;
		}

	}
	
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public int getAppId() {
		return appId;
	}
	public void setAppId(int appId) {
		this.appId = appId;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getActivityName() {
		return activityName;
	}
	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getOnLineVersion() {
		return onLineVersion;
	}
	public void setOnLineVersion(int onLineVersion) {
		this.onLineVersion = onLineVersion;
	}
	public String getUpdateApkUrl() {
		return updateApkUrl;
	}
	public void setUpdateApkUrl(String updateApkUrl) {
		this.updateApkUrl = updateApkUrl;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

}
