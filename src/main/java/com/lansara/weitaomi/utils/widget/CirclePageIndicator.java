/*
 * Draws a row of dot indicators for the pages of an attached ViewPager. setViewPager registers
 * this view as the pager's page-change listener. Each scroll or selection callback stores the page
 * index in mCurrentPage and invalidates. onDraw then reads the adapter count, clamps that index
 * into range and draws one dot per page, outlined for the others and filled for the current one.
 * Nothing is drawn until a pager is set.
 */
package com.lansara.weitaomi.utils.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.lansara.weitaomi.R;

/**
 * Draws circles (one for each view). The current view position is filled and
 * others are only stroked.
 */
public class CirclePageIndicator extends View
	implements ViewPager.OnPageChangeListener {
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill   = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mRadius;
	private ViewPager mViewPager;
	private int mCurrentPage = 0;

	public CirclePageIndicator(Context context) {
		super(context);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Radius and stroke width come from dimension resources, so every constructor calls this to
	 * configure both paints before the first draw.
	 */
	private void init() {
		Resources resources = getResources();

		mRadius = resources.getDimension(R.dimen.x10);

		float strokeWidth = resources.getDimension(R.dimen.dp1);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFFCCCCCC);
		mPaintStroke.setStrokeWidth(strokeWidth);
		mPaintFill.setStyle(Paint.Style.FILL_AND_STROKE);
		mPaintFill.setColor(0xFFFFCC33);
		mPaintFill.setStrokeWidth(strokeWidth);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null) {
			return;
		}
		final int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Clamps the stored index into 0..count-1 and writes it back, so an adapter that shrank
		// still leaves one dot filled.
		if (mCurrentPage < 0) {
			mCurrentPage = 0;
		} else if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
		}
		final float spaceRadius = mRadius * 2f;
		final float width = getWidth();
		// Centres the row, with dot centres 4 radii apart: width 100, radius 10 and 3 pages give a
		// start of 10, so the dots sit at 10, 50 and 90.
		float cx = (width - spaceRadius * (count - 1)) / 2 - mRadius * (count - 1);
		final float cy = getHeight() / 2f;

		float strokeRadius = mRadius;
		final float strokeWidth = mPaintStroke.getStrokeWidth();
		if (strokeWidth > 0f) {
			strokeRadius -= strokeWidth / 2.0f;
		}

		for (int nextIndicator = 0; nextIndicator < count; nextIndicator++) {
			// strokeRadius differs from mRadius only when the stroke width is positive, so with a
			// zero-width stroke the unselected dots are not drawn at all.
			if (strokeRadius != mRadius) {
				if (mCurrentPage != nextIndicator) {
					canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
				}
			}

			if (mCurrentPage == nextIndicator) {
				canvas.drawCircle(cx, cy, mRadius, mPaintFill);
			}
			cx += spaceRadius + spaceRadius;
		}
	}

	public void setViewPager(ViewPager view) {
		// Detaching from the previous pager first keeps it from still moving this indicator;
		// passing null leaves the view drawing nothing.
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		if (mViewPager != null) {
			mViewPager.addOnPageChangeListener(this);
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag, position is the leftmost page being shown, so the filled dot moves on as
		// the scroll passes each page.
		mCurrentPage = position;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
	}
}
