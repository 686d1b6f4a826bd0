/*
 * Drives one motorcycle each frame. A state set by shiftUp, shiftDown, crash and reset chooses the
 * forward acceleration; update then integrates speed into a displacement, combines it with a lean
 * built from the smoothed throttle, and writes the result onto the root node through
 * SceneTransformUtil. The loaded model sits under its own root, so this motion stays separate from
 * the model's fixed 90 degree rotation. attachCollision links the root to a collision shape whose
 * callbacks post numbered messages on MessageBus. Until reset runs, state is null and velocity.y
 * is -90.
 */
package com.valrevex.racing.gameentity;

import android.util.Log;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.gameentity.MotoEnums.MotoState;
import com.valrevex.racing.gameentity.util.RotationUtil;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.core.system.Stopwatch;
import com.valrevex.racing.racingengine.material.MaterialPass;
import com.valrevex.racing.racingengine.math.MathUtil;
import com.valrevex.racing.racingengine.math.Quaternion;
import com.valrevex.racing.racingengine.math.Transform;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racing.racingengine.messagesystem.MessageBus;
import com.valrevex.racing.racingengine.physics.collision.CollisionObject;
import com.valrevex.racing.racingengine.physics.collision.CollisionShape;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.TypedNode;

/**
 * Moves one motorcycle model under its own physics root. velocity.y is the speed in km/h and
 * velocity.x the lean; both feed distance and displacement every frame.
 */
public final class Motorcycle extends GameEntity {

	/**
	 * Speeds in km/h: GearNormal slows down to cruiseSpeed and GearUp climbs to boostSpeed, and
	 * each is clamped once reached.
	 */
	static public float cruiseSpeed = 70f;// km/h
	static public float boostSpeed = 120f;// km/h
	public CollisionShape<Motorcycle> collisionBody;
	/**
	 * The x part is also added into displacement, so a lean moves the bike sideways as well as
	 * tilting it.
	 */
	public Vector3 velocity = new Vector3(0f, -90f, 0f);// x: lean, y: speed
	private Vector3 acceleration = new Vector3();
	private Vector3 crashVelocity = new Vector3();
	public Vector3 wheelRotation = new Vector3();
	public Vector3 centerOffset = new Vector3(0, 56, 0);
	public Vector3 displacement = new Vector3();
	private float maxLeanAngle = 0.2617994f;// 15 deg
	private Transform wheelMatrix = new Transform();
	float elapsed = 0;

	private Transform combinedMatrix = new Transform();
	private Transform leanMatrix = new Transform();

	// temp variables
	private Vector3 displacementVector = new Vector3();
	private Transform displacementMatrix = new Transform();
	private Vector3 tiltVector = new Vector3();
	private Vector3 tiltRotation = new Vector3();

	private TypedNode root;// physic model root point
	private TypedNode frontWheel;// front wheel
	private TypedNode rearWheel;
	private TypedNode body;
	private TypedNode exhaustFlame;
	private TypedNode wheelFlame;
	private TypedNode shadow;
	private TypedNode locator;

	private MotoState state;
	private MotoType type;
	private float throttle;

	public Motorcycle(TypedNode node, int motoIndex) {

		// motoIndex is a position in MotoTypes.TYPES, not a type id.
		type = MotoTypes.TYPES[motoIndex];
		// A fresh root holds the model as its only child, so getEngineNode's getChild(0) returns
		// this node and update's transforms land on the root instead of the model.
		root = new TypedNode("Moto_Physic");
		root.clearChildren();
		root.addChild(node);

		node.setEulerRotation(new Vector3(0, 0, 90));

		frontWheel = (TypedNode)node.findChild("qianlun");
		rearWheel = (TypedNode)node.findChild("houlun");
		body = (TypedNode)node.findChild("cheti");
		exhaustFlame = (TypedNode)node.findChild("jiasuqiliu");
		exhaustFlame.setVisible(false);
		wheelFlame = (TypedNode)node.findChild("weiyan");
		wheelFlame.setVisible(false);

		shadow = (TypedNode)node.findChild("yingzi");
		locator = (TypedNode)node.findChild("dingwei");

		// The wheel flame pass's textures are replaced by the type's textureNames in order; update
		// steps through them by index as animation frames.
		MaterialPass p = ((Mesh)wheelFlame.getEntity()).getMaterial().getTechnique().getPass();
		p.clearTextures();
		for (String textureName : type.textureNames) {
			p.addTexture(GameContext.textureManager.getTexture(textureName));

		}

	}

	/**
	 * Acts only on a change of state, so repeated shiftUp calls play the gear sound once.
	 */
	private void setState(MotoState state) {
		if (this.state != state) {
			this.state = state;
			switch (this.state) {
			case Prepare:
				break;
			case GearNormal:
				wheelFlame.setVisible(false);
				exhaustFlame.setVisible(false);

				RacingActivity.playSound(SoundEffects.gearNormalSound);
				break;
			case GearUp:
				wheelFlame.setVisible(true);
				exhaustFlame.setVisible(true);
				RacingActivity.playSound(SoundEffects.gearUpSound);
				break;
			case GearDown:
				break;
			case Crash:
				wheelFlame.setVisible(false);
				exhaustFlame.setVisible(false);
				shadow.setVisible(false);
				break;
			case TurnLeft:
				break;
			case TurnRight:
				break;
			}
		}
	}

	int frameIndex = 0;

	/**
	 * Each call cuts speed and reverses the lean again: 120 km/h becomes 8 and a lean of 45
	 * becomes -9. The extra lean rotation about (0,-90,0) is applied only on the first crash.
	 */
	public void crash() {

		RacingActivity.playSound(SoundEffects.gearDownSound);
		RacingActivity.playSound(SoundEffects.crashSound);

		frontWheel.setRotation(Quaternion.IDENTITY);

		velocity.x = -velocity.x / 5f;
		velocity.y = velocity.y / 15f;

		if (state != MotoState.Crash) {
			Vector3 target = Vector3.obtain();
			Vector3 oldRotation = Vector3.obtain();
			oldRotation.set(0, 0, 0);
			target.set(0, -90, 0);
			RotationUtil.rotateAround(oldRotation, target, leanMatrix);
			Vector3.recycle(target);
			Vector3.recycle(oldRotation);
		}
		setState(MotoState.Crash);
	}

	public void updateThrottle(float throttlePercent) {
		// With throttlePercent 50 and handling 5, delta is 2.5 and a throttle of 0 becomes 1.25.
		// Calls with 0 halve the value, so nine of them bring 1.25 under the 0.004 lean threshold.
		float delta = throttlePercent * (type.handling / 100f);
		throttle = (throttle + delta) / 2f;// average with the previous value to smooth the input
	}

	public void attachCollision(CollisionObject root) {

		collisionBody = new CollisionShape<Motorcycle>(129, 129, 38, 110) {
			@Override
			public void update() {
				// Each physics update copies the root's world translation into the owner's
				// position and its whole world transform into bodyTransform, so the shape follows
				// wherever update last placed the root.
				Vector3 offset = Vector3.obtain();
				owner.setPosition(entity.getRoot().getWorldTransform()
						.getTranslation(offset));
				Vector3.recycle(offset);

				bodyTransform.set(entity.getRoot().getWorldTransform());

			}

			@Override
			public void onCollisionEnter(CollisionShape<Motorcycle> shape,
					CollisionShape<Motorcycle> partner) {
				// A null partner posts message 0 on enter and 1 on exit. An exit from an active,
				// solid partner posts 2, and any other exit is only logged.
				if (partner == null) {
					GameMessage msg = GameMessage.obtain(0);
					MessageBus.getInstance().post(msg);
				}
			}

			@Override
			public void onCollisionExit(CollisionShape<Motorcycle> shape,
					CollisionShape<Motorcycle> partner) {
				if (partner == null) {
					GameMessage msg = GameMessage.obtain(1);
					MessageBus.getInstance().post(msg);

				} else if (partner.isActive() && partner.isSolid()) {
					GameMessage msg = GameMessage.obtain(2);
					MessageBus.getInstance().post(msg);
				} else {
					Log.e("RacingMoto", "unexpected collids.");
				}
			}
		};
		collisionBody.entity=this;
		// Here root is the parameter, which hides the field, so the shape is stored on the given
		// CollisionObject and not on the scene root.
		root.collisionShape = collisionBody;
	}

	public void shiftDown() {
		// Gear changes are ignored while crashed; only reset leaves the Crash state.
		if (state == MotoState.Crash) {

		} else {
			setState(MotoState.GearNormal);
		}

	}

	public void shiftUp() {
		if (state == MotoState.Crash) {

		} else {
			setState(MotoState.GearUp);
		}
	}

	public MotoType getType() {
		return type;
	}

	@Override
	public TypedNode getRoot() {
		return root;
	}

	public TypedNode getEngineNode() {
		return (TypedNode)root.getChild(0);
	}

	public TypedNode getLocatorNode() {
		return locator;
	}

	public MotoState getState() {
		return state;
	}

	/**
	 * Returns the bike to GearNormal at cruiseSpeed, upright and at the origin, zeroes
	 * RaceState.distance, and shows the shadow that crash hid.
	 */
	public void reset() {
		setState(MotoState.GearNormal);
		this.throttle = 0;
		frontWheel.setRotation(Quaternion.IDENTITY);
		velocity.x = 0;

		velocity.y = cruiseSpeed;

		leanMatrix.setIdentity();
		displacementVector.setZero();

		RaceState.distance = 0;
		shadow.setVisible(true);
	}

	int animFrame = 0;
	float[] flameOffsets = new float[] { 0, 5 };
	float animTime = 0;

	public void update() {
		Stopwatch sw = GameContext.engine.getStopwatch();

		// process throttle (change local velocity)
		if (state == MotoState.Crash) {
			// While crashed, acceleration is -0.2 times the velocity in every axis. At a 1/60 s
			// frame, each frame removes 0.2 × 3.6 / 60 = 1.2% of both speed and lean.
			velocity.mul(-0.2f, crashVelocity);
			crashVelocity.mul(1, acceleration);
		} else if (state == MotoState.GearUp) {
			if (velocity.y < boostSpeed) {
				acceleration.y = type.acceleration;
			} else {
				velocity.y = boostSpeed;
				acceleration.y = 0;
			}
		} else if (state == MotoState.GearNormal) {
			if (velocity.y > cruiseSpeed) {
				// GearNormal uses type.topSpeed as the rate of slowing until speed reaches
				// cruiseSpeed, where it is clamped.
				acceleration.y = -type.topSpeed;
			} else {
				velocity.y = cruiseSpeed;
				acceleration.y = 0;
			}
		}

		// calculate position, rotation, etc. Here we use 1-order Euler method.
		// speed = v0+at
		Vector3 v1 = Vector3.obtain();
		// Acceleration is scaled by 3.6 per second. HURRICANE in GearUp therefore gains 5 × 3.6 =
		// 18 km/h each second, or 0.3 km/h per 1/60 s frame.
		velocity.add(acceleration.mul(3.6f * sw.getSeconds(), v1));
		// distance travelled this frame
		float distance = velocity.mul(sw.getHours(), v1).length() * 1000;

		// rotate rear wheel
		Quaternion r1 = Quaternion.obtain();
		Vector3 rotation = Vector3.obtain();
		rearWheel.getRotation().toEuler(rotation);
		// distance is km/h times hours times 1000, in metres: 70 km/h over 1/60 s is 0.324 m, so
		// the wheel turns on by 0.324 / 0.23 = 1.41 rad, about 80.7 degrees.
		rotation.x -= (distance / 0.23f) * 57.295776f;// radian to degree, 0.23 = wheel radius
		rearWheel.setEulerRotation(rotation);
		Quaternion.recycle(r1);
		Vector3.recycle(rotation);

		Vector3.recycle(v1);

		// lean (bank) motorcycle
		if (MathUtil.abs(throttle) > 0.004) {
			if (state != MotoState.Crash) {
				// A throttle of 0.1 gives velocity.x of -9, 11.46 degrees about y around
				// (0,0,-44), and 7.16 degrees about z around (0,-60,0).
				velocity.x = 90 * -throttle;
				leanMatrix.setIdentity();
				tiltVector.set(0, 0, -44);
				tiltRotation.set(0, throttle * 57.295776f / 0.5f, 0);
				RotationUtil.rotateAround(tiltVector, tiltRotation, leanMatrix);
				tiltVector.set(0, -60, 0);
				tiltRotation.set(0,
						0,
						throttle * 57.295776f / 0.8f);
				RotationUtil.rotateAround(tiltVector, tiltRotation, leanMatrix);
			}
		} else {
			// back horizontal
			if (state != MotoState.Crash) {
				velocity.x = 0;
				frontWheel.setRotation(Quaternion.IDENTITY);
				leanMatrix.setIdentity();
			}
		}

		Vector3 v2 = Vector3.obtain();
		// Velocity times hours gives km, times 1000 gives metres, and a further factor of 100 is
		// applied. At 70 km/h over 1/60 s this adds 32.4 to y.
		displacementVector.add(velocity.mul(sw.getHours() * 1000 * 100,
				v2));
		Vector3.recycle(v2);
		displacementMatrix.setToTranslation(displacementVector);
		// The combined matrix is rebuilt each frame from the running displacement and the current
		// lean, so nothing accumulates in it between frames.
		Transform.multiply(displacementMatrix, leanMatrix, combinedMatrix);// location + rotation = combined matrix

		// apply to the root node
		SceneTransformUtil.applyTransform(combinedMatrix, root);

		// Only forward progress on y is counted; the sideways drift on x is not.
		RaceState.distance = displacementVector.y;

		// update Flame Anim, do this only when not crashed
		if (state != MotoState.Crash) {
			// frameIndex alternates 0 and 1, so exhaustFlame switches between 0 and 5 on its x
			// rotation every frame.
			frameIndex++;
			if (frameIndex > flameOffsets.length - 1) {
				frameIndex = 0;
			}

			Vector3 v3 = Vector3.obtain();
			v3.set(flameOffsets[frameIndex], 0, 0);
			exhaustFlame.setEulerRotation(v3);
			Vector3.recycle(v3);

			MaterialPass p = ((Mesh)wheelFlame.getEntity())
					.getMaterial().getTechnique().getPass();
			// animTime rises by 0.8 per frame and resets once it reaches the texture count. With
			// two textures the frames run 0, 1, 0 and repeat; with three, 0, 1, 2, 0.
			animTime += 0.8f;
			if (animTime >= p.getTextureCount()) {
				animFrame = 0;
				animTime = 0;
			}
			animFrame = (int)animTime;
			p.setTextureIndex(animFrame);

		}
	}
}
