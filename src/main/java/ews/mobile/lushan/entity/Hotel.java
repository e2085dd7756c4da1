/*
 * Holds one hotel record and shows it in the booking list through MainListItem. getTitle gives the
 * name, getStar the star level and getIcon the first image name. level has a setter but no getter
 * of its own, so getStar is its only reader.
 */
package ews.mobile.lushan.entity;

import ews.mobile.lushan.core.MainListItem;

/**
 * 酒店（预订列表项），房型见 roomTypes
 */
public class Hotel implements MainListItem {

	private int id;
	private String name;
	private int level; // 星级
	private String address;
	private int price; // 最低房价
	private String detail;
	private String facility; // 设施服务
	private String notice; // 预订须知
	private String tel;
	private String[] hotelImg; // 五张图片名
	/**
	 * Stored as given: the setter keeps the caller's array rather than a copy.
	 */
	private RoomType[] roomTypes;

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

	public void setLevel(int level) {
		this.level = level;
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

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public String getNotice() {
		return notice;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String[] getHotelImg() {
		return hotelImg;
	}

	public void setHotelImg(String[] hotelImg) {
		this.hotelImg = hotelImg;
	}

	public RoomType[] getRoomTypes() {
		return roomTypes;
	}

	public void setRoomTypes(RoomType[] roomTypes) {
		this.roomTypes = roomTypes;
	}

	// 预订列表显示
	public String getTitle() {
		return name;
	}

	public int getStar() {
		return level;
	}

	public String getIcon() {
		// Needs hotelImg set and non-empty; a null or empty array throws here.
		return hotelImg[0];
	}
}
