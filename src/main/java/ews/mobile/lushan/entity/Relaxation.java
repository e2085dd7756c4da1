/*
 * Plain holder for one tour route, filled by DbRelaxationUtils, with a getter and setter for each
 * field.
 */
package ews.mobile.lushan.entity;

/**
 * 乐游线路
 */
public class Relaxation {

	private int id;
	private String name;
	private String detail;
	private String notice;
	private String tips; // 行程提示
	private String[] relaxationImg; // 五张图片名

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

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String[] getRelaxationImg() {
		return relaxationImg;
	}

	/**
	 * Keeps the caller's array itself, so later edits to that array show through getRelaxationImg.
	 */
	public void setRelaxationImg(String[] relaxationImg) {
		this.relaxationImg = relaxationImg;
	}
}
