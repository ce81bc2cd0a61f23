/*
 * Holds the four arrays a two-wheel picker is filled from, as public fields with no behaviour or
 * checks.
 */
package wheel.component.controller;

/**
 * 兩輪 wheel 的資料. rightData[i] holds the right wheel's items while the left wheel is on item i.
 * The display arrays give the text shown; when one is null the data itself is shown.
 */
public class TwoWheelDataCollection {

	public String[] leftData;
	public String[] leftDataForDisplay;
	public String[][] rightData;
	public String[][] rightDataForDisplay;
}
