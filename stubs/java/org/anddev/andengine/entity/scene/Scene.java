// Stand-in for AndEngine's Scene (not the real engine, draws nothing): the root entity, with
// touch areas. A touch goes to the registered areas that contain it, in drawing order (tree
// order: a parent before its children, children in list order), front to back when asked, else
// back to front; registered areas outside this scene's tree come behind all others. The first
// area whose onAreaTouched returns true ends the search. Hidden areas are asked too. With touch
// area binding, the area that took the DOWN gets the MOVE/UP/CANCEL of that gesture.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.util.SnapshotList;

public class Scene extends Entity {
	private final SnapshotList<ITouchArea> mTouchAreas = new SnapshotList<ITouchArea>();
	private volatile boolean mOnAreaTouchTraversalFrontToBack;
	private volatile boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;
	private boolean mBackgroundEnabled = true;
	private ColorBackground mBackground;

	public Scene() {
	}

	public void setBackground(final ColorBackground pBackground) {
		mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.addIfAbsent(pTouchArea);
	}

	public boolean unregisterTouchArea(final ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	/** A copy of the registered areas in registration order. */
	public List<ITouchArea> getTouchAreas() {
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>();
		for(final ITouchArea area : mTouchAreas) {
			areas.add(area);
		}
		return areas;
	}

	public void setOnAreaTouchTraversalFrontToBack() {
		mOnAreaTouchTraversalFrontToBack = true;
	}

	public void setTouchAreaBindingEnabled(final boolean pEnabled) {
		mTouchAreaBindingEnabled = pEnabled;
		if(!pEnabled) {
			mBoundTouchArea = null;
		}
	}

	/** Hands a touch in scene coordinates to the touch areas; true when one handled it. */
	public synchronized boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final boolean gestureEnd = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;
		if(mTouchAreaBindingEnabled && mBoundTouchArea != null && (gestureEnd || action == TouchEvent.ACTION_MOVE)) {
			final ITouchArea bound = mBoundTouchArea;
			if(gestureEnd) {
				mBoundTouchArea = null;
			}
			deliver(bound, pSceneTouchEvent);
			return true;
		}
		if(action == TouchEvent.ACTION_DOWN) {
			mBoundTouchArea = null;
		}
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for(final ITouchArea area : getTouchAreasInTraversalOrder()) {
			if(area.contains(x, y) && deliver(area, pSceneTouchEvent)) {
				if(mTouchAreaBindingEnabled && action == TouchEvent.ACTION_DOWN) {
					mBoundTouchArea = area;
				}
				return true;
			}
		}
		return false;
	}

	private static boolean deliver(final ITouchArea pTouchArea, final TouchEvent pSceneTouchEvent) {
		float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		if(local == null) {
			local = new float[] { 0, 0 };
		}
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	/**
	 * Orders areas by their place in the entity tree, unlike AndEngine's Scene, which walks them
	 * in registration order (reversed for front to back). The two orders differ when areas are
	 * registered in an order other than the tree's.
	 */
	private List<ITouchArea> getTouchAreasInTraversalOrder() {
		final IdentityHashMap<Object, Integer> drawOrder = new IdentityHashMap<Object, Integer>();
		collectDrawOrder(this, drawOrder);
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>();
		for(final ITouchArea area : mTouchAreas) {
			areas.add(area);
		}
		final int sign = mOnAreaTouchTraversalFrontToBack ? -1 : 1;
		Collections.sort(areas, new Comparator<ITouchArea>() {
			@Override
			public int compare(final ITouchArea pA, final ITouchArea pB) {
				final Integer a = drawOrder.get(pA);
				final Integer b = drawOrder.get(pB);
				if(a == null || b == null) {
					// Areas outside the tree come last either way.
					return a == null ? (b == null ? 0 : 1) : -1;
				}
				return sign * a.compareTo(b);
			}
		});
		return areas;
	}

	private static void collectDrawOrder(final IEntity pEntity, final IdentityHashMap<Object, Integer> pDrawOrder) {
		pDrawOrder.put(pEntity, pDrawOrder.size());
		final int count = pEntity.getChildCount();
		for(int i = 0; i < count; i++) {
			final IEntity child;
			try {
				child = pEntity.getChild(i);
			} catch (final IndexOutOfBoundsException e) {
				// Detached by another thread meanwhile.
				return;
			}
			collectDrawOrder(child, pDrawOrder);
		}
	}

	public static interface ITouchArea {
		public boolean contains(float pX, float pY);

		public float[] convertSceneToLocalCoordinates(float pX, float pY);

		public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}
}
