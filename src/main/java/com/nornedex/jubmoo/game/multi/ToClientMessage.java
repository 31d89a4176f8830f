/*
 * Carries a message from server to client: an id, a player number, a ServerMessageType and a text
 * payload. The fields travel as one UTF string "id#player#type#message" and are read back in the
 * same order. set stamps each message with the next value of a static counter shared by every
 * instance. getSeed reads the payload of a Seed message as a long.
 */
package com.nornedex.jubmoo.game.multi;

import com.nornedex.jubmoo.V;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.ServerMessage;

public class ToClientMessage extends ServerMessage implements V, Serializable {
	public interface IToClientMessage {
		public void recive(ToClientMessage message) throws Throwable;
	}

	private static final long serialVersionUID = -4267809819511922036L;
	/**
	 * Fields are joined with "#" on the wire; the message text is the rest after the third one.
	 */
	public final static String PIPE = "#";
	/**
	 * Shared by all instances with no synchronisation; only set advances it, while the String-only
	 * constructor and clone do not.
	 */
	public static int nextId = 0;
	public int id;
	public int player;
	public ServerMessageType gcType;
	public String message;

	public ToClientMessage() {}

	public ToClientMessage(int player, ServerMessageType type, String message) {
		set(player, type, message);
	}

	public void set(int player, ServerMessageType type, String message) {
		// Post-increment: the first message gets id 0 and the next gets 1.
		this.id = nextId++;
		this.player = player;
		this.gcType = type;
		this.message = message;
	}
	

	/**
	 * This leaves gcType null, so set must be called before sending, since writing calls
	 * gcType.toString().
	 */
	public ToClientMessage(String message) {
		this.message = message;
	}

	/**
	 * The copy keeps the same id rather than drawing a new one from nextId.
	 */
	public ToClientMessage clone() {
		ToClientMessage msg = new ToClientMessage();
		msg.gcType = gcType;
		msg.id = id;
		msg.message = message;
		msg.player = player;
		return msg;
	}

	@Override
	public short getFlag() {
		return FLAG_TO_CLIENT_MESSAGE;
	}

	@Override
	protected void onReadTransmissionData(DataInputStream pDataInputStream)
			throws IOException {
		// Expects the four fields id#player#type#message; a missing field throws
		// ArrayIndexOutOfBoundsException. The limit keeps an empty or "#"-holding message whole.
		String[] datas = pDataInputStream.readUTF().split(PIPE, 4);
		this.id = Integer.parseInt(datas[0]);
		this.player = Integer.parseInt(datas[1]);
		this.gcType = ServerMessageType.valueOf(datas[2]);
		this.message = datas[3];
	}

	@Override
	protected void onWriteTransmissionData(DataOutputStream pDataOutputStream)
			throws IOException {
		// For example, id 3, player 1, Pick and "12" give "3#1#Pick#12"; writeUTF throws
		// UTFDataFormatException if the encoded string exceeds 65535 bytes.
		pDataOutputStream.writeUTF(String.valueOf(id) + PIPE + player + PIPE
				+ gcType.toString() + PIPE + message);
	}

	public enum ServerMessageType {
		Name, Pick, EndGame, NextGame, Ready, Error, Init, Seed
	}

	public long getSeed() {
		// Throws NumberFormatException unless the payload is a plain integer such as "12345".
		return Long.parseLong(this.message);
	}

}
