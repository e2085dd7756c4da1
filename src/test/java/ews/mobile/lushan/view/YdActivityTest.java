/*
 * Robolectric test of YdActivity's paged list. Tickets load five at a time each time the list is
 * scrolled to the bottom, until all 8 show. A ticket click starts ReserveActivity with action
 * Ticket and the ticket's id. The hotel button restarts at one page and grows to 11, and the
 * ticket button returns to the first ticket page.
 */
package ews.mobile.lushan.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ews.mobile.lushan.R;
import ews.mobile.lushan.core.MainListItem;
import ews.mobile.lushan.core.appManager.AppLoadManagerTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YdActivityTest {

	private static void scrollToBottom(ListView list) throws Exception {
		// Reads the scroll listener that the activity registered from AbsListView's private field
		// mOnScrollListener.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(list);
		int n = list.getAdapter().getCount();
		// First visible 0 with n visible of n total makes every row count as visible, so the end
		// is reached; the idle state then follows, as after a real fling.
		l.onScroll(list, 0, n, n);
		l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String title(ListView list, int position) {
		// Builds the row through the adapter and joins title, a space, price and unit, such as
		// 庐山风景区门票（成人） 180元.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.mainListItemTitle)).getText() + " "
				+ ((TextView) row.findViewById(R.id.mainListItemPrice)).getText()
				+ ((TextView) row.findViewById(R.id.mainListItemDW)).getText();
	}

	@Test
	public void listsTicketsAndHotelsFromTheDbByPages() throws Exception {
		AppLoadManagerTest.load();
		YdActivity activity = Robolectric.buildActivity(YdActivity.class, new Intent().putExtra("index", 2)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.ydList);
		ListAdapter adapter = list.getAdapter();

		// tickets first, five a page, up to all 8
		assertEquals(5, adapter.getCount());
		assertEquals("庐山风景区门票（成人） 180元", title(list, 0));
		scrollToBottom(list);
		assertEquals(8, adapter.getCount());
		// Ids run in list order, so the eighth item has id 8.
		assertEquals(8, ((MainListItem) adapter.getItem(7)).getId());
		scrollToBottom(list);
		// Once all 8 are shown, another scroll to the bottom adds nothing.
		assertEquals(8, adapter.getCount());

		// a ticket opens its booking
		list.performItemClick(adapter.getView(0, null, list), 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReserveActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Ticket", next.getStringExtra("action"));
		assertEquals(1, next.getIntExtra("id", 0));

		// the hotel list starts again at one page: 5, 10, 11
		activity.findViewById(R.id.btnJdyd).performClick();
		// The hotel list starts again at 5 rows; two scrolls give 10 and then 11.
		assertEquals(5, adapter.getCount());
		assertEquals("庐山新云天宾馆 218起", title(list, 0));
		scrollToBottom(list);
		scrollToBottom(list);
		assertEquals(11, adapter.getCount());
		assertEquals(11, ((MainListItem) adapter.getItem(10)).getId());

		activity.findViewById(R.id.btnMpyd).performClick();
		// Switching back to tickets also resets the list to its first page.
		assertEquals(5, adapter.getCount());
		assertEquals(1, ((MainListItem) adapter.getItem(0)).getId());
	}
}
