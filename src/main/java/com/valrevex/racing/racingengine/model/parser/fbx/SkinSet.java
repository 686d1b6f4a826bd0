/*
 * Groups the SkinBone records read for one mesh; the list itself is final, so it is filled, not
 * replaced.
 */
package com.valrevex.racing.racingengine.model.parser.fbx;

import java.util.ArrayList;

/** The skin of one mesh: the id of the mesh node and its bones. */
public final class SkinSet {
	public long meshId;
	public final ArrayList<SkinBone> bones = new ArrayList<SkinBone>();
}
