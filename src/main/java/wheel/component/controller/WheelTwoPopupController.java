/*
 * Shows a two-wheel picker in a PopupWindow next to whichever registered view was tapped, and
 * reports the chosen pair back to the caller. A view registered through setWheelListener gets a
 * click handler that hides the keyboard and asks onShowWheelListener whether to proceed. If it
 * may, changeInPutItems loads that view's data into the picker, resets both wheels to index zero
 * and runs the scrollToController hook; adjustPopUpPosition then picks an offset and a pointer
 * triangle from the screen quadrant the view sits in and shows the window. While the wheels move,
 * controlListener stores the picker's selection in selectData, leftIndex and rightIndex. OK hands
 * those values and the tapped view's id to the caller's listener and closes the popup. Size, text
 * size, visible-line and title settings are read again on every showing.
 */
package wheel.component.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import mma.mtake.wheel.component.R;

import wheel.component.genview.GenWheelView;
import wheel.component.utils.UIAdjuster;
import wheel.component.view.TriangleView;
import wheel.component.view.WheelTwoControlListener;
import wheel.component.view.WheelTwoDimensionPicker;
import wheel.component.view.WheelTwoDimensionPicker.TwoWheelSelectData;

public class WheelTwoPopupController implements OnKeyListener {


    public static final String TAG = WheelTwoPopupController.class.getSimpleName();
    /**
     * Collection currently loaded into the wheels; replaced by an empty collection when a view was
     * registered with null data.
     */
    private TwoWheelDataCollection sArray;

    private Context activity;
    private PopupWindow popWindow;
    private ViewGroup wheel_2;
    private TextView titleView;
    private WheelTwoDimensionPicker wheelView;
    /**
     * 真實選擇資料
     */
    private TwoWheelSelectData selectData = new TwoWheelSelectData();
    /**
     * Id of the view that last opened the popup; it is passed to handleSelect so one controller
     * can serve several fields.
     */
    private int currentViewId = 0;

    /**
     * Caller's listener; it is called only from the OK button, never on each wheel movement.
     */
    private WheelTwoControlListener controllerListenr;
    private String titleText = "";
    private boolean currentSelectVisible = false;

    /**
     * 左輪可顯示列數
     */
    private int leftWheelVisibleLine = 1;
    /**
     * 右輪可顯示列數
     */
    private int rightWheelVisibleLine = 1;
    private GenWheelView leftGenView;
    private GenWheelView rightGenView;

    /**
     * Latest wheel positions, set from the picker when the popup opens and updated by
     * controlListener as the wheels move.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;

    /**
     * dialog 尺寸
     */
    private int dialogWidth = 300;
    private int dialogHeight = 280;
    /**
     * wheel item text size
     */
    private int textSize = 22;
    /**
     * popwindow bottom margin
     */
    private int bottomMargin = 60;
    /**
     * popWindow 位置微調
     */
    private int popWindowPositionX = 0;
    private int popWindowPositionY = 0;

    /**
     * Screen size in pixels, measured on the first showing and kept from then on.
     */
    private int deviceWidth = 0;
    private int deviceHeight = 0;


    /**
     * Pointer triangles in the popup layout; adjustPopUpPosition hides all six and then shows at
     * most one, the one nearest the anchor.
     */
    private TriangleView left_top_triangle;
    private TriangleView center_top_triangle;
    private TriangleView right_top_triangle;

    private TriangleView left_bottom_triangle;
    private TriangleView center_bottom_triangle;
    private TriangleView right_bottom_triangle;

    /**
     * Hold the anchor view's top-left corner in window coordinates, copied from
     * getLocationInWindow, not its centre.
     */
    private int moveCenterX;
    private int moveCenterY;


    /**
     * One Message instance reused by every click; its what and obj are overwritten each time.
     */
    private Message wheelMsg = new Message();

    private int[] archorViewLocation = new int[2];

    /**
     * 是否允許點選pop window 外的位置取消
     */
    private boolean isTouchOutSideCancelable = true;

    /**
     * Default hook does nothing. It runs after the data is loaded and the wheels are back at zero,
     * so a replacement can scroll the wheels to a start position.
     */
    private WheelScrollToController scrollToController = new WheelScrollToController() {

        @Override
        public void onShowWheel(View v) {

        }
    };


    /**
     * 處理選擇事件
     */
    private OnClickListener clickListener = new OnClickListener() {

        // OK is ignored while a wheel is still scrolling, so the tap has no effect and the popup
        // stays open.
        public void onClick(View v) {
            if (v.getId() == R.id.ok) {
                if (wheelView.isScrollFinish()) {
                    // Passes the indexes last stored by controlListener, or the ones read when the
                    // popup opened if the wheels have not moved since.
                    controllerListenr.handleSelect(currentViewId, selectData, leftIndex, rightIndex);
                    dismiss();
                }
            } else if (v.getId() == R.id.cancel) {
                dismiss();
            }
        }
    };
    /**
     * Registered with the picker in initWheel; it only records the picker's latest selection in
     * this controller and does not notify the caller.
     */
    private WheelTwoControlListener controlListener = new WheelTwoControlListener() {

        @Override
        public void handleSelect(int viewId, TwoWheelSelectData selectData, int leftIndex, int rightIndex) {
            WheelTwoPopupController.this.selectData = selectData;
            WheelTwoPopupController.this.leftIndex = leftIndex;
            WheelTwoPopupController.this.rightIndex = rightIndex;
        }
    };

    /**
     * wheel顯示前的可操作
     */

    private OnShowWheelListener onShowWheelListener = new OnShowWheelListener() {

        // Default lets every registered view open the popup; a replacement returning false stops
        // that click from showing it.
        @Override
        public boolean showWheel(View v) {
            return true;
        }

    };

    /**
     * Null generators mean setViewGenerator is never called, so the picker keeps whatever
     * generator it already has.
     */
    public WheelTwoPopupController(Activity activity, WheelTwoControlListener onWheelListener) {
        this(activity, onWheelListener, null, null);
    }

    /**
     * The same generator renders both wheels.
     */
    public WheelTwoPopupController(Context activity, WheelTwoControlListener onWheelListener, GenWheelView v) {
        this(activity, onWheelListener, v, v);
    }

    /**
     * initWheel must run before initPopWindow, because the PopupWindow is built around the wheel_2
     * layout that initWheel inflates.
     */
    public WheelTwoPopupController(Context activity, WheelTwoControlListener onWheelListener, GenWheelView v1, GenWheelView v2) {
        this.activity = activity;
        this.controllerListenr = onWheelListener;
        this.leftGenView = v1;
        this.rightGenView = v2;
        initWheel();
        initPopWindow();

    }

    /**
     * 套用資料到wheel並顯示pop window
     *
     * @param v
     * @param data
     */
    private void changeInPutItems(View v, TwoWheelDataCollection data, int visibleLine) {
        // The concatenation turns a null title into the text "null" instead of throwing.
        titleView.setText("" + getTitleText());
        currentViewId = v.getId();
        this.sArray = data;

        // Falling back to an empty collection lets setAllData below read its fields without a null
        // check.
        if (data == null) {
            sArray = new TwoWheelDataCollection();
        }

        // Both values are zero only before the first showing, so the screen is queried once.
        if (deviceHeight == 0 || deviceWidth == 0) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            deviceHeight = display.getHeight();
            deviceWidth = display.getWidth();
        }

        v.getLocationInWindow(archorViewLocation);
        moveCenterX = archorViewLocation[0];
        moveCenterY = archorViewLocation[1];

        // Generators are applied only when both are set; with one or none, the picker's existing
        // generators stay.
        if (leftGenView != null && rightGenView != null) {
            wheelView.setViewGenerator(leftGenView, rightGenView);
        }

        wheelView.setCurrentSelectVisible(isCurrentSelectVisible());
        // A visible line count other than one, given when the view was registered, applies to
        // both wheels; otherwise the configured counts are used.
        wheelView.setLeftWheelVisibleLine(visibleLine != 1 ? visibleLine : getLeftWheelVisibleLine());
        wheelView.setRightWheelVisibleLine(visibleLine != 1 ? visibleLine : getRightWheelVisibleLine());
        wheelView.setTextSize(getTextSize());
        wheelView.setAllData(sArray.leftData, sArray.leftDataForDisplay, sArray.rightData, sArray.rightDataForDisplay);
        // The wheels are reset before the hook runs, and the indexes are read after it, so a
        // position set by the hook is what gets stored.
        wheelView.backToZeroIndex();
        scrollToController.onShowWheel(wheelView);

        leftIndex = wheelView.getIndexLeft();
        rightIndex = wheelView.getIndexRight();


        // This does nothing if the popup is already showing.
        adjustPopUpPosition(v);
    }

    public void dismiss() {
        if (popWindow != null) {
            popWindow.dismiss();
        }
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public GenWheelView getLeftGenView() {
        return leftGenView;
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getLeftWheelVisibleLine() {
        return leftWheelVisibleLine;
    }


    public OnShowWheelListener getOnShowWheelListenr() {
        return onShowWheelListener;
    }

    public GenWheelView getRightGenView() {
        return rightGenView;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    public int getRightWheelVisibleLine() {
        return rightWheelVisibleLine;
    }

    public WheelScrollToController getScrollToController() {
        return scrollToController;
    }

    public TwoWheelSelectData getSelectData() {
        return selectData;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * Each registered view gets its own listener that captures its own data and visible-line
     * count, so several views can share one popup.
     */
    private OnClickListener getWheelListener(final TwoWheelDataCollection sArray, final int visibleLine) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                //隱藏鍵盤
                UIAdjuster.closeKeyBoard(activity);
                if (onShowWheelListener.showWheel(v)) {

                    //每次顯示wheel都將左輪索引歸零
                    leftIndex = 0;

                    // obj holds the collection, or a fresh TwoWheelSelectData when the collection
                    // is null, so a reader of wheelMsg must check its type.
                    wheelMsg.what = v.getId();

                    if (sArray == null) {
                        wheelMsg.obj = new TwoWheelSelectData();
                    } else {
                        wheelMsg.obj = sArray;
                    }
                    changeInPutItems(v, sArray, visibleLine);
                }
            }


        };
    }

    /**
     * Example with a 1080x1920 screen, density 2 and the default 300x280 dip size (600x560 px): an
     * anchor at (800, 1500) lies right of 540 and below 960. That selects the bottom-right case,
     * so X = -600 + width, Y = -560 - height + 25, and the window opens above and to the left with
     * the bottom-right triangle shown.
     */
    private void adjustPopUpPosition(final View v) {

        left_top_triangle.setVisibility(View.GONE);
        center_top_triangle.setVisibility(View.GONE);
        right_top_triangle.setVisibility(View.GONE);

        left_bottom_triangle.setVisibility(View.GONE);
        center_bottom_triangle.setVisibility(View.GONE);
        right_bottom_triangle.setVisibility(View.GONE);

        // Position and size are computed only for a popup that is not already showing; a second
        // tap while it is open does not move it.
        if (!popWindow.isShowing()){
            /**
             * 其他位置基本算出來的偏移值對但是X軸要修調左右位置
             */
            if (Math.abs(deviceWidth - moveCenterX) < Math.abs(deviceWidth - (int) UIAdjuster.computeDIPtoPixel(activity, getDialogWidth()))) {
                /**
                 * View在右邊區域，所以把dialog 放到View的反方向
                 */
                popWindowPositionX = -(int) UIAdjuster.computeDIPtoPixel(activity, getDialogWidth());
            } else {
                popWindowPositionX = 0;
            }
            // A negative Y offset moves the window up by its own height plus the anchor's height,
            // less half of 25 dip, so it ends above the anchor.
            if (Math.abs(deviceHeight - moveCenterY) < (int) UIAdjuster.computeDIPtoPixel(activity, getDialogHeight())) {
                popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(activity, getDialogHeight()) - v.getHeight() + (int) UIAdjuster.computeDIPtoPixel(activity, 25) / 2;
            } else {
                popWindowPositionY = 0;
            }

            // The comparisons are strict, so an anchor exactly at deviceWidth / 2 or deviceHeight
            // / 2 falls through to the final branch, which shows the centre top triangle.
            if (moveCenterX > deviceWidth / 2 && moveCenterY > deviceHeight / 2) {
                //在右下角點擊事件後出現在左上角
                popWindowPositionX = -(int) UIAdjuster.computeDIPtoPixel(activity, getDialogWidth()) + v.getWidth();
                popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(activity, getDialogHeight()) - v.getHeight() + (int) UIAdjuster.computeDIPtoPixel(activity, 25) / 2;

                left_top_triangle.setVisibility(View.GONE);
                center_top_triangle.setVisibility(View.GONE);
                right_top_triangle.setVisibility(View.GONE);
                left_bottom_triangle.setVisibility(View.GONE);
                center_bottom_triangle.setVisibility(View.GONE);
                right_bottom_triangle.setVisibility(View.VISIBLE);

            } else if (moveCenterX < deviceWidth / 2 && moveCenterY > deviceHeight / 2) {
                //在左下角點擊事件後出現在右上角
                popWindowPositionX = 0;
                popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(activity, getDialogHeight()) - v.getHeight() + (int) UIAdjuster.computeDIPtoPixel(activity, 25) / 2;

                left_top_triangle.setVisibility(View.GONE);
                center_top_triangle.setVisibility(View.GONE);
                right_top_triangle.setVisibility(View.GONE);
                left_bottom_triangle.setVisibility(View.VISIBLE);
                center_bottom_triangle.setVisibility(View.GONE);
                right_bottom_triangle.setVisibility(View.GONE);

            } else if (moveCenterX > deviceWidth / 2 && moveCenterY < deviceHeight / 2) {
                //在右上角角點擊事件後出現在左下角
                popWindowPositionX = -(int) UIAdjuster.computeDIPtoPixel(activity, getDialogWidth()) + v.getWidth();
                // For anchors in the top half, Y only pulls the window up by half of 25 dip, so it
                // drops down below the anchor.
                popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(activity, 25) / 2;

                left_top_triangle.setVisibility(View.GONE);
                center_top_triangle.setVisibility(View.GONE);
                right_top_triangle.setVisibility(View.VISIBLE);
                left_bottom_triangle.setVisibility(View.GONE);
                center_bottom_triangle.setVisibility(View.GONE);
                right_bottom_triangle.setVisibility(View.GONE);

            } else if (moveCenterX < deviceWidth / 2 && moveCenterY < deviceHeight / 2) {
                //在左上角
                popWindowPositionX = 0;
                popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(activity, 25) / 2;

                left_top_triangle.setVisibility(View.VISIBLE);
                center_top_triangle.setVisibility(View.GONE);
                right_top_triangle.setVisibility(View.GONE);
                left_bottom_triangle.setVisibility(View.GONE);
                center_bottom_triangle.setVisibility(View.GONE);
                right_bottom_triangle.setVisibility(View.GONE);
            } else {
                center_top_triangle.setVisibility(View.VISIBLE);

            }


            popWindow.setWidth((int) UIAdjuster.computeDIPtoPixel(activity, getDialogWidth()));
            popWindow.setHeight((int) UIAdjuster.computeDIPtoPixel(activity, getDialogHeight()));
            popWindow.showAsDropDown(v, popWindowPositionX, popWindowPositionY);
            popWindowPositionX = 0;
            popWindowPositionY = 0;
        }

    }

    /**
     * 按鍵時取消
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Every key event, down or up, closes the popup; returning false leaves the event
        // unconsumed for other handlers.
        dismiss();
        return false;
    }

    @SuppressLint("ResourceAsColor") private void initPopWindow() {
        // The window is created only once, and later showings reuse it.
        if (popWindow == null) {


            // Window size is set here from the dialog dimensions and is applied again from the
            // current dimensions in adjustPopUpPosition before each showing.
            popWindow = new PopupWindow(wheel_2, (int) UIAdjuster.computeDIPtoPixel(activity, getDialogWidth()), (int) UIAdjuster.computeDIPtoPixel(activity, getDialogHeight()));
            popWindow.setAnimationStyle(R.style.PopupArchorAnimation);
            popWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
            popWindow.setTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setClippingEnabled(false);
            // Outside-touchable lets the touch interceptor receive ACTION_OUTSIDE events, which it
            // uses to close the popup.
            popWindow.setOutsideTouchable(true);
            popWindow.setTouchInterceptor(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    final int action = event.getAction();
                    if (action == MotionEvent.ACTION_OUTSIDE) {
                        if (isTouchOutSideCancelable()) {
                            dismiss();
                            // Returning true consumes the outside touch after closing, so it goes
                            // no further.
                            return true;
                        } else {
                            return false;
                        }
                    }

                    return false;
                }
            });
        }
    }

    private void initWheel() {
        // The layout is inflated with no parent because the PopupWindow becomes its container.
        wheel_2 = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.wheel_two_popup, null);
        titleView = (TextView) wheel_2.findViewById(R.id.title);
        wheelView = (WheelTwoDimensionPicker) wheel_2.findViewById(R.id.wheel_view);
        wheel_2.setBackgroundColor(Color.argb(0, 0, 0, 0));
        wheel_2.findViewById(R.id.ok).setOnClickListener(clickListener);
        wheel_2.findViewById(R.id.cancel).setOnClickListener(clickListener);
        // currentViewId is still 0 here; the id later passed to the caller comes from the field at
        // OK time, not from this registration.
        wheelView.setWheelListener(currentViewId, controlListener);


        left_top_triangle = (TriangleView) wheel_2.findViewById(R.id.left_top_triangle);
        center_top_triangle = (TriangleView) wheel_2.findViewById(R.id.center_top_triangle);
        right_top_triangle = (TriangleView) wheel_2.findViewById(R.id.right_top_triangle);

        left_bottom_triangle = (TriangleView) wheel_2.findViewById(R.id.left_bottom_triangle);
        center_bottom_triangle = (TriangleView) wheel_2.findViewById(R.id.center_bottom_triangle);
        right_bottom_triangle = (TriangleView) wheel_2.findViewById(R.id.right_bottom_triangle);

    }

    public boolean isCurrentSelectVisible() {
        return currentSelectVisible;
    }

    public boolean isTouchOutSideCancelable() {
        return isTouchOutSideCancelable;
    }


    /**
     * A scroll made before the popup opens is undone by backToZeroIndex on the next showing; use
     * the scrollToController hook to set a start position instead.
     */
    public void scrollWheelByIndex(int leftIndex, int rightIndex) {
        wheelView.scrollWheel(leftIndex, rightIndex);
    }

    public void scrollWheelByIndex(int leftIndex, int rightIndex, boolean animate) {
        wheelView.scrollWheel(leftIndex, rightIndex, animate);
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * 當前選取是否要可見
     */
    public void setCurrentSelectVisible(boolean currentSelectVisible) {
        this.currentSelectVisible = currentSelectVisible;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    /**
     * Used only for views registered with a visible-line count of 1; any other registered count
     * overrides both wheels.
     */
    public void setLeftWheelVisibleLine(int v) {
        this.leftWheelVisibleLine = v;
    }

    public void setOnShowWheelListenr(OnShowWheelListener onShowWheelListenr) {
        this.onShowWheelListener = onShowWheelListenr;
    }

    public void setRightWheelVisibleLine(int v) {
        this.rightWheelVisibleLine = v;
    }

    public void setScrollToController(WheelScrollToController scrollToController) {
        this.scrollToController = scrollToController;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * 設定title文字
     *
     * @param titleText
     */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * A visible-line count of 1 means the per-wheel counts from setLeftWheelVisibleLine and
     * setRightWheelVisibleLine apply.
     */
    public void setWheelListener(View view, TwoWheelDataCollection item) {
        view.setOnClickListener(getWheelListener(item, 1));
    }


    /**
     * Any visibleLine other than 1 is applied to both wheels for this view and overrides the
     * per-wheel settings.
     */
    public void setWheelListener(View view, TwoWheelDataCollection item, int visibleLine) {
        view.setOnClickListener(getWheelListener(item, visibleLine));
    }

}
