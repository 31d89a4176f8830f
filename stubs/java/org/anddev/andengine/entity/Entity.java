// Stand-in for AndEngine's Entity (not the real engine, draws nothing): the scene tree node.
// Transform of a point from local to parent space: scale about the scale centre, rotate
// (degrees, clockwise on screen) about the rotation centre, then move by (x, y).
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Comparator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.util.SnapshotList;

public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_INDEX_COMPARATOR = new Comparator<IEntity>() {
		@Override
		public int compare(final IEntity pA, final IEntity pB) {
			return pA.getZIndex() < pB.getZIndex() ? -1 : (pA.getZIndex() == pB.getZIndex() ? 0 : 1);
		}
	};

	/** Children in drawing order. Iterating it is safe while other threads attach. */
	protected final SnapshotList<IEntity> mChildren = new SnapshotList<IEntity>();
	private final SnapshotList<IEntityModifier> mEntityModifiers = new SnapshotList<IEntityModifier>();
	private final SnapshotList<IUpdateHandler> mUpdateHandlers = new SnapshotList<IUpdateHandler>();

	private IEntity mParent;
	private boolean mVisible = true;
	private boolean mIgnoreUpdate;
	private int mZIndex;

	protected float mX;
	protected float mY;
	protected float mRotation;
	protected float mRotationCenterX;
	protected float mRotationCenterY;
	protected float mScaleX = 1;
	protected float mScaleY = 1;
	protected float mScaleCenterX;
	protected float mScaleCenterY;
	protected float mAlpha = 1;

	public Entity() {
		this(0, 0);
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	// Tree

	@Override
	public IEntity getParent() {
		return mParent;
	}

	@Override
	public void setParent(final IEntity pEntity) {
		mParent = pEntity;
	}

	/** Appends the child (drawn last); it leaves its former parent first. */
	@Override
	public void attachChild(final IEntity pEntity) {
		final IEntity oldParent = pEntity.getParent();
		if(oldParent != null && oldParent != this) {
			oldParent.detachChild(pEntity);
		}
		if(mChildren.addIfAbsent(pEntity)) {
			pEntity.setParent(this);
		}
	}

	@Override
	public boolean detachChild(final IEntity pEntity) {
		if(mChildren.remove(pEntity)) {
			pEntity.setParent(null);
			return true;
		}
		return false;
	}

	@Override
	public IEntity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	@Override
	public int getChildCount() {
		return mChildren.size();
	}

	/** Orders the children by z-index; children with equal z-index keep their order. */
	@Override
	public void sortChildren() {
		mChildren.sort(Z_INDEX_COMPARATOR);
	}

	@Override
	public int getZIndex() {
		return mZIndex;
	}

	@Override
	public void setZIndex(final int pZIndex) {
		mZIndex = pZIndex;
	}

	@Override
	public boolean isVisible() {
		return mVisible;
	}

	@Override
	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	@Override
	public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
		mIgnoreUpdate = pIgnoreUpdate;
	}

	// Position, rotation, scale, alpha

	@Override
	public float getX() {
		return mX;
	}

	@Override
	public float getY() {
		return mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public void setPosition(final IEntity pOtherEntity) {
		setPosition(pOtherEntity.getX(), pOtherEntity.getY());
	}

	@Override
	public float getRotation() {
		return mRotation;
	}

	@Override
	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	@Override
	public float getRotationCenterX() {
		return mRotationCenterX;
	}

	@Override
	public float getRotationCenterY() {
		return mRotationCenterY;
	}

	@Override
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		mRotationCenterX = pRotationCenterX;
		mRotationCenterY = pRotationCenterY;
	}

	@Override
	public float getScaleX() {
		return mScaleX;
	}

	@Override
	public float getScaleY() {
		return mScaleY;
	}

	@Override
	public void setScale(final float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	@Override
	public void setScale(final float pScaleX, final float pScaleY) {
		mScaleX = pScaleX;
		mScaleY = pScaleY;
	}

	@Override
	public float getScaleCenterX() {
		return mScaleCenterX;
	}

	@Override
	public float getScaleCenterY() {
		return mScaleCenterY;
	}

	@Override
	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
		mScaleCenterX = pScaleCenterX;
		mScaleCenterY = pScaleCenterY;
	}

	@Override
	public float getAlpha() {
		return mAlpha;
	}

	@Override
	public void setAlpha(final float pAlpha) {
		mAlpha = pAlpha;
	}

	// Modifiers and update handlers

	@Override
	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	@Override
	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	@Override
	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	@Override
	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	@Override
	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(!mIgnoreUpdate) {
			onManagedUpdate(pSecondsElapsed);
		}
	}

	/** Handlers and modifiers removed while this frame runs are skipped; finished modifiers are removed. */
	protected void onManagedUpdate(final float pSecondsElapsed) {
		for(final IUpdateHandler handler : mUpdateHandlers) {
			if(mUpdateHandlers.contains(handler)) {
				handler.onUpdate(pSecondsElapsed);
			}
		}
		for(final IEntityModifier modifier : mEntityModifiers) {
			if(mEntityModifiers.contains(modifier)) {
				modifier.onUpdate(pSecondsElapsed, this);
				if(modifier.isFinished()) {
					mEntityModifiers.remove(modifier);
				}
			}
		}
		for(final IEntity child : mChildren) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	// Coordinates

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		// A new array is returned on each call, while AndEngine returns one shared array that its
		// next conversion overwrites.
		final float[] point = { pX, pY };
		for(IEntity entity = this; entity != null; entity = entity.getParent()) {
			Entity.toParent(entity, point);
		}
		return point;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final ArrayList<IEntity> chain = new ArrayList<IEntity>();
		for(IEntity entity = this; entity != null; entity = entity.getParent()) {
			chain.add(0, entity);
		}
		// This is also a fresh array per call, unlike AndEngine's shared array that later calls
		// overwrite.
		final float[] point = { pX, pY };
		for(final IEntity entity : chain) {
			if(!Entity.fromParent(entity, point)) {
				return null;
			}
		}
		return point;
	}

	private static void toParent(final IEntity pEntity, final float[] pPoint) {
		final float scx = pEntity.getScaleCenterX();
		final float scy = pEntity.getScaleCenterY();
		float x = scx + (pPoint[0] - scx) * pEntity.getScaleX();
		float y = scy + (pPoint[1] - scy) * pEntity.getScaleY();
		final double angle = Math.toRadians(pEntity.getRotation());
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		final float rcx = pEntity.getRotationCenterX();
		final float rcy = pEntity.getRotationCenterY();
		final float dx = x - rcx;
		final float dy = y - rcy;
		x = rcx + dx * cos - dy * sin;
		y = rcy + dx * sin + dy * cos;
		pPoint[0] = x + pEntity.getX();
		pPoint[1] = y + pEntity.getY();
	}

	private static boolean fromParent(final IEntity pEntity, final float[] pPoint) {
		if(pEntity.getScaleX() == 0 || pEntity.getScaleY() == 0) {
			return false;
		}
		final float x = pPoint[0] - pEntity.getX();
		final float y = pPoint[1] - pEntity.getY();
		final double angle = Math.toRadians(-pEntity.getRotation());
		final float cos = (float) Math.cos(angle);
		final float sin = (float) Math.sin(angle);
		final float rcx = pEntity.getRotationCenterX();
		final float rcy = pEntity.getRotationCenterY();
		final float dx = x - rcx;
		final float dy = y - rcy;
		final float rx = rcx + dx * cos - dy * sin;
		final float ry = rcy + dx * sin + dy * cos;
		final float scx = pEntity.getScaleCenterX();
		final float scy = pEntity.getScaleCenterY();
		pPoint[0] = scx + (rx - scx) / pEntity.getScaleX();
		pPoint[1] = scy + (ry - scy) / pEntity.getScaleY();
		return true;
	}
}
