/*
 * Stand-in for AndEngine multiplayer extension's ServerConnector: the client's end of its
 * connection to the server. See Connector for how messages are read.
 */
package org.anddev.andengine.extension.multiplayer.protocol.client.connector;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.client.IServerMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.shared.Connector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class ServerConnector<C extends SocketConnection> extends Connector<C, IServerMessageHandler<C>> {
	private final IServerConnectorListener<C> mServerConnectorListener;

	public ServerConnector(final C pConnection, final IServerConnectorListener<C> pServerConnectorListener) {
		super(pConnection);
		this.mServerConnectorListener = pServerConnectorListener;
	}

	public void registerServerMessage(final short pFlag, final Class<? extends IServerMessage> pServerMessageClass, final IServerMessageHandler<C> pServerMessageHandler) {
		this.registerMessage(pFlag, pServerMessageClass, pServerMessageHandler);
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
	protected void onHandleMessage(final IServerMessageHandler<C> pHandler, final IMessage pMessage) throws IOException {
		pHandler.onHandleMessage(this, (IServerMessage) pMessage);
	}

	public static interface IServerConnectorListener<C extends SocketConnection> {
		public void onStarted(final ServerConnector<C> pServerConnector);

		public void onTerminated(final ServerConnector<C> pServerConnector);
	}
}
