/*
 * Pager adapter that builds one ImageView per position from an array of drawable ids. Each page
 * gets a tap that advances, or on the last page closes the dialog set through setDialog.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvivel.baby.view.pageindicator.CirclePageIndicator;

/**
 * One full-size image per page. Tapping a page turns to the next one through the indicator;
 * tapping the last page closes the dialog.
 */
public class DialogPagerAdapter extends PagerAdapter {

    private final int[] images;
    private final CirclePageIndicator indicator;
    /**
     * Optional; while it is null, tapping the last page does nothing.
     */
    private BaseDialog dialog;

    public DialogPagerAdapter(int[] images, CirclePageIndicator indicator) {
        this.images = images;
        this.indicator = indicator;
    }

    public void setDialog(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager rather than an exception.
        return images == null ? 0 : images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so the view is its own key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView page = new ImageView(container.getContext());
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.setImageResource(images[position]);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three images, taps on pages 0 and 1 go to pages 1 and 2, and a tap on page
                // 2 closes the dialog.
                if (position < getCount() - 1) {
                    indicator.setCurrentItem(position + 1);
                } else if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView page = (ImageView) object;
        // Drops the drawable so a removed page no longer holds its image.
        page.setImageDrawable(null);
        container.removeView(page);
    }
}
