// Stand-in for AndEngine's IEntity (not the real engine, draws nothing): a node of the scene tree
// with position, rotation, scale, alpha, visibility, z-index, modifiers and update handlers.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	public IEntity getParent();

	public void setParent(IEntity pEntity);

	public void attachChild(IEntity pEntity);

	public boolean detachChild(IEntity pEntity);

	public IEntity getChild(int pIndex);

	public int getChildCount();

	public void sortChildren();

	public int getZIndex();

	public void setZIndex(int pZIndex);

	public boolean isVisible();

	public void setVisible(boolean pVisible);

	public void setIgnoreUpdate(boolean pIgnoreUpdate);

	public float getX();

	public float getY();

	public void setPosition(float pX, float pY);

	public void setPosition(IEntity pOtherEntity);

	public float getRotation();

	public void setRotation(float pRotation);

	public float getRotationCenterX();

	public float getRotationCenterY();

	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY);

	public float getScaleX();

	public float getScaleY();

	public void setScale(float pScale);

	public void setScale(float pScaleX, float pScaleY);

	public float getScaleCenterX();

	public float getScaleCenterY();

	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY);

	public float getAlpha();

	public void setAlpha(float pAlpha);

	public void registerEntityModifier(IEntityModifier pEntityModifier);

	public void clearEntityModifiers();

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	public void clearUpdateHandlers();

	/** One engine frame: update handlers, then modifiers, then the children (skipped when update is ignored). */
	public void onUpdate(float pSecondsElapsed);

	/** Local point (0,0 = top left of this entity) to scene coordinates, through every parent. */
	public float[] convertLocalToSceneCoordinates(float pX, float pY);

	/** Scene point to local coordinates; null when a scale of 0 makes it impossible. */
	public float[] convertSceneToLocalCoordinates(float pX, float pY);
}
