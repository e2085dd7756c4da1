/*
 * Builds fixed catalogue records for eleven hotels, with one static factory method per hotel. Each
 * method returns a newly built Hotel whose room types, text blocks, image file names and phone
 * number all come from literals. No method reads input or shared state, so calls can come in any
 * order, and each call returns objects that no other call holds. Every method follows the same
 * order: allocate an exact-size RoomType array, fill every slot, then create the Hotel and set its
 * fields. Ids run from 1 to 11 with no repeats, and each hotel's own price is the lowest of its
 * room prices, entered by hand rather than computed.
 */
package ews.mobile.lushan.entity;

/**
 * Has no fields, so nothing carries over from one factory call to the next.
 */
public class DbHotelUtils {

	// 国脉宾馆：
	public static Hotel guoMai() {

		// The array length must equal the number of slots filled below. A smaller length throws
		// ArrayIndexOutOfBoundsException at the extra assignment, and a larger one leaves trailing
		// null entries in the array the Hotel receives.
		RoomType[] rtArray = new RoomType[5];
		// Each room type is its own new object, set through its setters and then stored. Reusing
		// one object for two slots would make both slots show the last values set.
		RoomType rt1 = new RoomType();

		rt1.setType("豪华单间");
		// Breakfast and network flags take only 0 or 1 in this class; every room of this hotel has
		// both set to 1.
		rt1.setBreakfast(1);
		rt1.setNetwork(1);
		// Prices are whole numbers. Two room types here share 428, which is also the hotel's own
		// price set further down.
		rt1.setPrice(428);
		// Indexes are written by hand, so inserting a room type means shifting every later index
		// and raising the array length. The slots here run by rising price only because they were
		// listed that way.
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("豪华标间");
		rt2.setBreakfast(1);
		rt2.setNetwork(1);
		rt2.setPrice(428);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("豪华套间");
		rt3.setBreakfast(1);
		rt3.setNetwork(1);
		rt3.setPrice(938);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("豪华中套房");
		rt4.setBreakfast(1);
		rt4.setNetwork(1);
		rt4.setPrice(1238);
		rtArray[3] = rt4;
		RoomType rt5 = new RoomType();
		rt5.setType("豪华大套房");
		rt5.setBreakfast(1);
		rt5.setNetwork(1);
		rt5.setPrice(1438);
		rtArray[4] = rt5;

		// The Hotel is created only after the array is complete, so setRoomTypes receives a fully
		// filled array.
		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		// Ids are assigned by hand. The methods in this class use 1 to 11 once each, so a new
		// hotel needs an id outside that range to stay unique.
		h.setId(1);
		h.setName("庐山国脉宾馆");
		// Level is either 3 or 4 across this class.
		h.setLevel(4);
		h.setAddress("江西省庐山大月山路15号");
		// Matches the minimum of the room prices above: 428, 428, 938, 1238 and 1438 give 428. It
		// is not derived, so changing the cheapest room price means updating this value by hand.
		h.setPrice(428);
		// Detail, facility and notice are free text, each stored as one long string with no line
		// breaks; any separation comes only from the punctuation inside them.
		h.setDetail("庐山国脉宾馆又称庐山邮电疗养院，地处吼虎岭上，面临芦林湖，背依大月山，这里松柏环抱，山花簇拥，空气清新，林间别墅石径相通，是亲近大自然，尽享大自然恩赐的极好场所。国脉宾馆环境优美，风格典雅，有同时容纳300余人就餐的大餐厅和包厢，有容纳200余人的多媒体大会议室和格调各异的中小型会议室。康乐服务有歌舞厅、乒乓球室、台球室、健身房、阅览室、棋牌室、美容美发、桑拿、保健按摩、洗衣房、购物中心、商务中心、可为宾客提供（代办邮寄物品、代购车船、机票、旅游咨询等服务）。是一所集吃、住、行、游、娱、购为一体的综合性宾馆。");
		h.setFacility("自助早餐：RMB 25元宾馆服务项目： 出租车，会议厅，商务中心，收费停车场，接机服务，前台贵重物品保险柜，商场，鲜花店，医务室，票务服务，专职行李员，行李存放服务，洗衣服务，残疾人客房，邮政服务宾馆餐饮设施 ：中餐厅，西餐厅，酒吧，全天送餐服务宾馆娱乐设施 ：交谊舞厅，棋牌室，桌球室，乒乓球室，健身室，篮球，按摩室，桑拿浴室客房设施和服务：国内长途电话，国际长途电话，普通分体空调，浴室化妆放大镜，24小时热水，浴衣，浴缸，吹风机，拖鞋，独立写字台，电热水壶，咖啡壶/茶壶地理位置：距市中心1.5公里，车程5分钟；距火车站38公里，车程60分钟；距飞机场150公里，车程180分钟；距展览中心1.5公里，车程5分钟；距离港口38公里，车程60分钟；距离长途车站37公里，车程60分钟。周围环境：庐山会议旧址、芦林一号别墅、芦林湖、芦林大桥、美庐别墅、三宝树、老别墅的故事、美庐别墅、含鄱口、牯岭街。");
		h.setNotice("1、凡通过网络订房入住一次性达三间（含三间）房的客户，宾馆可提供免费的优秀的导游服务一天（周末、节假日除外）；2、凡通过网络订房入住的客户，免费开通房间内的市话和国内长途、免费上网；3、以上价格已含宾馆服务费，房间含早1-2份；4、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；5、旺季及节假日期间价格变动频繁，以客服的最终确认为准。");

		// Five bare image file names with no directory. The first is a short name and the other
		// four share a numbered stem, the same pattern every method here uses.
		String[] imgs = { "gm.jpg", "guoM2.jpg", "guoM3.jpg", "guoM4.jpg",
				"guoM5.jpg" };
		h.setHotelImg(imgs);
		// Stored as a String of digits without separators, which keeps the leading zero that a
		// numeric type would drop.
		h.setTel("07928297666");

		// Nothing is cached, so every call hands back a separate Hotel and array.
		return h;

	}

	// 龙湾温泉：
	public static Hotel longWan() {

		// Ten room types, the most of any hotel in this class, so indexes run from 0 to 9.
		RoomType[] rtArray = new RoomType[10];
		
		RoomType rt1 = new RoomType();
		rt1.setType("普通标间");
		rt1.setBreakfast(1);
		rt1.setNetwork(1);
		// The first two slots share 290, the lowest price of the ten and the value the hotel price
		// repeats below.
		rt1.setPrice(290);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("普通单间");
		rt2.setBreakfast(1);
		rt2.setNetwork(1);
		rt2.setPrice(290);
		rtArray[1] = rt2;
		
		RoomType rt3 = new RoomType();
		rt3.setType("商务单间");
		rt3.setBreakfast(1);
		rt3.setNetwork(1);
		rt3.setPrice(500);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("特色单间");
		rt4.setBreakfast(1);
		rt4.setNetwork(1);
		rt4.setPrice(500);
		rtArray[3] = rt4;
		RoomType rt5 = new RoomType();
		rt5.setType("豪华套房");
		rt5.setBreakfast(1);
		rt5.setNetwork(1);
		rt5.setPrice(780);
		rtArray[4] = rt5;
		RoomType rt6 = new RoomType();
		rt6.setType("中式套房");
		rt6.setBreakfast(1);
		rt6.setNetwork(1);
		rt6.setPrice(720);
		rtArray[5] = rt6;
		RoomType rt7 = new RoomType();
		// RoomType holds only a label, two flags and a price, so an included offer can only be
		// carried in the label text itself.
		rt7.setType("龙湾公馆送温泉票两张");
		rt7.setBreakfast(1);
		rt7.setNetwork(1);
		rt7.setPrice(418);
		rtArray[6] = rt7;
		RoomType rt8 = new RoomType();
		rt8.setType("养生阁");
		rt8.setBreakfast(1);
		rt8.setNetwork(1);
		rt8.setPrice(880);
		rtArray[7] = rt8;
		RoomType rt9 = new RoomType();
		rt9.setType("静心阁");
		rt9.setBreakfast(1);
		rt9.setNetwork(1);
		rt9.setPrice(1350);
		rtArray[8] = rt9;
		RoomType rt10 = new RoomType();
		// The last slot costs 400, less than several earlier ones, so slot order does not follow
		// price for this hotel.
		rt10.setType("豪华标间");
		rt10.setBreakfast(1);
		rt10.setNetwork(1);
		rt10.setPrice(400);
		rtArray[9] = rt10;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		// Id 11 even though this is the second method. Ids do not follow method order, so find a
		// hotel by its id rather than by counting methods.
		h.setId(11);
		h.setName("庐山龙湾温泉度假村");
		h.setLevel(4);
		h.setAddress("庐山星子县温泉度假开发区");
		// 290 is the minimum of the ten room prices, held by the first two slots.
		h.setPrice(290);
		h.setDetail("庐山龙湾温泉度假村，国家AAAA级景区，位于庐山南麓，星子县温泉镇，地处环庐山百里绿色旅游长廊中心，四围青山环抱，溪水长流，环境幽雅，交通便捷，独享优越地理环境，是一处集休闲度假、商务会议、观光旅游于一体的大型旅游度假胜地。庐山龙湾温泉度假村，让您在碧水温泉里涤尽尘心，享受多姿多彩的独特体验和理疗乐趣。在浓郁的北欧浪漫风情中，游客可随性地选择风貌各异的温泉，让身体和心灵得到真正的放松。泡汤已化身为提升心灵的养生艺术。龙园六味牛奶泡浴、啤酒加料浴，诱惑难拒；玫瑰、薰衣草泉，任君享尽百花之香。流传五千年的人参泉药浴，养身休性；温热云石的石板温泉，真实享受舒体之效。在这里，运动已化身为提升生活品质的休闲活动：冬暖夏凉的超大泳池、SPA水疗、水上篮球、水上排球 hellip; hellip;人水合一，尽情享受水中运动之欢乐情趣。极具本地特色的山江湖大酒楼，名厨主理，亲自为您烹制极具本地特色农家风味的人间美食，在这里有远近闻名的庐山三石、农家土菜，赣鄱湖鲜，任您随意挑选。庐山龙湾温泉度假村拥有可容纳四百人的大型多功能厅及四间豪华会议室，从前期准备、会场布置到会议支持，均有专业会议客服人员为您协办，并配备高档的投影及音像设备等商务设施，必定令您盛会更成功。庐山江湖大酒楼汇庐山奇异，聚长江美鲜，品鄱湖珍禽，自创农家作坊，渊明豆腐坊，承古盛今，将饮食渗透到人类精神领域的一种文化。每道菜肴均经过专业厨师的亲 临指导，别具风味。正是在这种厚重的历史文化传承下，才有今日极富盛名的渊明农家宴。这里拥有大型宴会厅及精装豪华宴会厅，十三间豪华包厢是彰显您尊贵身 份的象征，每一处细节均表达龙湾人的家庭化亲情服务文化，并由专业服务人员全程为您服务。“离都市很近，融自然之中 ”，龙湾温泉守侯在城市的边缘， 打造亲水生活，领航休闲文化 ，是人们涤荡都市烦恼、感受时尚惬意的健康休闲乐土。以享有 “江南第一温泉 ”美誉的星子温泉为源头，属天然的淡水温泉，为稀有的重碳酸氢钠泉，富含三十余种对人体有益的微量元素。龙湾温泉出水温度为72-78摄氏度，水质清新甘美，水体澄明清澈，四时不竭。具有祛病、沐浴、保健等功能，被专家誉为 “温泉中的极品 ”。久在樊笼里，复得返自然。在这里，寄情山水之间，不与人争与己争，放飞自由的心性，超然物外，倾心感受关怀备至的温泉文化，每至一处均是您享受惬意生活的最佳选择！");
		h.setFacility("附加选择：自助早餐价 RMB 20 宾馆服务项目：会议厅，商务中心，有可无线上网的公共区域，免费停车场，前台贵重物品保险柜，商场，医务室，票务服务，专职行李员，行李存放服务，洗衣服务，残疾人客房，叫醒服务。宾馆餐饮设施：中餐厅，大堂吧，限时送餐服务宾馆娱乐与健身设施：卡拉OK厅，棋牌室，录像室，桌球室，乒乓球室，健身室，室内游泳池，按摩室，桑拿浴室，足浴，SPA，水上运动客房设施和服务：国内长途电话，国际长途电话，普通分体空调，浴室，化妆放大镜，24小时热水，免费洗漱用品，拖鞋，独立写字台，多种规格电源插座，110V电压插座，电热水壶，咖啡壶/茶壶");
		h.setNotice("1、以上价格已含宾馆服务费；2、以上文字及图片资料仅供参考，实物请以酒店确认为准；3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888。");

		String[] imgs = { "lw.jpg", "lw2.jpg", "lw3.jpg", "lw4.jpg", "lw5.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07922612222");

		return h;

	}

	// 新云天
	public static Hotel xinYunTian() {

		// Seven room types, filling slots 0 to 6.
		RoomType[] rtArray = new RoomType[7];
		RoomType rt1 = new RoomType();

		rt1.setType("高级标间");
		// Every room of this hotel has breakfast flag 0 and network flag 1.
		rt1.setBreakfast(0);
		rt1.setNetwork(1);
		rt1.setPrice(218);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("豪华大床房");
		rt2.setBreakfast(0);
		rt2.setNetwork(1);
		rt2.setPrice(218);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("商务标间");
		rt3.setBreakfast(0);
		rt3.setNetwork(1);
		rt3.setPrice(248);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("豪华三人间");
		rt4.setBreakfast(0);
		rt4.setNetwork(1);
		rt4.setPrice(310);
		rtArray[3] = rt4;
		RoomType rt5 = new RoomType();
		rt5.setType("豪华标间");
		rt5.setBreakfast(0);
		rt5.setNetwork(1);
		// 290 sits after the 310 room, another case where slot order is not price order.
		rt5.setPrice(290);
		rtArray[4] = rt5;
		RoomType rt6 = new RoomType();
		rt6.setType("豪华家庭标间");
		rt6.setBreakfast(0);
		rt6.setNetwork(1);
		rt6.setPrice(310);
		rtArray[5] = rt6;
		RoomType rt7 = new RoomType();
		rt7.setType("豪华套间");
		rt7.setBreakfast(0);
		rt7.setNetwork(1);
		// 1666 is the highest room price here; the hotel price below still takes the lowest, 218.
		rt7.setPrice(1666);
		rtArray[6] = rt7;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(2);
		h.setName("庐山新云天宾馆");
		h.setLevel(4);
		h.setAddress("庐山山上牯岭镇中心");
		// 218 is shared by the first two slots and is the minimum of the seven prices.
		h.setPrice(218);
		h.setDetail("新云天宾馆位于庐山山上牯岭镇中心，背靠苍翠的橄榄山，面对牯岭街步行仅需5分钟，从街心公园目测仅一箭之遥，交通便利，闹中取静，旅游方便。宾馆于2012年5月按准四星级标准重新装修2013年开业，是一家集客房、餐饮、娱乐、会议、休闲旅游度假为一体的旅游商贸酒店。");
		h.setFacility("新云天宾馆服务设施和功能是以中高端商务散客及团队、会议为目标而设计和进行全功能配备的，设施齐全，功能完备。拥有商务单间、标准间、豪华三人间、家庭标间、豪华套间等不同类型客房共计200多个床位，客房以“温馨、舒适、时尚、低碳、环保”为装修理念，采用独立空调、24小时热水、电脑、整栋楼覆盖无线网络、电话、精品实木家具等豪华配置。共有餐位300个，并有多个豪华包厢，名厨料理，有川、粤、赣、鄂等地方风味及庐山“三石”特色等美味佳肴，让您有归家之感。新云天宾馆拥有可举行20-180人的中小会议室，配有先进的视听系统和会议教学设备及优质服务。酒店将凭借完善的管理，细致的服务，为庐山的酒店业注入一股暖流。");
		h.setNotice("1、以上价格已含宾馆服务费；2、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "xyt.jpg", "yunTian1.jpg", "yunTian2.jpg",
				"yunTian3.jpg", "yunTian4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928297890");

		return h;

	}

	// 庐山鑫缔宾馆
	public static Hotel xinDi() {

		// Four room types, all with both flags set to 1.
		RoomType[] rtArray = new RoomType[4];
		RoomType rt1 = new RoomType();

		rt1.setType("贵宾楼豪华标间");
		rt1.setBreakfast(1);
		rt1.setNetwork(1);
		rt1.setPrice(320);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("贵宾楼商务单间");
		rt2.setBreakfast(1);
		rt2.setNetwork(1);
		rt2.setPrice(360);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("贵宾楼商务标间");
		rt3.setBreakfast(1);
		rt3.setNetwork(1);
		// Two slots share 360, so room prices are not unique within a hotel, and neither price nor
		// flags identify a room type.
		rt3.setPrice(360);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("贵宾楼豪华套间 ");
		rt4.setBreakfast(1);
		rt4.setNetwork(1);
		rt4.setPrice(880);
		rtArray[3] = rt4;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(3);
		h.setName("庐山鑫缔宾馆");
		// Level 3 here, one below the first two hotels built above.
		h.setLevel(3);
		h.setAddress("庐山牯岭镇环山路1号");
		// 320 is the lowest of 320, 360, 360 and 880, taken from the first slot.
		h.setPrice(320);
		h.setDetail("庐山鑫缔宾馆 紧临繁华的牯岭正街（环山路1号），与美丽的如琴湖相依为伴。环境幽雅，绿荫环抱，欧式别墅建筑风格给人以时尚、高雅和回归自然的感觉。宾馆集客房、餐饮、娱乐、会议于一体，设备齐全、功能完备。具有高、中档次客房200余间。多媒体会议室、舞厅、音乐茶座、美容美发、专业棋牌室、大型专用停车场等一应俱全。宾馆地理位置优越，离牯岭正街步行仅需五分钟，离庐山一线景区锦绣谷步行仅需十分钟。另三星楼门口还设有庐山旅游观光车车站，本宾馆还是南昌-庐山长途汽车往返的起点与终点站。出行十分便利。宾馆是目前庐山最大、最好、最规范，也是唯一的一家拥有挂牌三星级和按四星级酒店标准装修的两座独立宾馆的企业。鑫缔宾馆是中央电视台大型专题片《人文圣山》中的焦点镜头，且被首选推荐。紧邻繁华的牯岭正街，环境幽雅，绿荫环抱、欧式别墅建筑风格给人以时尚、高雅和回归自然的感觉。宾馆集客房、餐饮、娱乐、会议于一体，设备、功能配套齐全、完备。本着经营个性化、服务人性化、管理规范化，永争第一、永做最好的经营理念和企业精神，希望能成为您来庐山旅游、观光、渡假、举办会议的首选。");
		h.setFacility("餐饮设施：中餐厅，限时送餐服务服务项目：停车场，会议厅，免费停车场，前台贵重物品保险柜，商场，票务服务，行李存放服务，残疾人客房，邮政服务，叫醒服务 。客房设施：国内长途电话，国际长途电话，普通分体空调，24小时热水，独立淋浴间，吹风机，拖鞋，独立写字台，多种规格电源插座，电热水壶，咖啡壶/茶壶。娱乐设施： 棋牌室，健身室，足浴。");
		h.setNotice("1、凡通过网络订房入住一次性达三间（含三间）房的客户，宾馆可提供免费的优秀的导游服务一天（周末、节假日除外）；2、凡通过网络订房入住的客户，免费开通房间内的市话和国内长途、免费上网；3、以上价格已含宾馆服务费，房间含早1-2份；4、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；5、旺季及节假日期间价格变动频繁，以客服的最终确认为准。");

		String[] imgs = { "xd.jpg", "xinD1.jpg", "xinD2.jpg", "xinD3.jpg",
				"xinD4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928288858");

		return h;

	}

	// 新世纪
	public static Hotel xinShiJi() {

		// Five room types, each with both flags set to 1.
		RoomType[] rtArray = new RoomType[5];
		RoomType rt1 = new RoomType();

		rt1.setType("三星标间 ");
		rt1.setBreakfast(1);
		rt1.setNetwork(1);
		// The first and last slots both cost 198, the minimum that the hotel price repeats.
		rt1.setPrice(198);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("豪华套间 ");
		rt2.setBreakfast(1);
		rt2.setNetwork(1);
		rt2.setPrice(460);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("豪华商务标间");
		rt3.setBreakfast(1);
		rt3.setNetwork(1);
		rt3.setPrice(268);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("三星家庭套房 ");
		rt4.setBreakfast(1);
		rt4.setNetwork(1);
		rt4.setPrice(288);
		rtArray[3] = rt4;
		RoomType rt5 = new RoomType();
		rt5.setType("三星普通间 ");
		rt5.setBreakfast(1);
		rt5.setNetwork(1);
		rt5.setPrice(198);
		rtArray[4] = rt5;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		// Id 4, following the sequence of the preceding methods.
		h.setId(4);
		h.setName("庐山新世纪宾馆");
		h.setLevel(3);
		h.setAddress("江西省庐山大林沟路62号");
		h.setPrice(198);
		h.setDetail("庐山新世纪宾馆是国家旅游局挂牌的三星级国营大型涉外宾馆，中央和国家党政机关会议出差定点单位。地处世界文化景观、世界地质公园、全国5a级风景名胜区—庐山的牯岭正街西部，与著名景点如琴湖、花径相伴，毗邻锦秀谷、仙人洞。风光秀丽，环境怡人。是江西省 ; “明星旅游星级宾馆 ”和 “园林化单位 ”。宾馆依山傍势，环境优美，占地23亩，建筑面积一万余平方米。拥有各类豪华套房、商务标准房、豪华标准房和经济标准房180余间，可同时入住360人，是庐山最大的接待单位之一。鑫缔宾馆是中央电视台大型专题片《人文圣山》中的焦点镜头，且被首选推荐。紧邻繁华的牯岭正街，环境幽雅，绿荫环宾馆配套设施齐备，诚信经营，服务规范，价格合理，安全舒适,在全国旅游、商界中享有良好的信用和声誉。宾馆设有可容纳400人的大型多功能报告厅，另有中小型多媒体会议室3个。设有大小餐厅2个，餐厅包厢８个，可承办各类宴会，同时接待500人用餐。宾馆设有旅游服务部，备有旅游车队和国家旅游局持证导游，可根据客户要求提供会议报到，接、送站及组织旅游等多项服务，有较强的会议组织接待服务能力，是旅游度假和举办各类会议及活动的理想下榻之处。美丽的庐山 “春如梦、夏如滴、秋如醉、冬如玉 ”，四季皆可游，下榻庐山新世纪宾馆会让您感受和庐山美景一般的温馨愉快！新世纪宾馆全体员工热忱欢迎八方来宾光临惠顾。");
		h.setFacility("宾馆服务项目：停车场，出租车，会议厅，前台贵重物品保险柜，商场票务服务，专职行李员，行李存放服务，邮政服务，叫醒服务.宾馆餐饮设施：中餐厅，限时送餐服务.宾馆娱乐设施：卡拉ok厅，棋牌室，桑拿浴室。客房服务设施：非24小时热水，国内长途电话，国际长途电话，普通分体空调，独立淋浴间，吹风机，拖鞋，独立写字台，电热水壶。联系方式：电话：0792-8282000 传真：0792-8296180");
		h.setNotice("1、以上价格已含宾馆服务费；2、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888(免费)。");

		String[] imgs = { "xsj.jpg", "xinShiJi1.jpg", "xinShiJi2.jpg",
				"xinShiJi3.jpg", "xinShiJi4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928282003");

		return h;

	}

	// 天山宾馆
	public static Hotel tianShan() {

		// Four room types, each with breakfast flag 0 and network flag 1.
		RoomType[] rtArray = new RoomType[4];
		RoomType rt1 = new RoomType();

		rt1.setType("标间 ");
		rt1.setBreakfast(0);
		rt1.setNetwork(1);
		// Prices rise with slot order here, from 150 up to 290.
		rt1.setPrice(150);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("标准单人间");
		rt2.setBreakfast(0);
		rt2.setNetwork(1);
		rt2.setPrice(180);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("三人间");
		rt3.setBreakfast(0);
		rt3.setNetwork(1);
		rt3.setPrice(230);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("套房");
		rt4.setBreakfast(0);
		rt4.setNetwork(1);
		rt4.setPrice(290);
		rtArray[3] = rt4;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(5);
		h.setName("天山商务宾馆");
		h.setLevel(3);
		h.setAddress("江西省九江市庐山风景名胜区牯岭镇正街");
		// 150 comes from the first slot and is the minimum of the four prices.
		h.setPrice(150);
		h.setDetail("天山商务酒店是一家集住宿、餐饮、娱乐、健身、旅游、会务、商务于一何的三星级酒店，酒店成立于2001年8月，石头结构，高档材料建造，酒店气派、雄壮，座落于庐山正街、文化繁华地段中心，交通便利。天山商务酒店一栋四楼，面2200平方米，客房55间，其中豪华套间、双单间，网线进入房间。内有宴会厅、会议室、商务中心、理发室、水酒吧、小卖部，吃、住、行一条龙配套服务。旅客入住，有到家之感！受到了众多中外游客的好评，对待客人 “讲诚信、守承诺 ; ”，坚定 “服务第一，宾客至上 ”的服务宗旨。客人住入酒店就有安全舒适的感觉，酒店曾获得消防先进单位。");
		h.setFacility("宾馆服务项目：停车场，出租车，会议厅，前台贵重物品保险柜，商场，票务服务，专职行李员，行李存放服务，邮政服务，叫醒服务。宾馆餐饮设施：中餐厅，限时送餐服务。周围环境：花径，锦绣谷，天桥，仙人洞，美庐，会议旧址址，三宝树，博物馆，老别墅的故事，芦林湖，芦林大桥，庐山恋电影院。宾馆娱乐与健身设施：棋牌室。客房设施和服务：免费宽带，国内长途电话，国际长途电话，普通分体空调，独立淋浴间，吹风机，拖鞋，独立写字台，电热水壶，非24小时热水。");
		h.setNotice("1、以上价格已含宾馆服务费；2、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "ts.jpg", "tianShan1.jpg", "tianShan2.jpg",
				"tianShan3.jpg", "tianShan4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928299898");

		return h;

	}

	// 美庐
	public static Hotel meiLu() {

		// Only two room types, the fewest in this class, so indexes are 0 and 1.
		RoomType[] rtArray = new RoomType[2];
		RoomType rt1 = new RoomType();

		rt1.setType("标间");
		// Both rooms of this hotel have breakfast flag 0 and network flag 1.
		rt1.setBreakfast(0);
		rt1.setNetwork(1);
		rt1.setPrice(680);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("豪华套间");
		rt2.setBreakfast(0);
		rt2.setNetwork(1);
		rt2.setPrice(1800);
		rtArray[1] = rt2;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(6);
		h.setName("美庐山庄别墅 豪华房");
		h.setLevel(3);
		h.setAddress("江西省九江市庐山风景名胜区河东路9号");
		// 680 is the cheaper of the two rooms, 680 and 1800.
		h.setPrice(680);
		h.setDetail("美庐山庄位于庐山河东路9号，由数栋欧式经典别墅组成。因她与著名“美庐”仅一墙之隔，故名。美庐山庄在民国和建国后均为国共两党及政府要员的下榻 之所，2008年经过千万元投资改造后的美庐山庄又以崭新的形象示人。她不仅与著名景点--美庐别墅交相辉映，且改造后的山庄保持了原来极具历史和人文价 值的建筑风格，是中西文化的完美结合。别墅内部装潢高档，配备了充满人性化的蒸浴室和冲浪盆，提供免费上网服务，每栋别墅还均配有独立的车库、独立的棋牌 室，同时拥有可提供中型小型社会议服务的会议室，室内配有高品质音响、多媒体、投影议等先进设备。美庐山庄ｄ座（段锡明别墅） 原名196号别墅，建于一八九八年，属英国山地式别墅，左邻【美庐】，前方面向庐山宾馆，原属大英执事会公产，二十年代之前供传教士传教和避暑之用，一九二五年为德国驻九江领事馆所有。");
		h.setFacility("停车场，出租车，会议厅，前台贵重物品保险柜，商场，票务服务，专职行李员，行李存放服务，邮政服务，叫醒服务。");
		h.setNotice("1、价格已含别墅服务费，别墅为包栋客户提供免费早餐、鲜花水果；2、房间免费上网（自带电脑），免费参观美庐别墅，享受优先预定美庐宴等；3、以上文字及图片资料仅供参考，实际情况请以别墅实物为准。4、旺季及节假日期间价格变动频繁，以客服的最终确认为准；5、详情请拨打庐山网预订热线：400-111-5263（我爱庐山）。");

		String[] imgs = { "ml.jpg", "meiLu1.jpg", "meiLu2.jpg", "meiLu3.jpg",
				"meiLu4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("4006265577");

		return h;

	}

	// 太极宾馆
	public static Hotel taiJi() {

		// Eight room types, all with both flags set to 1.
		RoomType[] rtArray = new RoomType[8];
		RoomType rt1 = new RoomType();

		rt1.setType("普通标间");
		rt1.setBreakfast(1);
		rt1.setNetwork(1);
		rt1.setPrice(198);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("高级房间");
		rt2.setBreakfast(1);
		rt2.setNetwork(1);
		rt2.setPrice(208);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("豪华大床房");
		rt3.setBreakfast(1);
		rt3.setNetwork(1);
		rt3.setPrice(278);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("豪华标间");
		rt4.setBreakfast(1);
		rt4.setNetwork(1);
		rt4.setPrice(278);
		rtArray[3] = rt4;

		RoomType rt5 = new RoomType();
		rt5.setType("豪华家庭标间");
		rt5.setBreakfast(1);
		rt5.setNetwork(1);
		rt5.setPrice(318);
		rtArray[4] = rt5;

		RoomType rt6 = new RoomType();
		rt6.setType("豪华三人间");
		rt6.setBreakfast(1);
		rt6.setNetwork(1);
		rt6.setPrice(328);
		rtArray[5] = rt6;
		RoomType rt7 = new RoomType();
		rt7.setType("豪华商务标准间");
		rt7.setBreakfast(1);
		rt7.setNetwork(1);
		// 298 sits between higher-priced neighbours, so the slots are not sorted by price.
		rt7.setPrice(298);
		rtArray[6] = rt7;
		RoomType rt8 = new RoomType();
		rt8.setType("别墅楼标间");
		rt8.setBreakfast(1);
		rt8.setNetwork(1);
		rt8.setPrice(198);
		// The lowest price, 198, appears in both the first and the last slot.
		rtArray[7] = rt8;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(7);
		h.setName("庐山太极宾馆");
		h.setLevel(3);
		h.setAddress("江西省九江市庐山牯岭镇芦林路11号");
		// Repeats that minimum of 198 from the first and last slots.
		h.setPrice(198);
		h.setDetail("庐山太极宾馆是国家林业局设在庐山的接待培训中心，座落在庐山著名的景点芦林湖畔，环境优美，交通便利，紧邻庐林停车场。傍晚时分能观看庐山的日落，夜晚欣赏芦林湖的夜景，清晨可步行到含鄱口观赏日出。庐山太极宾馆古色古香，与现代时尚美妙融合，别墅造型，别具一格。有大小餐厅、会议厅、舞厅、茶馆、酒吧、卖品部、美容足浴房、停车场、大小旅游客车、商务中心等现代服务设施。");
		h.setFacility("宾馆服务项目：停车场，出租车，会议厅，前台贵重物品保险柜，商场，票务服务，专职行李员，行李存放服务，邮政服务，叫醒服务。宾馆餐饮设施：中餐厅，限时送餐服务。宾馆娱乐与健身设施：卡拉OK厅，棋牌室客房设施和服务：免费宽带，国内长途电话，国际长途电话，普通分体空调，独立淋浴间，吹风机，拖鞋，独立写字台，电热水壶，非24小时热水。");
		h.setNotice("1、以上价格已含宾馆服务费；2、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准;3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "tj.jpg", "taiJi1.jpg", "taiJi2.jpg", "taiJi3.jpg",
				"taiJi4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928283007");

		return h;

	}

	// 茶艺宾馆
	public static Hotel chaYi() {

		// Three room types, each with breakfast flag 0.
		RoomType[] rtArray = new RoomType[3];
		RoomType rt1 = new RoomType();

		rt1.setType("商务标间");
		rt1.setBreakfast(0);
		rt1.setNetwork(1);
		rt1.setPrice(360);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("三人间");
		rt2.setBreakfast(0);
		rt2.setNetwork(1);
		rt2.setPrice(360);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("标间");
		rt3.setBreakfast(0);
		// The only room type in this class with network flag 0; the other two rooms of this hotel
		// have 1.
		rt3.setNetwork(0);
		rt3.setPrice(280);
		rtArray[2] = rt3;
		// The Hotel is created right after the last slot is filled, in the same order as the other
		// methods.
		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(8);
		h.setName("庐山茶艺宾馆");
		h.setLevel(3);
		h.setAddress("江西省九江市庐山小天池路22号");
		// 280 comes from the third slot rather than the first, because the two earlier rooms cost
		// 360.
		h.setPrice(280);
		h.setDetail("庐山茶艺宾馆距庐山北大门近在咫尺,毗邻小天池、望江亭、诺那塔等著名景点，距牯岭街区1000米左右，闹中取静，环境宜人，交通便利。宾馆开业时间为 2005 年，2011年又投入巨资按三星级标准扩建。楼高三层，设计经典、装璜考究。宾馆现有豪华套房、标准间、单人间等高中档床位160余张，空调、闭路电视、有线上网、程控电话、整体浴室等设备一应俱全，并附有餐厅、会议室、娱乐室、美容厅、商品部等配套设施，是旅游、会议接待、家庭出游的完美选择。 “诚信服务、热情奉献 ”是本宾馆的服务宗旨，专业化管理团队随时为您提供最便利、最快捷的服务。我们将全心全意地恭候您的光临惠顾！");
		h.setFacility("宾馆服务项目：停车场，出租车，会议厅，前台贵重物品保险柜，商场，票务服务，专职行李员，行李存放服务，邮政服务，叫醒服务。宾馆餐饮设施：中餐厅，限时送餐服务。宾馆娱乐与健身设施:棋牌室客房设施和服务：免费宽带，国内长途电话，国际长途电话，普通分体空调，独立淋浴间，吹风机，拖鞋，独立写字台，电热水壶，非24小时热水。");
		h.setNotice("1、以上价格已含宾馆服务费，不含早；；2、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "cy.jpg", "chaYi1.jpg", "chaYi2.jpg", "chaYi3.jpg",
				"chaYi4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928188991");

		return h;

	}

	// 庐池宾馆
	public static Hotel luChi() {

		// Four room types, each with breakfast flag 0 and network flag 1.
		RoomType[] rtArray = new RoomType[4];
		RoomType rt1 = new RoomType();

		rt1.setType("豪华标间");
		rt1.setBreakfast(0);
		rt1.setNetwork(1);
		rt1.setPrice(158);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("套房");
		rt2.setBreakfast(0);
		rt2.setNetwork(1);
		rt2.setPrice(680);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("豪华单间");
		rt3.setBreakfast(0);
		rt3.setNetwork(1);
		// 168 follows the 680 room, so the slots are not sorted by price.
		rt3.setPrice(168);
		rtArray[2] = rt3;

		RoomType rt4 = new RoomType();
		rt4.setType("商务标间");
		rt4.setBreakfast(0);
		rt4.setNetwork(1);
		rt4.setPrice(198);
		rtArray[3] = rt4;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(9);
		h.setName("庐山庐池宾馆");
		h.setLevel(3);
		h.setAddress("江西省庐山小天池路13号");
		// 158 is the first slot's price and the lowest of 158, 680, 168 and 198.
		h.setPrice(158);
		h.setDetail("庐山庐池宾馆是一个三星级宾馆，位于世界文化景观牯岭，海拔1100米，宾馆左邻庐山园门管理所，距庐山北大门约百余米，因地里位置处在庐山著名景点小天池而得名，这里交通便利，绿荫环抱，环境幽雅。宾馆投资数千万，按三星标准装修，采用古典欧式风格与中式现代建筑风范相融合，设计新颖，装潢考究，功能齐全，设施完备。宾馆现有豪华套房，单人房，三人间，标准间等，高中档床位二百余张，备有程控电话，网络宽带，柜机空调，设有大小餐厅，宴会厅，多功能会议厅，卡拉ok，水吧茶座，棋牌室，美容美发室，商务中心，桑拿中心，商品部，旅游车及停车场等服务项目。");
		h.setFacility("宾馆服务项目：停车场，出租车，会议厅，前台贵重物品保险柜，商场，票务服务，专职行李员，行李存放服务，邮政服务，叫醒服务。宾馆餐饮设施：中餐厅，限时送餐服务。宾馆娱乐与健身设施:卡拉OK厅，棋牌室客房设施和服务：免费宽带，国内长途电话，国际长途电话，普通分体空调，独立淋浴间，吹风机，拖鞋，独立写字台，电热水壶，非24小时热水。");
		h.setNotice("1、价格已含宾馆服务费，文字及图片资料仅供参考，实际情况请与宾馆确认为准；2、以上房型，保留最晚时间为15:00；3、免费提供庐山南北门山上接站服务；4、以上定房都需进行首晚担保，才能确认，退定需提前48小时通知；5、旺季及节假日期间价格变动频繁，以客服的最终确认为准；6、详情请拨打庐山网预订热线：400-107-8888");

		String[] imgs = { "lc.jpg", "luChi1.jpg", "luChi2.jpg", "luChi3.jpg",
				"luChi4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928282229");

		return h;

	}

	// 庐山牯岭大酒店
	public static Hotel guLing() {

		// Four room types, each with both flags set to 1.
		RoomType[] rtArray = new RoomType[4];
		RoomType rt1 = new RoomType();

		rt1.setType("豪华套间");
		rt1.setBreakfast(1);
		rt1.setNetwork(1);
		rt1.setPrice(300);
		rtArray[0] = rt1;
		RoomType rt2 = new RoomType();
		rt2.setType("豪华单间");
		rt2.setBreakfast(1);
		rt2.setNetwork(1);
		rt2.setPrice(300);
		rtArray[1] = rt2;
		RoomType rt3 = new RoomType();
		rt3.setType("高级标间");
		rt3.setBreakfast(1);
		rt3.setNetwork(1);
		// The lowest price, 260, sits in the third slot, after two rooms at 300.
		rt3.setPrice(260);
		rtArray[2] = rt3;
		RoomType rt4 = new RoomType();
		rt4.setType("豪华标间");
		rt4.setBreakfast(1);
		rt4.setNetwork(1);
		// 420 in the last slot is the highest price here, even though the label resembles cheaper
		// types in other hotels.
		rt4.setPrice(420);
		rtArray[3] = rt4;

		Hotel h = new Hotel();
		h.setRoomTypes(rtArray);
		h.setId(10);
		h.setName("庐山牯岭大酒店");
		// Level 4, making this one of three hotels at that level alongside ids 1 and 11.
		h.setLevel(4);
		h.setAddress("庐山风景名胜区河西路7号");
		// Set to 260 rather than the first slot's 300, which keeps the hotel price equal to the
		// minimum room price.
		h.setPrice(260);
		h.setDetail("庐山牯岭大酒店 是庐山按高品质标准装修的旅游涉外饭店，酒店位于繁华的牯岭正街旁，占地面积二万余平方米，交通极为便利。酒店现有普通标间、豪华标间、豪华大床间、豪华套间及三人间共百余间客房，所有客房已接入宽带，豪华房均配备电脑可免费上网。餐厅可同时容纳500人用餐，会议室可举行100人以内的中小型会议，另有棋牌室、商务中心、桑拿会所等配套服务设施。是个人、团体旅游、度假及召开中小型会议的理想选择。");
		h.setFacility(" 酒店服务： 会议厅 商务中心 有可无线上网的公共区域 免费停车场 免费旅游交通图(可赠送) 商场 票务服务 专职行李员 行李存放服务 洗衣服务 邮政服务 叫醒服务餐饮设施：牯岭餐厅可同时容纳500人就餐，菜品齐全。娱乐休闲：桑拿按摩中心、棋牌麻将室、卡拉OK厅会议设施：可容纳100人左右的中小型会议，提供投影仪、音响、话筒等设施。");
		h.setNotice("1、以上价格已含宾馆服务费；2、以上文字及图片资料仅供参考，实际情况请与宾馆确认为准；3、旺季及节假日期间价格变动频繁，以客服的最终确认为准；4、详情请拨打庐山网预订热线：400-107-8888(免费)。");

		String[] imgs = { "gl.jpg", "guLing1.jpg", "guLing2.jpg",
				"guLing3.jpg", "guLing4.jpg" };
		h.setHotelImg(imgs);
		h.setTel("07928282435");

		// Like every factory here, this returns a fresh instance. A hotel added after this one
		// would follow the same build order and need an id above 11.
		return h;

	}
}
