/*
 * Shows one item passed in the launching intent. It sets the title and collect checkbox from that
 * item and adds an IntelligenceDetailFragment that loads the item's link. The header buttons go
 * back, share the title and link as text or through the Facebook share helper, or toggle the
 * collect state. The toggle sends an add or remove request through a DataLoader, whose callback
 * reports the outcome in a dialog. onStart reports a content view for the item, and onResume
 * refreshes the share token and logs app activation.
 */
package com.norvivel.baby.activity.intelligence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JTabFragment;
import com.norvivel.baby.http.api.response.EricnewsListDataResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.facebook.appevents.AppEventsLogger;

import app.effect.ApiRequester;
import app.effect.DataLoader;
import app.effect.FacebookSharer;

import util.AppUtils;

import util.Logger;

import app.video.ui.ViewUtils;

import dialog.DialogUtils;

public class IntelligenceDetailActivity extends JTabFragment
{
	@BindView(R.id.title)
	protected TextView   title;

	@BindView(R.id.back)
	protected RecyclingImageView back;

	@BindView(R.id.line_share)
	protected RecyclingImageView line_share;

	@BindView(R.id.facebook_share)
	protected RecyclingImageView facebook_share;

	@BindView(R.id.add_collects)
	protected CheckBox add_collects;

	private FacebookSharer shareHelper;

	/**
	 * Set from the intent extras in initView; onStart sends its content request only when this is
	 * not null.
	 */
	private EricnewsListDataResult intelligenceData=null;


	private DataLoader collectManager;

	/**
	 * Built with the activity; initView gives it the URL before adding it, because the fragment
	 * loads that URL when its view is created.
	 */
	private final IntelligenceDetailFragment detailFragment = new IntelligenceDetailFragment();

	private final DataLoader.LoadListener collectCallback = new DataLoader.LoadListener()
	{
		@Override
		public void onStart()
		{
		}

		@Override
		public void onResult(boolean isSuccess, DataLoader.ActionType type, String msg)
		{
			// The checkbox has already flipped on the tap that started the request, so its current
			// state tells whether this result is for adding or removing, and picks one of four
			// messages.
			if(isSuccess)
			{
				if (add_collects.isChecked())
				{
					DialogUtils.showMessage(IntelligenceDetailActivity.this, BaseApplication.getAppContext().getString(R.string.app_name), "收藏成功");
				}
				else
				{
					DialogUtils.showMessage(IntelligenceDetailActivity.this, BaseApplication.getAppContext().getString(R.string.app_name), "取消收藏成功");
				}
			}
			else
			{
				if (add_collects.isChecked())
				{
					DialogUtils.showMessage(IntelligenceDetailActivity.this, BaseApplication.getAppContext().getString(R.string.app_name), "收藏失敗，請檢查您的網路連線!!");
				}
				else
				{
					DialogUtils.showMessage(IntelligenceDetailActivity.this, BaseApplication.getAppContext().getString(R.string.app_name), "取消收藏失敗，請檢查您的網路連線!!");
				}
			}
		}
	};

	//======================================================================================================================================
	private void bindClickListeners()
	{
		back.setOnClickListener(clickListener);
		line_share.setOnClickListener(clickListener);
		facebook_share.setOnClickListener(clickListener);
		add_collects.setOnClickListener(clickListener);
	}
	//======================================================================================================================================

	//======================================================================================================================================
	private final View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.back)
			{
				// Back and the two share buttons are guarded against double clicks; the collect
				// checkbox is not, so each tap sends another request.
				ViewUtils.preventDoubleClick(v);

				finish();
			}
			else if (v.getId() == R.id.line_share)
			{
				ViewUtils.preventDoubleClick(v);

				// Shares the fragment's starting URL, as returned by getUrl, joined with the title
				// and a fixed suffix.
				String text = intelligenceData.title +" "+detailFragment.getUrl() + " -分享於我的巧虎APP---巧虎情報";
				AppUtils.shareToLine(IntelligenceDetailActivity.this, text);
			}
			else if (v.getId() == R.id.facebook_share)
			{
				ViewUtils.preventDoubleClick(v);

				shareHelper.shareLink(detailFragment.getUrl(),
						" -分享於我的巧虎APP---巧虎情報");
			}
			else if (v.getId() == R.id.add_collects)
			{
				// isChecked already reflects the tap, so a newly checked box adds the item by its
				// no, and an unchecked box removes it.
				if (add_collects.isChecked())
				{
					collectManager.load(DataLoader.ActionType.IntelligenceCollect,intelligenceData.no);
				}
				else
				{
					collectManager.load(DataLoader.ActionType.RemoveIntelligenceCollect,intelligenceData.no);
				}
			}
		}
	};
	//======================================================================================================================================

	//======================================================================================================================================
	private void initView()
	{

		if(AppUtils.hasExtras(this))
		{
			// The item is read from the extras under a fixed key; the type extra is only logged.
			intelligenceData=(EricnewsListDataResult) AppUtils.getObject(this,"ERIC_INTELLIFENCY_TAG");

			Logger.debug("initView ERIC_INTELLIFENCY_TYPE_TAG type "+AppUtils.getStringExtra(this,"ERIC_INTELLIFENCY_TYPE_TAG"));

			// Only a collect value of exactly "Y" starts the box checked; any other value,
			// including null, leaves it unchecked.
			add_collects.setChecked("Y".equals(intelligenceData.collect) ? true:false);

			title.setText(""+intelligenceData.title);

			detailFragment.setUrl(intelligenceData.linkurl);

			// setUrl must come before addFragment, because the fragment reads url in onCreateView
			// to load the page.
			addFragment(R.id.FrameLayout, detailFragment);
		}

		shareHelper = new FacebookSharer(this);

		collectManager = new DataLoader(this, collectCallback);

		//============
		if(getBooleanFromPreference("IS_FROM_EXPERIENCE_PLAY_TAG",false)) // 體驗
		{
			// INVISIBLE hides the collect box but keeps its space in the layout.
			add_collects.setVisibility(View.INVISIBLE);

		}
		else
		{
			add_collects.setVisibility(View.VISIBLE);


		}
		//=============
	}
	//======================================================================================================================================

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards results so the share helper can complete a share started from this screen.
		shareHelper.onActivityResult(requestCode, resultCode, data);
	}

	//======================================================================================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_intelligence_detail);

		// Views must be bound before initView and bindClickListeners, which use them straight
		// away.
		unbinder = ButterKnife.bind(this);

		initView();
		bindClickListeners();
	}
	//======================================================================================================================================

	//======================================================================================================================================
	@Override
	public void onFinish()
	{
		// Removes the detail fragment through the base class, then releases it.
		removeFragment(IntelligenceDetailFragment.class);
		releaseFragment(IntelligenceDetailFragment.class);
	}
	//======================================================================================================================================
	@Override
	protected void onPause()
	{
		super.onPause();

	}
	//======================================================================================================================================
	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs on every resume: the share helper refreshes its access token and the Facebook SDK
		// records an app activation.
		shareHelper.refreshAccessToken();

		AppEventsLogger.activateApp(BaseApplication.getInstance());
	}
	//======================================================================================================================================
	@Override
	public void onStart() {
		super.onStart();


		if (intelligenceData != null)
		{
			// onStart runs each time the screen becomes visible again, so this content request is
			// sent on every return, not just the first open.
			ApiRequester.getInstance().sendWithExtra(ApiRequester.CategoryType.Intelligence_Content,intelligenceData.no);
		}
	}
	//======================================================================================================================================

}
