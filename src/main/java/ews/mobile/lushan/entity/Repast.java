/*
 * Plain data holder for one nearby food venue: an id, a name, an address, an integer price, detail
 * text and an array of image file names. Each field is set and read through its own getter and
 * setter.
 */
package ews.mobile.lushan.entity;

/**
 * 周边美食
 */
public class Repast {

	private int id;
	private String name;
	private String address;
	private int price;
	private String detail;
	private String[] repastImg; // 五张图片名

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String[] getRepastImg() {
		return repastImg;
	}

	/**
	 * Stores the caller's array reference as it is, so later changes to that array show through
	 * getRepastImg.
	 */
	public void setRepastImg(String[] repastImg) {
		this.repastImg = repastImg;
	}
}
