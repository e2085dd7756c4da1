/*
 * Builds the built-in food entries as new Repast objects. Each has an id, name, address, price,
 * description and five image names tied to the id, and each call returns a fresh object.
 */
package ews.mobile.lushan.entity;

/**
 * 周边美食的固定记录：每个方法新建一家/一道，id 为 1-7（按 Db4oUtils.addRepast 的存储顺序），图片名 rpN_1.jpg 至 rpN_5.jpg
 */
public class DbRepastUtils {

	// 碧螺鸡
	public static Repast biLuoJi() {
		Repast r = new Repast();
		r.setId(1);
		r.setName("碧螺鸡");
		// Address strings are repeated per restaurant, so a change has to be made in every method
		// that uses that address.
		r.setAddress("庐山牯岭正街");
		r.setPrice(68);
		r.setDetail("以庐山云雾茶嫩芽与土鸡同煨，茶香清淡，鸡肉鲜嫩。");

		String[] imgs = { "rp1_1.jpg", "rp1_2.jpg", "rp1_3.jpg", "rp1_4.jpg", "rp1_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}

	// 江家菜馆A套餐
	public static Repast jiangJiaA() {
		// Ids 2 to 4 are one restaurant's set meals for two, four and eight people, priced 88, 158
		// and 298: 44, 39.5 and about 37 per head.
		Repast r = new Repast();
		r.setId(2);
		r.setName("江家菜馆A套餐");
		r.setAddress("庐山牯岭正街");
		r.setPrice(88);
		r.setDetail("两人套餐：石鱼炒蛋、石耳炖鸡、时令小炒、米饭。");

		String[] imgs = { "rp2_1.jpg", "rp2_2.jpg", "rp2_3.jpg", "rp2_4.jpg", "rp2_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}

	// 江家菜馆B套餐
	public static Repast jiangJiaB() {
		Repast r = new Repast();
		r.setId(3);
		r.setName("江家菜馆B套餐");
		r.setAddress("庐山牯岭正街");
		r.setPrice(158);
		r.setDetail("四人套餐：三石宴、庐山石鸡、农家腊肉、时令蔬菜。");

		String[] imgs = { "rp3_1.jpg", "rp3_2.jpg", "rp3_3.jpg", "rp3_4.jpg", "rp3_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}

	// 江家菜馆C套餐
	public static Repast jiangJiaC() {
		Repast r = new Repast();
		r.setId(4);
		r.setName("江家菜馆C套餐");
		r.setAddress("庐山牯岭正街");
		r.setPrice(298);
		r.setDetail("八人套餐：三石宴、云雾茶香鸡、鄱阳湖鱼头、时令蔬菜。");

		String[] imgs = { "rp4_1.jpg", "rp4_2.jpg", "rp4_3.jpg", "rp4_4.jpg", "rp4_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}

	// 聚家干贝
	public static Repast JuJiaGanBei() {
		Repast r = new Repast();
		// Ids 5 to 7 belong to one restaurant, marked by the shared name prefix before the middle
		// dot.
		r.setId(5);
		r.setName("聚家酒楼·干贝蒸蛋");
		r.setAddress("庐山河东路");
		r.setPrice(48);
		r.setDetail("干贝与土鸡蛋同蒸，滑嫩鲜香。");

		String[] imgs = { "rp5_1.jpg", "rp5_2.jpg", "rp5_3.jpg", "rp5_4.jpg", "rp5_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}

	// 聚家农家菜
	public static Repast JuJiaNongJia() {
		Repast r = new Repast();
		r.setId(6);
		r.setName("聚家酒楼·农家菜");
		r.setAddress("庐山河东路");
		r.setPrice(38);
		r.setDetail("竹笋炒腊肉、香椿炒蛋等山里农家小炒。");

		String[] imgs = { "rp6_1.jpg", "rp6_2.jpg", "rp6_3.jpg", "rp6_4.jpg", "rp6_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}

	// 聚家特产
	public static Repast JuJiaTeChan() {
		Repast r = new Repast();
		// Highest id is 7; a new entry takes 8 with images rp8_1.jpg to rp8_5.jpg.
		r.setId(7);
		r.setName("聚家酒楼·庐山三石");
		r.setAddress("庐山河东路");
		r.setPrice(128);
		r.setDetail("庐山特产石鱼、石耳、石鸡，一桌尝遍庐山三石。");

		String[] imgs = { "rp7_1.jpg", "rp7_2.jpg", "rp7_3.jpg", "rp7_4.jpg", "rp7_5.jpg" };
		r.setRepastImg(imgs);

		return r;
	}
}
