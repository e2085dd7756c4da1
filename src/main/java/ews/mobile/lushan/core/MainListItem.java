/*
 * Read-only view of one main-list entry: id, title, detail, icon, star rating and price.
 */
package ews.mobile.lushan.core;

public interface MainListItem {

	public int getId();

	public String getTitle();

	public String getDetail();

	public String getIcon();

	public int getStar();

	public int getPrice();

}
