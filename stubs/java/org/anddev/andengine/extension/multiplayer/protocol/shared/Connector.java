/*
 * Part of the stand-in for AndEngine's multiplayer extension: the shared base of ClientConnector
 * and ServerConnector. It ties itself to its SocketConnection, which calls onStarted,
 * onReadMessage and onTerminated from its reading thread. Incoming messages are made through its
 * own pool from the class registered for their flag, handed to the handler and recycled after it
 * returns.
 */
package org.anddev.andengine.extension.multiplayer.protocol.shared;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;

public abstract class Connector<C extends SocketConnection, H> {
	protected final C mConnection;
	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private final Map<Short, H> mHandlers = Collections.synchronizedMap(new HashMap<Short, H>());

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

	protected void registerMessage(final short pFlag, final Class<? extends IMessage> pMessageClass, final H pHandler) {
		this.mMessagePool.registerMessage(pFlag, pMessageClass);
		this.mHandlers.put(pFlag, pHandler);
	}

	/** Reads the message registered for pFlag from the stream and handles it. */
	void onReadMessage(final short pFlag, final DataInputStream pDataInputStream) throws IOException {
		final H handler = this.mHandlers.get(pFlag);
		if(handler == null) {
			throw new IOException("No message registered for flag " + pFlag);
		}
		final IMessage message = this.mMessagePool.obtainMessage(pFlag);
		message.read(pDataInputStream);
		this.onHandleMessage(handler, message);
		this.mMessagePool.recycleMessage(message);
	}

	protected abstract void onHandleMessage(final H pHandler, final IMessage pMessage) throws IOException;

	protected abstract void onStarted();

	protected abstract void onTerminated();
}
