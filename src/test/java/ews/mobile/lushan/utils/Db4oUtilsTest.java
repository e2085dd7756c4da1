package ews.mobile.lushan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.db4o.query.Predicate;

import ews.mobile.lushan.entity.Hotel;
import ews.mobile.lushan.entity.Scenic;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Db4oUtilsTest {

	@Before
	public void openShippedDb() {
		Context context = RuntimeEnvironment.getApplication();
		Db4oUtils.releaseDB();
		Db4oUtils.copyAssets(context);
		Db4oUtils.initDB(context);
	}

	@Test
	public void queriesTheShippedScenicRecords() throws Exception {
		// by example: only the id is set, so it alone is compared
		assertEquals("仙人洞", Db4oUtils.getScenicNameById(19));
		assertEquals("景点详情", Db4oUtils.getScenicNameById(99));
		JSONObject spot = new JSONObject(Db4oUtils.getScenicById(21));
		assertEquals("三叠泉", spot.getString(Db4oUtils.NAME));
		assertEquals("s21_5.jpg", spot.getJSONArray(Db4oUtils.IMGS).getJSONObject(0).getString(Db4oUtils.I5));
		assertEquals("{}", Db4oUtils.getScenicById(-1));
		// every set field must match: right id, wrong name gives nothing
		Scenic example = new Scenic();
		example.setId(19);
		example.setName("五老峰");
		assertTrue(Db4oUtils.oc.queryByExample(example).isEmpty());
		// by class: all 29, in the order of the file
		List<Scenic> all = Db4oUtils.oc.queryByExample(Scenic.class);
		assertEquals(29, all.size());
		assertEquals(29, all.get(28).getId());
		assertTrue(Db4oUtils.oc.queryByExample(Hotel.class).isEmpty());
		// predicate: objects of its type that it matches
		assertEquals(16, new JSONObject(Db4oUtils.getScenicByName("花")).getInt(Db4oUtils.ID));
		List<Hotel> none = Db4oUtils.oc.query(new Predicate<Hotel>() {
			public boolean match(Hotel h) {
				return true;
			}
		});
		assertTrue(none.isEmpty());
	}

	@Test
	public void storedObjectsAreKeptOnceAndReadBackAfterReopening() throws Exception {
		Db4oUtils.addHotel();
		assertEquals(2, Db4oUtils.getHotelCount(10));
		Hotel h = Db4oUtils.getHotel(2, 10).get(0);
		assertEquals(11, h.getId());
		h.setPrice(99);
		Db4oUtils.oc.store(h);
		Db4oUtils.oc.store(h);
		assertEquals(11, Db4oUtils.getHotel().size());

		Db4oUtils.releaseDB();
		JSONObject read = new JSONObject(Db4oUtils.getHotelByName("庐山牯岭大酒店"));
		assertEquals(4, read.getJSONArray("room").length());
		assertEquals(420, read.getJSONArray("room").getJSONObject(3).getInt(Db4oUtils.PC));
		assertEquals("07928282435", read.getString(Db4oUtils.TEL));
		Hotel again = Db4oUtils.getHotel(2, 10).get(0);
		assertNotSame(h, again);
		assertEquals(99, again.getPrice());
		assertEquals(29 + 11, Db4oUtils.oc.queryByExample(Object.class).size());
	}
}
