/*
 * Checks the 分类 tab: the type list on the left, the category rows with their sub-category grids on
 * the right, highlighting and switching on taps, opening a sub-category's goods list, and the case
 * of an empty categories table. pinlei() waits until the home tab has loaded before switching
 * tabs, and loaded() then waits for the category tree. Goods lists are compared as name sets
 * against the backend's goods rows for a category id, so row order does not matter.
 */
package com.fenrevio.aimama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevio.aimama.refresh.PullToRefreshListView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The 分类 tab's types and categories, and a sub-category's goods list. */
public class CategoryTest extends AppTest {

	/** The app with the 分类 tab chosen, once the home tab had loaded. */
	private MainActivity pinlei() {
		MainActivity main = launch(MainActivity.class);
		ViewPager banner = (ViewPager) main.findViewById(R.id.vp);
		AdapterView<?>[] grids = { (AdapterView<?>) main.findViewById(R.id.home_gridview_qianggou),
				(AdapterView<?>) main.findViewById(R.id.home_gridview_xinpin), (AdapterView<?>) main.findViewById(R.id.home_gridview_rexiao) };
		// Waits for the banner and all three home grids to fill, so that every home reply has
		// landed before the tab switch.
		until(() -> banner.getAdapter() != null && grids[0].getCount() > 0 && grids[1].getCount() > 0 && grids[2].getCount() > 0);
		main.findViewById(R.id.rb_main_02).performClick();
		return main;
	}

	/** The 分类 tab once the tree has arrived. */
	private MainActivity loaded() {
		MainActivity main = pinlei();
		// The category list gets its adapter only once the tree reply has arrived.
		until(() -> list(main, R.id.pop_list_2) != null && list(main, R.id.pop_list_2).getAdapter() != null);
		return main;
	}

	private static ListView list(MainActivity main, int id) {
		return (ListView) main.findViewById(id);
	}

	private static void tap(AdapterView<?> list, int i) {
		// Uses getChildAt, so it only works on rows that are laid out; the position and id passed
		// are both i.
		list.performItemClick(list.getChildAt(i), i, i);
	}

	@Test
	public void tabListsTypesAndCategories() {
		MainActivity main = loaded();
		ListView types = list(main, R.id.pop_list_1), cats = list(main, R.id.pop_list_2);
		assertEquals(4, types.getCount());
		assertEquals("新鲜果蔬", text(types.getChildAt(0), R.id.list1_item_TextView));
		assertEquals("母婴专区", text(types.getChildAt(3), R.id.list1_item_TextView));
		assertEquals(2, cats.getCount());
		assertEquals("新鲜水果", text(cats.getChildAt(0), R.id.list2_item_TextView));
		GridView grid = (GridView) cats.getChildAt(1).findViewById(R.id.list2_item_gridview);
		assertEquals(4, grid.getCount());
		// Every grid item is also a laid-out child, which the later getChildAt calls rely on.
		assertEquals(4, grid.getChildCount());
		assertEquals("菌菇类", text(grid.getChildAt(3), R.id.goodstype_title));
		ImageView img = (ImageView) grid.getChildAt(3).findViewById(R.id.goodstype_img);
		until(() -> img.getDrawable() != null);
	}

	@Test
	public void typeTapsHighlightAndSwitch() {
		MainActivity main = loaded();
		ListView types = list(main, R.id.pop_list_1), cats = list(main, R.id.pop_list_2);
		tap(types, 1);
		// Tapping a type swaps the categories shown on the right.
		assertEquals("肉禽蛋品", text(cats.getAdapter().getView(0, null, cats), R.id.list2_item_TextView));
		tap(types, 2);
		ListAdapter shown = cats.getAdapter();
		assertEquals(1, shown.getCount());
		assertEquals("米面粮油", text(shown.getView(0, null, cats), R.id.list2_item_TextView));
		assertColours(types.getChildAt(1), R.color.qianhui, Color.rgb(102, 102, 102));
		// The earlier pick falls back to grey text on the qianhui background, while the new one
		// gets the baise background and green text.
		assertColours(types.getChildAt(2), R.color.baise, Color.rgb(99, 206, 107));
		tap(types, 3);
		// Tapping the fourth type leaves the same adapter in place, and its row takes heise text
		// on qianhui while the third row stays highlighted.
		assertSame(shown, cats.getAdapter());
		assertColours(types.getChildAt(2), R.color.baise, Color.rgb(99, 206, 107));
		assertColours(types.getChildAt(3), R.color.qianhui, main.getResources().getColor(R.color.heise));
	}

	private static void assertColours(View row, int background, int text) {
		assertEquals(row.getResources().getColor(background), ((ColorDrawable) row.getBackground()).getColor());
		assertEquals(text, ((TextView) row.findViewById(R.id.list1_item_TextView)).getCurrentTextColor());
	}

	@Test
	public void subCategoryOpensItsGoodsList() {
		MainActivity main = loaded();
		GridView grid = (GridView) list(main, R.id.pop_list_2).getChildAt(0).findViewById(R.id.list2_item_gridview);
		// The second sub-category of the first category, which opens its goods list.
		tap(grid, 1);
		Activity goods = follow(main);
		assertEquals("柑橘橙柚", text(goods.getWindow().getDecorView(), R.id.top_title));
		assertEquals("柑橘橙柚", text(goods.getWindow().getDecorView(), R.id.content_tv_01));
		ListView rows = ((PullToRefreshListView) goods.findViewById(R.id.goods_list_lv)).getRefreshableView();
		// Waits until the shown goods match the backend's goods with cat_id 12.
		until(() -> names(rows).equals(stored(12)));
		click(goods, R.id.content_btn_01);
		// The filter button opens a popup listing the sibling sub-categories.
		ListView siblings = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.pop_list_1);
		assertEquals(4, siblings.getCount());
		assertEquals("浆果瓜类", text(siblings.getAdapter().getView(3, null, siblings), R.id.list1_item_TextView));
		// A null view is enough, since the popup's listener uses only the position.
		siblings.performItemClick(null, 3, 3);
		assertEquals("浆果瓜类", text(goods.getWindow().getDecorView(), R.id.content_tv_01));
		until(() -> names(rows).equals(stored(14)));
	}

	/** The names of the goods a list shows. */
	private static Set<String> names(ListView rows) {
		Set<String> names = new HashSet<>();
		// The pull-to-refresh list wraps its adapter for its header, so the goods adapter is
		// unwrapped; before any adapter is set, the result is empty.
		ListAdapter data = rows.getAdapter() == null ? null : ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		for (int i = 0; data != null && i < data.getCount(); i++) {
			names.add(text(data.getView(i, null, rows), R.id.goods_list_name));
		}
		return names;
	}

	/** The names of the stand-in's goods of a category. */
	private Set<String> stored(int cat) {
		Set<String> names = new HashSet<>();
		for (JSONObject g : backend.store.rows("goods", "cat_id", cat)) {
			names.add(g.optString("goods_name"));
		}
		return names;
	}

	@Test
	public void noTreeSaysSo() {
		// Emptying the categories table makes the tree reply carry nothing.
		while (backend.store.table("categories").length() > 0) {
			backend.store.table("categories").remove(0);
		}
		MainActivity main = pinlei();
		until(() -> "没有分类".equals(toast()));
		assertEquals(0, list(main, R.id.pop_list_1).getCount());
		// With no tree, the type list is empty and the category list never gets an adapter.
		assertEquals(null, list(main, R.id.pop_list_2).getAdapter());
	}
}
