// Stand-in helper for the AndEngine stand-in (not the real engine, draws nothing): a small
// copy-on-write list used for children, modifiers, handlers and touch areas. Items are compared
// by identity, writers lock, and iteration walks a snapshot, so other threads may add or remove
// while the update loop iterates (no ConcurrentModificationException, nothing lost).
package org.anddev.andengine.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SnapshotList<T> implements Iterable<T> {
	private static final Object[] EMPTY = new Object[0];
	private volatile Object[] mItems = EMPTY;

	public synchronized void add(final T pItem) {
		final Object[] items = Arrays.copyOf(mItems, mItems.length + 1);
		items[items.length - 1] = pItem;
		mItems = items;
	}

	/** Adds the item unless this very object is already in the list. */
	public synchronized boolean addIfAbsent(final T pItem) {
		if(contains(pItem)) {
			return false;
		}
		add(pItem);
		return true;
	}

	public synchronized boolean remove(final Object pItem) {
		final Object[] items = mItems;
		for(int i = 0; i < items.length; i++) {
			if(items[i] == pItem) {
				final Object[] copy = new Object[items.length - 1];
				System.arraycopy(items, 0, copy, 0, i);
				System.arraycopy(items, i + 1, copy, i, items.length - i - 1);
				mItems = copy;
				return true;
			}
		}
		return false;
	}

	public synchronized void clear() {
		mItems = EMPTY;
	}

	/** Stable sort (equal items keep their order). */
	@SuppressWarnings("unchecked")
	public synchronized void sort(final Comparator<? super T> pComparator) {
		final Object[] items = mItems.clone();
		Arrays.sort(items, (Comparator<Object>) pComparator);
		mItems = items;
	}

	public boolean contains(final Object pItem) {
		for(final Object item : mItems) {
			if(item == pItem) {
				return true;
			}
		}
		return false;
	}

	public int size() {
		return mItems.length;
	}

	@SuppressWarnings("unchecked")
	public T get(final int pIndex) {
		return (T) mItems[pIndex];
	}

	/** Iterates over the items present when the iteration began. */
	@Override
	public Iterator<T> iterator() {
		final Object[] items = mItems;
		return new Iterator<T>() {
			private int mIndex = 0;

			@Override
			public boolean hasNext() {
				return mIndex < items.length;
			}

			@SuppressWarnings("unchecked")
			@Override
			public T next() {
				if(mIndex >= items.length) {
					throw new NoSuchElementException();
				}
				return (T) items[mIndex++];
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
