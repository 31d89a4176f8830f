/*
 * Part of the stand-in for AndEngine's multiplayer extension: the shared base of ClientConnector
 * and ServerConnector. It ties itself to its SocketConnection, which calls onStarted,
 * onReadMessage and onTerminated from its reading thread.
 */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public abstract class Connector<C extends SocketConnection> {
	protected final C mConnection;

	protected Connector(final C pConnection) {
		this.mConnection = pConnection;
		pConnection.setConnector(this);
	}

	public C getConnection() {
		return this.mConnection;
	}

	public void terminate() {
		this.mConnection.terminate();
	}

	protected void sendMessage(final IMessage pMessage) throws IOException {
		this.mConnection.write(pMessage);
	}

	protected abstract void onStarted();

	protected abstract void onTerminated();

	/** Reads the message registered for pFlag from the stream and handles it. */
	protected abstract void onReadMessage(final short pFlag, final DataInputStream pDataInputStream) throws IOException;
}
