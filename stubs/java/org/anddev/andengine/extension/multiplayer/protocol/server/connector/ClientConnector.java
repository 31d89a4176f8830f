/*
 * Stand-in for AndEngine multiplayer extension's ClientConnector: the server's end of one
 * client's connection. See Connector for how messages are read.
 */
package org.anddev.andengine.extension.multiplayer.protocol.server.connector;

import java.io.IOException;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.client.IClientMessage;
import org.anddev.andengine.extension.multiplayer.protocol.adt.message.server.IServerMessage;
import org.anddev.andengine.extension.multiplayer.protocol.server.IClientMessageHandler;
import org.anddev.andengine.extension.multiplayer.protocol.shared.Connector;
import org.anddev.andengine.extension.multiplayer.protocol.shared.SocketConnection;

public class ClientConnector<C extends SocketConnection> extends Connector<C, IClientMessageHandler<C>> {
	private IClientConnectorListener<C> mClientConnectorListener;

	public ClientConnector(final C pConnection) {
		super(pConnection);
	}

	/** Set by the server before the connection starts. */
	public void setClientConnectorListener(final IClientConnectorListener<C> pClientConnectorListener) {
		this.mClientConnectorListener = pClientConnectorListener;
	}

	public void registerClientMessage(final short pFlag, final Class<? extends IClientMessage> pClientMessageClass, final IClientMessageHandler<C> pClientMessageHandler) {
		this.registerMessage(pFlag, pClientMessageClass, pClientMessageHandler);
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
	protected void onHandleMessage(final IClientMessageHandler<C> pHandler, final IMessage pMessage) throws IOException {
		pHandler.onHandleMessage(this, (IClientMessage) pMessage);
	}

	public static interface IClientConnectorListener<C extends SocketConnection> {
		public void onStarted(final ClientConnector<C> pClientConnector);

		public void onTerminated(final ClientConnector<C> pClientConnector);
	}
}
