/*
 * Stores int-keyed values in a power-of-two array of singly linked chains. find picks the bucket
 * by masking the key and walks that chain. put either overwrites a found entry or grows the table
 * and prepends a new one. The iterator walks the buckets in order and each chain from front to
 * back.
 */
package com.valrevex.racing.racingengine.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Hash map from int keys to values, without boxing the keys. Chained buckets; the table doubles
 * when it is more than three quarters full. Iteration order is unspecified.
 */
public final class IntMap<V> implements Iterable<IntMap.IntMapEntry<V>> {
	public static final class IntMapEntry<V> {
		final int key;
		V value;
		IntMapEntry<V> next;

		IntMapEntry(int key, V value, IntMapEntry<V> next) {
			this.key = key;
			this.value = value;
			this.next = next;
		}

		public final V getValue() {
			return value;
		}
	}

	@SuppressWarnings("unchecked")
	private IntMapEntry<V>[] table = new IntMapEntry[16];
	private int size = 0;

	/**
	 * Masking works because the length is always a power of two, 16 and then doubling; negative
	 * keys work too, with -1 landing in bucket 15 of 16.
	 */
	private IntMapEntry<V> find(int key) {
		for (IntMapEntry<V> e = table[key & (table.length - 1)]; e != null; e = e.next)
			if (e.key == key)
				return e;
		return null;
	}

	public final boolean containsKey(int key) {
		return find(key) != null;
	}

	public final V get(int key) {
		final IntMapEntry<V> e = find(key);
		return e == null ? null : e.value;
	}

	/** Replaces the value of a key already present. */
	@SuppressWarnings("unchecked")
	public final void put(int key, V value) {
		final IntMapEntry<V> e = find(key);
		if (e != null) {
			e.value = value;
			return;
		}
		// size counts the new entry first: with 16 buckets the 13th key exceeds 12 and doubles the
		// table to 32.
		if (++size > table.length * 3 / 4) {
			final IntMapEntry<V>[] old = table;
			table = new IntMapEntry[old.length * 2];
			for (IntMapEntry<V> o : old)
				for (IntMapEntry<V> n; o != null; o = n) {
					n = o.next;
					// Each entry moves to its bucket for the new length and is prepended, so chain
					// order may reverse.
					final int i = o.key & (table.length - 1);
					o.next = table[i];
					table[i] = o;
				}
		}
		final int i = key & (table.length - 1);
		table[i] = new IntMapEntry<V>(key, value, table[i]);
	}

	@Override
	public final Iterator<IntMapEntry<V>> iterator() {
		return new Iterator<IntMapEntry<V>>() {
			private int bucket = 0;
			private IntMapEntry<V> next = advance(null);

			// Continues along the current chain, otherwise scans forward for the next non-empty
			// bucket; bucket always points just past the last bucket visited.
			private IntMapEntry<V> advance(IntMapEntry<V> e) {
				if (e != null && e.next != null)
					return e.next;
				while (bucket < table.length)
					if (table[bucket++] != null)
						return table[bucket - 1];
				return null;
			}

			@Override
			public boolean hasNext() {
				return next != null;
			}

			@Override
			public IntMapEntry<V> next() {
				if (next == null)
					throw new NoSuchElementException();
				final IntMapEntry<V> e = next;
				next = advance(e);
				return e;
			}
		};
	}
}
