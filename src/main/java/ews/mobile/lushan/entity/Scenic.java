/*
 * Plain data holder for one scenic spot: an id, a name, detail text, an array of image file names
 * and the name of its voice-guide file, set and read through accessors.
 */
package ews.mobile.lushan.entity;

/**
 * 景点
 */
public class Scenic {

	private int id;
	private String name;
	private String detail;
	private String[] scenicImg; // 五张图片名
	private String voice; // 语音导览文件名（不含.mp3）

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String[] getScenicImg() {
		return scenicImg;
	}

	/**
	 * Keeps the caller's array reference rather than a copy.
	 */
	public void setScenicImg(String[] scenicImg) {
		this.scenicImg = scenicImg;
	}

	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}
}
