/*
 * Builds the built-in tickets as new Ticket objects. Each has an id, name, level, price,
 * description, notice and five image names tied to the id, and each call returns a fresh object.
 */
package ews.mobile.lushan.entity;

/**
 * 门票的固定记录：每个方法新建一张门票，id 为 1-8（按 Db4oUtils.addTicket 的存储顺序），图片名 tN_1.jpg 至 tN_5.jpg
 */
public class DbTicketUtils {

	// 庐山风景区门票（成人）
	public static Ticket chenRenDaMen() {
		Ticket t = new Ticket();
		t.setId(1);
		t.setName("庐山风景区门票（成人）");
		// Level is 5, 4 or 0 in these records. The two transport tickets, the sightseeing bus at
		// id 3 and the cable car at id 8, use 0.
		t.setLevel(5);
		t.setPrice(180);
		t.setDetail("庐山风景名胜区大门票，凭票游览牯岭、花径、仙人洞、锦绣谷、含鄱口、五老峰等山上主要景点。");
		// Every notice is a numbered list ending with the same booking-line item, so a change to
		// that item has to be repeated in all eight methods.
		t.setNotice("1、身高1.2米以下儿童免票；2、门票当日有效，请携带身份证件；3、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t1_1.jpg", "t1_2.jpg", "t1_3.jpg", "t1_4.jpg", "t1_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 庐山会议旧址
	public static Ticket huiYi() {
		Ticket t = new Ticket();
		t.setId(2);
		t.setName("庐山会议旧址参观票");
		t.setLevel(4);
		t.setPrice(20);
		t.setDetail("庐山会议旧址位于东谷河东路，原为庐山大礼堂，馆内陈列历次庐山会议的史料和图片。");
		t.setNotice("1、开放时间8:00-17:30；2、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t2_1.jpg", "t2_2.jpg", "t2_3.jpg", "t2_4.jpg", "t2_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 景区观光车
	public static Ticket guanGuangChe() {
		Ticket t = new Ticket();
		t.setId(3);
		t.setName("庐山景区观光车票");
		t.setLevel(0);
		t.setPrice(90);
		t.setDetail("乘观光车往返牯岭与各景点之间，车票当日不限次数乘坐。");
		t.setNotice("1、车票当日有效，遗失不补；2、末班车17:30；3、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t3_1.jpg", "t3_2.jpg", "t3_3.jpg", "t3_4.jpg", "t3_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 老别墅的故事
	public static Ticket laoBieShu() {
		Ticket t = new Ticket();
		t.setId(4);
		t.setName("老别墅的故事参观票");
		t.setLevel(4);
		t.setPrice(25);
		t.setDetail("老别墅的故事陈列馆位于河东路，以百年别墅为馆，讲述庐山别墅群的建造和居住往事。");
		t.setNotice("1、开放时间8:00-18:00；2、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t4_1.jpg", "t4_2.jpg", "t4_3.jpg", "t4_4.jpg", "t4_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 三叠泉
	public static Ticket sanDieQuan() {
		Ticket t = new Ticket();
		t.setId(5);
		t.setName("三叠泉门票");
		t.setLevel(4);
		t.setPrice(64);
		t.setDetail("三叠泉瀑布落差155米，分三级飞泻，有“不到三叠泉，不算庐山客”之说。");
		t.setNotice("1、往返台阶较多，请量力而行；2、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t5_1.jpg", "t5_2.jpg", "t5_3.jpg", "t5_4.jpg", "t5_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 三叠泉门票及缆车
	public static Ticket sanDieQuanAndLanChe() {
		Ticket t = new Ticket();
		t.setId(6);
		t.setName("三叠泉门票+往返缆车");
		t.setLevel(4);
		// Bundle price: 170, against 64 for entry alone (id 5) plus 120 for the cable car alone
		// (id 8). Those two total 184, so the bundle saves 14.
		t.setPrice(170);
		t.setDetail("三叠泉门票与三叠泉缆车往返票合购，免去上下三千余级台阶。");
		t.setNotice("1、缆车运行时间8:00-17:00；2、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t6_1.jpg", "t6_2.jpg", "t6_3.jpg", "t6_4.jpg", "t6_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 石门涧
	public static Ticket shiMenJian() {
		Ticket t = new Ticket();
		t.setId(7);
		t.setName("石门涧门票");
		t.setLevel(4);
		t.setPrice(50);
		t.setDetail("石门涧位于庐山西麓，双峰对峙如门，涧中飞瀑深潭，是庐山的西大门。");
		t.setNotice("1、雨天栈道湿滑，请注意安全；2、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t7_1.jpg", "t7_2.jpg", "t7_3.jpg", "t7_4.jpg", "t7_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}

	// 三叠泉缆车
	public static Ticket sanDieQuanLanChe() {
		Ticket t = new Ticket();
		// Highest id; a new ticket takes 9 with images t9_1.jpg to t9_5.jpg.
		t.setId(8);
		t.setName("三叠泉缆车（往返）");
		t.setLevel(0);
		t.setPrice(120);
		t.setDetail("三叠泉缆车往返票，从九十九盘附近直达三叠泉景区。");
		// States that the entry ticket is excluded, which is what separates this ticket from the
		// bundle at id 6.
		t.setNotice("1、缆车运行时间8:00-17:00；2、不含三叠泉门票；3、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "t8_1.jpg", "t8_2.jpg", "t8_3.jpg", "t8_4.jpg", "t8_5.jpg" };
		t.setTicketImg(imgs);

		return t;
	}
}
