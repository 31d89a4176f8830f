/*
 * Stand-in for AndEngine multiplayer extension's ServerConnector: the client's end of its
 * connection to the server. Incoming messages are made through its own pool from the class
 * registered for their flag, handed to the handler and recycled after it returns.
 */
package org.anddev.andengine.extension.multiplayer.protocol.client.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.shared.Connector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;

public class ServerConnector<C extends SocketConnection> extends Connector<C> {
	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private final Map<Short, IServerMessageHandler<C>> mHandlers = Collections.synchronizedMap(new HashMap<Short, IServerMessageHandler<C>>());
	private final IServerConnectorListener<C> mServerConnectorListener;

	public ServerConnector(final C pConnection, final IServerConnectorListener<C> pServerConnectorListener) {
		super(pConnection);
		this.mServerConnectorListener = pServerConnectorListener;
	}

	public void registerServerMessage(final short pFlag, final Class<? extends IServerMessage> pServerMessageClass, final IServerMessageHandler<C> pServerMessageHandler) {
		this.mMessagePool.registerMessage(pFlag, pServerMessageClass);
		this.mHandlers.put(pFlag, pServerMessageHandler);
	}

	public void sendClientMessage(final IClientMessage pClientMessage) throws IOException {
		this.sendMessage(pClientMessage);
	}

	@Override
	protected void onStarted() {
		if(this.mServerConnectorListener != null) {
			this.mServerConnectorListener.onStarted(this);
		}
	}

	@Override
	protected void onTerminated() {
		if(this.mServerConnectorListener != null) {
			this.mServerConnectorListener.onTerminated(this);
		}
	}

	@Override
	protected void onReadMessage(final short pFlag, final DataInputStream pDataInputStream) throws IOException {
		final IServerMessageHandler<C> handler = this.mHandlers.get(pFlag);
		if(handler == null) {
			throw new IOException("No server message registered for flag " + pFlag);
		}
		final IServerMessage message = (IServerMessage) this.mMessagePool.obtainMessage(pFlag);
		message.read(pDataInputStream);
		handler.onHandleMessage(this, message);
		this.mMessagePool.recycleMessage(message);
	}

	public static interface IServerConnectorListener<C extends SocketConnection> {
		public void onStarted(final ServerConnector<C> pServerConnector);

		public void onTerminated(final ServerConnector<C> pServerConnector);
	}
}
