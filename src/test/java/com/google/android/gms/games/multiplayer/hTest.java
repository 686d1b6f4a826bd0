/*
 * Passes a ParticipantEntity and a parcel to h.a, adds a trailing int, rewinds the parcel and
 * rebuilds an entity with new h().a, then compares every getter with the constructor arguments. A
 * second parcel, built by hand with c.a calls, mixes ids that the assertions require to leave no
 * trace, next to ids whose values must come back.
 */
package com.google.android.gms.games.multiplayer;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.c;
import com.google.android.gms.games.PlayerEntity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class hTest {
	@Test
	public void roundTripsAndSkipsUnknownIds() {
		Uri icon = Uri.parse("content://icon");
		ParticipantEntity e = new ParticipantEntity(3, "p1", "Ann", icon, null, 2, "addr", true,
				new PlayerEntity("pl", "Ann"), 7, new ParticipantResult("p1", 1, 2));
		Parcel p = Parcel.obtain();
		h.a(e, p, 0);
		// This int goes after the data h.a added; the final readInt only returns 99 if new h().a
		// stops exactly at the end of that data.
		p.writeInt(99);
		p.setDataPosition(0);
		ParticipantEntity r = new h().a(p);
		assertEquals(Arrays.asList(3, "p1", "Ann", icon, null, 2, "addr", true, 7),
				Arrays.asList(r.m(), r.i(), r.f(), r.g(), r.h(), r.b(), r.c(), r.e(), r.d()));
		assertEquals("pl", r.j().playerId);
		assertEquals(2, r.k().placing);
		assertEquals(99, p.readInt());

		p = Parcel.obtain();
		int start = c.a(p);
		// Ids 77 and 123 carry values that appear in no assertion, while the result must still
		// hold "p2" from id 1 and 9 from id 5.
		c.a(p, 77, "extra", false);
		c.a(p, 1, "p2", false);
		c.a(p, 123, 5);
		c.a(p, 5, 9);
		c.a(p, start);
		p.setDataPosition(0);
		r = new h().a(p);
		// The fields that were never added come back as null and false.
		assertEquals(Arrays.asList("p2", 9, null, false), Arrays.asList(r.i(), r.b(), r.j(), r.e()));
	}
}
