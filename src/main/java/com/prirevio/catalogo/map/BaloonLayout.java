/*
 * Linear layout drawn as a speech balloon: a gray rounded box over the top two thirds and a
 * pointer below it, with the child views drawn on top. It also holds the map point that the
 * balloon is anchored to.
 */
package com.prirevio.catalogo.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.prirevio.util.map.GeoPoint;
import com.prirevio.catalogo.R;

public class BaloonLayout extends LinearLayout {

	/**
	 * Read by MapItemizedOverlay to anchor the balloon on the map and to work out where the map
	 * should pan.
	 */
	private GeoPoint mGeoPoint;
	
	public BaloonLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	
	@Override
	protected void dispatchDraw(Canvas canvas) {
	    // Transparent background panel
		Paint paint = new Paint();

		// Alpha 0, so this full-size rectangle leaves no visible mark.
		paint.setARGB(0, 0, 0, 0);
		RectF rect = new RectF();
		rect.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight());
		canvas.drawRoundRect( rect, 5, 5, paint);
		
		RectF ballon = new RectF();
		// Integer division comes first: a height of 100 gives 33 * 2 = 66, and the box ends there.
		ballon.set(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight()/3 * 2);
		paint.setARGB(230, 255, 255, 255);
		paint.setColor(getResources().getColor(R.color.gray_mobile));
		canvas.drawRoundRect( ballon, 10, 10, paint);
		
		Path p = new Path();
		// The pointer starts from the box's lower edge at x from 5/8 to 3/4 of the width, and its
		// tip is at half width on the bottom edge.
		p.moveTo(this.getMeasuredWidth()/8 * 5 , this.getMeasuredHeight()/3 * 2);
		p.lineTo(this.getMeasuredWidth()/2 , this.getMeasuredHeight());
		p.lineTo(this.getMeasuredWidth()/4 * 3 , this.getMeasuredHeight()/3 * 2);
		// The children are drawn after the shapes so that they cover the balloon.
		canvas.drawPath(p, paint);

		// draw the rest of the Layout (child-views)
		super.dispatchDraw(canvas);
		
		
	}


	public GeoPoint getMGeoPoint() {
		return mGeoPoint;
	}


	public void setMGeoPoint(GeoPoint geoPoint) {
		this.mGeoPoint = geoPoint;
	}
	
	
}
