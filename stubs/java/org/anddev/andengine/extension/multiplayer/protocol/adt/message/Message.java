/*
 * Part of the stand-in for AndEngine's multiplayer extension: the shared base of ClientMessage
 * and ServerMessage, handing read and write to the subclass's transmission-data methods.
 */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Message implements IMessage {
	@Override
	public void read(final DataInputStream pDataInputStream) throws IOException {
		this.onReadTransmissionData(pDataInputStream);
	}

	@Override
	public void write(final DataOutputStream pDataOutputStream) throws IOException {
		this.onWriteTransmissionData(pDataOutputStream);
	}

	protected abstract void onReadTransmissionData(final DataInputStream pDataInputStream) throws IOException;

	protected abstract void onWriteTransmissionData(final DataOutputStream pDataOutputStream) throws IOException;
}
