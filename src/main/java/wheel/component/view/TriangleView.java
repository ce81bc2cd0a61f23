/*
 * Custom view that draws a filled triangle across its full bounds. Direction and colour are read
 * once from XML attributes in the constructor, and onDraw rebuilds the path from the current width
 * and height on every draw.
 */
package wheel.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import mma.mtake.wheel.component.R;

/**
 * The arrow of a popup wheel: a triangle filling the view, pointing the way the shapeArrow
 * attribute says (UP, DOWN, LEFT or RIGHT), in triangleColor.
 */
public class TriangleView extends View {

	private static final int UP = 0;
	private static final int DOWN = 1;
	private static final int LEFT = 2;
	private static final int RIGHT = 3;

	private int shapeArrow = UP;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TriangleViewStyle);
		// Any value other than DOWN, LEFT or RIGHT falls to the default branch in onDraw and draws
		// an upward arrow.
		shapeArrow = a.getInt(R.styleable.TriangleViewStyle_shapeArrow, UP);
		paint.setColor(a.getColor(R.styleable.TriangleViewStyle_triangleColor, Color.WHITE));
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// The same Path is reused on every draw, so the previous draw's points must be cleared
		// first.
		path.reset();
		switch (shapeArrow) {
		case DOWN:
			path.moveTo(0, 0);
			path.lineTo(w / 2f, h);
			path.lineTo(w, 0);
			break;
		case LEFT:
			path.moveTo(w, 0);
			path.lineTo(0, h / 2f);
			path.lineTo(w, h);
			break;
		case RIGHT:
			path.moveTo(0, 0);
			path.lineTo(w, h / 2f);
			path.lineTo(0, h);
			break;
		default:
			// Base along the bottom edge, apex at the top centre: in a 20x10 view the points are
			// (0,10), (10,0) and (20,10).
			path.moveTo(0, h);
			path.lineTo(w / 2f, 0);
			path.lineTo(w, h);
			break;
		}
		path.close();
		canvas.drawPath(path, paint);
	}
}
