/*
 * Checks Db4oUtils against the database shipped in assets. Before each test it releases any open
 * database, copies the assets and opens the database again, so both tests start from the shipped
 * data. Queries by id and by name return JSON text. The hotel test also checks paging, and that
 * records read after closing the database are new objects.
 */
package ews.mobile.lushan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;

import ews.mobile.lushan.entity.Hotel;
import ews.mobile.lushan.entity.RoomType;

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
		assertEquals("美庐", Db4oUtils.getScenicNameById(19));
		// Id 99 has no spot, so a fixed title comes back instead of null.
		assertEquals("景点详情", Db4oUtils.getScenicNameById(99));
		JSONObject spot = new JSONObject(Db4oUtils.getScenicById(21));
		assertEquals("三叠泉", spot.getString(Db4oUtils.NAME));
		assertEquals("s21_5.jpg", spot.getJSONArray(Db4oUtils.IMGS).getJSONObject(0).getString(Db4oUtils.I5));
		// An unknown id gives an empty JSON object, not null or an exception.
		assertEquals("{}", Db4oUtils.getScenicById(-1));
		// by name: the first spot whose name contains the text
		assertEquals(9, new JSONObject(Db4oUtils.getScenicByName("花")).getInt(Db4oUtils.ID));
	}

	@Test
	public void storedHotelsArePagedAndReadBackAfterReopening() throws Exception {
		Db4oUtils.addHotel();
		// With 11 hotels at 10 a page there are 2 pages, and page 2 starts with the hotel whose id
		// is 11.
		assertEquals(2, Db4oUtils.getHotelCount(10));
		Hotel h = Db4oUtils.getHotel(2, 10).get(0);
		assertEquals(11, h.getId());

		// After releaseDB, the reads below must still work, and they return an object different
		// from h.
		Db4oUtils.releaseDB();
		JSONObject read = new JSONObject(Db4oUtils.getHotelByName("庐山牯岭大酒店"));
		assertEquals(4, read.getJSONArray("room").length());
		assertEquals(420, read.getJSONArray("room").getJSONObject(3).getInt(Db4oUtils.PC));
		assertEquals("07928282435", read.getString(Db4oUtils.TEL));
		assertNotSame(h, Db4oUtils.getHotel(2, 10).get(0));
		// a hotel's price is its cheapest room
		for (Hotel hotel : Db4oUtils.getHotel()) {
			// Because the search starts at Integer.MAX_VALUE, a hotel with no rooms would be
			// expected to carry that value as its price.
			int cheapest = Integer.MAX_VALUE;
			for (RoomType room : hotel.getRoomTypes())
				cheapest = Math.min(cheapest, room.getPrice());
			assertEquals(hotel.getName(), cheapest, hotel.getPrice());
		}
	}
}
