package com.valrevex.racing.gameentity;

/** The enums of the moto. */
public final class MotoEnums {
	/** The riding state of a moto; Motorcycle acts on each change (flames, sounds, shadow). */
	public enum MotoState { Prepare, GearNormal, GearUp, GearDown, Crash, TurnLeft, TurnRight }
}
