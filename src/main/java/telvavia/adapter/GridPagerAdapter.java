/*
 * Builds ViewPager pages, one per entry of items, where each entry is a List shown in a
 * TwoWayGridView backed by a DataAdapter. instantiateItem inflates a fresh page and records it in
 * cachedViews under its position, and destroyItem drops that record. refreshPage uses the record
 * to make the page's grid adapter redraw. The item click listener is attached only while a page is
 * built, so setOnItemClickListener reaches only pages instantiated after it is called.
 */
package telvavia.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.TwoWayAdapterView;
import com.norvivel.baby.view.TwoWayGridView;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseViewProvider;
import adapter.DataAdapter;

import util.Logger;
import util.AppUtils;

public class GridPagerAdapter extends PagerAdapter {

	protected final String logTag = getClass().getSimpleName();
	private JActivity activity;
	private TwoWayAdapterView.ItemClickListener itemClickListener;
	private BaseViewProvider clickHandler;
	private ArrayList items;
	/**
	 * Strong references to the pages currently instantiated, keyed by pager position; an entry
	 * lives from instantiateItem until destroyItem.
	 */
	private SparseArray<View> cachedViews = new SparseArray<View>();

	public GridPagerAdapter(JActivity act, ArrayList items, BaseViewProvider clickListener) {
		activity = act;
		this.items = items;
		clickHandler = clickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page View itself as its key, so comparing identities is
		// enough.
		return arg0 == arg1;
	}

	private View createGridPage(List list, int position) {
		View pageView = LayoutInflater.from(activity).inflate(R.layout.eric_grid_pager_page, null);
		TwoWayGridView twowayView = (TwoWayGridView) pageView.findViewById(R.id.grid);
		// Tablets show 5 columns per grid and other devices show 4.
		if (AppUtils.isTablet()) {
			twowayView.setNumColumns(5);
		} else {
			twowayView.setNumColumns(4);
		}
		// A null entry leaves the grid with no adapter and no click listener, so the page is
		// blank.
		if (list != null) {
			Logger.debug(logTag + " instantiateItem total size " + list.size());
			bindGrid(twowayView, list);

		}

		return pageView;
	}

	private void refreshGridView(View pageView, int resId) {
		TwoWayGridView listView = (TwoWayGridView) pageView.findViewById(resId);
		if (listView == null) {
			return;
		}

		if (listView.getAdapter() != null) {
			((DataAdapter) listView.getAdapter()).notifyDataSetChanged();
		}

	}

	private void bindGrid(TwoWayGridView gridview, List list) {
		// An empty list binds no adapter, but the click listener below is still applied.
		if (AppUtils.isNotEmpty(list)) {
			Logger.debug(logTag + " list size " + list.size());
			// A freshly inflated grid has no adapter, so pages built by createGridPage take this
			// branch; the else branch reuses an existing DataAdapter.
			if (gridview.getAdapter() == null) {
				DataAdapter productAdapter = new DataAdapter(activity, clickHandler);
				productAdapter.setList(list);
				gridview.setAdapter(productAdapter);
			} else {
				((DataAdapter) gridview.getAdapter()).setList(list);
				((DataAdapter) gridview.getAdapter()).notifyDataSetChanged();
			}

		}

		if (itemClickListener != null) {
			gridview.setOnItemClickListener(itemClickListener);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Logger.debug(logTag + " instantiateItem position " + position);
		Logger.debug(logTag + " JUtil.isTablet(act) " + AppUtils.isTablet());
		View retView = null;
		// Each entry of items must be a List, or this cast throws ClassCastException.
		List list = (List) items.get(position);
		retView = createGridPage(list, position);
		cachedViews.put(position, retView);
		container.addView(retView);
		return retView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (cachedViews.get(position) != null) {
			cachedViews.remove(position);
		}
		container.removeView((View) object);
	}

	public void setOnItemClickListener(TwoWayAdapterView.ItemClickListener onItemClickListener) {
		itemClickListener = onItemClickListener;
	}

	public void refreshPage(int position) {
		if (!AppUtils.isNotEmpty(cachedViews)) {
			return;
		}

		// Returns when the position is not currently instantiated, which includes a page already
		// destroyed.
		if (cachedViews.get(position) == null) {
			return;
		}

		View pageView = cachedViews.get(position);
		if (pageView != null) {
			refreshGridView(pageView, R.id.grid);
		}
	}

}
