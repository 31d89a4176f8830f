/*
 * Stand-in for AndEngine multiplayer extension's IMessage: not the extension. A message is
 * sent as its flag (writeShort) followed by what write puts out; the receiver reads the flag,
 * makes the class registered for it and lets read take the rest.
 */
package org.anddev.andengine.extension.multiplayer.protocol.adt.message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface IMessage {
	public short getFlag();

	/** Reads this message's own data; the flag was already read. */
	public void read(final DataInputStream pDataInputStream) throws IOException;

	/** Writes this message's own data; the flag is written by the sender. */
	public void write(final DataOutputStream pDataOutputStream) throws IOException;
}
