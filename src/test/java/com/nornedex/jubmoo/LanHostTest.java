/*
 * Drives the LAN host's game screen under Robolectric while the test plays extra devices as socket
 * clients, each bound to its own loopback address. setUp names the host player and opens the game
 * screen through the main menu's Host button. Each Peer adds itself to peers so tearDown can
 * terminate it before the activity is destroyed. Peers queue every message the server sends them,
 * and the helpers advance the app with TestHost.run while polling those queues or the dialogs. The
 * first test seats a peer and an AI and plays a round; the second checks seating by address and a
 * fifth device being turned away.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.Button;

import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.game.multi.ToServerMessage;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.player.items.JBCard;
import com.nornedex.jubmoo.player.items.cardDetail.Card;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingQueue;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.ServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.client.connector.SocketConnectionServerConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The LAN host with a second device that the test plays over a socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class LanHostTest {
	private ActivityController<GameRunActivity> controller;
	/**
	 * Every Peer constructor adds itself here, so even peers the tests never keep in a local get
	 * terminated.
	 */
	private final ArrayList<Peer> peers = new ArrayList<Peer>();

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		TestHost.data().name = "Ann";
		controller = open(R.id.vbtn_server);
	}

	/**
	 * The main menu's multiplayer button, then the dialog's Host or Join: the game screen it starts.
	 */
	static ActivityController<GameRunActivity> open(int button) throws Exception {
		MainMenu menu = TestHost.start(MainMenu.class);
		TestHost.run(1);
		// Taps a fixed scene point on the menu to open the Host/Join dialog.
		TestHost.tap(menu, 905 + 170, 467 + 36);
		TestHost.dialog().findViewById(button).performClick();
		// The menu only records the intent it started, so the test builds GameRunActivity from
		// that intent itself.
		return Robolectric.buildActivity(GameRunActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
	}

	@After
	public void tearDown() {
		for (Peer p : peers) p.connector.terminate();
		controller.pause().stop().destroy();
	}

	@Test
	public void hostSeatsAJoinedDeviceAndAiAndPlaysARoundWithIt() throws Exception {
		GameRunActivity host = controller.get();
		Dialog wait = waitDialog();
		final Button[] slots = slots(wait);
		// The host's own slot shows "Host " plus the name set in setUp once the wait dialog is
		// filled in.
		until(new Check() { public boolean ok() { return "Host Ann".equals(slots[0].getText().toString()); } });
		Peer peer = new Peer("127.0.0.2");
		peer.send(ToServerMessage.ClientMessageType.Name, "Bob&3+");
		// The slot shows only the text before '&', while the Init message later carries the whole
		// "Bob&3+".
		until(new Check() { public boolean ok() { return "Bob".equals(slots[1].getText().toString()); } });
		assertFalse(wait.findViewById(R.id.vbtn_start).isEnabled());
		// Both empty slots are clicked; only slot 3 is then checked to read "AI".
		slots[2].performClick();
		slots[3].performClick();
		assertEquals("AI", slots[3].getText().toString());
		// With this button, the fifth field of the Init message becomes "-1000".
		wait.findViewById(R.id.vbtn_1000).performClick();
		wait.findViewById(R.id.vbtn_start).performClick();

		// Init is the first message the peer gets after start; its player field is the peer's
		// seat, and its message holds four seat strings then that extra field, split on '|'.
		ToClientMessage init = peer.next();
		assertEquals(ToClientMessage.ServerMessageType.Init, init.gcType);
		int seat = init.player;
		String[] seats = init.message.split("\\|");
		assertEquals("Bob&3+", seats[seat]);
		assertEquals("-1000", seats[4]);
		assertEquals(ToClientMessage.ServerMessageType.Seed, peer.next().gcType);

		// Within a trick, relay order and outDeck order may differ, so each group of four is
		// compared as a set; for t = 2 that is outDeck 8..11 against picks 8..11.
		ArrayList<Card> picks = playRound(host, peer, seat);
		GameRunActivity.GameObjects g = TestHost.objects(host);
		for (int t = 0; t < 13; t++) {
			HashSet<Card> trick = new HashSet<Card>();
			for (int i = 0; i < 4; i++) trick.add(g.outDeck.get(t * 4 + i).info);
			assertEquals(new HashSet<Card>(picks.subList(t * 4, t * 4 + 4)), trick);
		}
		assertEquals("Bob", g.players[seat].getPlayerData().name);

		// Play again on the score dialog must send NextGame then Seed, and the host's hand refills
		// to 13 for round 2.
		scoreDialog().findViewById(R.id.btn_play).performClick();
		assertEquals(ToClientMessage.ServerMessageType.NextGame, peer.next().gcType);
		assertEquals(ToClientMessage.ServerMessageType.Seed, peer.next().gcType);
		final GameRunActivity.GameObjects g2 = g;
		until(new Check() { public boolean ok() { return g2.gameRound == 2 && g2.getMePlayer().deckHand.size() == 13; } });
	}

	@Test
	public void waitDialogSeatsByAddressAndTurnsAwayAFifthDevice() throws Exception {
		final Button[] slots = slots(waitDialog());
		until(new Check() { public boolean ok() { return "Host Ann".equals(slots[0].getText().toString()); } });
		Peer bob = new Peer("127.0.0.2");
		bob.send(ToServerMessage.ClientMessageType.Name, "Bob");
		// A second Name on the same connection replaces the first, so the slot ends up as "Bob".
		bob.send(ToServerMessage.ClientMessageType.Name, "Bob&3+");
		until(new Check() { public boolean ok() { return "Bob".equals(slots[1].getText().toString()); } });
		// A new connection from the same address takes over slot 1 (it becomes "Bo") instead of a
		// free slot.
		final Peer again = new Peer("127.0.0.2");
		again.send(ToServerMessage.ClientMessageType.Name, "Bo&3+");
		new Peer("127.0.0.3").send(ToServerMessage.ClientMessageType.Name, "Cy&1+");
		new Peer("127.0.0.4").send(ToServerMessage.ClientMessageType.Name, "Di&2+");
		// Cy and Di join at once, so either may take the first free slot.
		until(new Check() { public boolean ok() { String two = slots[2].getText() + "|" + slots[3].getText(); return "Bo".equals(slots[1].getText().toString()) && (two.equals("Cy|Di") || two.equals("Di|Cy")); } });
		final Peer fifth = new Peer("127.0.0.5");
		fifth.send(ToServerMessage.ClientMessageType.Name, "Ed&4+");
		// With all four slots taken, the server closes the fifth connection, which sets
		// fifth.closed through onTerminated.
		until(new Check() { public boolean ok() { return fifth.closed; } });
		waitDialog().findViewById(R.id.vbtn_start).performClick();
		assertEquals(ToClientMessage.ServerMessageType.Init, again.next().gcType);
		assertTrue(bob.in.isEmpty() && !bob.closed);
	}

	/**
	 * Plays the round: the host's seat by taps, the peer's seat by Pick messages; returns the
	 * cards in the order the server relayed them.
	 */
	private ArrayList<Card> playRound(GameRunActivity host, Peer peer, int seat) throws Exception {
		ArrayList<Card> picks = new ArrayList<Card>();
		int sent = 0;
		// Runs for up to 150 s, until the score dialog shows.
		for (long end = System.currentTimeMillis() + 150000; System.currentTimeMillis() < end && scoreDialog() == null;) {
			TestHost.run(0.1);
			GameRunActivity.GameObjects g = TestHost.objects(host);
			// Players are not created yet right after Seed.
			if (g.players[0] == null) continue;
			Player me = g.getMePlayer();
			Player p = g.players[seat];
			if (me.canControl() && me.selectCard.card == null) throwCard(host, legal(me));
			// One Pick per card: after k sends the next waits until the hand is down to 13 - k.
			// After the first Pick, sent is 1 and the hand is still 13, so the sum is 14 and
			// nothing is resent until the hand reaches 12.
			if (p.canControl() && p.selectCard.card == null && p.deckHand.size() + sent == 13) {
				peer.send(ToServerMessage.ClientMessageType.Pick, legal(p).info.toString());
				sent++;
			}
			ToClientMessage m;
			while ((m = peer.in.poll()) != null) picks.add(Card.valueOf(m.message));
		}
		// One more second lets the last relays of the final trick arrive after the score dialog
		// shows.
		TestHost.run(1);
		ToClientMessage m;
		while ((m = peer.in.poll()) != null) picks.add(Card.valueOf(m.message));
		// 13 tricks of 4 cards.
		assertEquals(52, picks.size());
		return picks;
	}

	static JBCard legal(Player p) {
		for (JBCard c : p.getPlayerControl().getCanChooseCards()) {
			// Returns the first choosable card, except that while the hand is full and still holds
			// CLUB_TWO only CLUB_TWO qualifies. Returns null if nothing qualifies.
			if (c.info == Card.CLUB_TWO || p.deckHand.size() < 13 || !p.deckHand.contains(Card.CLUB_TWO)) return c;
		}
		return null;
	}

	/**
	 * Taps an own card to pick it (it rises), then again to throw it.
	 */
	static void throwCard(GameRunActivity a, JBCard c) throws Exception {
		// A card that is already picked needs only the throwing tap.
		for (int i = c.isPicked ? 1 : 0; i < 2; i++) {
			float[] at = c.convertLocalToSceneCoordinates(10, 20);
			TestHost.tap(a, at[0], at[1]);
			TestHost.run(0.2);
		}
	}

	static Dialog waitDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The wait dialog is found among all shown dialogs by its start button; null if none
			// has it.
			if (d.findViewById(R.id.vbtn_start) != null) return d;
		}
		return null;
	}

	static Dialog scoreDialog() {
		Dialog d = TestHost.dialog();
		return d != null && d.isShowing() && d.findViewById(R.id.btn_play) != null ? d : null;
	}

	static Button[] slots(Dialog d) {
		// Index 0 is the host's slot.
		return new Button[] { (Button) d.findViewById(R.id.vbtn_user1), (Button) d.findViewById(R.id.vbtn_user2), (Button) d.findViewById(R.id.vbtn_user3), (Button) d.findViewById(R.id.vbtn_user4) };
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void until(Check c) throws Exception {
		// Polls every 0.1 s of app time for up to 30 s; the final assert checks the condition once
		// more so a timeout fails the test.
		for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !c.ok();) TestHost.run(0.1);
		assertTrue(c.ok());
	}

	/**
	 * A second device: a client of the host's server from its own address, with the game's own
	 * message classes.
	 */
	class Peer {
		/**
		 * Filled on the connector's thread, read by the test thread.
		 */
		final LinkedBlockingQueue<ToClientMessage> in = new LinkedBlockingQueue<ToClientMessage>();
		volatile boolean closed;
		final ServerConnector<SocketConnection> connector;

		Peer(String from) throws IOException {
			Socket s = new Socket(InetAddress.getByName("127.0.0.1"), LowLevelMultiplayerActivity.SERVER_PORT, InetAddress.getByName(from), 0);
			connector = new SocketConnectionServerConnector(new SocketConnection(s), new SocketConnectionServerConnector.ISocketConnectionServerConnectorListener() {
				public void onStarted(ServerConnector<SocketConnection> c) {
				}

				public void onTerminated(ServerConnector<SocketConnection> c) {
					closed = true;
				}
			});
			connector.registerServerMessage(V.FLAG_TO_CLIENT_MESSAGE, ToClientMessage.class, new IServerMessageHandler<SocketConnection>() {
				public void onHandleMessage(ServerConnector<SocketConnection> c, IServerMessage m) {
					// Queues a clone of each received message.
					in.add(((ToClientMessage) m).clone());
				}
			});
			// Reading starts only after the handler is registered.
			connector.getConnection().start();
			peers.add(this);
		}

		void send(ToServerMessage.ClientMessageType type, String message) throws IOException {
			connector.sendClientMessage(new ToServerMessage(-1, type, message));
		}

		ToClientMessage next() throws Exception {
			// Advances the app for up to 20 s while the queue is empty; returns null on timeout.
			for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && in.isEmpty();) TestHost.run(0.1);
			return in.poll();
		}
	}
}
