/*
 * Describes a ticket offered for booking and also acts as a MainListItem so the booking list can
 * show it. getTitle returns the name, getStar returns the level and getIcon returns the first
 * image name.
 */
package ews.mobile.lushan.entity;

import ews.mobile.lushan.core.MainListItem;

/**
 * 门票（预订列表项）
 */
public class Ticket implements MainListItem {

	private int id;
	private String name;
	private int level;
	private int price;
	private String detail;
	private String notice; // 注意事项
	private String[] ticketImg; // 五张图片名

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

	/**
	 * level has no plain getter; it is read only through getStar.
	 */
	public void setLevel(int level) {
		this.level = level;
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

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String[] getTicketImg() {
		return ticketImg;
	}

	public void setTicketImg(String[] ticketImg) {
		this.ticketImg = ticketImg;
	}

	// 预订列表显示
	public String getTitle() {
		return name;
	}

	public int getStar() {
		return level;
	}

	public String getIcon() {
		// Takes element 0 of ticketImg, so the array must be set and non-empty before the list
		// asks for an icon. A null array throws NullPointerException and an empty one throws
		// ArrayIndexOutOfBoundsException.
		return ticketImg[0];
	}
}
