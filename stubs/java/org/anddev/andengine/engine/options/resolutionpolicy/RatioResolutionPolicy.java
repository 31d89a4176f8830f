// Stand-in for AndEngine's RatioResolutionPolicy (not the real engine, draws nothing): makes the
// view as large as the space allows while keeping the given width:height ratio.
package org.anddev.andengine.engine.options.resolutionpolicy;

import android.view.View.MeasureSpec;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;
	private final float mWidth;
	private final float mHeight;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
		mWidth = pWidthRatio;
		mHeight = pHeightRatio;
		mRatio = pWidthRatio / pHeightRatio;
	}

	@Override
	public void onMeasure(final RenderSurfaceView pRenderSurfaceView, final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		// AndEngine throws unless both specs are EXACTLY; here any mode passes.
		final int specWidth = MeasureSpec.getSize(pWidthMeasureSpec);
		final int specHeight = MeasureSpec.getSize(pHeightMeasureSpec);
		if(specWidth <= 0 || specHeight <= 0) {
			pRenderSurfaceView.setMeasuredDimensionProxy(Math.round(mWidth), Math.round(mHeight));
		} else if((float) specWidth / specHeight < mRatio) {
			pRenderSurfaceView.setMeasuredDimensionProxy(specWidth, Math.round(specWidth / mRatio));
		} else {
			pRenderSurfaceView.setMeasuredDimensionProxy(Math.round(specHeight * mRatio), specHeight);
		}
	}
}
