/*
 * A custom View that draws a download button in one of two styles. Style 1 is a filled rounded
 * rectangle with icon and text inset from the left edge; style 2 is an icon and text centred
 * together with no background. init picks the style, its text size and its colors, and creates a
 * ProgressState whose iconCode and text onDraw reads on every draw. onMeasure stores its size in
 * fields that both drawing paths use. The static main-thread handler lets any thread ask a button
 * to lay out and redraw again by sending a message whose obj is that button.
 */
package android.support.shadow.download.ui.elements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.shadow.ContextHolder;
import android.support.shadow.download.ProgressState;
import android.support.shadow.download.utils.DisplayUtils;
import android.util.AttributeSet;
import android.view.View;

import com.braleria.drawsth.standalone.free.android.R;

/**
 * 描述：下载按钮
 */
public class DownloadButton extends View {
  /**
   * These pixel sizes are computed once, when the class loads, from the context ContextHolder
   * returns at that moment, and every button shares them.
   */
  public static final int iconGap = DisplayUtils.DpConverter.toPx(ContextHolder.get(), 3.0F); //图文间隙
  public static final int edgePadding = DisplayUtils.DpConverter.toPx(ContextHolder.get(), 8.0F);
  public static final int verticalPadding = DisplayUtils.DpConverter.toPx(ContextHolder.get(), 3.0F);

  private Paint paint;
  private int mode;
  private int textColor;
  private int backgroundColor;
  private int textSize;
  private int measuredWidth;
  private int measuredHeight;

  ProgressState progressModel;
  private IconFont icon;
  private Context context;
  private Runnable detachRunnable;

  public DownloadButton(Context context) {
    super(context);
    init(context, null);
  }

  /**
   * With no attributes, which is the only path from the shown constructor, the style defaults to
   * 2; otherwise the first DownloadButton styleable attribute is read, also defaulting to 2.
   */
  private void init(Context context, AttributeSet attrs) {
    this.context = context;
    //初始化画笔
    paint = new Paint();
    paint.setAntiAlias(true);

    //读取样式属性，默认样式2
    if(attrs == null) {
      mode = 2;
    } else {
      TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);
      mode = typedArray.getInt(0, 2);
      typedArray.recycle();
    }

    // Only mode 1 sets backgroundColor; every other mode gets style 2's text size and color.
    if(mode == 1) {
      //默认文字设置
      textSize = DisplayUtils.DpConverter.toSp(context, 13.0F);
      textColor = 0xffffffff;
      //button背景色（样式1专用）
      backgroundColor = Color.parseColor("#55aaec");
    } else {
      //默认文字设置
      textSize = DisplayUtils.DpConverter.toSp(context, 11.0F);
      textColor = Color.parseColor("#43689b");
    }

    progressModel = new ProgressState();
    progressModel.iconCode = 3;
    progressModel.progress = 0;
    progressModel.update();
  }

  /* handler切到UI线程 */
  private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
    // Runs on the main looper, so refresh() executes on the UI thread whichever thread sent the
    // message; msg.obj must be a DownloadButton or the cast throws. Being static, the handler
    // holds no implicit reference to any button.
    @Override
    public void handleMessage(Message msg) {
      ((DownloadButton)msg.obj).refresh();
    }
  };

  /**
   * requestLayout re-runs onMeasure, which refreshes the measuredWidth and measuredHeight fields
   * that onDraw uses; invalidate then redraws with the model's current icon and text.
   */
  private void refresh() {
    requestLayout();
    invalidate();
  }

  //绘制
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Modes other than 1 and 2 draw nothing beyond the base View.
    switch (mode) {
      case 1:
        drawButtonBackground(canvas, measuredWidth, measuredHeight, progressModel.text, textColor, textSize);
        break;
      case 2:
        drawIconAndText(canvas, measuredWidth, measuredHeight, progressModel.iconCode, progressModel.text, textColor, textSize);
        break;
    }

  }

  /**
   * 样式2
   */
  private void drawIconAndText(Canvas canvas, int width, int height, int iconCode, String text, int color, int textSize) {
    if(icon == null) icon = new IconFont(getContext(), color);
    paint.setColor(color);
    paint.setTextSize(textSize);
    float textWidth = paint.measureText(text);
    // Icon and text are centred as one block: with width 200, iconWidth 30, iconGap 6 and text 80
    // wide, leftX is (200-30-6-80)/2 = 42, and the text starts at 42+30+6 = 78.
    float leftX = (width-IconFont.iconWidth-iconGap-textWidth)/2;
    float leftY = (height-IconFont.iconWidth)/2.0F;
    icon.draw(canvas, iconCode, leftX, leftY);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
    // The lower edge of the vertically centred font box is (height + fontTotalHeight)/2, and
    // descent is taken off to reach the baseline; with height 40, total 20 and descent 4, y is 26.
    float y = (height + fontTotalHeight)/2 - fontMetrics.descent;
    canvas.drawText(text, (width-IconFont.iconWidth-iconGap-textWidth)/2 + IconFont.iconWidth + iconGap, y, paint);
  }

  /**
   * 样式1
   */
  private void drawButtonBackground(Canvas canvas, final int width, final int height, String text, int textColor, int textSize) {
    //绘制背景色
    int radius = DisplayUtils.DpConverter.toPx(this.context, 5.0F);
    paint.setColor(backgroundColor);
    paint.setStyle(Paint.Style.FILL);
    canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
    //绘制文字和图标
    if(width < textSize || height < textSize) {
      return;
    }
    // The icon is created once, with the color in use at the first draw.
    if(icon == null) icon = new IconFont(getContext(), textColor);
    float iconLeft = edgePadding;
    float iconTop = (height-IconFont.iconWidth)/2.0F;
    icon.draw(canvas, progressModel.iconCode, iconLeft, iconTop);
    //额外绘制文字
    paint.setTextSize(textSize);
    paint.setColor(textColor);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
    float y = (height + fontTotalHeight) / 2 - fontMetrics.descent;
    // The text starts at a fixed offset after the icon, so style 1 is left-aligned rather than
    // centred.
    float leftX = edgePadding + IconFont.iconWidth + iconGap;
    canvas.drawText(text, leftX, y, paint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    //measureWidth
    int specMode = MeasureSpec.getMode(widthMeasureSpec);
    int specSize = MeasureSpec.getSize(widthMeasureSpec);
    // When the parent doesn't fix the width, it is sized for the icon, the gap and the fixed
    // sample string "查看详情", not the current text, so the width does not follow the state.
    if(specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
      paint.setTextSize(textSize);
      float textWidth = paint.measureText("查看详情");//获取文字长度
      measuredWidth = (int)(IconFont.iconWidth + iconGap + textWidth);
      //如果样式1
      if(mode == 1) measuredWidth += edgePadding*2;
    } else {
      measuredWidth = specSize;
    }
    //measureHeight
    specMode = MeasureSpec.getMode(heightMeasureSpec);
    specSize = MeasureSpec.getSize(heightMeasureSpec);
    // When the parent doesn't fix the height, it is the font's top-to-bottom height plus
    // verticalPadding above and below.
    if(specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.UNSPECIFIED) {
      paint.setTextSize(textSize);
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      float fontTotalHeight = fontMetrics.bottom - fontMetrics.top;
      measuredHeight = (int)(fontTotalHeight + verticalPadding*2);
    } else {
      measuredHeight = specSize;
    }
    //设置测量尺寸
    setMeasuredDimension(measuredWidth, measuredHeight);
  }

  /**
   * The runnable runs from onDetachedFromWindow every time the view leaves a window; setting null
   * turns it off.
   */
  public void setDetachRunnable(Runnable detachRunnable) {
    this.detachRunnable = detachRunnable;
  }

  //解绑时执行runnable
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if(detachRunnable != null) detachRunnable.run();
  }
}
