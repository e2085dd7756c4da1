/*
 * Builds the built-in specialty items as new Specialty objects. Each has an id, name, description
 * and two image names tied to the id. Fourteen of the fifteen descriptions share one opening
 * sentence and differ only in the pack named at the end; id 11 has its own text.
 */
package ews.mobile.lushan.entity;

/**
 * 特产的固定记录：每个方法新建一种特产，id 为 1-15（按 Db4oUtils.addspecialty 的存储顺序），图片名 spN_1.jpg、spN_2.jpg
 */
public class DbSpecialtyUtils {

	// 庐山云雾茶·红玉瓶
	public static Specialty hongYuPing() {
		Specialty s = new Specialty();
		s.setId(1);
		s.setName("庐山云雾茶·红玉瓶");
		// Weights follow the pack: a jar is 250 g, a small pack 125 g, and a gift box two
		// containers totalling 500 g, so a box is twice a jar.
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，红玉瓶装，250克。");

		// Only two images per item, against five for tickets, routes and food, so a viewer must
		// read the array length.
		String[] imgs = { "sp1_1.jpg", "sp1_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·尚品
	public static Specialty shangPing() {
		Specialty s = new Specialty();
		s.setId(2);
		s.setName("庐山云雾茶·尚品");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，尚品罐装，250克。");

		String[] imgs = { "sp2_1.jpg", "sp2_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·红玉瓶礼盒
	public static Specialty hongYuPing1() {
		// Method suffix 1 marks the gift box and suffix 2 the small pack: hongYuPing1 is the box
		// at id 3, hongYuPing2 the small pack at id 4.
		Specialty s = new Specialty();
		s.setId(3);
		s.setName("庐山云雾茶·红玉瓶礼盒");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，红玉瓶礼盒，两瓶共500克。");

		String[] imgs = { "sp3_1.jpg", "sp3_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·红玉瓶小装
	public static Specialty hongYuPing2() {
		Specialty s = new Specialty();
		s.setId(4);
		s.setName("庐山云雾茶·红玉瓶小装");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，红玉瓶小装，125克。");

		String[] imgs = { "sp4_1.jpg", "sp4_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·黄玉瓶
	public static Specialty huangYuPing() {
		Specialty s = new Specialty();
		s.setId(5);
		s.setName("庐山云雾茶·黄玉瓶");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，黄玉瓶装，250克。");

		String[] imgs = { "sp5_1.jpg", "sp5_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·尊品小装
	public static Specialty zunPing2() {
		// Ids are not grouped by line: this small pack is id 6, while the same line's jar and box
		// are ids 14 and 15.
		Specialty s = new Specialty();
		s.setId(6);
		s.setName("庐山云雾茶·尊品小装");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，尊品小装，125克。");

		String[] imgs = { "sp6_1.jpg", "sp6_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·黄玉瓶礼盒
	public static Specialty huangYuPing1() {
		Specialty s = new Specialty();
		s.setId(7);
		s.setName("庐山云雾茶·黄玉瓶礼盒");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，黄玉瓶礼盒，两瓶共500克。");

		String[] imgs = { "sp7_1.jpg", "sp7_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·尚品礼盒
	public static Specialty shangPing1() {
		Specialty s = new Specialty();
		s.setId(8);
		s.setName("庐山云雾茶·尚品礼盒");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，尚品礼盒，两罐共500克。");

		String[] imgs = { "sp8_1.jpg", "sp8_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·尚品小装
	public static Specialty shangPing2() {
		Specialty s = new Specialty();
		s.setId(9);
		s.setName("庐山云雾茶·尚品小装");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，尚品小装，125克。");

		String[] imgs = { "sp9_1.jpg", "sp9_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 人文圣山茶礼
	public static Specialty renWenShengShan() {
		Specialty s = new Specialty();
		// Ids 10 and 11 are the only items without a weight in their description.
		s.setId(10);
		s.setName("人文圣山茶礼");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，人文圣山纪念礼盒。");

		String[] imgs = { "sp10_1.jpg", "sp10_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 五角祈福茶
	public static Specialty wuJiaoQifuCha() {
		Specialty s = new Specialty();
		s.setId(11);
		s.setName("五角祈福茶");
		s.setDetail("五角形祈福茶罐，内装庐山云雾茶，寓意五福临门。");

		String[] imgs = { "sp11_1.jpg", "sp11_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·逸品
	public static Specialty yiPing() {
		Specialty s = new Specialty();
		s.setId(12);
		s.setName("庐山云雾茶·逸品");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，逸品罐装，250克。");

		String[] imgs = { "sp12_1.jpg", "sp12_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·逸品礼盒
	public static Specialty yiPing1() {
		Specialty s = new Specialty();
		s.setId(13);
		s.setName("庐山云雾茶·逸品礼盒");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，逸品礼盒，两罐共500克。");

		String[] imgs = { "sp13_1.jpg", "sp13_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·尊品
	public static Specialty zunPing() {
		Specialty s = new Specialty();
		s.setId(14);
		s.setName("庐山云雾茶·尊品");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，尊品罐装，250克。");

		String[] imgs = { "sp14_1.jpg", "sp14_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}

	// 庐山云雾茶·尊品礼盒
	public static Specialty zunPing1() {
		Specialty s = new Specialty();
		// Highest id; a new item takes 16 with images sp16_1.jpg and sp16_2.jpg.
		s.setId(15);
		s.setName("庐山云雾茶·尊品礼盒");
		s.setDetail("庐山云雾茶，条索紧结、汤色清亮、香高味醇，尊品礼盒，两罐共500克。");

		String[] imgs = { "sp15_1.jpg", "sp15_2.jpg" };
		s.setSpecialtyImg(imgs);

		return s;
	}
}
