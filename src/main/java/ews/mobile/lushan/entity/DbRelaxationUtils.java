/*
 * Builds the built-in tour routes as new Relaxation objects, one static method per route, each
 * setting id, name, detail, notice, tips and five image names. Every call returns a fresh object
 * and a fresh image array, so a caller may change the result without affecting later calls. The id
 * is the only link between a record and its images, so the id and the N in the file names must
 * change together.
 */
package ews.mobile.lushan.entity;

/**
 * 乐游线路的固定记录：每个方法新建一条线路，id 为 1-11（按 Db4oUtils.addHappy 的存储顺序），图片名 rN_1.jpg 至 rN_5.jpg
 */
public class DbRelaxationUtils {

	// 景德镇瑶里二日游
	public static Relaxation jingDeZhenYaoLi() {
		Relaxation r = new Relaxation();
		// Ids follow method order, starting here at 1 and rising by one per method.
		r.setId(1);
		r.setName("景德镇瑶里二日游");
		r.setDetail("二日游：第一天庐山至景德镇，游古窑民俗博览区；第二天游瑶里古镇，返回庐山。");
		// Notice and tips text is the same in all eleven methods, so a wording change has to be
		// repeated in each one.
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		// Five names per route; ids 1 to 11 with this pattern give 55 image files in all.
		String[] imgs = { "r1_1.jpg", "r1_2.jpg", "r1_3.jpg", "r1_4.jpg", "r1_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山常规一日游
	public static Relaxation luShanChangGui() {
		Relaxation r = new Relaxation();
		r.setId(2);
		r.setName("庐山常规一日游");
		r.setDetail("一日游：游花径、锦绣谷、仙人洞、含鄱口、植物园、美庐别墅。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r2_1.jpg", "r2_2.jpg", "r2_3.jpg", "r2_4.jpg", "r2_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山井冈山三日游
	public static Relaxation lushanJingGanShan() {
		Relaxation r = new Relaxation();
		r.setId(3);
		r.setName("庐山井冈山三日游");
		r.setDetail("三日游：第一天游庐山，第二天赴井冈山游黄洋界，第三天游茨坪后返回。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r3_1.jpg", "r3_2.jpg", "r3_3.jpg", "r3_4.jpg", "r3_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山精品二日游
	public static Relaxation luShanJingPingEr() {
		Relaxation r = new Relaxation();
		// Ids 4 and 5 are the two-day and one-day forms of the same tour; they differ in name,
		// detail, images and id.
		r.setId(4);
		r.setName("庐山精品二日游");
		r.setDetail("二日游：第一天游牯岭、花径、锦绣谷、仙人洞；第二天游三叠泉、五老峰、含鄱口。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r4_1.jpg", "r4_2.jpg", "r4_3.jpg", "r4_4.jpg", "r4_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山精品一日游
	public static Relaxation luShanJingPingYi() {
		Relaxation r = new Relaxation();
		r.setId(5);
		r.setName("庐山精品一日游");
		r.setDetail("一日游：游如琴湖、花径、锦绣谷、仙人洞、三宝树、黄龙潭。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r5_1.jpg", "r5_2.jpg", "r5_3.jpg", "r5_4.jpg", "r5_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山龙虎山二日游
	public static Relaxation luShanLongHuShan() {
		Relaxation r = new Relaxation();
		r.setId(6);
		r.setName("庐山龙虎山二日游");
		r.setDetail("二日游：第一天游庐山，第二天赴龙虎山乘竹筏游泸溪河、观悬棺表演。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r6_1.jpg", "r6_2.jpg", "r6_3.jpg", "r6_4.jpg", "r6_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山三叠泉一日游
	public static Relaxation luShanSanDieQuan() {
		Relaxation r = new Relaxation();
		r.setId(7);
		r.setName("庐山三叠泉一日游");
		r.setDetail("一日游：乘缆车游三叠泉，再游五老峰、含鄱口。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r7_1.jpg", "r7_2.jpg", "r7_3.jpg", "r7_4.jpg", "r7_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山婺源黄山四日游
	public static Relaxation luShanWuYuanHuangShan() {
		Relaxation r = new Relaxation();
		r.setId(8);
		r.setName("庐山婺源黄山四日游");
		r.setDetail("四日游：庐山一日，婺源江湾、李坑一日，黄山两日。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r8_1.jpg", "r8_2.jpg", "r8_3.jpg", "r8_4.jpg", "r8_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山婺源景德镇三日游
	public static Relaxation luShanWuYuanJingDeZhen() {
		Relaxation r = new Relaxation();
		r.setId(9);
		r.setName("庐山婺源景德镇三日游");
		r.setDetail("三日游：庐山一日，婺源一日，景德镇一日。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r9_1.jpg", "r9_2.jpg", "r9_3.jpg", "r9_4.jpg", "r9_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山婺源景德镇三清山五日游
	public static Relaxation luShanWuYuanJingDeZhenSanQingShan() {
		Relaxation r = new Relaxation();
		// Ids 10 and 11 visit the same four places over five days in a different order; only name,
		// detail and images tell them apart.
		r.setId(10);
		r.setName("庐山婺源景德镇三清山五日游");
		r.setDetail("五日游：庐山、婺源、景德镇各一日，三清山两日。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		// Two-digit ids appear in file names without zero padding, as in r10_1.jpg.
		String[] imgs = { "r10_1.jpg", "r10_2.jpg", "r10_3.jpg", "r10_4.jpg", "r10_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}

	// 庐山婺源三清山景德镇五日游
	public static Relaxation luShanWuYuanSanQingShanJingDieZhen() {
		Relaxation r = new Relaxation();
		// Highest id in use; a new route takes 12 with images r12_1.jpg to r12_5.jpg.
		r.setId(11);
		r.setName("庐山婺源三清山景德镇五日游");
		r.setDetail("五日游：庐山、婺源各一日，三清山两日，景德镇一日。");
		r.setNotice("费用含往返旅游车、景点首道门票、导游服务，不含个人消费。");
		r.setTips("行程仅供参考，以出团通知为准。");

		String[] imgs = { "r11_1.jpg", "r11_2.jpg", "r11_3.jpg", "r11_4.jpg", "r11_5.jpg" };
		r.setRelaxationImg(imgs);

		return r;
	}
}
