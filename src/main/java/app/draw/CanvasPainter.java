/*
 * Wraps an Android Canvas with one shared Paint that starts antialiased and black; every draw uses
 * the colour setColor last set, and fillRect leaves the paint in stroke style.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CanvasPainter
{
  private final Canvas canvas;
  private Paint paint;
  
  public CanvasPainter(Canvas canvas)
  {
    this.canvas = canvas;
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.paint.setColor(Color.BLACK);
  }
  
  public final void setColor(int color)
  {
    this.paint.setColor(color);
  }
  
  public final void fillRect(int x, int y, int width, int height)
  {
    this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
    this.canvas.drawRect(new Rect(x, y, x + width, y + height), this.paint);
    this.paint.setStyle(Paint.Style.STROKE);
  }
  
  // Draws a strip of the bitmap starting at the top edge, scaled by the given factor.
  public final void drawScaledBitmap(AssetBitmap bitmap, int srcX, int srcWidth, int srcHeight, int destX, int destY, double scale)
  {
    Rect srcRect = new Rect(srcX, 0, srcX + srcWidth, srcHeight);
    // The destination is the strip scaled from destX, destY: srcWidth 10, srcHeight 20 and scale
    // 1.5 at (5, 5) give right 20 and bottom 35.
    Rect destRect = new Rect(destX, destY, (int)(srcWidth * scale) + destX, (int)(destY + srcHeight * scale));
    this.canvas.drawBitmap(bitmap.getBitmap(), srcRect, destRect, this.paint);
  }
}
