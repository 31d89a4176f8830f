/*
 * Loads the game's music and card sound effects on a background thread during resource loading,
 * and provides play methods that route through the object editor.
 */
package com.nornedex.jubmoo;

import com.nornedex.engine.lib.obj.ResourceLoader;
import com.nornedex.jubmoo.sysdata.RefGame;

import java.util.Random;

public abstract class LowLevelMusicActivity extends LowLevelAdmob implements RefGame{
	
	private Random rand = new Random();
	int i = 0;
	@Override
	public void onLoadResourcesExtend(final ResourceLoader loader) {
		// Loading runs on its own thread so onLoadResourcesExtend returns at once; a failure stops
		// the remaining loads and is only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Slot 0 is the click sound, taken from RFiles[RM_Click].
					loader.createMusic(RM_Click, RFiles[RM_Click]);
					loader.createMusic(RM_RunBG, true, 0.5f);
					loader.createMusic(RM_MainMenuBG, true);
					
					loader.createMusic(RM_CardPlace, false);
					loader.createMusic(RM_CardSuff, false);
					loader.createMusic(RM_CardSlide1, false);
					loader.createMusic(RM_CardSlide2, false);
					loader.createMusic(RM_CardSlide3, false);
					loader.createMusic(RM_CardSlide4, false);
					loader.createMusic(RM_CardSelect, false);
					loader.createMusic(RM_CardTakeOut, false);
					loader.createMusic(RM_CardWrong, false);
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}
		}).start();
	}
	
	public void playClick(){
		this.getObjectEditor().playMusic(RM_Click);
	}
	
	public void playCardSuff(){
		this.getObjectEditor().playMusic(RM_CardSuff);
	}
	
	public void playCardTakeOut(){
		this.getObjectEditor().playMusic(RM_CardTakeOut);
	}
	
	public void playCardWrong(){
		this.getObjectEditor().playMusic(RM_CardWrong);
	}
	
	public void playCardSlide(){
		// Adds 0 to 3 to RM_CardSlide1, so the four slide ids must be consecutive for every slide
		// sound to be reachable.
		this.getObjectEditor().playMusic( RM_CardSlide1+rand.nextInt(4));
	}
	
	public void playCardSelect(){
		this.getObjectEditor().playMusic(RM_CardSelect);
	}
}
