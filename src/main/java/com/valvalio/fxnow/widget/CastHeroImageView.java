package com.valvalio.fxnow.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that scales its drawable to fill the view's width, keeping the top of the image aligned.
 */
public class CastHeroImageView extends ImageView {

  private Matrix mMatrix;

  public CastHeroImageView(Context context) {
    this(context, null);
  }
  public CastHeroImageView(Context context, AttributeSet attrs) {
    this(context, attrs,0 );
  }
  public CastHeroImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setScaleType(ScaleType.MATRIX);
    mMatrix = new Matrix();
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    // A null drawable skips the matrix; super still clears the image.
    if (drawable != null) {
      // getWidth() is 0 before layout, which gives a scale of 0 until onSizeChanged recomputes it.
      // Example: view 1080 wide, image
      // 540 wide gives 2.0. No translation is applied, so the top stays aligned.
      float widthRatio = (float) getWidth() / drawable.getIntrinsicWidth();
      mMatrix.setScale(widthRatio, widthRatio);
      setImageMatrix(mMatrix);
    }

    super.setImageDrawable(drawable);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    Drawable drawable = getDrawable();
    if (drawable != null) {
      float widthRatio = (float) w / drawable.getIntrinsicWidth();
      mMatrix.setScale(widthRatio, widthRatio);
      setImageMatrix(mMatrix);
    }
  }
}
