/*
 * Stateless helpers called straight from activities and adapters. Pixel sizes come from the system
 * display metrics, and the tap lock relies on a delayed post to the view's own queue.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Static helpers for views: sizes in pixels, the soft keyboard, repeated taps and image release.
 */
public final class ViewUtils {

    /**
     * How long a tapped view ignores further taps.
     */
    private static final long CLICK_LOCK_MILLIS = 500L;

    private ViewUtils() {
    }

    private static DisplayMetrics getDisplayMetrics() {
        // System resources need no Context, so these values describe the whole display and ignore
        // any per-activity configuration.
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Makes the tapped view ignore taps for a short while, so a double tap cannot start the same
     * action twice. Taps on other views still go through.
     */
    public static void preventDoubleClick(final View view) {
        if (view == null) {
            return;
        }
        // Clicks stop reaching the listener until the delayed runnable restores clickable 500 ms
        // later.
        view.setClickable(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, CLICK_LOCK_MILLIS);
    }

    /**
     * Every screen runs full screen, without the status bar.
     */
    public static void applyDisplaySettings(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static float dpToPx(float dp) {
        // Example: at density 2, 16 dp becomes 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(int sp) {
        // The cast drops the fraction: 13 sp at a scaled density of 1.5 gives 19.5, returned as
        // 19.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * Size of a w x h image fitted inside a boxWidth x boxHeight box with its aspect ratio kept.
     * Example: a 2000x1000 image in a 1000x800 box gives {1000, 500}.
     */
    public static float[] calculateScale(int boxWidth, int boxHeight, int width, int height) {
        // The smaller ratio picks the side that reaches the box first; in the example, 1000/2000 =
        // 0.5 beats 800/1000 = 0.8.
        float scale = Math.min((float) boxWidth / width, (float) boxHeight / height);
        return new float[]{width * scale, height * scale};
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives a window token to hide the keyboard
        // from.
        hideKeyboard(focused != null ? focused : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags of 0 hide the keyboard however it was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the typed characters of a password field.
     */
    public static void setupPasswordInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * A disabled button also loses its listener, so it cannot react at all.
     */
    public static void setButtonEnabled(View button, boolean enabled, View.OnClickListener listener) {
        button.setEnabled(enabled);
        // Enabling again needs the listener passed back in, since none is kept here.
        button.setOnClickListener(enabled ? listener : null);
    }

    public static void disable(View view) {
        view.setEnabled(false);
    }

    /**
     * Takes the image off the view. A RecyclingImageView then tells its drawable it is no longer
     * shown, so an uncached bitmap gets recycled. A null view, one already released, is skipped.
     */
    public static void recycleDrawable(ImageView view) {
        if (view != null) {
            view.setImageDrawable(null);
        }
    }

    /**
     * A ListView inside another list's row does not grow to fit its rows, so its height is set to
     * the sum of the row heights and dividers.
     */
    public static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are measured with no width limit.
        // Afterwards they may wrap to the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // With no convertView, the adapter builds a fresh row for every position, and that row
            // is only measured.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three 40 px rows, 2 px dividers and 4 px padding top and bottom give 120 + 4 +
        // 8 = 132.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
