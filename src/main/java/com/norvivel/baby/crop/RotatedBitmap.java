/*
 * Pairs a bitmap with a rotation in degrees, and works out the size it takes up once rotated and a
 * matrix that draws it rotated about its centre into that size.
 */
package com.norvivel.baby.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap
{
  // 被转换的图片
  private Bitmap bitmap;
  // 旋转度数
  private int    rotation;

  public RotatedBitmap(Bitmap bitmap, int rotation)
  {
    this.bitmap = bitmap;
    // Reduced mod 360, so 450 becomes 90, while -90 stays -90.
    this.rotation = rotation % 360;
  }

  public Bitmap getBitmap()
  {
    return this.bitmap;
  }

  public int getDisplayWidth()
  {
    return this.bitmap == null ? 0 : isQuarterTurned() ? this.bitmap.getHeight() : this.bitmap.getWidth();
  }

  public Matrix getMatrix()
  {
    Matrix matrix = new Matrix();
    Bitmap bmp = this.bitmap;
    if ((bmp != null) && (this.rotation != 0))
    {
      // Puts the bitmap's centre at the origin so the rotation turns about it.
      float tx = -(bmp.getWidth() / 2);
      float ty = -(this.bitmap.getHeight() / 2);
      matrix.preTranslate(tx, ty);
      matrix.postRotate(this.rotation);
      // For a 200x100 bitmap turned 90 degrees, this shifts by (50,100) so the result fills the
      // 100x200 display box.
      matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
    }
    return matrix;
  }

  public int getRotation()
  {
    return this.rotation;
  }

  public int getDisplayHeight()
  {
    return this.bitmap == null ? 0 : isQuarterTurned() ? this.bitmap.getWidth() : this.bitmap.getHeight();
  }

  public boolean isQuarterTurned()
  {
    // True for 90, 270 and -90, and false for 0 and 180, which is when width and height swap.
    return this.rotation / 90 % 2 != 0;
  }

  public void setBitmap(Bitmap bitmap)
  {
    this.bitmap = bitmap;
  }

  public void setRotation(int rotation)
  {
    this.rotation = rotation;
  }
}
