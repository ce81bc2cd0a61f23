/*
 * Builds ViewPager pages, each holding a top and a bottom HorizontalListView filled from one List
 * entry of items. The PageType fixed at construction, together with tablet or phone, picks the
 * split point between the two rows and which rows and dividers are hidden. instantiateItem records
 * each page under its position as a WeakReference, and refreshPage uses that record to notify the
 * DataAdapters of the visible rows. The click listener is attached only when a page is built, so
 * it must be set before pages are instantiated.
 */
package telvavia.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.HorizontalListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseViewProvider;
import adapter.DataAdapter;

import util.Logger;
import util.AppUtils;

public class MainPagerAdapter extends PagerAdapter {

	protected final String logTag = getClass().getSimpleName();
	private JActivity activity;
	private AdapterView.OnItemClickListener itemClickListener;
	private BaseViewProvider clickHandler;
	private ArrayList items;
	/**
	 * Divider width in pixels between row items, read once from a dimension resource in the
	 * constructor.
	 */
	private int itemSpacing = 0;
	private PageType pageType;

	public enum PageType {
		Dress, Store, Purchase, GameMenu, DrawingGallery
	}

	/**
	 * Weak references, so the cache does not keep a page alive; refreshPage must handle a
	 * reference that is already cleared.
	 */
	private SparseArray<WeakReference<View>> cachedViews = new SparseArray<WeakReference<View>>();

	public MainPagerAdapter(JActivity act, ArrayList items, BaseViewProvider clickListener, PageType pageType) {
		activity = act;
		this.items = items;
		clickHandler = clickListener;
		this.pageType = pageType;
		itemSpacing = (int) BaseApplication.getAppContext().getResources().getDimension(R.dimen.horizontal_list_item_spacing);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	private View createSplitPage(List list, int splitPosition) {
		View pageView = LayoutInflater.from(activity).inflate(R.layout.eric_row_pager_page, null);
		HorizontalListView list1 = (HorizontalListView) pageView.findViewById(R.id.top_list);
		HorizontalListView list2 = (HorizontalListView) pageView.findViewById(R.id.bottom_list);
		if (list != null) {
			Logger.debug(logTag + " instantiateItem total size " + list.size());
			// the first splitPosition items go to the top row, the rest to the bottom row
			if (list.size() > splitPosition) {
				// Example: with splitPosition 5 and 12 items, the top row gets indexes 0 to 4 and
				// the bottom row gets 5 to 11. The subList views are backed by the page's list.
				List topData = list.subList(0, splitPosition);
				List bottomData = list.subList(splitPosition, list.size());
				Logger.debug(logTag + " instantiateItem topData.size " + topData.size());
				Logger.debug(logTag + " instantiateItem bottomData.size " + bottomData.size());
				bindList(list1, topData);
				bindList(list2, bottomData);
			} else {
				// A list no longer than the split goes entirely to the top row. INVISIBLE keeps
				// the bottom row's space, and GONE collapses it. DrawingGallery leaves the bottom
				// row visible but with no adapter.
				bindList(list1, list);
				switch (pageType) {
				case Dress:
					if (AppUtils.isTablet()) {
						list2.setVisibility(View.INVISIBLE);
					} else {
						list2.setVisibility(View.GONE);
					}
					break;
				case Store:
					list2.setVisibility(View.INVISIBLE);
					break;
				case Purchase:
					list2.setVisibility(View.INVISIBLE);
					break;
				case GameMenu:
					list2.setVisibility(View.INVISIBLE);
					break;
				case DrawingGallery:
					break;

				}

			}
		}
		return pageView;
	}

	private View createSingleListPage(List list) {
		View pageView = LayoutInflater.from(activity).inflate(R.layout.eric_row_pager_page, null);
		HorizontalListView list1 = (HorizontalListView) pageView.findViewById(R.id.top_list);
		HorizontalListView list2 = (HorizontalListView) pageView.findViewById(R.id.bottom_list);
		bindList(list1, list);
		list2.setVisibility(View.GONE);
		pageView.findViewById(R.id.bottom_list).setVisibility(View.GONE);
		return pageView;
	}

	private void refreshListView(View pageView, int resId) {
		HorizontalListView listView = (HorizontalListView) pageView.findViewById(resId);
		if (listView == null) {
			return;
		}

		// Only visible rows are refreshed, so a hidden bottom row is skipped.
		if (listView.getAdapter() != null && listView.getVisibility() == View.VISIBLE) {
			((DataAdapter) listView.getAdapter()).notifyDataSetChanged();
		}

	}

	private void bindList(HorizontalListView listView, List list) {
		listView.setDivider(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.transparent_bg));
		listView.setDividerWidth(itemSpacing);
		// A new adapter is made on every bind, but it is attached only for a non-empty list.
		DataAdapter productAdapter = new DataAdapter(activity, clickHandler);
		if (AppUtils.isNotEmpty(list)) {
			Logger.debug(logTag + " list size " + list.size());
			productAdapter.setList(list);
			listView.setAdapter(productAdapter);
		}

		if (itemClickListener != null) {
			listView.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.debug(logTag + " instantiateItem position " + position);
		Logger.debug(logTag + "  JUtil.isTablet(act) " + AppUtils.isTablet());
		View retView = null;
		// With null or empty items, nothing is added to the container and null is returned.
		if (items != null && items.size() > 0) {
			List list = (List) items.get(position);
			// Split sizes: on tablets, Dress 5, Store 5, Purchase 4 and GameMenu 3; on phones, 4,
			// 4, 4 and 3. DrawingGallery always uses a single row.
			if (AppUtils.isTablet()) {
				switch (pageType) {
				case Dress:
					retView = createSplitPage(list, 5);
					retView.findViewById(R.id.top_divider).setVisibility(View.GONE);
					break;
				case Store:
					retView = createSplitPage(list, 5);
					retView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
					break;
				case Purchase:
					retView = createSplitPage(list, 4);
					retView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
					break;
				case GameMenu:
					retView = createSplitPage(list, 3);
					retView.findViewById(R.id.top_divider).setVisibility(View.GONE);
					retView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
					break;
				case DrawingGallery:
					retView = createSingleListPage(list);
					break;
				default:
					break;
				}

			} else {
				switch (pageType) {
				case Dress:
					retView = createSplitPage(list, 4);
					// On phones, Dress hides the bottom row even when it holds items. With 9
					// items, indexes 4 to 8 are bound but not shown.
					retView.findViewById(R.id.bottom_list).setVisibility(View.GONE);
					break;
				case Store:
					retView = createSplitPage(list, 4);
					break;
				case Purchase:
					retView = createSplitPage(list, 4);
					break;
				case GameMenu:
					retView = createSplitPage(list, 3);
					retView.findViewById(R.id.top_divider).setVisibility(View.GONE);
					break;
				case DrawingGallery:
					retView = createSingleListPage(list);
					break;

				default:
					break;
				}
			}
			cachedViews.put(position, new WeakReference(retView));
			container.addView(retView);
		}
		return retView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Detaches the page, then clears and removes its cache entry so refreshPage ignores that
		// position.
		container.removeView((View) object);
		if (cachedViews.get(position) != null) {
			cachedViews.get(position).clear();
			cachedViews.remove(position);
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}

	public void clearCache() {
		cachedViews.clear();
		cachedViews = new SparseArray<WeakReference<View>>();
	}

	/**
	 * items is the list the caller passed in, so this empties the caller's list, and getCount then
	 * returns 0.
	 */
	public void clearItems() {
		cachedViews.clear();
		if (items != null) {
			items.clear();
		}
	}

	public void refreshPage(int position) {
		if (!AppUtils.isNotEmpty(cachedViews)) {
			return;
		}

		if (cachedViews.get(position) == null) {
			return;
		}

		// Can be null once the page has been garbage collected, and the null check below covers
		// that case.
		View pageView = cachedViews.get(position).get();
		if (pageView != null) {
			refreshListView(pageView, R.id.top_list);
			refreshListView(pageView, R.id.bottom_list);
		}
	}

}
