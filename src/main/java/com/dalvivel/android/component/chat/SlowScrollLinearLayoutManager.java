/*
 * Layout manager whose smoothScrollToPosition scrolls more slowly by giving its
 * LinearSmoothScroller a fixed time per pixel that scales with screen density.
 */
package com.dalvivel.android.component.chat;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SlowScrollLinearLayoutManager extends LinearLayoutManager {

	public SlowScrollLinearLayoutManager(Context context) {
		super(context);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller linearSmoothScroller =
			new LinearSmoothScroller(recyclerView.getContext()) {

				@Override
				protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
					// Returns milliseconds per pixel, which is 100 ms per inch: at 480 dpi one
					// pixel takes 100/480 ≈ 0.21 ms, so 1000 pixels take about 208 ms.
					return 100f / displayMetrics.densityDpi;
				}

				@Override
				public PointF computeScrollVectorForPosition(int targetPosition) {
					return SlowScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
				}
			};

		linearSmoothScroller.setTargetPosition(position);
		startSmoothScroll(linearSmoothScroller);
	}
}
