/*
 * Stand-in for AndEngine multiplayer extension's ClientConnector: the server's end of one
 * client's connection. Incoming messages are made through its own pool from the class
 * registered for their flag, handed to the handler and recycled after it returns.
 */
package org.anddev.andengine.extension.multiplayer.protocol.server.connector;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.shared.Connector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;
import org.anddev.andengine.extension.multiplayer.protocol.util.MessagePool;

public class ClientConnector<C extends SocketConnection> extends Connector<C> {
	private final MessagePool<IMessage> mMessagePool = new MessagePool<IMessage>();
	private final Map<Short, IClientMessageHandler<C>> mHandlers = Collections.synchronizedMap(new HashMap<Short, IClientMessageHandler<C>>());
	private IClientConnectorListener<C> mClientConnectorListener;

	public ClientConnector(final C pConnection) {
		super(pConnection);
	}

	/** Set by the server before the connection starts. */
	public void setClientConnectorListener(final IClientConnectorListener<C> pClientConnectorListener) {
		this.mClientConnectorListener = pClientConnectorListener;
	}

	public void registerClientMessage(final short pFlag, final Class<? extends IClientMessage> pClientMessageClass, final IClientMessageHandler<C> pClientMessageHandler) {
		this.mMessagePool.registerMessage(pFlag, pClientMessageClass);
		this.mHandlers.put(pFlag, pClientMessageHandler);
	}

	public void sendServerMessage(final IServerMessage pServerMessage) throws IOException {
		this.sendMessage(pServerMessage);
	}

	@Override
	protected void onStarted() {
		if(this.mClientConnectorListener != null) {
			this.mClientConnectorListener.onStarted(this);
		}
	}

	@Override
	protected void onTerminated() {
		if(this.mClientConnectorListener != null) {
			this.mClientConnectorListener.onTerminated(this);
		}
	}

	@Override
	protected void onReadMessage(final short pFlag, final DataInputStream pDataInputStream) throws IOException {
		final IClientMessageHandler<C> handler = this.mHandlers.get(pFlag);
		if(handler == null) {
			throw new IOException("No client message registered for flag " + pFlag);
		}
		final IClientMessage message = (IClientMessage) this.mMessagePool.obtainMessage(pFlag);
		message.read(pDataInputStream);
		handler.onHandleMessage(this, message);
		this.mMessagePool.recycleMessage(message);
	}

	public static interface IClientConnectorListener<C extends SocketConnection> {
		public void onStarted(final ClientConnector<C> pClientConnector);

		public void onTerminated(final ClientConnector<C> pClientConnector);
	}
}
