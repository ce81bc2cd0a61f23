/*
 * Shows a shop dialog with a paged item pager, a coin count and confirm and cancel buttons,
 * reporting the user's choice to a PurchaseListener. The caller supplies items through showItems,
 * which builds the pager adapter; this must happen before any arrow tap or page change, because
 * goToPage and the page listener use the adapter. Swipes and arrow taps both update currentPage
 * and ask the adapter to refresh that page. The purchaseItem built in initViews is handed to every
 * adapter, and release stops its loads.
 */
package com.norvivel.baby.activity.dress.dialog;

import telvavia.adapter.MainPagerAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenEricStorePurchaseItem;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.view.StopableViewPager;

import java.util.ArrayList;
import java.util.Arrays;

import util.AppUtils;

import app.video.ui.SafeClickListener;

public class StorePurchasesDialog implements View.OnKeyListener
{
	protected final String tag = getClass().getSimpleName();
	private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

	private MainPagerAdapter adapter;
	private JActivity activity;

	/**
	 * Index of the page last selected, kept in step with the pager by goToPage and the page
	 * listener.
	 */
	private int currentPage = 0;
	private View contentView;
	private Dialog dialog;

	private PurchaseListener listener;
	private GenEricStorePurchaseItem purchaseItem;

	@BindView(R.id.golden_count)
	protected TextView golden_count;
	@BindView(R.id.message)
	protected TextView message;
	@BindView(R.id.drawer)
	protected StopableViewPager drawer;
	@BindView(R.id.backward)
	protected ImageView backward;
	@BindView(R.id.forward)
	protected ImageView forward;
	@BindView(R.id.confirm)
	protected Button confirm;
	@BindView(R.id.cancel)
	protected Button cancel;

	/**
	 * Keeps currentPage in step and redraws that page when the user swipes; goToPage does the
	 * same for arrow taps.
	 */
	private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			currentPage = position;
			adapter.refreshPage(currentPage);
		}
	};

	public StorePurchasesDialog(JActivity activity, PurchaseListener listener)
	{
		this.activity = activity;
		this.listener = listener;
		initViews();
		initDialog();
	}

	private final SafeClickListener buttonListener = new SafeClickListener()
	{
		@Override
		protected void onSafeClick(View view)
		{
			// The listener is called before the dismiss, so it runs while the dialog is still
			// showing; other view ids are ignored.
			if(view.getId() == R.id.confirm)
			{
				listener.onConfirm();
				dismissDialog();
			}
			else if(view.getId() == R.id.cancel)
			{
				listener.onCancel();
				dismissDialog();
			}
		}
	};

    private final View.OnClickListener arrowListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Reads the pager's own current item rather than currentPage, so the step is taken
            // from the page actually shown.
            int item = drawer.getCurrentItem();
            if(view.getId() == R.id.backward)
            {
                goToPage(item - 1);
            }
            else if(view.getId() == R.id.forward)
            {
                goToPage(item + 1);
            }
        }
    };

	/**
	 * Returns a new list filled by AppUtils.fillItems from a copy of values; values must not be
	 * null.
	 */
	private ArrayList buildItemList(EricRoomitemsResult[] values)
	{
		final ArrayList<EricRoomitemsResult> result = new ArrayList<>(Arrays.asList(values));
		final ArrayList<EricRoomitemsResult> items = new ArrayList<>();

        if (AppUtils.isTablet())
        {
			// Both branches pass 8, so tablets and phones group items the same way.
			AppUtils.fillItems(items, result, 8);
        }
        else
        {
			AppUtils.fillItems(items, result, 8);
        }
		return items;
	}

	private void initDialog()
	{
		if(null == dialog)
		{
			dialog = new Dialog(activity, R.style.AnimationFullScreenDialog);
		}

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);

		windowParams.copyFrom(dialog.getWindow().getAttributes());
		windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.gravity = Gravity.CENTER;

		dialog.getWindow().setAttributes(windowParams);
		dialog.setContentView(contentView);
	}

	private void initViews()
	{
		this.contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_popup_shop, null);
		ButterKnife.bind(this, contentView);

		purchaseItem = new GenEricStorePurchaseItem(activity);

		drawer.setOnPageChangeListener(pageChangeListener);
		backward.setOnClickListener(arrowListener);
		forward.setOnClickListener(arrowListener);
		confirm.setOnClickListener(buttonListener);
		cancel.setOnClickListener(buttonListener);
	}

	private void goToPage(int page)
	{
		// Out-of-range pages are ignored: from page 0 backward asks for -1, and with 3 pages
		// forward from page 2 asks for 3 against a last index of 2. drawer.getAdapter() must
		// already be set by showItems.
		if(AppUtils.isViewValid(drawer) && page >= 0 && page <= (drawer.getAdapter().getCount() - 1))
		{
			drawer.setCurrentItem(page);
			currentPage = page;
			adapter.refreshPage(currentPage);
		}
	}

	public Dialog dismissDialog()
	{
		if(null != dialog)
		{
			dialog.dismiss();
		}
		return dialog;
	}

	public void showItems(EricRoomitemsResult[] result)
	{
		// Each call builds a new adapter from the given array, replacing any earlier one; the
		// array must not be null.
		adapter = new MainPagerAdapter(activity, buildItemList(result), purchaseItem, MainPagerAdapter.PageType.Purchase);
		drawer.setAdapter(adapter);
	}

	public void setGoldenCount(int number)
	{
		// Concatenating with an empty string turns the number into its decimal text, e.g. 250
		// becomes "250".
		golden_count.setText(number + "");
	}

	public Dialog showDialog()
	{
		// A missing or finishing activity gets the dialog back unshown, and a dialog already
		// showing is not shown again.
		if(null == activity || activity.isFinishing())
		{
			return dialog;
		}
		if(null != dialog && !dialog.isShowing())
		{
			initDialog();
			dialog.show();
		}
		return dialog;
	}

	/**
	 * Stops the image loads of the purchase item built in initViews.
	 */
	public void release()
	{
		purchaseItem.cancelLoads();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		dismissDialog();
		// Returning false lets the key event carry on to other handlers after the dismiss.
		return false;
	}

	public interface PurchaseListener
	{
		void onConfirm();

		void onCancel();
	}
}
