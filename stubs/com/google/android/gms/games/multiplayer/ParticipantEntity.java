// A plain stand-in for the Play games services match participant; h reads and writes it to a parcel.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.PlayerEntity;

/**
 * Not Parcelable, unlike Play services' ParticipantEntity; the fields are only held for the
 * getters.
 */
public final class ParticipantEntity {
	private final int versionCode;
	private final String participantId;
	private final String displayName;
	private final Uri iconUri;
	private final Uri hiResUri;
	private final int status;
	private final String clientAddress;
	private final boolean connected;
	private final PlayerEntity player;
	private final int capabilities;
	private final ParticipantResult result;

	public ParticipantEntity(int versionCode, String participantId, String displayName, Uri iconUri,
			Uri hiResUri, int status, String clientAddress, boolean connected, PlayerEntity player,
			int capabilities, ParticipantResult result) {
		this.versionCode = versionCode;
		this.participantId = participantId;
		this.displayName = displayName;
		this.iconUri = iconUri;
		this.hiResUri = hiResUri;
		this.status = status;
		this.clientAddress = clientAddress;
		this.connected = connected;
		this.player = player;
		this.capabilities = capabilities;
		this.result = result;
	}

	public int m() {
		return versionCode;
	}

	public String i() {
		return participantId;
	}

	public String f() {
		return displayName;
	}

	public Uri g() {
		return iconUri;
	}

	public Uri h() {
		return hiResUri;
	}

	public int b() {
		return status;
	}

	public String c() {
		return clientAddress;
	}

	public boolean e() {
		return connected;
	}

	public PlayerEntity j() {
		return player;
	}

	public int d() {
		return capabilities;
	}

	public ParticipantResult k() {
		return result;
	}
}
