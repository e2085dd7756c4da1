/*
 * Plain data holder for one local specialty: an id, a name, detail text and an array of image file
 * names, set and read through accessors.
 */
package ews.mobile.lushan.entity;

/**
 * 特产
 */
public class Specialty {

	private int id;
	private String name;
	private String detail;
	private String[] specialtyImg; // 两张图片名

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

	public String[] getSpecialtyImg() {
		return specialtyImg;
	}

	public void setSpecialtyImg(String[] specialtyImg) {
		this.specialtyImg = specialtyImg;
	}
}
