/*
 * Builds card-flip animations as pairs of scale modifiers. The first shrinks X from scale to 0 and
 * the second grows it back, with Y held at scale throughout. Each step's listener changes the card
 * face when that step starts. The face change falls at zero width only when the caller runs the
 * two modifiers one after the other.
 */
package com.nornedex.jubmoo.lib.modifier;

import com.nornedex.engine.lib.obj.AniBox;
import com.nornedex.jubmoo.player.items.JBCard;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.util.modifier.IModifier;

public class FilpCardModifier extends ScaleModifier {
	/**
	 * Each half lasts 0.1 s, so a whole JBCard flip takes 0.2 s.
	 */
	public static final float sec = 0.1f;

	private FilpCardModifier(final JBCard card, final boolean flip, float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
		super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
		this.addModifierListener(new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Runs at the start of each step with that step's own flag, so the card face is
				// set twice in one flip.
				card.setFilpCard(flip);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				return;
			}
		});
	}

	private FilpCardModifier(final AniBox card, final int index, final boolean flip, float pDuration, float pFromScaleX, float pToScaleX, float pFromScaleY, float pToScaleY) {
		super(pDuration, pFromScaleX, pToScaleX, pFromScaleY, pToScaleY);
		this.addModifierListener(new IModifierListener<IEntity>() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				// Only the grow step, built with flip true, changes the tile, at the moment the
				// width is 0; the shrink step leaves it alone.
				if (flip) card.setCurrentTileIndex(index);
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				return;
			}
		});
	}

	public static IEntityModifier[] createFilpToFrontModifier(JBCard card, float scale, FilpCardModifierType type) {
		IEntityModifier[] ies = null;
		// type must not be null, since equals is called on it.
		if (type.equals(FilpCardModifierType.FilpToFront)) {
			// To the front: the shrink sets false and the grow sets true; FilpToBack swaps the two
			// flags.
			ies = new IEntityModifier[] { new FilpCardModifier(card, false, sec, scale, 0, scale, scale), new FilpCardModifier(card, true, sec, 0, scale, scale, scale) };
		} else if (type.equals(FilpCardModifierType.FilpToBack)) {
			ies = new IEntityModifier[] { new FilpCardModifier(card, true, sec, scale, 0, scale, scale), new FilpCardModifier(card, false, sec, 0, scale, scale, scale) };
		}
		return ies;
	}

	public static IEntityModifier[] createFilpToFrontModifier(AniBox card, int index, float sec, float scale) {
		// The sec parameter hides the 0.1 s constant, so here the caller chooses each half's
		// duration.
		return new IEntityModifier[] { new FilpCardModifier(card, index, false, sec, scale, 0, scale, scale), new FilpCardModifier(card, index, true, sec, 0, scale, scale, scale) };
	}

	static public enum FilpCardModifierType {
		FilpToFront, FilpToBack
	}

}
