/*
 * Draws a battery gauge: an outline bitmap centred in the view, a fill bitmap cropped from the
 * left to the stored charge percentage, and that percentage as centred white text. initView picks
 * one of three outline/fill pairs by the stored style and sets up the text paint. onDraw reads the
 * charge from the "batterysave" preferences again on every draw, so a newly stored value shows on
 * the next redraw. releaseRes recycles the pair, and initView calls it first so that switching
 * styles frees the old bitmaps. Until initView has loaded both bitmaps, onDraw draws nothing.
 */
package com.evmerel.EcoChange;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.view.View;

public class BatteryView extends View {

	/**
	 * Set by onSizeChanged and zero before the first layout; a 0 px view with a 200 px outline
	 * would give startX = (0 - 200) >> 1 = -100.
	 */
	private int mWidth, mHeight;
	private int startX, startY;
	
	/**
	 * Both are null until initView succeeds and again after releaseRes; onDraw draws only when
	 * both are loaded and not recycled.
	 */
	private Bitmap battery_in, battery_out;
	private float remain;

	private Paint _pText = new Paint();

	public BatteryView(Context context) {
        super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}
	
    @Override    
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {    
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	mWidth = w;    
    	mHeight = h;    
    }      

    /**
     * Filled by initView before any bitmap is decoded, so onDraw, which needs the bitmaps, never
     * reads it unset.
     */
    private Paint.FontMetrics fontMetrics;
	
	public void initView(Context context) {
		
		releaseRes();
		
        _pText.setAntiAlias(true);
        _pText.setTextSize(25);
        _pText.setTextAlign(Align.CENTER);
        _pText.setColor(Color.WHITE);
        
        fontMetrics = _pText.getFontMetrics();
        
        // The view's context must be an Activity, or this cast throws. A style other than 0, 1 or
        // 2 matches no case, which leaves both bitmaps null after releaseRes, so nothing is drawn.
        SharedPreferences pre = ((Activity)getContext()).getSharedPreferences(Constant.BATTERY_SAVE, Context.MODE_PRIVATE);
        switch (pre.getInt(Constant.BATTERY_STYLE_VALUE, Constant.BATTERY_STYLE_DEFVALUE)) {
		case 0:
			// If the second decode runs out of memory, the outline stays loaded but the fill is
			// null, so onDraw skips drawing.
			try {
		        battery_out = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_out);
		        battery_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_in1);			
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
		        battery_out = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_out2);
		        battery_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_in2);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
		        battery_out = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_out3);
		        battery_in = BitmapFactory.decodeResource(context.getResources(), R.drawable.battery_in3);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	public void releaseRes() {
		if(battery_out!=null){
			battery_out.recycle();
			battery_out = null;
		}
		if(battery_in!=null){
			battery_in.recycle();
			battery_in = null;
		}
		System.gc();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (battery_in != null && battery_out != null) {
			if (!battery_in.isRecycled() && !battery_out.isRecycled()) {
				try {
					// The shift halves the spare space: a 300 px wide view and a 200 px outline
					// give startX = 50.
					startX = (mWidth - battery_out.getWidth()) >> 1;
					startY = (mHeight - battery_out.getHeight()) >> 1;
					
					SharedPreferences pre = ((Activity)getContext()).getSharedPreferences(Constant.BATTERY_SAVE, Context.MODE_PRIVATE);
					remain = pre.getInt(Constant.BATTERY_VALUE, Constant.BATTERY_DEFVALUE);
					
					// remain is a float, so 45 gives 0.45. With a 200 px fill that crops to 90 px.
					// At 0 there is no fill to crop, so only the outline and the text are drawn.
					float per = remain / 100;
					Bitmap temp = per > 0 ? Bitmap.createBitmap(battery_in, 0, 0, (int)(battery_in.getWidth() * per), battery_in.getHeight()) : null;
				canvas.drawBitmap(battery_out, startX, startY, null);
					// The fill is drawn 9 px right of the outline's left edge, at the same top.
					if (temp != null) canvas.drawBitmap(temp, startX + 9, startY, null);
					
					// remain is a float, so a stored 45 shows as "45.0%".
					String text = String.valueOf(remain)+"%";
					// centre the text vertically around the view's middle
					float offset = (fontMetrics.ascent + fontMetrics.descent);
			        canvas.drawText(text, 0, text.length(), mWidth >> 1, (mHeight - (int) offset) >> 1, _pText);
			        
					// A new crop is made on every draw, so it is recycled each time; at 100 the
					// crop is the fill itself, which the next frames still draw.
					if (temp != null && temp != battery_in) temp.recycle();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (NoSuchMethodError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
