package com.nornedex.jubmoo;

import com.nornedex.engine.lib.obj.ResourceLoader;
import com.nornedex.jubmoo.sysdata.RefGame;

import java.util.Random;

/**
 * Loads the sound slots off the UI thread. The play methods below refer to these slot numbers, so
 * they must stay matched.
 */
public abstract class LowLevelMusicActivity extends LowLevelAdmob implements RefGame{
	
	private Random rand = new Random();
	int i = 0;
	@Override
	public void onLoadResourcesExtend(final ResourceLoader loader) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Slot 0 is the click sound, taken from RFiles[0].
					loader.createMusic(0, RFiles[0]);
					loader.createMusic(2, true, 0.5f);
					loader.createMusic(1, true);
					
					loader.createMusic(3, false);
					loader.createMusic(4, false);
					loader.createMusic(5, false);
					loader.createMusic(6, false);
					loader.createMusic(7, false);
					loader.createMusic(8, false);
					loader.createMusic(11, false);
					loader.createMusic(12, false);
					loader.createMusic(13, false);
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}
		}).start();
	}
	
	public void playClick(){
		this.getObjectEditor().playMusic(0);
	}
	
	public void playCardSuff(){
		this.getObjectEditor().playMusic(4);
	}
	
	public void playCardTakeOut(){
		this.getObjectEditor().playMusic(12);
	}
	
	public void playCardWrong(){
		this.getObjectEditor().playMusic(13);
	}
	
	/**
	 * Picks one of slots 5 to 8 at random; nextInt(4) gives 0 to 3.
	 */
	public void playCardSlide(){
		this.getObjectEditor().playMusic( 5+rand.nextInt(4));
	}
	
	public void playCardSelect(){
		this.getObjectEditor().playMusic(11);
	}
}
