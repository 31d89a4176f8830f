/*
 * Builds and runs the card game's main menu scene: it registers textures, fonts and music, lays
 * panels out on separate layers and wires each button to a click handler. One int field, state,
 * records which menu is open; most handlers act only when isState matches, and show moves between
 * states by opening dialogs, launching activities or toggling layer visibility. Player data is
 * read and changed through ShareData callbacks, which also drive the startup task queue, the
 * avatar list migration, the 1000-gold gift box draw and any reward carried in the launching
 * intent. Starting a game stores the choices in the SaveStateData singleton, finishes this
 * activity and starts GameRunActivity.
 */
package com.nornedex.jubmoo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.engine.lib.Dialogs;
import com.nornedex.engine.lib.Mail;
import com.nornedex.engine.lib.mo.MU;
import com.nornedex.engine.lib.obj.AniBox;
import com.nornedex.engine.lib.obj.Box;
import com.nornedex.engine.lib.obj.ButtonBox;
import com.nornedex.engine.lib.obj.Layer;
import com.nornedex.engine.lib.obj.ResourceLoader;
import com.nornedex.engine.lib.obj.im.BoxStyle;
import com.nornedex.jubmoo.dialog.DialogPlayerInfo;
import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.lib.modifier.FilpCardModifier;
import com.nornedex.jubmoo.player.PlayerController;
import com.nornedex.jubmoo.sysdata.AvataStoreData;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.RefGame;
import com.nornedex.jubmoo.sysdata.RewardsData;
import com.nornedex.jubmoo.sysdata.SaveStateData;
import com.nornedex.jubmoo.sysdata.ShareData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationAtModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class MainMenu extends LowMainMenuPurchase implements
		RefGame {
	// =========================================
	// State
	// =========================================
	protected Datas mDatas;
	/**
	 * Shared source for the weighted avatar draw in sysRandomGetAvata.
	 */
	private Random rand = new Random();
	/**
	 * Menu state codes 1 to 11; state holds one of them and click handlers compare it through
	 * isState, so a button reacts only in the menu it belongs to.
	 */
	public final int TypeChooseGold = 11;
	public final int TypeChooseMail = 10;
	public final int TypeChooseSetting = 9;
	public final int TypeChooseHelp = 8;
	public final int TypeChooseSpecialThank = 7;
	public final int TypeChooseWiki = 6;
	public final int TypeChooseBotLevel = 5;
	public final int TypeChooseMultiServerPlayer = 4;
	public final int TypeChooseMulti = 3;
	public final int TypeChooseScore = 2;
	public final int TypeChooseMainmenu = 1;
	/**
	 * Starts at the main menu; show changes it and the dialog cancel callbacks set it back to
	 * TypeChooseMainmenu.
	 */
	public int state = TypeChooseMainmenu;

	// =========================================
	// Layer
	// =========================================
	private Layer LAYER_BACKGROUND;
	/**
	 * Each layer groups one screen, and show hides or reveals layers rather than building new
	 * scenes. onLoadScene creates them in the order declared here, with LAYER_TOP last; the gift
	 * box overlay is attached to it.
	 */
	private Layer LAYER_MAINMENU;
	private Layer LAYER_PANEL;
	private Layer LAYER_CHOOSESCORE;
	private Layer LAYER_MULTI;
	private Layer LAYER_MULTI_SERVER_PLAYER;
	private Layer LAYER_TOP;
	// =========================================
	// Object
	// =========================================
	private Sprite background;
	private Box logo;
	private ButtonBox btn_play_single;
	private ButtonBox btn_play_multi;
	private ButtonBox btn_setting;
	private ButtonBox btn_wiki;
	private ButtonBox btn_thanks;
	private ButtonBox btn_howto;
	private ButtonBox btn_exit;
	private ButtonBox btn_rename;
	private AvataFunction avataIcon;
	private ButtonBox at_btn;
	private ButtonBox btn_editname;
	private ButtonBox btn_mail;
	private ButtonBox btn_ccard;
	private ButtonBox btn_cboard;
	private ButtonBox btn_cfloor;
	private ChangeableText txt_welcome;
	private ChangeableText txt_gold;
	@Override
	public Point getResolution() {
		// Every hard-coded position in this class uses this 1280 by 720 space; for example, the
		// gold text box spans x 961 to 1183.
		return new Point(1280, 720);
	}
	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	@Override
	public void onLoadResourcesExtend(ResourceLoader loader) {
		// Each key registered here is a name that onLoadScene later passes to newBox,
		// newButtonBox, newAniBox or newText. Keys used in the scene but not listed here, such as
		// avata2, are not registered by this method.
		loader.createTexture("choosescore_board", "choosescore.png");
		loader.createTexture("choosescore_500", "b500.png");
		loader.createTexture("choosescore_1000", "b1000.png");
		loader.createTexture("choosescore_2000", "b2000.png");
		loader.createTexture("btn_rename", "breset.png");
		loader.createTexture("btn_play_single", "btn_single.png");
		loader.createTexture("btn_play_multi", "btn_multi.png");
		loader.createTexture("btn_setting", "btn_setting.png");
		loader.createTexture("btn_wiki", "btn_wiki.png");
		loader.createTexture("btn_thanks", "btn_thanks.png");
		loader.createTexture("btn_howto", "BHTP2.png");
		loader.createTexture("btn_exit", "btn_exit.png");
		loader.createTexture("pic_logo_game", "pic_logo_game.png");
		loader.createTexture("background", "hm_bg.png");
		loader.createTexture("btn_client", "bclient.png");
		loader.createTexture("btn_server", "bserver.png");
		loader.createTexture("btn_border", "btn_border.png");
		loader.createTexture("dialog_serverselectplayer",
				"bgserverselectmember.png");
		loader.createTexture("btn_server_p2", "b2.png");
		loader.createTexture("btn_server_p3", "b3.png");
		loader.createTexture("btn_server_p4", "b4.png");
		loader.createTexture("ani_back", "hm_card_back.png");
		loader.createTexture("ani_front", "hm_card_front.png");
		loader.createTexture("btn_editname", "hm_editname.png");
		loader.createTexture("btn_mail", "btn_mail.png");
		loader.createTexture("at_btn", "at_btn.png");
		loader.createTexture("i_gold", "i_gold.png");
		// The column counts are frame counts: three card themes, two boards, three floors and two
		// gift box frames. The max values 3, 2 and 3 given to modifyTheme match them, so a cycled
		// index is always a valid tile.
		loader.createTiledTexture("ccards", "ccards.png", 3, 1);
		loader.createTiledTexture("cboards", "cboards.png", 2, 1);
		loader.createTiledTexture("cfloors", "cfloors.png", 3, 1);
		loader.createTiledTexture("i_box", "i_box.png", 2, 1);
		loader.createTexture("light","light.png");
		AvataFunction.onLoadResourcesExtend(loader);
		// The asset base path must be set before createFromAsset, which then finds ARLRDBD.TTF and
		// ZHS.TTF under font/.
		FontFactory.setAssetBasePath("font/");
		// Each font gets its own 256 by 256 atlas; the welcome font is size 36, the gold font size
		// 46, and both are antialiased.
		BitmapTextureAtlas mFontTexture6 = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font mFont6 = FontFactory.createFromAsset(mFontTexture6, this,
				"ARLRDBD.TTF", 36, true, 0xFFFFFF00);
		loader.createFont("font_welcome", mFont6, mFontTexture6);

		BitmapTextureAtlas mFontTexture7 = new BitmapTextureAtlas(256, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font mFont7 = FontFactory.createFromAsset(mFontTexture7, this,
				"ZHS.TTF", 46, true, 0xFF000000);
		loader.createFont("font_gold", mFont7, mFontTexture7);
		// Music
		loader.createMusic(RM_MainMenuBG, RFiles[RM_MainMenuBG]);
		loader.createMusic(RM_Click, RFiles[RM_Click]);
	}
	@Override
	public void onLoadScene(final GameTask gm, final Scene cs,
			final ObjectEditor objectEditor, LayersEditor layer) {
		// The layers must exist before any initial method runs, because those methods attach
		// children to these fields; initialBoard reads the background sprite from the first layer.
		LAYER_BACKGROUND = layer.newBackground("background");
		LAYER_MAINMENU = layer.newLayer();
		LAYER_PANEL = layer.newLayer();
		LAYER_CHOOSESCORE = layer.newLayer();
		LAYER_MULTI = layer.newLayer();
		LAYER_MULTI_SERVER_PLAYER = layer.newLayer();
		LAYER_TOP = layer.newLayer();
		initialBoard(gm, cs, objectEditor, layer);
		initialChooseScore(gm, cs, objectEditor, layer);
		initialMultiplayer(gm, cs, objectEditor, layer);
		initialMultiplayerServerPlayer(gm, cs, objectEditor, layer);
		initialObject(gm, cs, objectEditor, layer);
		initialTask(gm, cs, objectEditor, layer);
		// Two startup tasks are queued here. The data callback below calls gm.nextTask and each
		// task calls nextTask again, so the queue moves from the fade-in task to the rename check.
		// The rename task reads mDatas, which that callback assigns.
		gm.addTask("แสดงหน้าจอ");
		gm.addTask("Dialog Rename");
		ShareData.editor(this, new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				MainMenu.this.mDatas = data.datas;
				gm.nextTask();
				return false;
			}
		});
		// Each of these three calls opens its own ShareData callback: the name and gold text, then
		// the current avatar, then the avatar list migration.
		updateText();
		updateAvata();
		updateData();
		objectEditor.playMusic(RM_MainMenuBG, true);
        // Sound stays on unless the SOUND preference is stored as false.
        ShareData.editorInRead(this, new ShareData.ReadIn() {
			@Override
			public void read(SharedPreferences prefs) {
				getObjectEditor().setSound(prefs.getBoolean("SOUND",true));
				
			}
		});
		// initialBox runs after initialObject, since processBox later needs both these overlay
		// boxes and avataIcon.
		initialBox(gm,cs,objectEditor,layer);
		processRewards();
	}
	private AniBox i_box;
	private AniBox avata_buy;
	private void initialBox(GameTask gm, Scene cs,
			ObjectEditor objectEditor, LayersEditor layer) {
		// The overlay stacks three entities on LAYER_TOP: a light scaled by 3, the gift box and
		// the won avatar, each centred on the box. Centring uses box x + (box width - own width) /
		// 2, so a 200-wide box at 474 with an 80-wide avatar puts the avatar at 534.
		i_box = objectEditor.newAniBox("i_box",474,218);
		avata_buy = objectEditor.newAniBox("avata2",0,0);
		// The avatar tile comes from a draw made later, so the animation is stopped and processBox
		// sets the tile directly.
		avata_buy.stopAnimation();
		light1 = objectEditor.newBox("light",0,0);
		light1.setPosition(i_box.getX() + (i_box.getWidth() - light1.getWidth())/2 , i_box.getY() + (i_box.getHeight() - light1.getHeight())/2 );
		light1.setScale(3);
		avata_buy.setPosition(i_box.getX() + (i_box.getWidth() - avata_buy.getWidth())/2 , i_box.getY() + (i_box.getHeight() - avata_buy.getHeight())/2 );
		LAYER_TOP.attachChild(light1);
		LAYER_TOP.attachChild(i_box);
		LAYER_TOP.attachChild(avata_buy);
		// All three stay hidden until processBox runs.
		avata_buy.setVisible(false);
		i_box.setVisible(false);
		light1.setVisible(false);
	}
	// Picks an avatar at random, weighted by each item's percent.
	private AvataStoreData sysRandomGetAvata(ArrayList<AvataStoreData> listData)
	{
		// listData must have a positive total weight, because Random.nextInt throws
		// IllegalArgumentException for a bound of zero, which an empty list or all-zero weights
		// would produce.
		int totalPercent = 0;
		// Shuffling a copy only reorders the bands; the stored list keeps its order, and each
		// item's chance is still its weight divided by the total.
		ArrayList<AvataStoreData> cloneList = new ArrayList<AvataStoreData>(listData);
		Collections.shuffle(cloneList);
		for(AvataStoreData item : cloneList)
		{
			totalPercent += item.percent;
		}
		AvataStoreData select = null;
		// The target lies between 0 and total minus 1, and each item owns a band as wide as its
		// weight, starting where the previous band ends. The 25-entry table totals 428; if the
		// shuffled order starts with weights 20 then 50, targets 0 to 19 pick the first item and
		// 20 to 69 the second, so the 50-weight entry wins 50 in 428 draws on average.
		int percentTarget = rand.nextInt(totalPercent);
		int percentCurrent = 0;
		for(int i=0;i<cloneList.size();i++){
			AvataStoreData currentData = cloneList.get(i);
			if(percentTarget >= percentCurrent && percentTarget < (currentData.percent + percentCurrent) )
			{
				select = currentData;
				break;
			}
			else 
			{
				// A missed band moves the start past it. With nonnegative weights the bands cover
				// the whole range, so a positive total always ends in a pick.
				percentCurrent += currentData.percent;
			}
		}
		return select;
	}
	/**
	 * Glow behind the gift box; processBox spins and shrinks it.
	 */
	private Box light1;
	private void processBox(){
		// Scales are reset because the previous run leaves the avatar, box and light at scale 0.
		// The avatar starts from 0 here and grows in.
		avata_buy.setScale(0);
		i_box.setScale(1);
		light1.setScale(3);
		avata_buy.setVisible(true);
		i_box.setVisible(true);
		light1.setVisible(true);
		// The two-frame box animates at 300 ms per frame, looping, while the draw plays.
		i_box.animate(300,true);
		ShareData.editor(this, new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				Datas playerData = data.datas;
				// The draw costs 1000 gold; the chosen entry is marked available and becomes the
				// equipped avatar. Every entry keeps its weight, so a draw can repeat an avatar
				// already owned.
				playerData.gold -= 1000;
				final AvataStoreData item = sysRandomGetAvata(playerData.listAvata);
				item.avalible = true;
				playerData.avata = new AvataFunction.AvataData(item.id);
				// The entry id doubles as the tile index in avata2, matching the ids 0 to 24 set
				// in updateData.
				avata_buy.setCurrentTileIndex(item.id);
				// Re-centring after the tile change sets the start point that the MoveModifier
				// below captures.
				avata_buy.setPosition(i_box.getX() + (i_box.getWidth() - avata_buy.getWidth())/2 , i_box.getY() + (i_box.getHeight() - avata_buy.getHeight())/2 );
				// The avatar waits 2 s, grows from 0 to 1 over 0.3 s, holds for 3 s, then flies
				// for 0.5 s to avataIcon. It ends at 5.8 s, when it is hidden and the icon shows
				// the new id.
				SequenceEntityModifier seq1 = new SequenceEntityModifier(new DelayModifier(2),new ScaleModifier(0.3f,0,1),new DelayModifier(3),new MoveModifier(0.5f,avata_buy.getX(),avataIcon.getX() ,avata_buy.getY() ,avataIcon.getY())){
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						avata_buy.setVisible(false);
						avataIcon.setAvata(item.id);
					}
				};
				avata_buy.registerEntityModifier(seq1);
				// The box waits 3 s and shrinks over 0.3 s, so it is gone at 3.3 s while the
				// avatar is still on display.
				SequenceEntityModifier seq2 = new SequenceEntityModifier(new DelayModifier(3),new ScaleModifier(0.3f,1,0)){
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						i_box.setVisible(false);
					}
				};
				i_box.registerEntityModifier(seq2);
				SequenceEntityModifier seq3 = new SequenceEntityModifier(new DelayModifier(5),new ScaleModifier(0.3f,3,0));
				// A parallel modifier ends when its longer child ends. The 6 s spin outlasts the
				// 5.3 s shrink, so the light is hidden at 6 s, after the avatar has reached the
				// icon.
				ParallelEntityModifier par3 = new ParallelEntityModifier(new RotationAtModifier(6,0,360,light1.getScaleCenterX(),light1.getScaleCenterY()),seq3){
					@Override
					protected void onModifierFinished(IEntity pItem) {
						super.onModifierFinished(pItem);
						light1.setVisible(false);			
					}		
				};
				light1.registerEntityModifier(par3);
				return true;
			}
		});
		// Refreshes the gold text to show the reduced balance.
		updateText();
	}
	private void updateData(){
		ShareData.editor(this, new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				Datas d = data.datas;
				// Version 6 is the current avatar catalogue. A stored list with any other version
				// is rebuilt from the 25 templates below, and only in that case does the callback
				// return true.
				final boolean isUpdateNewAvata = (6 != d.version_avata);
				if(isUpdateNewAvata){
					ArrayList<AvataStoreData> current = new ArrayList<AvataStoreData>() ;
					current.add(new AvataStoreData("Blue Hair",0 ,false,20)); 
					current.add(new AvataStoreData("Joker" ,1 ,false,5)); 
					current.add(new AvataStoreData("Man 1" ,2 ,false,20)); 
					current.add(new AvataStoreData("Sexy Girl" ,3 ,false,5));
					current.add(new AvataStoreData("Smoke Man" ,4 ,false,20)); 
					// This is the only entry that starts available. Its weight of 50 is the
					// largest, out of a total of 428 across all 25 entries.
					current.add(new AvataStoreData("Pigkie" ,5 ,true,50)); 
					current.add(new AvataStoreData("Horse" ,6 ,false,5)); 
					current.add(new AvataStoreData("Box Man" ,7 ,false,7)); 
					current.add(new AvataStoreData("Arm Strong" ,8 ,false,7));
					current.add(new AvataStoreData("Man 2" ,9 ,false,20)); 
					current.add(new AvataStoreData("Magician" ,10 ,false,7));
					current.add(new AvataStoreData("Frog" ,11 ,false,30)); 
					current.add(new AvataStoreData("Chin" ,12 ,false,30)); 
					current.add(new AvataStoreData("Red Hair" ,13 ,false,30)); 
					current.add(new AvataStoreData("Girl 1" ,14 ,false,40)); 
					current.add(new AvataStoreData("Samurai" ,15 ,false,20));
					current.add(new AvataStoreData("Wizard" ,16 ,false,7));
					current.add(new AvataStoreData("Dragon" ,17 ,false,5));
					current.add(new AvataStoreData("Mummy" ,18 ,false,10));
					current.add(new AvataStoreData("U.Gril" ,19 ,false,10));
					current.add(new AvataStoreData("Rabbit" ,20 ,false,15));
					current.add(new AvataStoreData("Princess" ,21 ,false,10));
					current.add(new AvataStoreData("Rocker" ,22 ,false,15));
					current.add(new AvataStoreData("Student" ,23 ,false,20));
					current.add(new AvataStoreData("Soldier" ,24 ,false,20)); 
					// Older saves may have no list yet.
					if(d.listAvata == null) d.listAvata = new ArrayList<AvataStoreData>();
					final ArrayList<AvataStoreData> oldList = d.listAvata;
					// Entries are merged by index: templates past the end of the stored list are
					// appended, and each existing entry receives the template at the same index
					// through copyTo, so position i holds id i. A stored list of 20 entries gets
					// 20 updated in place and 5 appended.
					for(int i=0;i<current.size();i++)
					{
						AvataStoreData newItem = current.get(i);
						if( i >= oldList.size())
						{
							oldList.add(newItem);
						}
						else
						{
							AvataStoreData oldItem = oldList.get(i);
							newItem.copyTo(oldItem);
						}
					}
					// Stamping the version means the migration runs only once for each catalogue
					// change.
					d.version_avata = 6;
				}
				return isUpdateNewAvata;
			}
		});
	}
	private void processRewards(){
		// A reward is processed only when the launching intent carries one that is marked
		// available.
		RewardsData rewardData = RewardsData.fromIntent(getIntent());
		if(rewardData != null){
			if(rewardData.avalibleReward){
				if(rewardData != null){
					if(rewardData.avalibleReward){					
						final RewardsData rewardData2 = rewardData;					
						// The gold change runs only when the reward dialog invokes this runnable.
						// A reward can be negative, so gold is clamped at 0: 300 gold with a
						// reward of -500 leaves 0.
						Runnable run = new Runnable() {							
							@Override
							public void run() {
								ShareData.editor(MainMenu.this, new ShareData.PassShareData() {										
									@Override
									public boolean transferData(DataManager data) {
										data.datas.gold += rewardData2.getResaultRewards(); 
										if(data.datas.gold < 0) data.datas.gold = 0;
										return true;
									}
								});
								// Refreshes after the ShareData edit so the text shows the new
								// balance.
								updateText();
			}
		};
		Dialogs.showReward(this, rewardData, run);

	}
	}
		}
	}
	}
	private void initialTask(final GameTask gm, Scene cs,
			final ObjectEditor objectEditor, LayersEditor layer) {
		// Fades the background in, then moves on to the next queued task.
		gm.createRefTask("แสดงหน้าจอ", new IGameTask(1) {
			@Override
			public void task(GameTask gm, Scene cs, ObjectEditor objectEditor,
					LayersEditor layer) {
				background.registerEntityModifier(MU.fadeIn(1));
				gm.nextTask();
			}
		});
		// Asks for a name only when the stored one is empty. Either way the queue moves on at once
		// without waiting for the dialog, and closing the dialog refreshes the text.
		gm.createRefTask("Dialog Rename", new IGameTask(1) {
			@Override
			public void task(GameTask gm, Scene cs, ObjectEditor objectEditor,
					LayersEditor layer) {
				if (mDatas.name.length() == 0) {
					
					Intent i = new Intent(MainMenu.this,
							SetupNameInfoActivity.class);
					DialogPlayerInfo.showDialog(MainMenu.this, new Runnable() {
						@Override
						public void run() {
							updateText();
						}
					});
				}
				gm.nextTask();
			}
		});
		// Runs on demand through gm.runTask from the rename and edit-name buttons, and shows the
		// same dialog whatever the current name.
		gm.createRefTask("Dialog Resetname", new IGameTask(1) {
			@Override
			public void task(GameTask gm, Scene cs, ObjectEditor objectEditor,
					LayersEditor layer) {
				DialogPlayerInfo.showDialog(MainMenu.this, new Runnable() {
					@Override
					public void run() {
						updateText();
					}
				});
				gm.nextTask();
			}
		});
	}
	private void initialBoard(final GameTask gm, Scene cs,
			ObjectEditor objectEditor, LayersEditor layer) {
		// newBackground places the background sprite as the layer's first child. It is set fully
		// opaque here before the fade-in task registers its modifier.
		background = (Sprite) LAYER_BACKGROUND.getChild(0);
		background.setAlpha(1);
	}
	private void initialMultiplayer(final GameTask gm, final Scene cs,
			ObjectEditor objectEditor, LayersEditor layer) {
		// Starts hidden. The client and server buttons check for TypeChooseMulti, the state that
		// show sets while the multiplayer dialog is open.
		LAYER_MULTI.setVisible(false);
		ButtonBox btn_client = objectEditor.newButtonBox("btn_client", 0, 0);
		ButtonBox btn_server = objectEditor.newButtonBox("btn_server", 0, 0);
		btn_client.setPosition(76, 100);
		btn_server.setPosition(357, 100);
		LAYER_MULTI.attachChild(btn_client);
		LAYER_MULTI.attachChild(btn_server);
		btn_client.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMulti)) {
					// Joining as a client skips the score choice and passes -1 as the lowest
					// score.
					SaveStateData.getInstance().gameType = Datas.GameType.Client;
					startGameWithLowestScore(-1);
				}
				return false;
			}
		});
		btn_server.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMulti)) {
					// Hosting asks for the player count first.
					show(TypeChooseMultiServerPlayer, cs);
				}
		   return false;
			}
		});
	}
	public void playClick() {
		getObjectEditor().playMusic(RM_Click);
	}
	private void initialMultiplayerServerPlayer(final GameTask gm, final Scene cs,
			ObjectEditor objectEditor, LayersEditor layer) {
		// Player count panel: each button stores the server role and a count of 2, 3 or 4 in
		// SaveStateData, then moves on to the score choice. These handlers do not check state.
		LAYER_MULTI_SERVER_PLAYER.setVisible(false);
		Box dialog_serverselectplayer = objectEditor
				.newBox("dialog_serverselectplayer", 0, 0);
		ButtonBox btn_server_p2 = objectEditor.newButtonBox("btn_server_p2", 0, 0);
		ButtonBox btn_server_p3 = objectEditor.newButtonBox("btn_server_p3", 0, 0);
		ButtonBox btn_server_p4 = objectEditor.newButtonBox("btn_server_p4", 0, 0);
		btn_server_p2.setPosition(171, 324);
		btn_server_p3.setPosition(522, 324);
		btn_server_p4.setPosition(875, 324);
		LAYER_MULTI_SERVER_PLAYER.attachChild(dialog_serverselectplayer);
		LAYER_MULTI_SERVER_PLAYER.attachChild(btn_server_p2);
		LAYER_MULTI_SERVER_PLAYER.attachChild(btn_server_p3);
		LAYER_MULTI_SERVER_PLAYER.attachChild(btn_server_p4);
		btn_server_p2.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				SaveStateData.getInstance().gameType = Datas.GameType.Server;
				SaveStateData.getInstance().totalMultiPlayer = 2;
				show(TypeChooseScore, cs);
				return false;
			}
		});
		btn_server_p3.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				SaveStateData.getInstance().gameType = Datas.GameType.Server;
				SaveStateData.getInstance().totalMultiPlayer = 3;
				show(TypeChooseScore, cs);
				return false;
			}
		});
		btn_server_p4.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				SaveStateData.getInstance().gameType = Datas.GameType.Server;
				SaveStateData.getInstance().totalMultiPlayer = 4;
				show(TypeChooseScore, cs);
				return false;
			}
		});
	}
	private void initialChooseScore(final GameTask gm, Scene cs,
			ObjectEditor objectEditor, LayersEditor layer) {
		// Score panel: the chosen value is passed negated as the lowest score, so picking 1000
		// stores -1000 in SaveStateData.scoreMin before the game starts.
		LAYER_CHOOSESCORE.setVisible(false);
		Box choosescore_board = objectEditor.newBox("choosescore_board", 0, 0);
		ButtonBox choosescore_500 = objectEditor.newButtonBox("choosescore_500", 0, 0);
		ButtonBox choosescore_1000 = objectEditor
				.newButtonBox("choosescore_1000", 0, 0);
		ButtonBox choosescore_2000 = objectEditor
				.newButtonBox("choosescore_2000", 0, 0);
		choosescore_500.setPosition(252, 305);
		choosescore_1000.setPosition(514, 305);
		choosescore_2000.setPosition(783, 305);
		LAYER_CHOOSESCORE.attachChild(choosescore_board);
		LAYER_CHOOSESCORE.attachChild(choosescore_500);
		LAYER_CHOOSESCORE.attachChild(choosescore_1000);
		LAYER_CHOOSESCORE.attachChild(choosescore_2000);
		choosescore_500.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				startGameWithLowestScore(-500);
				return false;
			}
		});
		choosescore_1000.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				startGameWithLowestScore(-1000);
				return false;
			}
		});
		choosescore_2000.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				startGameWithLowestScore(-2000);
				return false;
			}
		});
	}
	private void initialObject(final GameTask gm, final Scene cs,
			ObjectEditor objectEditor, LayersEditor layer) {
		// Each theme picker pairs a border button with an AniBox at the same spot. Each AniBox is
		// attached just before its button, so the button is drawn over it.
		logo = objectEditor.newBox("pic_logo_game", 0, 0);
		btn_ccard = objectEditor.newButtonBox("btn_border",106,506);
		ccards = objectEditor.newAniBox("ccards",106,506);
		btn_cfloor = objectEditor.newButtonBox("btn_border",306,506);
		cfloors = objectEditor.newAniBox("cfloors",306,506);
		btn_cboard = objectEditor.newButtonBox("btn_border",507,506);
		cboards = objectEditor.newAniBox("cboards",507,506);
		btn_play_single = objectEditor.newButtonBox("btn_play_single", 0, 0);
		btn_play_multi = objectEditor.newButtonBox("btn_play_multi", 0, 0);
		btn_setting = objectEditor.newButtonBox("btn_setting", 0, 0);
		btn_mail = objectEditor.newButtonBox("btn_mail", 0, 0);
		btn_wiki = objectEditor.newButtonBox("btn_wiki", 0, 0);
		btn_thanks = objectEditor.newButtonBox("btn_thanks", 0, 0);
		btn_howto = objectEditor.newButtonBox("btn_howto", 0, 0);
		btn_exit = objectEditor.newButtonBox("btn_exit", 0, 0);
		btn_rename = objectEditor.newButtonBox("btn_rename", 0, 0);
		at_btn = objectEditor.newButtonBox("at_btn",976,23);
		aniBack = objectEditor.newBox("ani_back",320,476);
		aniFront = objectEditor.newBox("ani_front", 0, 0);
        // The front card sprite takes the back card's position.
        aniFront.setPosition(aniBack);
		// Created off-screen at -80, -80 and moved into place below.
		btn_editname = objectEditor.newButtonBox("btn_editname",-80,-80);
		txt_welcome = objectEditor.newText("font_welcome", "", 20, 0, 0);
		txt_gold = objectEditor.newText("font_gold", "", 20, 0, 0);
		avataIcon = AvataFunction.createAvata(objectEditor);
		logo.setPointCenter(BoxStyle.Center).setPosition(SCREEN_CENTER_X,
				169);
		logo.setVisible(false);
		btn_editname.setPosition(975.15f, 255f);
		btn_play_single.setPosition(975.75f, 384.85f);
		btn_play_multi.setPosition(905.40f, 467f);
		btn_thanks.setPosition(1008.10f, 545.70f);
		btn_wiki.setPosition(1009f, 621.70f);
		btn_setting.setPosition(833f, 48);
		btn_mail.setPosition(833f, 168f);
		avataIcon.setPosition(959f, 7f);
		btn_howto.setPosition(214, 311);
		btn_rename.setPosition(214, 368);
		btn_howto.setVisible(false);
		btn_rename.setVisible(false);
		btn_exit.setPointCenter(BoxStyle.Center).setPosition(SCREEN_CENTER_X, 575);
		btn_exit.setVisible(false);
		LAYER_PANEL.attachChild(logo);
		LAYER_PANEL.attachChild(btn_play_single);
		LAYER_PANEL.attachChild(btn_play_multi);
		LAYER_PANEL.attachChild(btn_thanks);
		LAYER_PANEL.attachChild(btn_setting);
		LAYER_PANEL.attachChild(btn_mail);
		LAYER_PANEL.attachChild(btn_wiki);
		LAYER_PANEL.attachChild(avataIcon);
		LAYER_PANEL.attachChild(at_btn);
		LAYER_PANEL.attachChild(btn_howto);
		LAYER_PANEL.attachChild(btn_exit);
		LAYER_PANEL.attachChild(btn_rename);
		LAYER_PANEL.attachChild(txt_welcome);
		LAYER_PANEL.attachChild(txt_gold);
		LAYER_PANEL.attachChild(btn_editname);
		LAYER_PANEL.attachChild(ccards);
		LAYER_PANEL.attachChild(btn_ccard);
		LAYER_PANEL.attachChild(cfloors);
		LAYER_PANEL.attachChild(btn_cfloor);
		LAYER_PANEL.attachChild(cboards);
		LAYER_PANEL.attachChild(btn_cboard);
		// Shows each saved theme choice without changing it; this needs the AniBox fields assigned
		// above.
		updateTheme();
		btn_ccard.setOnClick(new ButtonBox.OnClick(){
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				// Each click moves the theme on by one and saves it; see modifyTheme.
				modifyTheme("CCARD",3,false,ccards);
				return false;
			}
		});
		btn_cboard.setOnClick(new ButtonBox.OnClick(){
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				modifyTheme("CBOARD",2,false,cboards);
				return false;
			}
		});
		btn_cfloor.setOnClick(new ButtonBox.OnClick(){
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				modifyTheme("CFLOOR",3,false,cfloors);
				return false;
			}
		});
		// Main-menu buttons act only while state is TypeChooseMainmenu, so taps are ignored while
		// a dialog opened by show holds another state.
		btn_mail.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					show(TypeChooseMail, cs);
				}
				return false;
			}
		});
		btn_play_single.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					show(TypeChooseBotLevel, cs);
				}
				return false;
			}
		});
		btn_thanks.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					show(TypeChooseSpecialThank, cs);
				}
				return false;
			}
		});
		btn_play_multi.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					show(TypeChooseMulti, cs);
				}
				return false;
			}
		});
		btn_setting.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					show(TypeChooseSetting, cs);
				}
				return false;
			}
		});
		btn_wiki.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					show(TypeChooseHelp, cs);
				}
				return false;
			}
		});
		btn_exit.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					finish();
				}
				return false;
			}
		});
		btn_rename.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					playClick();
					// The rename and edit-name buttons both run the same on-demand task.
					gm.runTask("Dialog Resetname");
				}
				return false;
			}
		});
		btn_editname.setOnClick(new ButtonBox.OnClick() {
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					playClick();
					gm.runTask("Dialog Resetname");
				}
				return false;
			}
		});
		at_btn.setOnClick(new ButtonBox.OnClick() {
			// The pending save thread belongs to this listener, so rapid avatar picks share it.
			Thread thread = null;
			@Override
			public boolean onClick(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY)
					throws Throwable {
				if (isState(TypeChooseMainmenu)) {
					playClick();
					Dialogs.showAvataStore(MainMenu.this,new Dialogs.IAvataStoreItemClick() {
						@Override
						public void onClickItem(final int id,AvataStoreData item) {
						    // The buy entry starts the paid gift box draw. Any other entry equips
						    // that avatar in memory and schedules a delayed save, and the callback
						    // returns false.
						    if(item.id == AvataStoreData.ID_BUY_GOLD){
						    	 processBox();
						    }
						    else
						    {
							     ShareData.editor(MainMenu.this, new ShareData.PassShareData() {
							     @Override
							     public boolean transferData(DataManager data) {
										AvataFunction.AvataData adata = AvataFunction.avataMyIcon(id);
										avataIcon.setAvata(adata);
										data.datas.avata = adata;
										save();
										return false;
									}
								});
						    }
						}
					});
				}
		 return false;
			}
			// The save is debounced: a new pick interrupts the previous thread, whose sleep then
			// throws and is caught, so that earlier save is skipped. Two picks 0.5 s apart lead to
			// one write, about 1 s after the second pick.
			public void save() {
				if (thread != null) {
					thread.interrupt();
					thread = null;
				}
				thread = new Thread(run());
				thread.start();
			}
			public Runnable run() {
				return new Runnable() {
					@Override
					public void run() {
						try {
							// Waits one second, then writes all shared data.
							Thread.sleep(1000);
							ShareData.save(MainMenu.this);
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				};
			}
		});
	}
	private AniBox ccards;
	private AniBox cfloors;
	private AniBox cboards;
	/**
	 * Read-only pass used at startup to show the stored theme indices.
	 */
	private void updateTheme(){
		modifyTheme("CCARD", 3,true,ccards);
		modifyTheme("CBOARD", 2,true,cboards);
		modifyTheme("CFLOOR", 3,true,cfloors);
	}
	private void modifyTheme(final String name,final int max,final boolean read,final AniBox who) {
		// A one-element array carries the index out of the read callback and into the write
		// callback, because anonymous classes can only capture final locals.
		final int[] res = new int[1];
	    ShareData.editorInRead(this, new ShareData.ReadIn() {
			@Override
			public void read(SharedPreferences prefs) {
				// A missing key reads as 0. When cycling, the index wraps at max: with max 3 the
				// sequence is 0, 1, 2, 0.
				res[0] = prefs.getInt(name, 0);
				if(!read) res[0] = (res[0]+1)%max;
			    IEntityModifier []ani = FilpCardModifier.createFilpToFrontModifier(who,res[0],0.15f,1); 
			    // Clearing first stops any flip still running from an earlier tap before the new
			    // one is registered.
			    who.clearEntityModifiers();
			    who.registerEntityModifier(new SequenceEntityModifier(ani));
			}
	    });
		// Only a cycling call writes the new index back under the same key.
		if(!read)
		ShareData.editorInWrite( this, new ShareData.EditorIn() {
			@Override
			public void editor(SharedPreferences.Editor editor) {
				editor.putInt(name, res[0]);
			}
		});
	}
	public void updateText() {
		ShareData.editor(MainMenu.this, new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				// Nothing is shown until a name exists; the rename dialog calls updateText again
				// once a name is set.
				if (data.datas.name.length() != 0) {
					txt_welcome.setText("" + data.datas.name);
					// Centres the name in a 129-wide slot that starts at x 1011, so a name 89 wide
					// is placed at 1011 + 20 = 1031.
					txt_welcome.setPosition(1011 + (129 - txt_welcome.getWidth())/2, 255);
					// Groups thousands with commas and always shows at least one digit: 1234567
					// becomes 1,234,567 GOLD and 0 becomes 0 GOLD.
					txt_gold.setText(new DecimalFormat("###,###,###,##0 GOLD").format(data.datas.gold));
				    // Centres the gold text in a 222 by 38 box whose top-left corner is at 961,
				    // 311.
				    txt_gold.setPosition(961 + (222 - txt_gold.getWidth())/2,311+(38-txt_gold.getHeight())/2);
				}
				return false;
			}
		});
	}
	public void updateTextOnly(long gold) {
		// Unlike updateText, this writes the raw number with a Gold suffix and no grouping, so
		// 1234567 shows as 1234567 Gold. It neither reads nor changes stored data.
		txt_gold.setText(gold + " Gold");
		Log.d("gold","gold "+gold);
	    txt_gold.setPosition(961 + (222 - txt_gold.getWidth())/2,311+(38-txt_gold.getHeight())/2);
	}
	public void updateGold(final long gold, Box target,float i) {
		// The duration grows by 0.08 s for each step of i; i of 5 gives 0.4 s, so targets fired
		// with rising i arrive one after another.
		final float time = 0.08f * i;
		// Flies the target to 1061, 313, inside the gold text box, while shrinking it to nothing.
		// The text changes only once both modifiers finish.
		MoveModifier move = new MoveModifier(time, target.getX(),1061, target.getY(), 313){};
		ScaleModifier scale = new ScaleModifier(time, 1,0);
		ParallelEntityModifier par = new ParallelEntityModifier(move,scale){
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				updateTextOnly(gold);
			}
		};
		target.registerEntityModifier(par);
	}
	public void updateAvata() {
		ShareData.editor(this, new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				AvataFunction.AvataData avata = data.datas.avata;
				if (avata != null) {
					avataIcon.setAvata(avata);
				} else {
					// When no avatar is stored, the default one is assigned in memory only; the
					// callback returns false.
					data.datas.avata = AvataFunction.avataMyIcon();
					avataIcon.setAvata(data.datas.avata);
				}
				return false;
			}
		});
	}
	private ButtonBox btn_cblock;
	
	private Box aniBack;
	private Box aniFront;
	
	public void show(int type, Scene cs) {
		playClick();
		// The previous state is kept only so the wiki branch can restore it.
		final int previousState = state;
		state = type;
		// Dialog cancel callbacks set the menu back to TypeChooseMainmenu so its buttons respond
		// again.
		Runnable onCancel = new Runnable() {
			@Override
			public void run() {
				state = TypeChooseMainmenu;
			}
		};
		if (type == TypeChooseSpecialThank) {
			Dialogs.showSpecialThanks(this, onCancel);
		} else if (type == TypeChooseBotLevel) {
			Dialogs.showSelectLevel(this, onCancel);
		} else if (type == TypeChooseWiki) {
			// Opening the wiki activity leaves the menu state as it was.
			state = previousState;
			startActivity(new Intent(this, WikiActivity.class));
		} else if (type == TypeChooseMulti) {
			Dialogs.showMultiplayer(this, onCancel);
		} else if (type == TypeChooseMail) {
			String mail = "feedback@mail.example";
			String title = "[PickAPig] Comments";
			String text = "Dear Administer\n";
			Mail.sendMail(this, mail, title, text);
			// Mail, settings and help reset state at once, so the menu buttons stay live while
			// those screens are open.
			state = TypeChooseMainmenu;
		} else if (type == TypeChooseSetting) {
			Dialogs.showSetting(this);
			state = TypeChooseMainmenu;
		} else if (type == TypeChooseHelp) {
			Dialogs.showManual(this);
			state = TypeChooseMainmenu;
		} else {
			// Every other type hides the main panel. Only TypeChooseScore and
			// TypeChooseMultiServerPlayer then show a panel of their own, so passing
			// TypeChooseMainmenu or TypeChooseGold here would leave just the panel hidden.
			LAYER_PANEL.setVisible(false);
			if (type == TypeChooseScore) {
				LAYER_BACKGROUND.setVisible(false);
				LAYER_PANEL.setVisible(false);
				LAYER_MULTI_SERVER_PLAYER.setVisible(false);
				LAYER_CHOOSESCORE.setVisible(true);
			}
			if (type == TypeChooseMultiServerPlayer) {
				LAYER_PANEL.setVisible(false);
				LAYER_MULTI.setVisible(false);
				LAYER_MULTI_SERVER_PLAYER.setVisible(true);
			}
		}
	}
	public void startGameWithLowestScore(final int score) {
		// The lowest score travels through the SaveStateData singleton, not the intent; callers in
		// this class pass -1, -500, -1000 or -2000.
		SaveStateData.getInstance().scoreMin = score;
		Intent i = new Intent(MainMenu.this, GameRunActivity.class);
		
		// The menu finishes before the game starts, so this instance is not left on the back
		// stack.
		finish();
		startActivity(i);
	}
	public void startGameWithBotLevel(final PlayerController level,final boolean debugBot,final RewardsData rewardData) {
		// Single-player settings go into SaveStateData. rewardData must be non-null because its
		// toIntent is called, which writes it into the game intent; processRewards reads the same
		// type from this activity's launching intent.
		SaveStateData.getInstance().level = level;
		SaveStateData.getInstance().debugBot = debugBot;
		SaveStateData.getInstance().gameType = Datas.GameType.Single;
		playClick();
		final Intent i = new Intent(MainMenu.this, GameRunActivity.class);
		rewardData.toIntent(i);
		
		finish();
		startActivity(i);
	}
	public boolean isState(int state) {
		// The parameter shadows the field of the same name, so this.state is needed to compare
		// against the field.
		return this.state == state;
	}
}
