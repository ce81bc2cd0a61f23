// A small stand-in for the outside kankan wheel widget library (android-wheel), written from its callers.
package kankan.wheel.widget;

/**
 * Told when a wheel starts moving (drag, fling or animated scroll) and when it has settled on an
 * item again.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
