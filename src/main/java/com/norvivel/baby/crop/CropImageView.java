/*
 * Image view that overlays crop shapes on a zoomable image and lets the user drag or resize them.
 * Each translate, scale or layout of the base view is copied into the shapes' matrices, so the
 * shapes stay fixed on the image. A touch picks the first shape hit and feeds it movement from the
 * same pointer; on release the view zooms toward that shape and recenters. While isSaving is set,
 * touches are ignored.
 */
package com.norvivel.baby.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

public class CropImageView extends ImageViewTouchBase
{
  private float lastX;
  private float lastY;
  private int handleMode;
  private int pointerId;
  private int pointerCount;
  public ArrayList<CropShape> shapes = new ArrayList<>();
  private CropShape activeShape;
  private boolean isSaving = false;

  public CropImageView(Context context) {  super(context);}

  public CropImageView(Context context, AttributeSet attrs) {super(context, attrs);}

  public CropImageView(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}

  private void zoomToShape(CropShape shape)
  {
    float ratio = 0.6f;

    Rect r = shape.drawRect;

    float width = r.width();
    float height = r.height();

    // Scale at which the shape fills 60% of the view on its tighter axis. For example, a 1000x800
    // view and a 200x100 shape at scale 1 give min(3, 4.8) = 3.
    float desiredScale = Math.min(getWidth() / width * ratio, getHeight() / height * ratio);

    desiredScale = Math.max(1.0f, desiredScale * getScale());

    // only zoom if further than 10%
    if (Math.abs(desiredScale - getScale()) / desiredScale > 0.1) {
      // Zooms only when the change is large enough: in the example, |3 - 1| / 3 is about 0.67. The
      // crop centre is mapped into view coordinates and passed as the zoom centre.
      float[] points = { shape.cropRect.centerX(), shape.cropRect.centerY() };

      Matrix m = getUnrotatedMatrix();
      m.mapPoints(points);

      zoomTo(desiredScale, points[0], points[1], 300f);
    }

    keepInBounds(shape);
  }

  private void keepInBounds(CropShape shape)
  {
    Rect rect = shape.drawRect;
    int top = Math.max(0,(int)(this.getLeft() -rect.left));
    int right = Math.min(0,(int)(this.getRight()-rect.right));
    int bottom = Math.max(0,(int)(this.getTop()-rect.top));
    int left = Math.min(0,(int)(this.getBottom()-rect.bottom));
    // Each axis takes the positive overhang if there is one, otherwise the negative one. With
    // getLeft 0 and rect.left -20, the first value is 20, so panBy shifts by 20 on x.
    top = top==0?right:top;
    bottom = bottom==0?left:bottom;

    if (top != 0 || bottom != 0 ) {
      panBy(top, bottom);
    }
  }

  @Override protected void postTranslate(float dx, float dy)
  {
    super.postTranslate(dx, dy);

    for (CropShape shape : shapes) {
      shape.matrix.postTranslate(dx, dy);
      shape.invalidate();
    }
  }

  @Override protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);

    for (CropShape s : shapes) {
      s.draw(canvas);
    }
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);

    if (CropHelper.getBitmap() != null) {
      for (CropShape shape : shapes) {
        // Shapes are resynced only once a bitmap exists, and each gets a copy of the unrotated
        // matrix rather than an incremental update.
        shape.matrix.set(getUnrotatedMatrix());
        shape.invalidate();

        if (shape.hasFocus()) zoomToShape(shape);
      }
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event)
  {
    // Returning false while saving leaves the event unhandled, so no shape changes during a save.
    if (getIsSaving()) return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        pointerCount = event.getPointerCount();

        // Shapes are tested in list order, and the first one hit wins.
        Iterator<CropShape> i = shapes.iterator();

        while (i.hasNext())
        {
          CropShape s = i.next();
          int hit = s.getHit(event.getX(), event.getY());

          // hit 1 misses the shape, 32 moves it, any other hit grows it
          if (hit != 1) {
            handleMode = hit;
            activeShape = s;
            lastX = event.getX();
            lastY = event.getY();
            pointerId = event.getPointerId(event.getActionIndex());
            activeShape.setMode(hit == 32 ?
                    CropShape.ShapeMode.Move :
                    CropShape.ShapeMode.Grow);

            break;
          }
        }
        return true;
      }

      case MotionEvent.ACTION_MOVE: {
        // Only the pointer that started the drag moves the shape. Deltas are measured from the
        // last position, so each move applies just the new offset.
        if (activeShape != null && event.getPointerId(event.getActionIndex()) == pointerId) {
          activeShape.handleMotion(handleMode, event.getX() - lastX, event.getY() - lastY);

          lastX = event.getX();
          lastY = event.getY();
        }

        if (getScale() == 1f) center();
        break;
      }
      case MotionEvent.ACTION_UP: {
        if (activeShape != null) {
          // On release the view zooms toward the shape just edited, and the shape goes back to
          // idle.
          zoomToShape(activeShape);
          activeShape.setMode(CropShape.ShapeMode.None);
        }

        activeShape = null;
        center();
        break;
      }
    }
    return true;
  }

  @Override protected void scaleTo(float scale, float centerX, float centerY)
  {
    super.scaleTo(scale, centerX, centerY);

    for (CropShape shape : shapes) {
      shape.matrix.set(getUnrotatedMatrix());
      shape.invalidate();
    }
  }

  public void setIsSaving(boolean b)
  {
    isSaving = b;
  }

  public void addShape(CropShape shape)
  {
    shapes.add(shape);
    invalidate();
  }

  public void clearShapes()
  {
    shapes.clear();
    // Cleared as well, so a later move or release cannot act on a removed shape.
    activeShape = null;
    invalidate();
  }

  public boolean getIsSaving()
  {
    return isSaving;
  }
}
