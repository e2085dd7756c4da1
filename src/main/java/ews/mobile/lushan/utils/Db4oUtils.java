/*
 * Keeps one shared db4o ObjectContainer over a database file that copyAssets first copies from the
 * app's assets into the data directory. isConnection and initDB open that file lazily into the
 * static oc field, and releaseDB closes it; later calls reopen it. The get and load methods query
 * oc by example or by predicate and turn the matches into JSON strings or lists. The add methods
 * store entities built by the Db*Utils factories straight into oc without opening it, so the
 * container must already be open when they run.
 */
package ews.mobile.lushan.utils;

import android.content.Context;
import android.util.Log;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.query.Predicate;

import ews.mobile.lushan.entity.DbHotelUtils;
import ews.mobile.lushan.entity.DbRelaxationUtils;
import ews.mobile.lushan.entity.DbRepastUtils;
import ews.mobile.lushan.entity.DbSpecialtyUtils;
import ews.mobile.lushan.entity.DbTicketUtils;
import ews.mobile.lushan.entity.Hotel;
import ews.mobile.lushan.entity.Relaxation;
import ews.mobile.lushan.entity.Repast;
import ews.mobile.lushan.entity.Scenic;
import ews.mobile.lushan.entity.Specialty;
import ews.mobile.lushan.entity.Ticket;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Db4oUtils {
	/**
	 * Keys used in the JSON strings built below; the same key can carry different data in
	 * different methods, e.g. RT is a room type for hotels but the tips text for relaxation
	 * routes.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String TEL = "tel";
	public static final String BF = "bf";
	public static final String DTL = "dtl";
	public static final String IMGS = "imgs";
	public static final String RT = "rt";
	public static final String PC = "pc";
	public static final String FY = "fy";
	public static final String NTC = "ntc";

	public static final String I1 = "i1";
	public static final String I2 = "i2";
	public static final String I3 = "i3";
	public static final String I4 = "i4";
	public static final String I5 = "i5";

	public static final String ADS = "ads";
	public static final int ROW = 10;

	/**
	 * Shared by every method here; null or closed means the next isConnection or initDB call opens
	 * it again.
	 */
	public static ObjectContainer oc = null;
	static final String SRC = "db/lushan.db4o";
	static final String SUFFIX = "/db/lushan.db4o";
	static final String PATH = "/data/data/";
	/**
	 * Fixed target of the asset copy and the file that is opened.
	 */
	static String dbPath = "/data/data/ews.mobile.lushan/db/lushan.db4o";

	/**
	 * @param context
	 *            将单机版数据库拷贝到应用数据目录中
	 */
	public static void copyAssets(Context context) {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {

			// 建立db4o的匹配文件夹 // /data/data/ews.mobile.lushan/db
			File fpath = new File(PATH + context.getPackageName() + "/db/");
			if (!fpath.isDirectory())
				fpath.mkdirs();

			// 删除旧的db4o文件
			File file = new File(dbPath);
			if (file.exists()) {
				file.delete();
			}

			// Copies in 1024-byte chunks and writes only the count actually read, so the last
			// partial chunk is not padded; read returns -1 at end of stream.
			inputStream = context.getAssets().open(SRC);
			fileOutputStream = new FileOutputStream(dbPath);

			byte[] buffer = new byte[1024];
			int count = -1;

			while (true) {
				count = inputStream.read(buffer);
				if (count == -1)
					break;
				else
					fileOutputStream.write(buffer, 0, count);
			}

			inputStream.close();
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (Exception e) {
			// On any failure the message is handed to NetUtils.DyInfo and the streams are closed
			// quietly, so the method never throws.
			NetUtils.DyInfo(context, "应用损坏请重新安装!");
			try {
				if (inputStream != null)
					inputStream.close();
				if (fileOutputStream != null)
					fileOutputStream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * 判断DB是否处于连接状态，未连接则打开
	 */
	public static void isConnection() {
		// Unlike initDB this does not catch, so a failure to open the file reaches the caller.
		if (oc == null || oc.ext().isClosed())
			oc = Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(), dbPath);
	}

	/**
	 * @return 返回唯一的db
	 */
	public static ObjectContainer initDB(Context context) {
		try {
			// A failure while opening is logged with its cause; the caller can then get null or a
			// closed container back.
			if (oc == null || oc.ext().isClosed())
				oc = Db4oEmbedded.openFile(Db4oEmbedded.newConfiguration(),
						dbPath);

		} catch (Exception e) {
			Log.e("Db4oUtils", "数据库打开失败", e);
		}
		return oc;
	}

	/**
	 * 根据景点ID返回景点名称
	 */
	public static String getScenicNameById(int id) throws Exception {
		isConnection();
		Scenic vo = new Scenic();

		vo.setId(id);
		List<Scenic> result = oc.queryByExample(vo);
		String name = "景点详情";
		for (Scenic scenic : result) {
			name = scenic.getName();
		}
		return name;
	}

	/**
	 * 根据景点ID返回景点详情
	 * 
	 * @param id
	 * @return
	 * @throws Exception
	 */
	public static String getScenicById(int id) throws Exception {
		isConnection();
		Scenic vo = new Scenic();

		vo.setId(id);
		List<Scenic> result = oc.queryByExample(vo);

		// One img object and one array are reused across matches, so later matches overwrite
		// earlier fields; with no match the result is "{}". Each image array must hold at least
		// five entries or indexing throws ArrayIndexOutOfBoundsException.
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject img = new JSONObject();
		for (Scenic scenic : result) {
			obj.put(ID, scenic.getId());
			obj.put(NAME, scenic.getName());
			obj.put(DTL, scenic.getDetail());
			img.put(I1, scenic.getScenicImg()[0]);
			img.put(I2, scenic.getScenicImg()[1]);
			img.put(I3, scenic.getScenicImg()[2]);
			img.put(I4, scenic.getScenicImg()[3]);
			img.put(I5, scenic.getScenicImg()[4]);
			array.put(img);
			obj.put(IMGS, array);
		}

		return obj.toString();
	}

	public static String getScenicImgById(int id) throws Exception {
		isConnection();
		Scenic vo = new Scenic();

		vo.setId(id);
		List<Scenic> result = oc.queryByExample(vo);

		// Result looks like "3#name#firstImage"; it stays null when no Scenic has that id.
		String obj = null;
		for (Scenic scenic : result) {
			obj = scenic.getId() + "#" + scenic.getName() + "#"
					+ scenic.getScenicImg()[0];
		}

		return obj;
	}

	public static String getScenicByName(final String name) throws Exception {
		isConnection();

		List<Scenic> result = oc.query(new Predicate<Scenic>() {
			@Override
			public boolean match(Scenic vo) {
				// Substring match, so an empty name matches every Scenic; only the first match is
				// used because the loop breaks after one pass.
				return vo.getName().contains(name);
			}
		});
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject img = new JSONObject();

		for (Scenic scenic : result) {
			obj.put(ID, scenic.getId());
			obj.put(NAME, scenic.getName());
			obj.put(DTL, scenic.getDetail());
			img.put(I1, scenic.getScenicImg()[0]);
			img.put(I2, scenic.getScenicImg()[1]);
			img.put(I3, scenic.getScenicImg()[2]);
			img.put(I4, scenic.getScenicImg()[3]);
			img.put(I5, scenic.getScenicImg()[4]);
			array.put(img);
			obj.put(IMGS, array);
			break;
		}

		return obj.toString();
	}

	/**
	 * @param pageIndex
	 *            起始页码
	 * @param pageSize
	 *            刷新条数limit
	 * @return 列表展示酒店信息
	 */

	public static List<Hotel> getHotel(int pageIndex, int pageSize) {
		isConnection();
		Hotel vo = new Hotel();
		// An empty Hotel example matches every stored Hotel.
		List<Hotel> vo1 = oc.queryByExample(vo);
		// Turns the 1-based page into a list offset: pageIndex 2 with pageSize 10 gives offset 10,
		// so items 10 to 19 are returned. pageIndex must be at least 1, since a negative offset
		// makes vo1.get throw.
		int l = pageIndex - 1;

		// 返回list 长度 0开始
		l = l * pageSize;
		List<Hotel> list = new ArrayList<Hotel>();
		for (int i = l, j = 0; i < vo1.size(); i++) {
			// j keeps counting past pageSize, but nothing more is added, so at most pageSize items
			// come back.
			if (j < pageSize) {
				list.add(j, vo1.get(i));
			}
			j++;
		}
		return list;
	}

	public static int getHotelCount(int pageSize) {
		isConnection();
		List<Hotel> vo1 = oc.queryByExample(Hotel.class);
		int count = vo1.size();
		// Ceiling division: 23 hotels with pageSize 10 gives 2 full pages plus 1, so 3. A pageSize
		// of 0 throws ArithmeticException.
		return count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
	}

	/**
	 * @param id
	 *            专题美食 特产
	 */
	public static String getSpecialtyById(int id) throws Exception {
		isConnection();
		Specialty specialty = new Specialty();
		specialty.setId(id);
		List<Specialty> result = oc.queryByExample(specialty);

		// Specialty output has no ID key and only two images, so each image array needs at least
		// two entries.
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject img = new JSONObject();
		for (Specialty specialtyObj : result) {
			obj.put(NAME, specialtyObj.getName());
			obj.put(DTL, specialtyObj.getDetail());
			img.put(I1, specialtyObj.getSpecialtyImg()[0]);
			img.put(I2, specialtyObj.getSpecialtyImg()[1]);
			array.put(img);
			obj.put(IMGS, array);
		}
		return obj.toString();
	}

	/**
	 * @return 休闲线路详情
	 */
	public static String getHappyById(int id) throws Exception {
		isConnection();
		Relaxation vo = new Relaxation();
		vo.setId(id);
		List<Relaxation> result = oc.queryByExample(vo);
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject img = new JSONObject();
		for (Relaxation r : result) {
			obj.put(NAME, r.getName());
			obj.put(DTL, r.getDetail());
			// Notice goes under NTC and tips under RT.
			obj.put(NTC, r.getNotice());
			obj.put(RT, r.getTips());
			img.put(I1, r.getRelaxationImg()[0]);
			img.put(I2, r.getRelaxationImg()[1]);
			img.put(I3, r.getRelaxationImg()[2]);
			img.put(I4, r.getRelaxationImg()[3]);
			img.put(I5, r.getRelaxationImg()[4]);
			array.put(img);
			obj.put(IMGS, array);
		}

		return obj.toString();
	}

	/**
	 * 
	 * @param id
	 * @return 酒店信息
	 * @throws Exception
	 * 
	 */
	public static String getHotelById(int id) throws Exception {
		isConnection();
		Hotel hotel = new Hotel();

		hotel.setId(id);
		List<Hotel> result = oc.queryByExample(hotel);
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject img = new JSONObject();
		// roomArr is created once, so if several hotels match, their room types pile up in one
		// "room" array while the other fields keep the last hotel's values.
		JSONArray roomArr = new JSONArray();

		for (Hotel vo : result) {

			obj.put(ID, vo.getId());
			obj.put(NAME, vo.getName());
			obj.put(ADS, vo.getAddress());
			obj.put(FY, vo.getFacility());
			obj.put(DTL, vo.getDetail());
			obj.put(NTC, vo.getNotice());
			img.put(I1, vo.getHotelImg()[0]);
			img.put(I2, vo.getHotelImg()[1]);
			img.put(I3, vo.getHotelImg()[2]);
			img.put(I4, vo.getHotelImg()[3]);
			img.put(I5, vo.getHotelImg()[4]);
			array.put(img);
			obj.put(TEL, vo.getTel());
			obj.put(IMGS, array);
			// Each room type becomes an object with RT as the type, BF as the breakfast and PC as
			// the price.
			for (int i = 0; i < vo.getRoomTypes().length; i++) {
				JSONObject obj1 = new JSONObject();
				obj1.put(RT, vo.getRoomTypes()[i].getType());
				obj1.put(BF, vo.getRoomTypes()[i].getBreakfast());
				obj1.put(PC, vo.getRoomTypes()[i].getPrice());
				roomArr.put(obj1);
			}
			obj.put("room", roomArr);
		}

		return obj.toString();
	}

	public static String getTicketDet(int id, int price) throws Exception {
		isConnection();
		Ticket ticket = new Ticket();
		ticket.setId(id);
		List<Ticket> result = oc.queryByExample(ticket);
		JSONArray array = new JSONArray();
		JSONObject item = new JSONObject();
		JSONObject img = new JSONObject();
		for (Ticket vo : result) {
			item.put(ID, vo.getId());
			item.put(NAME, vo.getName());
			img.put(I1, vo.getTicketImg()[0]);
			img.put(I2, vo.getTicketImg()[1]);
			img.put(I3, vo.getTicketImg()[2]);
			img.put(I4, vo.getTicketImg()[3]);
			img.put(I5, vo.getTicketImg()[4]);
			array.put(img);
			item.put(IMGS, array);
			item.put(DTL, vo.getDetail());
			// A non-zero price argument overrides the stored price; passing 0 keeps the ticket's
			// own price, e.g. price 80 puts 80 under PC.
			if (price != 0) {
				item.put(PC, price);
			} else {
				item.put(PC, vo.getPrice());
			}
			// 填写注意事项
			item.put(NTC, vo.getNotice());
		}

		return item.toString();
	}

	public static String getHotelByName(String name) throws Exception {
		isConnection();

		Hotel hotel = new Hotel();

		hotel.setName(name);
		// Name must be equal, not a substring, since query by example compares the set field; a
		// null name leaves the field at its default and matches every hotel.
		List<Hotel> result = oc.queryByExample(hotel);
		JSONObject obj = new JSONObject();
		JSONArray array = new JSONArray();
		JSONObject img = new JSONObject();
		JSONArray roomArr = new JSONArray();
		for (Hotel vo : result) {
			obj.put(ID, vo.getId());
			obj.put(NAME, vo.getName());
			obj.put(ADS, vo.getAddress());
			obj.put(FY, vo.getFacility());
			obj.put(DTL, vo.getDetail());
			obj.put(NTC, vo.getNotice());
			obj.put(TEL, vo.getTel());
			img.put(I1, vo.getHotelImg()[0]);
			img.put(I2, vo.getHotelImg()[1]);
			img.put(I3, vo.getHotelImg()[2]);
			img.put(I4, vo.getHotelImg()[3]);
			img.put(I5, vo.getHotelImg()[4]);
			array.put(img);
			obj.put(IMGS, array);
			for (int i = 0; i < vo.getRoomTypes().length; i++) {
				JSONObject obj1 = new JSONObject();
				obj1.put(RT, vo.getRoomTypes()[i].getType());
				obj1.put(BF, vo.getRoomTypes()[i].getBreakfast());
				obj1.put(PC, vo.getRoomTypes()[i].getPrice());
				roomArr.put(obj1);
			}
			obj.put("room", roomArr);
		}
		return obj.toString();

	}

	public static String loadRepastDets(int id) throws Exception {
		isConnection();
		JSONArray array = new JSONArray();
		// Repast detail output carries no ID key, unlike the list built by getRepastList.
		JSONObject item = new JSONObject();
		JSONObject img = new JSONObject();
		Repast repast = new Repast();
		repast.setId(id);
		List<Repast> result = oc.queryByExample(repast);
		for (Repast vo : result) {
			item.put(NAME, vo.getName());
			item.put(ADS, vo.getAddress());
			img.put(I1, vo.getRepastImg()[0]);
			img.put(I2, vo.getRepastImg()[1]);
			img.put(I3, vo.getRepastImg()[2]);
			img.put(I4, vo.getRepastImg()[3]);
			img.put(I5, vo.getRepastImg()[4]);
			array.put(img);
			item.put(IMGS, array);
			item.put(DTL, vo.getDetail());
		}
		return item.toString();
	}

	public static String getRepastList(int page) throws Exception {
		isConnection();
		JSONArray array = new JSONArray();

		// Returns every Repast regardless of page; each list item carries only the first image as
		// a plain string under IMGS rather than an image object.
		List<Repast> result = oc.queryByExample(Repast.class);

		for (Repast vo : result) {
			JSONObject item = new JSONObject();
			item.put(ID, vo.getId());
			item.put(NAME, vo.getName());
			item.put(ADS, vo.getAddress());
			item.put(PC, vo.getPrice());
			item.put(IMGS, vo.getRepastImg()[0]);
			array.put(item);
		}
		return array.toString();
	}

	/**
	 * Writes through oc directly, so isConnection or initDB must have opened it first or this
	 * throws NullPointerException; each call stores the eight tickets again.
	 */
	public static void addTicket() {
		Ticket ticket = DbTicketUtils.chenRenDaMen();
		oc.store(ticket);
		Ticket ticket1 = DbTicketUtils.huiYi();
		oc.store(ticket1);
		Ticket ticket2 = DbTicketUtils.guanGuangChe();
		oc.store(ticket2);
		Ticket ticket3 = DbTicketUtils.laoBieShu();
		oc.store(ticket3);
		Ticket ticket4 = DbTicketUtils.sanDieQuan();
		oc.store(ticket4);
		Ticket ticket5 = DbTicketUtils.sanDieQuanAndLanChe();
		oc.store(ticket5);
		Ticket ticket6 = DbTicketUtils.shiMenJian();
		oc.store(ticket6);
		Ticket ticket7 = DbTicketUtils.sanDieQuanLanChe();
		oc.store(ticket7);
	}

	/**
	 * Same precondition as addTicket: oc must already be open.
	 */
	public static void addHappy() {
		Relaxation relaxation = DbRelaxationUtils.jingDeZhenYaoLi();
		oc.store(relaxation);
		Relaxation re1 = DbRelaxationUtils.luShanChangGui();
		oc.store(re1);
		Relaxation re2 = DbRelaxationUtils.lushanJingGanShan();
		oc.store(re2);
		Relaxation re3 = DbRelaxationUtils.luShanJingPingEr();
		oc.store(re3);
		Relaxation re4 = DbRelaxationUtils.luShanJingPingYi();
		oc.store(re4);
		Relaxation re5 = DbRelaxationUtils.luShanLongHuShan();
		oc.store(re5);
		Relaxation re6 = DbRelaxationUtils.luShanSanDieQuan();
		oc.store(re6);
		Relaxation re7 = DbRelaxationUtils.luShanWuYuanHuangShan();
		oc.store(re7);
		Relaxation re8 = DbRelaxationUtils.luShanWuYuanJingDeZhen();
		oc.store(re8);
		Relaxation re9 = DbRelaxationUtils.luShanWuYuanJingDeZhenSanQingShan();
		oc.store(re9);
		Relaxation re10 = DbRelaxationUtils.luShanWuYuanSanQingShanJingDieZhen();
		oc.store(re10);
	}

	/**
	 * Same precondition as addTicket: oc must already be open.
	 */
	public static void addspecialty() {

		Specialty spe = DbSpecialtyUtils.hongYuPing();
		oc.store(spe);

		Specialty spe1 = DbSpecialtyUtils.shangPing();
		oc.store(spe1);

		Specialty spe2 = DbSpecialtyUtils.hongYuPing1();
		oc.store(spe2);

		Specialty spe3 = DbSpecialtyUtils.hongYuPing2();
		oc.store(spe3);

		Specialty spe4 = DbSpecialtyUtils.huangYuPing();
		oc.store(spe4);

		Specialty spe5 = DbSpecialtyUtils.zunPing2();
		oc.store(spe5);

		Specialty spe6 = DbSpecialtyUtils.huangYuPing1();
		oc.store(spe6);

		Specialty spe7 = DbSpecialtyUtils.shangPing1();
		oc.store(spe7);

		Specialty spe8 = DbSpecialtyUtils.shangPing2();
		oc.store(spe8);

		Specialty spe9 = DbSpecialtyUtils.renWenShengShan();
		oc.store(spe9);

		Specialty spe10 = DbSpecialtyUtils.wuJiaoQifuCha();
		oc.store(spe10);

		Specialty spe11 = DbSpecialtyUtils.yiPing();
		oc.store(spe11);

		Specialty spe12 = DbSpecialtyUtils.yiPing1();
		oc.store(spe12);

		Specialty spe13 = DbSpecialtyUtils.zunPing();
		oc.store(spe13);

		Specialty spe14 = DbSpecialtyUtils.zunPing1();
		oc.store(spe14);

	}

	/**
	 * Same precondition as addTicket: oc must already be open.
	 */
	public static void addRepast() {
		Repast repast = DbRepastUtils.biLuoJi();
		oc.store(repast);
		Repast repast1 = DbRepastUtils.jiangJiaA();
		oc.store(repast1);
		Repast repast2 = DbRepastUtils.jiangJiaB();
		oc.store(repast2);
		Repast repast3 = DbRepastUtils.jiangJiaC();
		oc.store(repast3);
		Repast repast4 = DbRepastUtils.JuJiaGanBei();
		oc.store(repast4);
		Repast repast5 = DbRepastUtils.JuJiaNongJia();
		oc.store(repast5);
		Repast repast6 = DbRepastUtils.JuJiaTeChan();
		oc.store(repast6);
	}

	/**
	 * Same precondition as addTicket: oc must already be open.
	 */
	public static void addHotel() {

		Hotel hotel = DbHotelUtils.xinYunTian();
		oc.store(hotel);
		Hotel hotel1 = DbHotelUtils.guoMai();
		oc.store(hotel1);
		Hotel hotel2 = DbHotelUtils.xinDi();
		oc.store(hotel2);
		Hotel hotel3 = DbHotelUtils.xinShiJi();
		oc.store(hotel3);
		Hotel hotel4 = DbHotelUtils.tianShan();
		oc.store(hotel4);
		Hotel hotel5 = DbHotelUtils.meiLu();
		oc.store(hotel5);
		Hotel hotel6 = DbHotelUtils.taiJi();
		oc.store(hotel6);
		Hotel hotel7 = DbHotelUtils.chaYi();
		oc.store(hotel7);
		Hotel hotel8 = DbHotelUtils.luChi();
		oc.store(hotel8);
		Hotel hotel9 = DbHotelUtils.guLing();
		oc.store(hotel9);
		Hotel hotel10 = DbHotelUtils.longWan();
		oc.store(hotel10);
	}

	public static void releaseDB() {
		// Closes only a container that is open; the next query call reopens it through
		// isConnection.
		if (oc != null && !oc.ext().isClosed())
			oc.close();
	}

	public static List<Hotel> getHotel() {
		isConnection();
		// An empty example matches every stored Hotel, with no paging.
		return oc.queryByExample(new Hotel());
	}

	public static List<Ticket> getTicket() {
		isConnection();
		// An empty example matches every stored Ticket.
		return oc.queryByExample(new Ticket());
	}

	public static void updV() {
	}
}
