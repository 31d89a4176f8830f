/*
 * Carries a message from client to server with the same "id#player#type#message" layout as the
 * server-bound reply, its own static id counter and a ClientMessageType. Unlike that class,
 * reading sets only the fields present in the received string.
 */
package com.nornedex.jubmoo.game.multi;

import com.nornedex.jubmoo.V;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.ClientMessage;

public class ToServerMessage extends ClientMessage implements V {
	/**
	 * Fields are joined with "#"; the message text is the rest after the third one.
	 */
	public final static String PIPE = "#";
	public static int nextId = 0;
	public int id;
	public int player;
	public ClientMessageType gcType;
	public String message;

	public ToServerMessage() {}

	public ToServerMessage(int player, ClientMessageType type, String message) {
		set(player, type, message);
	}

	public void set(int player, ClientMessageType type, String message) {
		this.id = nextId++;
		this.player = player;
		this.gcType = type;
		this.message = message;
	}

	public short getFlag() {
		return FLAG_TO_SERVER_MESSAGE;
	}

	@Override
	protected void onReadTransmissionData(DataInputStream pDataInputStream)
			throws IOException {
		String[] datas = pDataInputStream.readUTF().split(PIPE, 4);
		// Each field is assigned only if present, so "5#2" sets id and player and leaves gcType
		// and message as they were; an empty string still yields [""], and parseInt throws on it.
		if (datas.length > 0) {
			this.id = Integer.parseInt(datas[0]);
		}
		if (datas.length > 1) {
			this.player = Integer.parseInt(datas[1]);
		}
		if (datas.length > 2) {
			this.gcType = ClientMessageType.valueOf(datas[2]);
		}
		if (datas.length > 3) {
			this.message = datas[3];
		}
	}

	@Override
	protected void onWriteTransmissionData(DataOutputStream pDataOutputStream)
			throws IOException {
		// For example, id 4, player 0, Ready and "ok" give "4#0#Ready#ok".
		pDataOutputStream.writeUTF(String.valueOf(id) + PIPE + player + PIPE
				+ gcType.toString() + PIPE + message);
	}

	public enum ClientMessageType {
		/**
		 * Names are sent as their text and parsed with valueOf, which needs an exact match, so
		 * renaming a constant changes the wire text.
		 */
		Name, Pick, EndGame, Ready, Error, NextGame
	}

}
