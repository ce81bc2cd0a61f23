package wheel.component.view;

/**
 * 處理兩輪 wheel 的選擇結果.
 */
public interface WheelTwoControlListener {

	/**
	 * @param wheelId    id of the view that opened the wheel
	 * @param selectData the values at the two picked positions
	 */
	void handleSelect(int wheelId, WheelTwoDimensionPicker.TwoWheelSelectData selectData, int leftIndex, int rightIndex);
}
