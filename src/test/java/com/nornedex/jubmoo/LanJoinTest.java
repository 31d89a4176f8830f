/*
 * Plays the host side of a LAN game so the app can be tested as a joining device. After the app's
 * Join button, the test starts the extension's SocketServer and discovery server on the game's
 * ports for the app to find and connect to. Each ToServerMessage the app sends is copied into in,
 * and client keeps the connector the test sends ToClientMessages through. The test sends Init and
 * Seed, relays Picks for the other seats until the app sends its own Pick, then terminates the
 * server to check the app leaves. tearDown terminates discovery and server only if they were
 * started.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.nornedex.jubmoo.game.lib.AvataFunction;
import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.game.multi.ToServerMessage;
import com.nornedex.jubmoo.player.Player;
import com.nornedex.jubmoo.sysdata.SaveStateData;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.SocketServerDiscoveryServer;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.ClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.server.connector.SocketConnectionClientConnector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.IDiscoveryData.DefaultDiscoveryData;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Joining a LAN game: the test is the host, with the extension's server and discovery.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class LanJoinTest {
	private ActivityController<GameRunActivity> controller;
	private SocketServer<SocketConnectionClientConnector> server;
	private SocketServerDiscoveryServer<DefaultDiscoveryData> discovery;
	/**
	 * Filled on server threads, drained by the test thread.
	 */
	private final LinkedBlockingQueue<ToServerMessage> in = new LinkedBlockingQueue<ToServerMessage>();
	/**
	 * Set by onStarted on a server thread and read by send on the test thread.
	 */
	private volatile ClientConnector<SocketConnection> client;

	@Before
	public void setUp() throws Exception {
		TestHost.reset();
		TestHost.data().name = "Cid";
		// The avatar number shows up in the Name message as "&7+".
		TestHost.data().avata = new AvataFunction.AvataData(7);
		controller = LanHostTest.open(R.id.vbtn_client);
	}

	@After
	public void tearDown() {
		if (discovery != null) discovery.terminate();
		if (server != null) server.terminate();
		controller.pause().stop().destroy();
	}

	@Test
	public void clientFindsTheHostJoinsPlaysItsSeatAndLeavesWhenTheHostCloses() throws Exception {
		GameRunActivity a = controller.get();
		final TextView round = (TextView) TestHost.dialog().findViewById(R.id.vtxt_round);
		// The host is started only after the Join dialog's round text reads "2".
		LanHostTest.until(new LanHostTest.Check() { public boolean ok() { return "2".equals(round.getText().toString()); } });
		startHost();
		LanHostTest.until(new LanHostTest.Check() { public boolean ok() { return !in.isEmpty(); } });
		Dialog wait = TestHost.dialog();
		assertTrue(wait.isShowing());
		// The same dialog now has a cancel button and no round text.
		assertTrue(wait.findViewById(R.id.vbtn_cancel) != null && wait.findViewById(R.id.vtxt_round) == null);
		ToServerMessage name = in.take();
		assertEquals(ToServerMessage.ClientMessageType.Name, name.gcType);
		// Name, '&', the avatar number, then '+'.
		assertEquals("Cid&7+", name.message);

		// Seat 2 becomes mePlayer, the names become the players' names, and the last field, -200,
		// becomes scoreMin.
		send(2, ToClientMessage.ServerMessageType.Init, "Ann&1+|Bot&2+|Cid&7+|Dan&3+|-200");
		send(-1, ToClientMessage.ServerMessageType.Seed, "42");
		final GameRunActivity.GameObjects g = TestHost.objects(a);
		LanHostTest.until(new LanHostTest.Check() { public boolean ok() { return g.players[3] != null && g.getMePlayer().deckHand.size() == 13 && g.players[0].deckHand.size() == 13; } });
		assertFalse(wait.isShowing());
		assertEquals(2, g.mePlayer);
		assertEquals("Dan", g.players[3].getPlayerData().name);
		assertEquals(-200, SaveStateData.getInstance().scoreMin);

		// The host relays the other seats' moves until this device's turn, then the player taps.
		Player me = g.getMePlayer();
		// Total cards in all hands when the last Pick was relayed; a new Pick is sent only once
		// that total changes. The first relay happens at 52, and the next not until a card leaves
		// a hand and the total reaches 51.
		int sentAt = 0;
		// Ends as soon as the app's own Pick arrives in the queue.
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && in.isEmpty();) {
			TestHost.run(0.1);
			Player p = g.players[g.turnPlayer];
			int left = 0;
			for (Player q : g.players) left += q.deckHand.size();
			if (p == me && me.canControl()) {
				LanHostTest.throwCard(a, LanHostTest.legal(me));
			} else if (p != me && p.canControl() && p.selectCard.card == null && left != sentAt) {
				sentAt = left;
				send(-1, ToClientMessage.ServerMessageType.Pick, LanHostTest.legal(p).info.toString());
			}
		}
		ToServerMessage pick = in.take();
		assertEquals(ToServerMessage.ClientMessageType.Pick, pick.gcType);
		// The Pick names a card from the app's own hand.
		assertTrue(me.deckHand.contains(com.nornedex.jubmoo.player.items.cardDetail.Card.valueOf(pick.message)));

		server.terminate();
		// Closing the server makes the app start another activity, show a toast and finish.
		LanHostTest.until(new LanHostTest.Check() { public boolean ok() { return shadowOf(controller.get()).peekNextStartedActivity() != null; } });
		assertEquals("Host was closed", TestHost.toast());
		assertTrue(a.isFinishing());
	}

	private void startHost() {
		server = new SocketServer<SocketConnectionClientConnector>(LowLevelMultiplayerActivity.SERVER_PORT, new SocketConnectionClientConnector.ISocketConnectionClientConnectorListener() {
			public void onStarted(ClientConnector<SocketConnection> c) {
				client = c;
				c.registerClientMessage(V.FLAG_TO_SERVER_MESSAGE, ToServerMessage.class, new IClientMessageHandler<SocketConnection>() {
					public void onHandleMessage(ClientConnector<SocketConnection> c, IClientMessage m) {
						ToServerMessage t = (ToServerMessage) m;
						in.add(new ToServerMessage(t.player, t.gcType, t.message));
					}
				});
			}

			public void onTerminated(ClientConnector<SocketConnection> c) {
			}
		}, new SocketServer.ISocketServerListener<SocketConnectionClientConnector>() {
			public void onStarted(SocketServer<SocketConnectionClientConnector> s) {
			}

			public void onTerminated(SocketServer<SocketConnectionClientConnector> s) {
			}

			public void onException(SocketServer<SocketConnectionClientConnector> s, Throwable t) {
			}
		}) {
			// Each accepted connection is wrapped in a plain SocketConnectionClientConnector.
			protected SocketConnectionClientConnector newClientConnector(SocketConnection c) {
				return new SocketConnectionClientConnector(c);
			}
		};
		server.start();
		discovery = new SocketServerDiscoveryServer<DefaultDiscoveryData>(LowLevelMultiplayerActivity.DISCOVERY_PORT, controller.get().new ExampleSocketServerDiscoveryServerListener()) {
			protected DefaultDiscoveryData onCreateDiscoveryResponse() {
				return new DefaultDiscoveryData(new byte[] { 127, 0, 0, 1 }, LowLevelMultiplayerActivity.SERVER_PORT);
			}
		};
		discovery.start();
	}

	private void send(int player, ToClientMessage.ServerMessageType type, String message) throws IOException {
		// The player field is 2 for Init and -1 for the other messages.
		client.sendServerMessage(new ToClientMessage(player, type, message));
	}
}
