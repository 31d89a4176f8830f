/*
 * Round-trips the LAN game messages through an in-memory byte stream: a short flag, then the
 * message's own write, then a read into a fresh or reused message. The host-side test also splits
 * the Init text into seats and parses one with MultiPlayerData. The device-side test feeds a raw
 * UTF record that lacks the flag and the text, to show that a short record overwrites only the
 * fields it carries.
 */
package com.nornedex.jubmoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nornedex.jubmoo.game.multi.ToClientMessage;
import com.nornedex.jubmoo.game.multi.ToServerMessage;
import com.nornedex.jubmoo.player.items.cardDetail.Card;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The LAN messages as the wire carries them, and the seats read from them.
 */
@RunWith(RobolectricTestRunner.class)
public class LanMessageTest {

	@Test
	public void hostMessagesCarrySeatsAvatarsLimitAndSeed() throws Exception {
		ToClientMessage init = new ToClientMessage();
		// The Init text joins seats with '|' and ends with the score limit, so with four seats
		// seats[4] is -1000 and seats[3] is "Di&24+", which MultiPlayerData reads as name Di and
		// head 24.
		wire(new ToClientMessage(2, ToClientMessage.ServerMessageType.Init, "Ann&5+|Bob&0+|Cy&12+|Di&24+|-1000"), init);
		assertEquals(2, init.player);
		assertEquals(ToClientMessage.ServerMessageType.Init, init.gcType);
		String[] seats = init.message.split("\\|");
		LowLevelMultiplayerActivity.MultiPlayerData seat = new LowLevelMultiplayerActivity.MultiPlayerData(seats[3]);
		assertEquals("Di", seat.name);
		assertEquals(24, seat.avata.head_i);
		assertTrue(seat.isBlank());
		assertEquals(-1000, Integer.parseInt(seats[4]));
		ToClientMessage seed = new ToClientMessage();
		wire(new ToClientMessage(-1, ToClientMessage.ServerMessageType.Seed, "1700000000123"), seed);
		assertEquals(1700000000123L, seed.getSeed());
		// An empty text, or one holding the separator, arrives whole.
		for (String text : new String[] { "", "a#b#" }) {
			// The seed message is reused as the reader, so each read must replace message, even
			// with the empty text.
			wire(new ToClientMessage(1, ToClientMessage.ServerMessageType.Error, text), seed);
			assertEquals(text, seed.message);
		}
	}

	@Test
	public void deviceMessagesRoundTripAndShortInputKeepsEarlierFields() throws Exception {
		ToServerMessage pick = new ToServerMessage();
		ToServerMessage sent = new ToServerMessage(-1, ToServerMessage.ClientMessageType.Pick, Card.HEART_QUEEN.toString());
		wire(sent, pick);
		assertEquals(sent.id, pick.id);
		assertEquals(-1, pick.player);
		assertEquals(Card.HEART_QUEEN, Card.valueOf(pick.message));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new DataOutputStream(bytes).writeUTF("7#1#NextGame");
		// The record gives player 1 and type NextGame but no text field, so message keeps
		// HEART_QUEEN from the earlier read; no flag short is written before it, so read starts
		// straight at the UTF.
		pick.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(ToServerMessage.ClientMessageType.NextGame, pick.gcType);
		assertEquals(1, pick.player);
		assertEquals("HEART_QUEEN", pick.message);
	}

	/**
	 * The flag goes out as a short before the body, and the reader's own flag is checked against
	 * it before reading, so pairing two different message kinds fails here rather than in the
	 * field checks.
	 */
	private static void wire(IMessage out, IMessage in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		data.writeShort(out.getFlag());
		out.write(data);
		DataInputStream read = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		assertEquals(in.getFlag(), read.readShort());
		in.read(read);
	}
}
