/*
 * Models one of four seated players in a card game. Each Player owns a hand deck, a score deck and
 * a SelectCard slot near the table centre, all laid out from its seat direction when it is built.
 * A card goes from the hand into the slot through moveCardToSelectedCard.
 * getAllSelectedCardEachPlayersToMe then pulses the collector's slot card and pulls every seat's
 * slot card to the collector, putting cost cards into its score grid and hiding the rest. A player
 * acts only while its event type is TurnMe, and its APlayerControl is chosen from a
 * PlayerController value.
 */
package com.nornedex.jubmoo.player;

import android.graphics.PointF;
import android.util.Log;

import com.nornedex.engine.base.BaseActivity;
import com.nornedex.jubmoo.GameRunActivity;
import com.nornedex.jubmoo.game.GameControl;
import com.nornedex.jubmoo.player.controller.BotReciverClient;
import com.nornedex.jubmoo.player.controller.MeControl;
import com.nornedex.jubmoo.player.controller.lib.APlayerControl;
import com.nornedex.jubmoo.player.controller.store.JBPlayerData;
import com.nornedex.jubmoo.player.controller.store.PlayerData;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.JBDeck;
import com.nornedex.jubmoo.player.items.cardDetail.Card;
import com.nornedex.jubmoo.sysdata.SaveStateData;

import java.util.HashMap;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.RotationByModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.util.modifier.IModifier;

public class Player {

	public static enum PlayerDirection {
		North, South, East, West, Null
	}

	public float x = 0, y = 0;
	public JBDeck deckHand = null, deckScore = null;
	public SelectCard selectCard = null; // this card is place top of table with
											// direction handle

	public static enum PlayerEventType {
		WaitOpponent, TurnMe
	}

	/**
	 * Starts as WaitOpponent, so canControl stays false until setPlayerEventType(TurnMe) is
	 * called.
	 */
	public PlayerEventType eventType = PlayerEventType.WaitOpponent;
	private GameRunActivity.GameObjects gameObjects = null;
	private APlayerControl playerControl = null;
	private PlayerDirection playerDirection = PlayerDirection.Null;
	/**
	 * setPlayerData can replace this instance; updateUIPlayer pushes whichever instance is current
	 * into jbPlayerData.
	 */
	private PlayerData data = new PlayerData();
	private JBPlayerData jbPlayerData = null;
	/**
	 * Scale a card ends at in the selection slot; createListPositionSelectCard also uses it to
	 * size the slot layout.
	 */
	private float scaleCard = 1.0f;

	/**
	 * Puts both decks at the same origin and step. It leaves jbPlayerData and selectCard unset and
	 * the direction Null.
	 */
	public Player(float x, float y, float xs, float ys, GameRunActivity.GameObjects gobjs) {
		this.deckHand = new JBDeck(x, y, xs, ys);
		this.deckScore = new JBDeck(x, y, xs, ys);
		this.gameObjects = gobjs;
	}

	public PlayerDirection getPlayerDirection(){
		return this.playerDirection;
	}
	
	public void updateUIPlayer() {
		// Needs jbPlayerData, which only the direction constructors set.
		jbPlayerData.update(data);
	}

	public PointF getCenterPlayerAvata() {
		return this.jbPlayerData.getCenter();
	}
	
	public JBPlayerData getAvataUI(){
		return this.jbPlayerData;
	}

	public Player(float SCREEN_WIDTH, float SCREEN_HEIGHT, PlayerDirection d,
			GameRunActivity.GameObjects gobjs, JBPlayerData jbPlayerData) {
		this(SCREEN_WIDTH, SCREEN_HEIGHT, d, gobjs, jbPlayerData, false);
	}

	public Player(float SCREEN_WIDTH, float SCREEN_HEIGHT, PlayerDirection d,
			GameRunActivity.GameObjects gobjs, JBPlayerData jbPlayerData, boolean me) {
		this.jbPlayerData = jbPlayerData;
		gameObjects = gobjs; 
		// The South hand is drawn at 1.4 scale and every other hand at 1.0.
		float scale = this.getScale(d);
		// The hand spans 450 px times the scale, split into 13 steps: South spans 630 px at about
		// 48.5 px per card, and the other seats span 450 px at about 34.6 px.
		float handLength = 450f * scale;
		// spacing between the cards of the hand
		float handStep = handLength / 13;
		// Centres the hand span: this is the horizontal start for North and South, and initYHand
		// is the vertical start for East and West.
		float initXHand = (SCREEN_WIDTH - handLength) / 2;
		float initYHand = (SCREEN_HEIGHT - handLength) / 2;
		float borderY = 30;
		// The slot position is looked up by direction; Null has no entry in the map, so its slot
		// gets a null position.
		createSelectedCard(createListPositionSelectCard(
				SCREEN_WIDTH, SCREEN_HEIGHT).get(d));
		// yScoreAdd (152 px) offsets the East and West score decks in x, and xScoreAdd (193 px)
		// offsets North and South in y; for North the score deck y is 30 + 193 = 223.
		float yScoreAdd = borderY + 122, xScoreAdd = borderY + 163;
		this.playerDirection = d;
		// North and South hands advance along x with ys 0, and East and West along y with xs 0.
		// Hand z-indices (5000 to 8000) keep every hand above every score deck (2100 to 2400).
		switch (d) {
		case North:
			initialDeckHand(initXHand, borderY, handStep, 0, scale);
			initialDeckScore(SCREEN_WIDTH / 2, borderY + xScoreAdd, handStep, 0, 1.0f);
			deckHand.setZIndex(5000);
			deckScore.setZIndex(2100);
			this.jbPlayerData.setPosition(556, 14);
			break;
		case South:
			initialDeckHand(initXHand, SCREEN_HEIGHT - borderY + 10, handStep,
					0, scale);
			initialDeckScore(SCREEN_WIDTH / 2, SCREEN_HEIGHT - borderY - xScoreAdd,
					handStep, 0, 1.0f);
			deckHand.setZIndex(7000);
			deckScore.setZIndex(2300);
			this.jbPlayerData.setPosition(35, 519);
			break;
		case East:
			initialDeckHand(SCREEN_WIDTH - borderY, initYHand, 0, handStep, scale);
			initialDeckScore(SCREEN_WIDTH- borderY-yScoreAdd, SCREEN_HEIGHT / 2, 0, handStep, 1.0f);
			deckHand.setZIndex(6000);
			deckScore.setZIndex(2200);
			this.jbPlayerData.setPosition(908, 154);
			break;
		case West:
			initialDeckHand(borderY, initYHand, 0, handStep, scale);
			initialDeckScore(borderY+yScoreAdd, SCREEN_HEIGHT / 2, 0, handStep, 1.0f);
			deckHand.setZIndex(8000);
			deckScore.setZIndex(2400);
			this.jbPlayerData.setPosition(202, 154);
			break;
		default:
			break;
		}
		// Once laid out, the score deck is marked not modifiable; cards still reach it through
		// addFix when slot cards are collected.
		deckScore.canModify = false;
	}

	private void createSelectedCard(PointF position) {
		this.selectCard = new SelectCard(position);
	}

	/**
	 * First pulses this player's slot card between 1 and 1.2 scale four times (8 × 0.2 s = 1.6 s).
	 * Only then does it pop the slot card of every seat and fly it to this avatar, staggered by 0,
	 * 0.1, 0.2 and 0.3 s. Every seat and this player's own slot must hold a card.
	 */
	public void getAllSelectedCardEachPlayersToMe(final int whoIndex,
			final Runnable next) {
		float[] delays = { 0f, 0.1f, 0.2f, 0.3f };
		final Runnable stepGetCard = new Runnable() {
			int i = 0;

			@Override
			public void run() {
				for (i = 0; i < 4; i++) {
					// Seats are visited from whoIndex and wrap mod 4: with whoIndex 2 the order is
					// 2, 3, 0, 1.
					final Player player = Player.this.gameObjects.players[(i + whoIndex)% 4];
					final JBCard card = player.popSelectedCard();
					final boolean isHaveCost = card.info.haveCost();
					// Read before addFix, so it is this card's index in the score grid.
					final int size = deckScore.size();
					// Cost cards go to this score deck and the out deck; all other cards go only
					// to the out deck.
					if (isHaveCost) {
						deckScore.addFix(card);
						Player.this.gameObjects.outDeck.add(card);
					} else {
						Player.this.gameObjects.outDeck.add(card);
					}
					final PointF center = Player.this.getCenterPlayerAvata();
					// Only the fourth card runs next. Its delay is the largest and every flight
					// lasts 0.2 s, so it is also the last to land.
					final boolean doNext = (i == 3)
							&& next != null;
					// In 0.2 s the card spins 360°, flies to the avatar centre and shrinks to
					// zero. When this ends, cost cards are placed and rescaled into the score grid
					// and the other cards are hidden.
					ParallelEntityModifier par = new ParallelEntityModifier(
							new RotationByModifier(0.2f, 360), new MoveModifier(
									0.2f, card.getX(), center.x, card.getY(),
									center.y), new ScaleModifier(0.2f,
									card.getScaleX(), 0)) {
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							super.onModifierFinished(pModifier, pItem);
							if (isHaveCost) {
								setPositionScoreCard(size, card);
							} else {
								card.setVisible(false);
							}
							if (doNext) {
								next.run();
							}
						};
					};

					card.registerEntityModifier(new SequenceEntityModifier(
							new DelayModifier(delays[i]), par));
				}
			}
		};
		JBCard myCard = getSelectedCard();
		float scaleBig = 1.2f;
		float time = .2f;
		SequenceEntityModifier seq = new SequenceEntityModifier(
				new ScaleModifier(time, 1, scaleBig), new ScaleModifier(time,
						scaleBig, 1), new ScaleModifier(time, 1, scaleBig),
				new ScaleModifier(time, scaleBig, 1), new ScaleModifier(time,
						1, scaleBig), new ScaleModifier(time, scaleBig, 1),
				new ScaleModifier(time, 1, scaleBig), new ScaleModifier(time,
						scaleBig, 1)) {
			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				stepGetCard.run();
			};
		};
		myCard.registerEntityModifier(seq);
	}

	public void moveCardToSelectedCard(JBCard card, final Runnable onFinished) {
		selectCard.moveCardToSelectedCard(card, onFinished);
	}

	public JBCard popSelectedCard() {
		// Also takes the card out of the hand and empties the slot, so a second pop returns null.
		return selectCard.popCard();
	}

	public JBCard getSelectedCard() {
		return this.selectCard.card;
	}

	public boolean haveCardOnHand() {
		return deckHand.size() > 0;
	}

	/**
	 * Places score card number size in a grid inside a 160 × 100 box centred on getScorePoint, at
	 * 0.4 scale. With 8 columns, size 10 falls in column 2, row 1. Each column step is (160 −
	 * 0.4w)/8 and each row step is 100 − 0.4h. The subtracted (w − 0.4w)/2 and (h − 0.4h)/2 terms
	 * make up for half the size lost to the 0.4 scale.
	 */
	private void setPositionScoreCard(int size, JBCard card) {
		final float divScale = 0.4f;
		final float scoreWidth = 160, scoreHeight = 100;
		int cols = getScoreCols();
		PointF startPoint = getScorePoint();
		startPoint.x -= scoreWidth / 2;
		startPoint.y -= scoreHeight / 2;
		int x = size % cols;
		int y = size / cols;
		startPoint.x += x
				* ((scoreWidth - card.getWidth() * divScale) / 8)
				- (card.getWidth() - card.getWidth() * divScale) / 2;
		startPoint.y += y
				* ((scoreHeight - card.getHeight() * divScale) / 1)
				- (card.getHeight() - card.getHeight() * divScale) / 2;
		card.setPosition(startPoint);
		card.setScale(divScale);
	}

	/**
	 * All four seats give 8 columns; only Null gives 1.
	 */
	private int getScoreCols() {
		int cols = 8;
		switch (this.playerDirection) {
		case North:
			cols = 8;
			break;
		case South:
			cols = 8;
			break;
		case East:
			cols = 8;
			break;
		case West:
			cols = 8;
			break;
		default:
			cols = 1;
			break;
		}
		return cols;
	}

	/**
	 * Overwrites the point returned by getCenterPlayerAvata with a fixed grid centre for each
	 * seat; for Null it keeps the avatar centre.
	 */
	private PointF getScorePoint() {
		PointF point = this.getCenterPlayerAvata();
		switch (this.playerDirection) {
		case North:
			point.x = 802;
			point.y = 237;
			break;
		case South:
			point.x = 478;
			point.y = 543;
			break;
		case East:
			point.x = 802;
			point.y = 543;
			break;
		case West:
			point.x = 478;
			point.y = 237;
			break;
		default:

			break;
		}
		return point;
	}

	/**
	 * Lays out the slots as three columns centred on screen. West sits in column 0 and East in
	 * column 2 at the vertical centre, while North and South stack in column 1. Each cell is a
	 * card plus an 8 px border on every side, and all slots are shifted 30 px down.
	 */
	private HashMap<PlayerDirection, PointF> createListPositionSelectCard(
			float SCREEN_WIDTH, float SCREEN_HEIGHT) {
		float border = 8;
		float widthCard = Card.CARD_WIDTH * scaleCard;
		float heightCard = Card.CARD_HEIGHT * scaleCard;
		float widthCardBorder = widthCard + 2 * border;
		float heightCardBorder = heightCard + 2 * border;
		HashMap<PlayerDirection, PointF> mMapPositionCard = new HashMap<Player.PlayerDirection, PointF>();
		float ystart = 0;
		float xstart = 0;

		ystart = (SCREEN_HEIGHT - heightCard) / 2;
		xstart = (SCREEN_WIDTH - widthCardBorder * 3) / 2;
		mMapPositionCard.put(PlayerDirection.West, new PointF(widthCardBorder
				* 0 + xstart + border, 30 + ystart));
		mMapPositionCard.put(PlayerDirection.East, new PointF(widthCardBorder
				* 2 + xstart + border, 30 + ystart));
		// The middle column centres two stacked bordered cells vertically, North above South.
		ystart = (SCREEN_HEIGHT - heightCardBorder * 2) / 2;
		mMapPositionCard.put(PlayerDirection.North, new PointF(widthCardBorder
				* 1 + xstart + border, heightCardBorder * 0 + ystart + border
				+ 30));
		mMapPositionCard.put(PlayerDirection.South, new PointF(widthCardBorder
				* 1 + xstart + border, heightCardBorder * 1 + ystart + border
				+ 30));
		return mMapPositionCard;
	}

	private float getScale(PlayerDirection d) {
		float scale = 1.0f;
		if (d.equals(PlayerDirection.South))
			scale = 1.4f;
		return scale;
	}

	private void initialDeckHand(float x, float y, float xs, float ys,
			float scale) {
		this.deckHand = new JBDeck(x, y, xs, ys, scale);
	}

	private void initialDeckScore(float x, float y, float xs, float ys,
			float scale) {
		this.deckScore = new JBDeck(x, y, xs, ys);
		// Cards added to the score deck use the Center add style.
		deckScore.setDirectAddStyle(JBDeck.DirectAddStyle.Center);
	}

	public void setPlayerEventType(PlayerEventType value) {
		this.eventType = value;
	}

	public boolean canControl() {
		return eventType.equals(PlayerEventType.TurnMe);
	}

	public APlayerControl getPlayerControl() {
		return playerControl;
	}

	/**
	 * Me and BotReciveClient each get their own controller class, built with the full players
	 * array. Every other value, each bot level included, goes to APlayerControl.createBot together
	 * with the value itself.
	 */
	public void setPlayerControl(GameRunActivity gameActivity,
			GameControl gc, BaseActivity.GameTask gm, Scene cs,
			PlayerController pctrl) {
		APlayerControl playerControl = null;
		switch (pctrl) {
		case Me:
			playerControl = new MeControl(gameActivity, gc, gm, gameObjects,
					cs, gameObjects.players, this);
			break;
		case BotReciveClient:
			playerControl = new BotReciverClient(gameActivity, gc, gm, gameObjects,
					cs, gameObjects.players, this);
			break;
		default:
			playerControl = APlayerControl.createBot(gameActivity, gc, gm, gameObjects,
					cs, this, pctrl);
			break;
		}
		this.playerControl = playerControl;
	}

	/**
	 * Reads the saved level from the SaveStateData singleton.
	 */
	public static PlayerController getBotFromDataLevel() {
		return SaveStateData.getInstance().level;
	}

	private static PlayerController getBotFromDataLevel(int dataLevel) {
		PlayerController bot = null;
		// Only level 1 maps to BotTen; any other number gives null.
		switch (dataLevel) {
		case 1:
			bot = PlayerController.BotTen;
			break;
		}
		return bot;
	}

	public PlayerData getPlayerData() {
		return this.data;
	}

	public void setPlayerData(PlayerData pData) {
		this.data = pData;
	}

	@Override
	public String toString() {
		// A player with the Null direction prints as "Player Null".
		return "Player " + playerDirection.name();
	}

	public boolean isPlayer() {
		// Only the South seat counts as the player.
		return playerDirection.equals(PlayerDirection.South);
	}

	/**
	 * Table slot for the card a player has played; it works on the outer player's hand deck and
	 * scaleCard.
	 */
	public class SelectCard {
		public JBCard card = null;
		public PointF position = null;
		

		public SelectCard(PointF position) {
			this.position = position;
		}

		/**
		 * Synchronized on the slot. It takes the card out of the hand and clears its running
		 * modifiers and update handlers first, so they cannot act against the new animation. In
		 * 0.2 s the card then moves to the slot, scales to scaleCard and turns back to 0° by
		 * rotating through its negated current rotation. onFinished runs at the end and must not
		 * be null. setFilpCard(true) is applied at once, as the move starts.
		 */
		public synchronized void moveCardToSelectedCard(JBCard card,
				final Runnable onFinished) {
			this.card = card;
			boolean res = deckHand.remove(card);
			Log.d("t1", "Remove "+res+" : Card name "+card.info.name()+" : Visible "+card.isVisible());
			card.clearEntityModifiers();
			card.clearUpdateHandlers();
			MoveModifier move = new MoveModifier(.2f, card.getX(), position.x,
					card.getY(), position.y);
			ScaleModifier scale = new ScaleModifier(.2f, card.getScaleX(),
					scaleCard);
			RotationByModifier rotate = new RotationByModifier(.2f, 0
					- card.getRotation());
			ParallelEntityModifier par = new ParallelEntityModifier(move,
					scale, rotate) {
				@Override
				protected void onModifierFinished(IEntity pItem) {
					super.onModifierFinished(pItem);
					onFinished.run();
				}
			};
			card.registerEntityModifier(par);
			card.setFilpCard(true);
		}
		
		/**
		 * Empties the slot and returns its card, or null if the slot was empty.
		 */
		public JBCard popCard(){
			JBCard card = this.card;
			deckHand.remove(card);
			this.card = null;
			return card;
		}
	}
}
