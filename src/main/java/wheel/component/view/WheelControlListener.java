package wheel.component.view;

/**
 * 處理 wheel 選擇結果.
 *
 * @param <T> the picked value, e.g. a Calendar for the date wheels
 */
public interface WheelControlListener<T> {

	/**
	 * @param viewId id of the view that opened the wheel
	 */
	void handleClick(int viewId, T data);
}
