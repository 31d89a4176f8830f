/*
 * Stand-in for AndEngine multiplayer extension's MessagePool: one class per flag, made with its
 * no-arg constructor; recycled instances are handed out again first. Safe across threads.
 */
package org.anddev.andengine.extension.multiplayer.protocol.util;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.extension.multiplayer.protocol.adt.message.IMessage;

public class MessagePool<T extends IMessage> {
	private final HashMap<Short, Class<? extends T>> mMessageClasses = new HashMap<Short, Class<? extends T>>();
	private final HashMap<Short, ArrayList<T>> mRecycledMessages = new HashMap<Short, ArrayList<T>>();

	public synchronized void registerMessage(final short pFlag, final Class<? extends T> pMessageClass) {
		this.mMessageClasses.put(pFlag, pMessageClass);
	}

	public synchronized T obtainMessage(final short pFlag) {
		final ArrayList<T> recycled = this.mRecycledMessages.get(pFlag);
		if(recycled != null && !recycled.isEmpty()) {
			return recycled.remove(recycled.size() - 1);
		}
		final Class<? extends T> messageClass = this.mMessageClasses.get(pFlag);
		if(messageClass == null) {
			throw new IllegalArgumentException("No message registered for flag " + pFlag);
		}
		try {
			return messageClass.newInstance();
		} catch (final Exception e) {
			throw new IllegalStateException("Cannot make " + messageClass.getName(), e);
		}
	}

	public synchronized void recycleMessage(final T pMessage) {
		ArrayList<T> recycled = this.mRecycledMessages.get(pMessage.getFlag());
		if(recycled == null) {
			recycled = new ArrayList<T>();
			this.mRecycledMessages.put(pMessage.getFlag(), recycled);
		}
		if(!recycled.contains(pMessage)) {
			recycled.add(pMessage);
		}
	}
}
