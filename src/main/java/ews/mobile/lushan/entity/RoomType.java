/*
 * Holds one hotel room type: its label, breakfast and broadband flags kept as ints, and an integer
 * price, all filled in through setters.
 */
package ews.mobile.lushan.entity;

/**
 * 酒店房型
 */
public class RoomType {

	private String type;
	private int breakfast; // 含早 1/0
	private int network; // 宽带 1/0
	private int price;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(int breakfast) {
		this.breakfast = breakfast;
	}

	public void setNetwork(int network) {
		this.network = network;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
