/*
 * Runs a four-seat trick-taking match on the engine. onLoadScene builds the layers, the card
 * sprites and the seats, then either starts a single-player round from a locally made seed or sets
 * up LAN play, where the seats and each round's seed arrive in host messages. startRound resets
 * every card and hand, shuffles mainDeck with the seed held in SaveStateData, and queues four
 * GameTask steps: deal, touch handlers, flip of the local hand, first trick. ScoreBoard adds round
 * scores to totals and records the last taker, the next round number and a fresh seed in
 * SaveStateData. That lets a screen rebuilt from a saved Bundle show the board again and carry on.
 */
package com.nornedex.jubmoo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;

import com.nornedex.engine.lib.Dialogs;
import com.nornedex.engine.lib.obj.Box;
import com.nornedex.engine.lib.obj.ButtonBox;
import com.nornedex.engine.lib.obj.Layer;
import com.nornedex.engine.lib.obj.ResourceLoader;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.game.lib.CoFunction;
import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.game.multi.ToServerMessage;
import com.nornedex.jubmoo.player.GameInit;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.controller.store.JBPlayerData;
import com.nornedex.jubmoo.player.controller.store.PlayerData;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.sysdata.DataManager;
import com.nornedex.jubmoo.sysdata.Datas;
import com.nornedex.jubmoo.sysdata.RewardsData;
import com.nornedex.jubmoo.sysdata.SaveStateData;
import com.nornedex.jubmoo.sysdata.ShareData;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * The game table: four seats, the local one South, playing rounds of 13 tricks until a total
 * reaches the score limit. Single play deals from a local seed; in LAN play the seats and each
 * round's seed come from the host.
 */
public class GameRunActivity extends LowLevelMusicActivity {

	private GameObjects gameObjects;
	private GameTask gm;
	private Scene cs;
	private ObjectEditor s;
	private Layer LAYER_PLAYER;
	private Layer LAYER_BOARD;
	private Layer LAYER_TOP;
	private Dialogs.IMultiplayerClientWaitUserControl clientWait;
	/**
	 * Kept as one field so the same Runnable can be posted to the update thread from the score
	 * board's Play button and from waitNextGame.
	 */
	private final Runnable startRound = new Runnable() {
		@Override
		public void run() {
			startRound();
		}
	};

	/**
	 * Table state shared with the controllers and the init helpers. players is indexed by seat
	 * number 0–3, which is the turn order, not by screen direction, and mePlayer is the local
	 * seat. allDeckRef keeps every card sprite for the screen's lifetime; mainDeck is refilled
	 * from it each round.
	 */
	public class GameObjects {
		public Player[] players = new Player[4];
		public int mePlayer = 0;
		public int turnPlayer = 0;
		public int turnCount = 0;
		public int gameRound = 1;
		public JBDeck mainDeck = new JBDeck(false);
		public JBDeck allDeckRef = new JBDeck(false);
		public JBDeck outDeck = new JBDeck(false);
		public GameRunActivity gameRun = GameRunActivity.this;
		public ScoreBoard scoreBoard = new ScoreBoard();
		public RewardsData rewardData;
		public Layer LAYER_BACKGROUND;
		private Box hand;

		public Player getMePlayer() {
			return players[mePlayer];
		}

		/**
		 * Builds a new list in seat order on each call, so whoever receives it cannot reorder the
		 * players array.
		 */
		public ArrayList<Player> getListPlayer() {
			return new ArrayList<Player>(Arrays.asList(players));
		}

		/**
		 * Shows the turn cue over the local hand.
		 */
		public void playHand() {
			hand.setVisible(true);
		}

		public void stopHand() {
			hand.setVisible(false);
		}
	}

	/**
	 * Adds each round to the totals, shows the score sheet between rounds and knows who leads the
	 * next round: the seat that took the last trick.
	 */
	public class ScoreBoard {
		private Dialog dialog;

		/**
		 * Adds each seat's round score into its total, so it must run once per round; a second
		 * call would count the same round twice.
		 */
		public void saveAllPlayerScore() {
			SaveStateData state = SaveStateData.getInstance();
			for (Player p : gameObjects.players) {
				p.getPlayerData().totalScore += p.getPlayerData().score;
			}
			// The totals now hold this round, so a screen recreated from here shows the board
			// again and its Play goes on with the next one.
			state.scoreBoardShown = true;
			// turnPlayer is read here as the seat that took the last trick;
			// getIndexOfLastPlayerInNextTurn returns it from SaveStateData, so the value survives
			// a recreated screen.
			state.lastTrickPlayer = gameObjects.turnPlayer;
			state.gameRound = gameObjects.gameRound + 1;
			// The next round's seed is chosen and saved now, so a screen recreated at the board
			// deals the same cards when Play is pressed.
			state.roundSeed = newSeed();
		}

		/**
		 * The argument is not used; the answer comes only from SaveStateData.
		 */
		public int getIndexOfLastPlayerInNextTurn(Player[] players) {
			return SaveStateData.getInstance().lastTrickPlayer;
		}

		/**
		 * The dialog is built on the UI thread. In single play Play posts startRound to the update
		 * thread and End goes to the menu with the reward. In LAN play both buttons only send the
		 * host a message carrying the current round number, and the round starts when the host
		 * answers.
		 */
		public void showScoreBoard(GameTask gameTask) {
			interstitialVisibleRandom();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog = Dialogs.showResultScore(GameRunActivity.this, gameObjects.getListPlayer(), gameObjects.rewardData, true, !isClient(), new ButtonBox.OnClick() {
						@Override
						public boolean onClick(TouchEvent e, float x, float y) {
							dialog.dismiss();
							if (isSinglePlayer()) {
								runOnUpdateThread(startRound);
							} else {
								sendToServer(-1, ToServerMessage.ClientMessageType.NextGame, "" + gameObjects.gameRound);
							}
							return true;
						}
					}, new ButtonBox.OnClick() {
						@Override
						public boolean onClick(TouchEvent e, float x, float y) {
							dialog.dismiss();
							if (isSinglePlayer()) {
								backToMainMenu(gameObjects.rewardData);
							} else {
								sendToServer(-1, ToServerMessage.ClientMessageType.EndGame, "" + gameObjects.gameRound);
							}
							return true;
						}
					});
					dialog.show();
				}
			});
			// Every LAN device, the host included, starts listening straight away with fresh
			// flags; single play needs no wait because its Play starts the round itself.
			if (isMultiPlayer()) {
				waitNextGame(new boolean[1], new long[1]);
			}
		}

		/**
		 * In LAN play every device waits for the host's choice: NextGame and a new seed start the
		 * next round (the host deals the seed when its NextGame comes back; the others are told
		 * with the regame dialog), EndGame sends everyone to the menu. The seed may come first.
		 */
		private void waitNextGame(final boolean[] nextGame, final long[] seed) {
			waitFromServerMessage(new ToClientMessage.IToClientMessage() {
				@Override
				public void recive(ToClientMessage message) throws Throwable {
					// Each call handles exactly one message, then either starts the round or
					// re-arms itself with the same two arrays, so the flags build up over several
					// messages.
					switch (message.gcType) {
					case EndGame:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								backToMainMenu(null);
							}
						});
						// Returning here skips the start check below, so after EndGame nothing
						// re-arms the wait.
						return;
					case NextGame:
						nextGame[0] = true;
						if (isServer()) {
							resetSeed();
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
									Dialogs.showRegame(GameRunActivity.this, new Runnable() {
										@Override
										public void run() {
										}
									});
								}
							});
						}
						break;
					case Seed:
						seed[0] = message.getSeed();
						break;
					default:
						break;
					}
					// A seed of 0 counts as not yet received. For example, NextGame arriving first
					// leaves seed[0] at 0, so the wait is re-armed; the following Seed sets it and
					// the round starts. If Seed comes first, the later NextGame starts it.
					if (nextGame[0] && seed[0] != 0) {
						// Stored in SaveStateData because startRound takes the seed from there,
						// not from the arguments.
						SaveStateData.getInstance().roundSeed = seed[0];
						runOnUpdateThread(startRound);
					} else {
						waitNextGame(nextGame, seed);
					}
				}
			});
		}
	}

	@Override
	public Point getResolution() {
		return new Point(1280, 720);
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Only a recreated screen gets a Bundle; a fresh start keeps whatever the SaveStateData
		// singleton already holds.
		if (pSavedInstanceState != null) {
			SaveStateData.onLoadState(pSavedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SaveStateData.onSaveState(outState);
	}

	@Override
	public void onBackPressed() {
		// Single play offers resigning with the current reward data; LAN play only offers the way
		// back to the menu.
		if (isSinglePlayer()) {
			Dialogs.showResign(this, gameObjects.rewardData);
		} else {
			Dialogs.showGoToMainMenu(this);
		}
	}

	@Override
	public void onLoadResourcesExtend(ResourceLoader loader) {
		super.onLoadResourcesExtend(loader);
		// The three theme numbers come from preferences and pick the asset files; for example, a
		// stored card theme of 2 loads game_cards2.png. A missing key falls back to 0.
		final int[] theme = new int[3];
		ShareData.editorInRead(this, new ShareData.ReadIn() {
			@Override
			public void read(SharedPreferences sp) {
				theme[0] = sp.getInt(KEY_CCARD, 0);
				theme[1] = sp.getInt(KEY_CBOARD, 0);
				theme[2] = sp.getInt(KEY_CFLOOR, 0);
			}
		});
		// One tile per Card ordinal: a row per colour, a column per value, the back in the last row.
		loader.createTiledTexture("carddeck_tiled", "game_cards" + theme[0] + ".png", 13, 5);
		loader.createTexture("board", "game_board" + theme[1] + ".png");
		loader.createTexture("floor", "game_floor" + theme[2] + ".png");
		loader.createTexture("light", "light.png");
		loader.createTexture("icon_avata", "icon_avata.png");
		loader.createTexture("hand", "game_hand.png");
		loader.createTiledTexture("avata_detail", "avata_detail.png", 4, 1);
		loader.createTiledTexture("avata_detail_tab", "avata_detail_tab.png", 4, 1);
		AvataFunction.onLoadResourcesExtend(loader);
		FontFactory.setAssetBasePath("font/");
		// Each font gets its own 256×256 atlas; the name and score fonts differ only in their
		// colour.
		BitmapTextureAtlas nameTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font nameFont = FontFactory.createFromAsset(nameTexture, this, "ARLRDBD.TTF", 22, true, 0xFFFFFFFF);
		loader.createFont("font_name", nameFont, nameTexture);
		BitmapTextureAtlas scoreTexture = new BitmapTextureAtlas(256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		Font scoreFont = FontFactory.createFromAsset(scoreTexture, this, "ARLRDBD.TTF", 22, true, 0xFFFFFF00);
		loader.createFont("font_score", scoreFont, scoreTexture);
	}

	@Override
	public void onLoadScene(GameTask gm, Scene cs, ObjectEditor s, LayersEditor layer) {
		// Kept for startRound and seatPlayers, which run later, outside this call.
		this.gm = gm;
		this.cs = cs;
		this.s = s;
		final SaveStateData state = SaveStateData.getInstance();
		gameObjects = new GameObjects();
		// The reward comes from the launching Intent only on a normal start; a restored screen
		// keeps the reward it saved. A missing extra becomes an empty RewardsData, so
		// gameObjects.rewardData is never null.
		if (state.isNormalState()) {
			state.rewardData = RewardsData.fromIntent(getIntent());
			if (state.rewardData == null) state.rewardData = new RewardsData();
		}
		gameObjects.rewardData = state.rewardData;

		ShareData.editorInRead(this, new ShareData.ReadIn() {
			@Override
			public void read(SharedPreferences prefs) {
				getObjectEditor().setSound(prefs.getBoolean(KEY_SOUND, true));
			}
		});
		gameObjects.LAYER_BACKGROUND = layer.newBackground("floor");
		Box board = s.newBox("board", 0, 0);
		// Centres the board image on the screen.
		board.setPosition((SCREEN_WIDTH - board.getWidth()) / 2, (SCREEN_HEIGHT - board.getHeight()) / 2);
		gameObjects.LAYER_BACKGROUND.attachChild(board);
		LAYER_PLAYER = layer.newLayer();
		LAYER_BOARD = layer.newLayer();
		LAYER_TOP = layer.newLayer();
		gameObjects.hand = s.newBox("hand", 0, 0);
		// The turn cue sits centred above the local hand at y 480 and stays hidden until playHand.
		gameObjects.hand.setPosition(SCREEN_CENTER_X - gameObjects.hand.getWidth() / 2, 480);
		gameObjects.hand.setVisible(false);
		LAYER_TOP.attachChild(gameObjects.hand);

		// Every card sprite is made once here and reused by each round. BACK is only the texture
		// tile for the back, so it gets no sprite.
		for (Card card : Card.values()) {
			if (card != Card.BACK) {
				JBCard jbCard = JBCard.newCard(s, card, LAYER_BOARD, this);
				LAYER_BOARD.attachChild(jbCard);
				gameObjects.allDeckRef.add(jbCard);
			}
		}

		if (isSinglePlayer()) {
			// A fresh start seats the saved name and avatar (the default icon if none) at seat 0
			// and bots at seats 1–3, and begins at round 1 with a new seed. A restored start
			// reuses the saved list, round and seed.
			if (state.isNormalState()) {
				state.listInitialPlayer = new ArrayList<PlayerData>();
				ShareData.editor(this, new ShareData.PassShareData() {
					@Override
					public boolean transferData(DataManager data) {
						Datas d = data.datas;
						state.listInitialPlayer.add(new PlayerData(d.name, d.avata != null ? d.avata : AvataFunction.avataMyIcon()));
						return false;
					}
				});
				for (int i = 1; i < 4; i++) {
					PlayerData bot = new PlayerData();
					bot.avata = AvataFunction.avataBotIcon();
					state.listInitialPlayer.add(bot);
				}
				state.gameRound = 1;
				state.roundSeed = newSeed();
			}
			// In single play the local player is always seat 0.
			seatPlayers(0);
			// A screen recreated while the board was up shows the board again and deals nothing
			// until Play is pressed.
			if (state.scoreBoardShown) {
				gameObjects.scoreBoard.showScoreBoard(gm);
			} else {
				startRound();
			}
		} else if (isServer()) {
			// The host opens the server for the chosen number of players, then joins it as a
			// client that has no wait dialog.
			initServer(state.totalMultiPlayer);
			initServerDiscovery(new Runnable() {
				@Override
				public void run() {
					initClient(null);
				}
			});
		} else {
			// The wait dialog must be made on the UI thread; initClient receives it so the wait
			// can be cancelled once the first seed arrives.
			initServerDiscovery(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							clientWait = Dialogs.showMultiplayerClientWaitUser(GameRunActivity.this);
							clientWait.show();
							initClient(clientWait);
						}
					});
				}
			});
		}
		state.isResumeFromSaveState = false;
	}

	/**
	 * The local seat sits South; the seats after it in turn order sit West, North and East.
	 */
	private void seatPlayers(int mePlayer) {
		ArrayList<PlayerData> list = SaveStateData.getInstance().listInitialPlayer;
		Player.PlayerDirection[] directions = { Player.PlayerDirection.South, Player.PlayerDirection.West, Player.PlayerDirection.North, Player.PlayerDirection.East };
		gameObjects.mePlayer = mePlayer;
		for (int i = 0; i < 4; i++) {
			int seat = (mePlayer + i) % 4;
			JBPlayerData ui = new JBPlayerData(LAYER_PLAYER, directions[i], gameObjects, s, seat, list, i == 0);
			Player player = new Player(SCREEN_WIDTH, SCREEN_HEIGHT, directions[i], gameObjects, ui, i == 0);
			// Each seat takes its data from listInitialPlayer by seat number, so that list must
			// hold four entries.
			player.setPlayerData(list.get(seat));
			player.updateUIPlayer();
			gameObjects.players[seat] = player;
		}
	}

	/**
	 * Gathers the cards, shuffles them with the round's seed and queues the deal, the seats'
	 * controllers, the flip of the own hand and the first trick.
	 */
	private void startRound() {
		SaveStateData state = SaveStateData.getInstance();
		// Marks a round in progress, so a screen recreated from here on does not reshow the
		// previous board.
		state.avalibleSaveState = true;
		state.scoreBoardShown = false;
		// The round number is the one saveAllPlayerScore advanced, or 1 at the start of a match.
		gameObjects.gameRound = state.gameRound;
		gameObjects.turnCount = 0;
		gameObjects.outDeck.clear();
		gameObjects.mainDeck.clear();
		for (Player p : gameObjects.players) {
			p.deckHand.clear();
			while (p.deckScore.size() > 0) {
				p.deckScore.remove(p.deckScore.size() - 1);
			}
			p.selectCard.card = null;
		}
		// Every card is taken off the touch areas, stopped, turned face down, reset to scale 1 and
		// angle 0, and centred. It is then added to mainDeck in allDeckRef order, so the same seed
		// always yields the same deal.
		for (JBCard card : gameObjects.allDeckRef) {
			cs.unregisterTouchArea(card);
			card.clearEntityModifiers();
			card.isPicked = false;
			card.setFilpCard(false);
			card.setScale(1);
			card.setRotation(0);
			card.setVisible(true);
			card.setPositionWithCenter(SCREEN_CENTER_X, SCREEN_CENTER_Y);
			gameObjects.mainDeck.add(card);
		}
		CoFunction.shuffleDeck(gameObjects.mainDeck, state.roundSeed);
		// One GameControl per round, shared by the second and fourth tasks.
		final GameControl gc = new GameControl(gm, gameObjects, cs);
		// The tasks run in the order added. Only the second calls g.nextTask() itself; the others
		// leave moving on to the code they call.
		gm.addTask(new IGameTask() {
			@Override
			public void task(GameTask g, Scene cs, ObjectEditor s, LayersEditor layer) {
				s.playMusic(RM_RunBG, true);
				GameInit.initAllCardToAllHandPlayer(g, cs, gameObjects, GameRunActivity.this);
			}
		});
		gm.addTask(new IGameTask() {
			@Override
			public void task(GameTask g, Scene cs, ObjectEditor s, LayersEditor layer) {
				GameInit.initClickEvent13cards(g, gameObjects, cs, gc, GameRunActivity.this);
				g.nextTask();
			}
		});
		gm.addTask(new IGameTask() {
			@Override
			public void task(GameTask g, Scene cs, ObjectEditor s, LayersEditor layer) {
				GameInit.initFlipAllMyCard(g, cs, gameObjects);
			}
		});
		gm.addTask(new IGameTask() {
			@Override
			public void task(GameTask g, Scene cs, ObjectEditor s, LayersEditor layer) {
				gc.startGame();
			}
		});
		// Starts the first queued task.
		gm.nextTask();
	}

	private long newSeed() {
		// With V.sameSeed every round deals from V.fixSeed; otherwise the clock in milliseconds
		// seeds the deal.
		return V.sameSeed ? V.fixSeed : System.currentTimeMillis();
	}

	/**
	 * A null reward goes back without one.
	 */
	private void backToMainMenu(RewardsData reward) {
		Intent i = new Intent(this, MainMenu.class);
		// The reward travels as Intent extras, which the menu reads to pay it out.
		if (reward != null) reward.toIntent(i);
		finish();
		startActivity(i);
	}

	/**
	 * Tells the host this device's name and avatar, then takes its seat and the table from the
	 * host's Init and starts dealing on the host's Seed.
	 */
	@Override
	public void onConnectedToServer(ServerConnector<SocketConnection> pConnector) {
		ShareData.editor(this, new ShareData.PassShareData() {
			@Override
			public boolean transferData(DataManager data) {
				Datas d = data.datas;
				AvataFunction.AvataData avata = d.avata != null ? d.avata : AvataFunction.avataMyIcon();
				// The Name message text is the player's name, an ampersand, then the avatar's
				// message form.
				sendToServer(-1, ToServerMessage.ClientMessageType.Name, d.name + "&" + avata.toStringMessage());
				return false;
			}
		});
		// The first reply is Init: its text holds four seat entries and the score limit separated
		// by '|', and init.player is this device's seat.
		waitFromServerMessage(new ToClientMessage.IToClientMessage() {
			@Override
			public void recive(final ToClientMessage init) throws Throwable {
				final SaveStateData state = SaveStateData.getInstance();
				String[] seats = init.message.split("\\|");
				state.listInitialPlayer = new ArrayList<PlayerData>();
				for (int i = 0; i < 4; i++) {
					PlayerData data = new PlayerData();
					data.set(new MultiPlayerData(seats[i]));
					state.listInitialPlayer.add(data);
				}
				// The fifth field is the score limit.
				state.scoreMin = Integer.parseInt(seats[4]);
				state.gameRound = 1;
				// The next message carries the round's seed. Seats are laid out and the round
				// starts only then, on the update thread.
				waitFromServerMessage(new ToClientMessage.IToClientMessage() {
					@Override
					public void recive(ToClientMessage seed) throws Throwable {
						state.roundSeed = seed.getSeed();
						// The wait dialog closes once the first seed has arrived.
						if (clientWait != null) clientWait.cancel();
						runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								seatPlayers(init.player);
								startRound();
							}
						});
					}
				});
			}
		});
	}
}
