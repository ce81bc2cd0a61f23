/*
 * Shows one kind of learning result at a time (CD, DVD or focus items) in a grid with an
 * empty-state image and a continuous-play checkbox. Each show call keeps the last non-empty array
 * of its kind in a list and hands the array to a shared adapter, whose renderer picks the title
 * and icon by item type. It also binds the checkbox to that kind's preference key. A grid click
 * detaches the click listener, then opens a video, web or music screen with the matching list and
 * position; onResume attaches the listener again. onCreateView rebuilds the adapter and replays
 * whichever kind its first item showed.
 */
package com.norvivel.baby.activity.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.function.MusicActivity;
import com.norvivel.baby.activity.module.function.VideoActivity;
import com.norvivel.baby.activity.module.function.WebActivity;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusSubResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.ArrayList;
import java.util.Arrays;

import adapter.DataAdapter;
import adapter.ImageAdapter;
import app.api.ImageCache2;
import util.AppUtils;
import util.Logger;

public class LearnListFragment extends BaseFragment {
	@BindView(R.id.list)
	protected GridView list;

	@BindView(R.id.warning)
	protected TextView warning;

	@BindView(R.id.chk_play)
	protected CheckBox chk_play;

	@BindView(R.id.empty_content)
	protected RecyclingImageView empty_content;

	/**
	 * Created lazily by getGridAdapter and replaced in onCreateView; its first item tells
	 * onCreateView which kind was shown last.
	 */
	private DataAdapter gridAdapter;

	private LearnItemRenderer itemRenderer;

	/**
	 * One bundle is reused by every click, so keys written by earlier clicks stay in it and go out
	 * with later intents.
	 */
	private final Bundle extras = new Bundle();

	/**
	 * Last non-empty results of each kind; an empty call leaves them as they were. They are passed
	 * to putParcelableArrayList, so their items must be Parcelable.
	 */
	private ArrayList dvdResults = new ArrayList();

	private ArrayList cdResults = new ArrayList();

	private ArrayList focusResults = new ArrayList();

	/**
	 * Show calls may come before onCreateView, so the adapter and renderer are made on first use.
	 */
	private DataAdapter getGridAdapter() {
		if (gridAdapter == null) {
			itemRenderer = new LearnItemRenderer(getActivity());

			gridAdapter = new DataAdapter(getActivity(), itemRenderer);
		}

		return gridAdapter;
	}

	/**
	 * Fills one grid cell per item, reusing a recycled view through the ItemViewHolder in its tag
	 * or inflating a new one.
	 */
	private class LearnItemRenderer extends ImageAdapter {
		private float leftPadding = AppUtils.dpToPx(5f);

		private float rightPadding = AppUtils.dpToPx(10f);

		LearnItemRenderer(Activity activity) {
			super(activity);
		}

		@Override
		protected View bindView(Context context, View view, Object item, int position) {
			ItemViewHolder itemViewHolder;

			if(view != null){
				itemViewHolder = (ItemViewHolder) view.getTag();
			} else{
				view = LayoutInflater.from(context).inflate(R.layout.eric_list_learn_item, null);

				itemViewHolder = new ItemViewHolder();

				itemViewHolder.icon = (RecyclingImageView) view.findViewById(R.id.icon);
				itemViewHolder.title = (TextView) view.findViewById(R.id.title);

				view.setTag(itemViewHolder);
			}

			// dpToPx gives float pixels, truncated by the casts: 5 dp on both sides on phones, 5
			// dp left and 10 dp right on tablets.
			if (!AppUtils.isTablet()) {
				itemViewHolder.title.setPadding((int) leftPadding, 0, (int) leftPadding, 0);
			} else {
				itemViewHolder.title.setPadding((int) leftPadding, 0, (int) rightPadding, 0);
			}

			// A null item, or one of no known kind, leaves a recycled view's previous icon and
			// title unchanged.
			if (item != null) {
				String imgurl;

				if (item instanceof EriclearnSubMenuDVDSubResult) {
					EriclearnSubMenuDVDSubResult subResult = (EriclearnSubMenuDVDSubResult) item;
					imgurl = subResult.imgurl;

					loadImage(itemViewHolder.icon, imgurl, R.drawable.eric_study_dvd_reload);

					Logger.log(LearnListFragment.this.TAG + " EriclearnSubMenuDVDSubResult imgurl " + subResult.imgurl);

					itemViewHolder.title.setText(subResult.name);
				} else if (item instanceof EriclearnSubMenuFocusSubResult) {
					EriclearnSubMenuFocusSubResult subResult = (EriclearnSubMenuFocusSubResult) item;

					// type must not be null here. DVD-type focus items get the DVD drawable, and
					// all others get the parent drawable.
					if (subResult.type.equals("DVD")){
						imgurl = subResult.imgurl;

						loadImage(itemViewHolder.icon, imgurl, R.drawable.eric_study_dvd_reload);

						Logger.log(LearnListFragment.this.TAG + " EriclearnSubMenuGameSubResult imgurl " + subResult.imgurl);

						itemViewHolder.title.setText(subResult.name);
					} else  {
						imgurl = subResult.imgurl;

						loadImage(itemViewHolder.icon, imgurl, R.drawable.eric_study_parent);

						Logger.log(LearnListFragment.this.TAG + " EriclearnSubMenuGameSubResult imgurl " + subResult.imgurl);

						itemViewHolder.title.setText(subResult.name);
					}
				} else if (item instanceof EriclearnSubMenuCDSubResult) {
					EriclearnSubMenuCDSubResult subResult = (EriclearnSubMenuCDSubResult) item;

					imgurl = subResult.imgurl;

					loadImage(itemViewHolder.icon, imgurl, R.drawable.eric_study_cd_play);

					Logger.log(LearnListFragment.this.TAG + " EriclearnSubMenuCDSubResult imgurl " + subResult.imgurl);

					itemViewHolder.title.setText(subResult.name);
				}
			}

			return view;
		}
	}

	public void showCdResults(EriclearnSubMenuCDSubResult[] results) {
		// The fields are null until onCreateView binds them; before that only the data below is
		// stored.
		if (warning != null) {
			warning.setVisibility(View.GONE);
			chk_play.setVisibility(View.VISIBLE);

			final boolean isPlay = getBooleanFromPreference("IS_CD_CONTINUOUS_PLAY_TAG", true);
			chk_play.setChecked(isPlay);
			// setOnClickListener replaces the previous listener, so the checkbox writes to the key
			// of whichever kind was shown last.
			chk_play.setOnClickListener(view -> {
				if (chk_play.isChecked()) {
					putBooleanToPreference("IS_CD_CONTINUOUS_PLAY_TAG", true);
				} else {
					putBooleanToPreference("IS_CD_CONTINUOUS_PLAY_TAG", false);
				}
			});
		}

		final boolean validity = AppUtils.isNotEmpty(results);

		// A non-empty array replaces cdResults and the adapter's data. Otherwise the grid gets an
		// empty array and the empty image, which also hides the checkbox shown above.
		if (validity) {
			cdResults.clear();
			cdResults.addAll(Arrays.asList(results));

			getGridAdapter().setObjectArray(results);

			showEmptyState(false);
		} else {
			getGridAdapter().setObjectArray(new EriclearnSubMenuCDSubResult[0]);

			showEmptyState(true);
		}

		if (list != null) {
			list.setAdapter(getGridAdapter());
		}
	}

	/**
	 * Same steps as showCdResults, but it shows the warning and the checkbox uses the video
	 * preference key.
	 */
	public void showDvdResults(EriclearnSubMenuDVDSubResult[] results) {
		if (warning != null) {
			warning.setVisibility(View.VISIBLE);
			chk_play.setVisibility(View.VISIBLE);

			final boolean isPlay = getBooleanFromPreference("IS_VIDEO_CONTINUOUS_PLAY_TAG", true);
			chk_play.setChecked(isPlay);
			chk_play.setOnClickListener(view -> {
				if (chk_play.isChecked()) {
					putBooleanToPreference("IS_VIDEO_CONTINUOUS_PLAY_TAG", true);
				} else {
					putBooleanToPreference("IS_VIDEO_CONTINUOUS_PLAY_TAG", false);
				}
			});
		}

		final boolean validity = AppUtils.isNotEmpty(results);

		if (validity) {
			dvdResults.clear();
			dvdResults.addAll(Arrays.asList(results));

			getGridAdapter().setObjectArray(results);

			showEmptyState(false);
		} else {
			getGridAdapter().setObjectArray(new EriclearnSubMenuDVDSubResult[0]);

			showEmptyState(true);
		}

		if (list != null) {
			list.setAdapter(getGridAdapter());
		}
	}

	/**
	 * Same steps as showDvdResults, with the focus list and the focus video preference key.
	 */
	public void showFocusResults(EriclearnSubMenuFocusSubResult[] results) {
		if (warning != null) {
			warning.setVisibility(View.VISIBLE);
			chk_play.setVisibility(View.VISIBLE);

			final boolean isPlay = getBooleanFromPreference("IS_FOCUS_VIDEO_CONTINUOUS_PLAY_TAG", true);
			chk_play.setChecked(isPlay);
			chk_play.setOnClickListener(view -> {
				if (chk_play.isChecked()) {
					putBooleanToPreference("IS_FOCUS_VIDEO_CONTINUOUS_PLAY_TAG", true);
				} else {
					putBooleanToPreference("IS_FOCUS_VIDEO_CONTINUOUS_PLAY_TAG", false);
				}
			});
		}

		final boolean validity = AppUtils.isNotEmpty(results);

		if (validity) {
			focusResults.clear();
			focusResults.addAll(Arrays.asList(results));

			getGridAdapter().setObjectArray(results);

			showEmptyState(false);
		} else {
			getGridAdapter().setObjectArray(new EriclearnSubMenuFocusSubResult[0]);

			showEmptyState(true);
		}

		if (list != null) {
			list.setAdapter(getGridAdapter());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.eric_list_learn, container, false);
		ButterKnife.bind(this, root);

		// Read before the adapter is replaced, because the old first item is the only record of
		// which kind was shown. For example, after showFocusResults with three items, item 0 is a
		// focus result and the focus list is replayed. After a non-empty CD call followed by an
		// empty one, shown is null and an empty DVD list appears.
		Object shown = gridAdapter != null && gridAdapter.getCount() > 0 ? gridAdapter.getItem(0) : null;

		// A fresh renderer and adapter are tied to the current activity.
		itemRenderer = new LearnItemRenderer(getActivity());

		gridAdapter = new DataAdapter(getActivity(), itemRenderer);

		// Shows results given before the views existed again; otherwise starts with an empty DVD
		// list, so the empty-state image shows until real results arrive.
		if (shown instanceof EriclearnSubMenuCDSubResult) {
			// toArray with a typed empty array gives an array of that type, so the cast holds.
			showCdResults((EriclearnSubMenuCDSubResult[]) cdResults.toArray(new EriclearnSubMenuCDSubResult[0]));
		} else if (shown instanceof EriclearnSubMenuFocusSubResult) {
			showFocusResults((EriclearnSubMenuFocusSubResult[]) focusResults.toArray(new EriclearnSubMenuFocusSubResult[0]));
		} else if (shown instanceof EriclearnSubMenuDVDSubResult) {
			showDvdResults((EriclearnSubMenuDVDSubResult[]) dvdResults.toArray(new EriclearnSubMenuDVDSubResult[0]));
		} else {
			showDvdResults(new EriclearnSubMenuDVDSubResult[0]);
		}

		// Attached here and again in onResume, because every click detaches it.
		list.setOnItemClickListener(itemClickListener);

		ImageCache2.getPicasso(getActivity())
				.load(R.drawable.eric_study_empty_content2)
				.fit()
				.into(empty_content);

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restores the listener that onItemClick removed before launching another screen.
		list.setOnItemClickListener(itemClickListener);
	}

	private final AdapterView.OnItemClickListener itemClickListener  = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView adapter, View v, int position, long id) {
			// Ignore further clicks until the fragment is resumed again
			list.setOnItemClickListener(null);

			if (gridAdapter != null) {
				// position indexes the same array the matching list was filled from, so it points
				// at the clicked item in the list sent along.
				if (gridAdapter.getItem(position) instanceof EriclearnSubMenuDVDSubResult) {
					Intent intent = new Intent(getActivity(), VideoActivity.class);
					extras.putInt("ERIC_DVD_ITEM_INDEX_TAG", position);
					extras.putParcelableArrayList("ERIC_DVD_DATA_TAG", dvdResults);
					extras.putString("IS_VIDEO_FROM_TAG", "DVD");
					intent.putExtras(extras);
					startActivity(intent);
				} else if (gridAdapter.getItem(position) instanceof EriclearnSubMenuFocusSubResult) {
					EriclearnSubMenuFocusSubResult subResult = (EriclearnSubMenuFocusSubResult) gridAdapter.getItem(position);

					if (subResult.type.equals("DVD")) {
						Intent intent = new Intent(getActivity(), VideoActivity.class);
						extras.putInt("ERIC_DVD_ITEM_INDEX_TAG", position);
						extras.putParcelableArrayList("ERIC_FOCUS_DATA_TAG", focusResults);
						extras.putString("IS_VIDEO_FROM_TAG", "FOCUS");
						intent.putExtras(extras);
						startActivity(intent);
					} else {
						// Focus items of another type open their url in WebActivity instead.
						Intent intent = new Intent(getActivity(), WebActivity.class);
						extras.putString("APP_WEB_URL_TAG", subResult.url);
						intent.putExtras(extras);
						startActivity(intent);
					}
				} else if (gridAdapter.getItem(position) instanceof EriclearnSubMenuCDSubResult) {
					Intent intent = new Intent(getActivity(), MusicActivity.class);
					extras.putInt("ERIC_CD_ITEM_INDEX_TAG", position);
					extras.putParcelableArrayList("ERIC_CD_DATA_TAG", cdResults);
					intent.putExtras(extras);
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * true shows the image and hides the checkbox and warning; false hides only the image and
	 * leaves the other two as the caller set them. chk_play and warning are bound together with
	 * empty_content, so one null check covers all three.
	 */
	private void showEmptyState(boolean isVisible) {
		if (empty_content !=null) {
			if (isVisible) {
				empty_content.setVisibility(View.VISIBLE);
				chk_play.setVisibility(View.GONE);
				warning.setVisibility(View.GONE);
			} else {
				empty_content.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Cached in each cell view's tag so bindView finds the icon and title without new lookups.
	 */
	private class ItemViewHolder {
		public RecyclingImageView icon;

		public TextView title;
	}
}
