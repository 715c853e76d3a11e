/*
 * Draws one extra header view over the top of the list's rows. The header is not one of the list's
 * children. It is measured and laid out next to the list, then moved and filled by
 * configureHeaderView from the state the adapter gives for the top row. dispatchDraw paints it
 * after the rows. The adapter is used only if it implements PinnedHeaderAdapter; with any other
 * adapter the header is never configured. In the pushed-up state the header slides up by the
 * amount the first row's bottom sits above the header's height, and it fades by the same share.
 */
package com.melvafen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the topmost group pinned at its top; the next group's
 * header pushes it up. The adapter tells the state of each row and fills the header.
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** The header is hidden. */
		int PINNED_HEADER_GONE = 0;
		/** The header sits at the top. */
		int PINNED_HEADER_VISIBLE = 1;
		/** The row is the last of its group: the next header pushes this one up. */
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * Any value other than PINNED_HEADER_GONE or PINNED_HEADER_PUSHED_UP falls to the default
		 * branch of configureHeaderView and is handled like PINNED_HEADER_VISIBLE.
		 */
		int getPinnedHeaderState(int position);

		/**
		 * alpha runs from 0 to 255. It is 255 except while the header is being pushed up.
		 */
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderAdapter mAdapter;
	private View mHeaderView;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A non-pinned adapter leaves mAdapter null, which makes configureHeaderView return before
		// it touches the header.
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child, so the list would never measure it; its measured size is
			// read by onLayout and configureHeaderView.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// The header is first placed at the top, then configureHeaderView may shift it up for
			// the row now first on screen.
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(),
					mHeaderView.getMeasuredHeight());
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** Places and fills the pinned header for the row now at the top of the list. */
	public void configureHeaderView(int position) {
		if (mHeaderView == null || mAdapter == null || getCount() == 0) {
			return;
		}
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		int alpha = 255;
		switch (mAdapter.getPinnedHeaderState(position)) {
		case PinnedHeaderAdapter.PINNED_HEADER_GONE:
			mHeaderViewVisible = false;
			return;
		case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
			View firstView = getChildAt(0);
			// With no row on screen, bottom equals height, so the header keeps y 0 and full alpha.
			int bottom = firstView == null ? height : firstView.getBottom();
			// Example: with height 40 and the first row's bottom at 30, y = -10 and alpha = 255 *
			// 30 / 40 = 191. Math.max keeps the division from using zero.
			if (bottom < height) {
				y = bottom - height;
				alpha = 255 * (height + y) / Math.max(height, 1);
			}
			break;
		default:
			break;
		}
		mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
		// The header is laid out again only when its top has moved.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
		}
		mHeaderViewVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// The header is drawn after the rows, so it covers them. It does not depend on touch
			// or child order.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
