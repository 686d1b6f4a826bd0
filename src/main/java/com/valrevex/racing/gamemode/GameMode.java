/*
 * Runs one race as a state machine over GameState. load builds the materials, collision world,
 * entity manager, road, player moto and animated rider. start relies on that: it puts them into
 * the scene graph, aims the camera and registers a GameUpdater. From then on, update drives the
 * moto, road and entities while the updater moves the camera and steps collisions. Keys, focus
 * loss and bus messages move the state through setState, where a crash detaches the rider and
 * schedules a game-over message two seconds later; reset cancels that timer and seats the rider
 * again.
 */
package com.valrevex.racing.gamemode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.gamepromote.util.ShareText;
import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.SettingsStore;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.gameentity.EntityManager;
import com.valrevex.racing.gameentity.MotoEnums.MotoState;
import com.valrevex.racing.gameentity.MotoAnimator;
import com.valrevex.racing.gameentity.MotoModelCache;
import com.valrevex.racing.gameentity.Motorcycle;
import com.valrevex.nwqhqszj.gameentity.road.Road;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.animation.AnimationBone;
import com.valrevex.racing.racingengine.animation.AnimationData;
import com.valrevex.racing.racingengine.animation.AnimationPlayer;
import com.valrevex.racing.racingengine.animation.AnimationRange;
import com.valrevex.racing.racingengine.animation.Skeleton;
import com.valrevex.racing.racingengine.asset.Asset;
import com.valrevex.racing.racingengine.asset.loader.MaterialLoader;
import com.valrevex.racing.racingengine.core.system.FrameTimer;
import com.valrevex.racing.racingengine.file.DataFile;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.messagesystem.GameMessage;
import com.valrevex.racing.racingengine.messagesystem.MessageBus;
import com.valrevex.racing.racingengine.model.parser.fbx.FbxSceneCache;
import com.valrevex.racing.racingengine.model.parser.fbx.SkinSet;
import com.valrevex.racing.racingengine.physics.collision.CollisionWorld;
import com.valrevex.racingengine.scene.Mesh;
import com.valrevex.racingengine.scene.SceneGraph;
import com.valrevex.racingengine.scene.TypedNode;
import com.valrevex.racingengine.scene.Updatable;
import com.valrevex.racing.racingengine.scene.camera.Camera;
import com.valrevex.racing.racingengine.scene.camera.Camera3;
import com.valrevex.racingengine.ui.WindowManager;
import com.valrevex.racing.ui.window.GamePanel;
import com.valrevex.nwqhqszj.util.ScreenCapture;
import com.sizgames.superads.SuperAdsManager;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses such as the tutorial override load, start and update and call these versions first or
 * last.
 */
public class GameMode implements GameModeCallbacks
{
	/**
	 * The possible states for the game's finite state machine.
	 *
	 */
	public static enum GameState {Runing, GameOver, Pause, Crash}

	protected GamePanel panel;
	protected Camera camera;

	public int modeId;
	public String modeName;

	/**
	 * Starts as Runing, so the setState(Runing) at the end of the first reset changes nothing and
	 * runs no side effects.
	 */
	protected GameState state = GameState.Runing;
	protected Motorcycle car = null;
	protected Road road = null;
	protected MotoAnimator character = null;
	protected EntityManager world = null;
	protected CollisionWorld collisionWorld = null;
	protected GameUpdater updater = null;

	protected FrameTimer boostingTimer = new FrameTimer();
	protected FrameTimer cruisingTimer = new FrameTimer();
	protected FrameTimer animationTimer=new FrameTimer();

	/**
	 * Controls whether a crash may schedule the game-over timer. The timer clears it when it
	 * fires, and reset sets it again.
	 */
	protected boolean active=true;
	protected Timer gameOverTimer=null;
	
	/**
	 * Static, so it is shared by every mode instance. It is true from a Crash until the next
	 * GameOver.
	 */
	protected static boolean crashed = false;

	/**
	 * Called once from load and again on every start. It builds the moto from the cache's current
	 * model and loaded index and hands it the collision world.
	 */
	private void createPlayer()
	{
		int modelId = MotoModelCache.getInstance().getLoadedIndex();
		car = new Motorcycle(MotoModelCache.getInstance().getCurrentModel(), modelId);
		car.setCollisionWorld(collisionWorld);
	}

	/**
	 * Returns the layout of the active scene in sceneManager2, where the pause and game-over
	 * windows are pushed.
	 */
	private static WindowManager getHud()
	{
		return GameContext.sceneManager2.getActiveScene().getLayout();
	}

	/**
	 * The interstitial is shown on every call, even when the state is already GameOver and
	 * setState does nothing.
	 */
	private void endGame()
	{
		setState(GameState.GameOver);
		SuperAdsManager.showInterstitial();
	}

	/**
	 * Pause and Runing both call pause(), which pushes PausePanel on each call. A crashed race
	 * ends at once instead of waiting for the timer, and GameOver is left alone.
	 */
	@Override
	public final void onHomeKey()
	{
		if(state == GameState.Pause)
		{
			pause();
		}
		else if(state == GameState.Runing)
		{
			pause();
		}
		else if(state == GameState.Crash)
		{
			endGame();
		}
		else if(state == GameState.GameOver)
		{

		}
	}

	/**
	 * The moto's level is offset by 4 and scaled by 10. For example, level 6 gives 20.0 and any
	 * level below 4 gives a negative boost.
	 */
	protected final float getLevelBoost()
	{
		return (car.getType().level - 4) * 10.0f;
	}

	/**
	 * Nothing happens when the state is unchanged, so each state's side effects (window push,
	 * timer) run once per transition. Every entered state clears RaceState.boosting.
	 */
	public final void setState(GameState newState)
	{
		if(this.state != newState)
		{
			this.state = newState;

			switch(this.state)
			{
				case GameOver:
				{
					RaceState.boosting = false;

					getHud().pushWindow("GameOver");

					// Only a run longer than 30000 distance units reaches the rate-window check.
					if (RaceState.distance > 30000) {
						SettingsStore.shouldShowRateWindow();
					}
					
					RacingActivity.stopSound();
					
					// Cleared here so the static flag does not carry into the next race.
					crashed = false;

					break;
				}
				case Pause:
				{
					RaceState.boosting = false;

					break;
				}
				case Crash:
				{
					RaceState.boosting = false;

					// Aligns the rider's pose with the moto's velocity before the two are split
					// apart.
					character.pose.align(car.velocity);

					// The rider stays where it was in the world: its world position is read before
					// it leaves the engine node, then set as its own translation once it becomes a
					// scene root. The parent check skips this when the rider is already a root.
					if(character.getEntity().getParent() != null)
					{
						Vector3 entityPosition = character.getEntity().getWorldPosition();

						car.getEngineNode().removeChild(character.getEntity());

						character.getEntity().setTranslation(entityPosition);

						GameContext.sceneGraph.addRoot(character.getEntity());
					}

					car.crash();
					character.reset();
					
					crashed = true;

					RaceState.boosting = false;

					// Schedules at most one timer. After it fires, active stays false until reset,
					// so a second Crash in the same race schedules nothing.
					if (gameOverTimer==null&&active) {
						gameOverTimer = new Timer();
						// Fires once, 2 * 1000 = 2000 ms later, on the Timer's own thread.
						gameOverTimer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								// The task does not change state itself; ending the race is left
								// to whoever handles the posted message.
								GameMessage message = GameMessage.create(3, "Game Over Message");
								
								MessageBus.getInstance().post(message);
								
								// The task cancels and clears the timer itself, so reset and later
								// crashes see null.
								gameOverTimer.cancel();
								gameOverTimer=null;

								synchronized(this) {
									active=false;
								}
							}
						}, 2 * 1000);
					}

					break;
				}
			}
		}
	}

	/**
	 * Channel 1 carries a KeyEvent in its payload. Channel 3 code 0 hides the HUD and codes 1 and
	 * 2 crash the moto. Channel 4 codes 3, 14 and 16 end the game, refresh the reward bonus and
	 * share a screenshot. Any other channel or code is ignored.
	 */
	@Override
	public final void onMessage(GameMessage message)
	{
		switch(message.channel)
		{
			case 1:
			{
				KeyEvent keyEvent = (KeyEvent)message.payload;

				if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
				{
					// The tutorial's End pauses with no pause window to close.
					if(state == GameState.Pause && !GameContext.windowManager.loadWindow("PausePanel").isHidden())
					{
						resume();
					}
					else if(state == GameState.Runing)
					{
						// Back while racing pauses and also shows an interstitial. Back during
						// Crash or GameOver does nothing.
						pause();

						SuperAdsManager.showInterstitial();

					}
					else if(state == GameState.Crash)
					{
		
					}
					else if(state == GameState.GameOver)
					{
	
					}
				}

				break;
			}
			case 3:
			{
				switch(message.code)
				{
					case 0:
					{
						GameController.getInstance().hideHud();

						break;
					}
					case 1:
					case 2:
					{
						setState(GameState.Crash);

						break;
					}
				}

				break;
			}
			case 4:
			{
				switch(message.code)
				{
					case 3:
					{
						endGame();

						break;
					}
					case 14:
					{
						GameController.getInstance().getGamePanel().updateRewardBonus();
						
						break;
					}
					case 16:
					{
						Activity activity = GameContext.activity;
		
						// When the capture returns null, the share falls back to text/plain with
						// no attached stream.
						String path = ScreenCapture.captureScreen();
		
						String shareText = ShareText.Empty.getMessage(activity);

						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						if (path != null)
						{
							shareIntent.setType("image/jpeg");

							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
						}
						else
						{
							shareIntent.setType("text/plain");
						}

						// The text is added only when it is non-null, so the intent may carry just
						// the image.
						if (shareText != null)
						{
							shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
						}

						activity.startActivity(shareIntent);						
						
						break;
					}
				}

				break;
			}
		}
	}

	@Override
	public final void onFocusLost()
	{
		// Handled exactly as onHomeKey handles it.
		if(state == GameState.Pause)
		{
			pause();
		}
		else if(state == GameState.Runing)
		{
			pause();
		}
		else if(state == GameState.Crash)
		{
			endGame();
		}
		else if(state == GameState.GameOver)
		{

		}
	}

	/**
	 * The base mode has nothing to release. The tutorial overrides this to remove its widget.
	 */
	@Override
	public void onUnload()
	{

	}

	@Override
	public float getProgress()
	{
		// The base mode always reports 0.
		return 0.0f;
	}

	/** The cruise speed the mode rides at; the base mode keeps the moto's own. */
	public float getCruiseSpeed()
	{
		return Motorcycle.cruiseSpeed;
	}

	@Override
	public final int getModeId()
	{
		return modeId;
	}

	public final GameState getState()
	{
		return state;
	}

	/**
	 * Loads the four scene groups and four material files, then builds the collision world, entity
	 * manager, road and moto. After that it pulls the rider mesh, its skeleton and its first
	 * animation clip from data/group_girl.data.
	 */
	@Override
	public void load()
	{
		AnimationPlayer animPlayer = null;

		panel = GameController.getInstance().getGamePanel();

		RaceState.getSceneManager().scenesGroup.load();
		RaceState.getSceneManager().carsGroup.load();
		RaceState.getSceneManager().motosGroup.load();

		RaceState.getSceneManager().manGroup.load();
		
		DataFile sceneMat = GameContext.fileLoader.open("data/scene.material");

		Asset sceneMaterialAsset = new Asset(sceneMat);

		MaterialLoader.getInstance().loadMaterial(sceneMaterialAsset);		

		DataFile commonMat = GameContext.fileLoader.open("data/common.material");

		Asset commonMaterialAsset = new Asset(commonMat);

		MaterialLoader.getInstance().loadMaterial(commonMaterialAsset);	
		
		DataFile moto01Mat = GameContext.fileLoader.open("data/moto01.material");

		Asset moto01MaterialAsset = new Asset(moto01Mat);

		MaterialLoader.getInstance().loadMaterial(moto01MaterialAsset);	
		
		DataFile carsMat = GameContext.fileLoader.open("data/cars.material");

		Asset carsMaterialAsset = new Asset(carsMat);

		MaterialLoader.getInstance().loadMaterial(carsMaterialAsset);	

		collisionWorld = new CollisionWorld();
		// The collision world is bounded from -198 to 198.
		collisionWorld.minBound = -198.0f;
		collisionWorld.maxBound = 198.0f;

		world = new EntityManager(collisionWorld);
		road = new Road();

		createPlayer();

		FbxSceneCache fbxCache = FbxSceneCache.getInstance();

		fbxCache.load(GameContext.fileLoader.open("data/group_girl.data"));

		TypedNode girlNode = null;
		String objectName = "girl";

		// The loop stops at the first top-level mesh named "girl", or at the first other top-level
		// mesh that has a child of that name.
		Iterator<TypedNode> iterMesh = fbxCache.meshes.iterator();
		while(iterMesh.hasNext())
		{
			girlNode = iterMesh.next();

			if(girlNode.name.equals(objectName))
			{
				break;
			}
			else
			{
				girlNode = (TypedNode)girlNode.findChild(objectName);
				if(girlNode != null)
				{
					break;
				}
			}
		}

		Mesh girlMesh = (Mesh)girlNode.getEntity();
		// The mesh's attachment decides which branch runs. When it is absent, the object is logged
		// as not contained in the file.
		if(girlMesh.getAttachment() != null)
		{
			Skeleton skeleton = null;
			Iterator<SkinSet> iterSkin = fbxCache.skinSets.iterator();

			// Only the first skin set bound to the object is searched for a skeleton.
			while(iterSkin.hasNext())
			{
				SkinSet skinSet = iterSkin.next();

				// A skin set is matched to the rider when its meshId equals the rider node's id.
				if(skinSet.meshId == girlNode.id)
				{
					Iterator<Skeleton> iterSkel = fbxCache.skeletons.iterator();

					while(iterSkel.hasNext())
					{
						Skeleton candidate = iterSkel.next();

						// The skeleton chosen is the first one that holds the skin set's first
						// bone.
						if(candidate.findBone(skinSet.bones.get(0).id) != null)
						{
							skeleton = candidate;
							break;
						}
					}

					break;
				}
			}

			if(skeleton != null)
			{
				if(fbxCache.animationClips.size() > 0)
				{
					// Only the first animation clip in the cache is used.
					animPlayer = new AnimationPlayer(girlNode, skeleton, fbxCache.animationClips.get(0));
				}
				else
				{
					Log.e("RacingEngine", "Parser ErrorObject " + objectName + "hase no animation.");
				}
			}
			else
			{
				Log.e("RacingEngine", "Parser ErrorObject " + objectName + "hase no skeleton.");
			}
		}
		else
		{
			Log.e("RacingEngine", "Parser ErrorObject " + objectName + "is not Contained in this FBX file.");
		}
		
		// The playback speed follows the moto type's acceleration, the same value reset applies on
		// every race.
		animPlayer.setSpeed(car.getType().acceleration);
		
		animPlayer.getSkeleton().reset();
		
		AnimationData clip=animPlayer.getClip();
		
		// The clip is limited to the span from key 2 to key 12 of its first track. It is then
		// rewound to the start of that range and played.
		long rangeStart=animPlayer.getClip().tracks.get(0).getKey(2).getTime();
		long rangeEnd=animPlayer.getClip().tracks.get(0).getKey(12).getTime();
		
		AnimationRange range=new AnimationRange(rangeStart,rangeEnd);
		
		clip.setRange(range);
		clip=animPlayer.getClip();
		
		clip.rewind();
		
		clip=animPlayer.getClip();
		
		clip.play();
		
		character=new MotoAnimator(animPlayer);

		// The road is generated and the world initialized last, after the rider exists.
		road.generate();

		world.initialize();
	}

	@Override
	public final void pause()
	{
		// The window is pushed before the state changes. resume later pops it.
		getHud().pushWindow("PausePanel");

		setState(GameState.Pause);

		RacingActivity.stopSound();
	}

	@Override
	public void start()
	{
		// Each start builds a new Motorcycle. Scene roots and updatables are cleared so that
		// restarting does not add duplicates.
		// The moto before it leaves the collision world, so the new one does not meet it.
		collisionWorld.remove(car.getBody());
		createPlayer();

		SceneGraph scene = GameContext.sceneGraph;
		scene.clearRoots();
		scene.clearUpdatables();

		scene.addRoot(road.getNode());

		scene.addRoot(car.getRoot());
		scene.addRoot(world.getRootNode());

		// The moto's locator node is turned 180 degrees about z.
		car.getLocatorNode().setEulerRotation(new Vector3(0.0f, 0.0f, 180.0f));

		Camera camera = scene.getRenderer().getCamera();
		// The target (0, 260, 0) and eye (0, -600, 600) use the same offsets that updateCamera
		// applies around the moto's y every frame.
		camera.setLookAt(new Vector3(0.0f, 260.0f, 0.0f), new Vector3(0.0f, -600.0f, 600.0f), Vector3.cameraUp);

		((Camera3)camera).updateProjection();
		// Anything nearer than 200 or farther than 3500 is clipped.
		camera.setClipPlanes(200.0f, 3500.0f);

		scene.getRenderer().setCamera(camera);
		this.camera = camera;

		updater = new GameUpdater();
		GameContext.sceneGraph.clearUpdatables();

		GameContext.sceneGraph.addUpdatable(updater);

		// reset seats the rider on the new moto and returns the state to Runing.
		reset();
	}

	/**
	 * Puts the car and rider back into a ready-to-race state. A pending game-over timer is
	 * cancelled and active is set again so that a new crash can schedule the game-over timer.
	 */
	protected void reset()
	{
		boostingTimer.reset();
		cruisingTimer.reset();
		animationTimer.reset();

		// All three frame timers are already zeroed at this point, so the 0.2 s delay before
		// collision resolving starts over.
		car.reset();

		character.restore();
		character.getPlayer().setSpeed(car.getType().acceleration);

		// The rider may hang off the old moto's engine node or be a scene root after a crash, so
		// both links are removed before it is attached again.
		if(character.getEntity().getParent() != null)
		{
			character.getEntity().getParent().removeChild(character.getEntity());
		}

		GameContext.sceneGraph.removeRoot(character.getEntity());

		Vector3 translation = Vector3.obtain();

		TypedNode seatNode = car.getLocatorNode();
		AnimationBone rootBone = character.getPlayer().getSkeleton().getRootBone();

		// Offset is the seat translation minus the root bone translation, with y negated. For
		// example, seat (0, 10, 5) minus bone (0, 4, 1) gives (0, 6, 4), which becomes (0, -6, 4).
		translation.set(seatNode.getTranslation());
		translation.subtract(rootBone.getTranslation());

		translation.y = -1.0f * translation.y;

		character.getEntity().setTranslation(translation);

		Vector3.recycle(translation);

		// As a child of the engine node, the rider moves with the moto until a crash detaches it.
		car.getEngineNode().addChild(character.getEntity());
		world.reset();

		setState(GameState.Runing);
		
		// A game-over timer left from the race before must not end this one.
		if(gameOverTimer != null)
		{
			gameOverTimer.cancel();
			gameOverTimer = null;
		}
		active=true;
	}

	@Override
	public final void resume()
	{
		// Pops the top window, which is the PausePanel that pause pushed.
		getHud().popWindow();

		setState(GameState.Runing);

		RacingActivity.playSound(SoundEffects.gearNormalSound);
	}

	/**
	 * Follows only the engine's world y; x is forced to 0 and z is fixed. For example, an engine
	 * at y 1000 gives target (0, 1260, 0) and eye (0, 400, 600).
	 */
	protected final void updateCamera()
	{
		Vector3 position = Vector3.obtain();
		car.getEngineNode().getWorldTransform().getTranslation(position);
		position.x = 0.0f;

		Vector3 target = Vector3.obtain();
		Vector3 eye = Vector3.obtain();

		target.set(0.0f, position.y + 260.0f, 0.0f);
		eye.set(0.0f, position.y - 600.0f, 600.0f);

		camera.setLookAt(target, eye, Vector3.cameraUp);

		Vector3.recycle(target);
		Vector3.recycle(eye);
		Vector3.recycle(position);
	}

	@Override
	public void update()
	{
		// Pause and GameOver freeze everything. Crash still advances the timers and entities, so
		// the moto and the crash animation keep moving.
		if(state != GameState.Pause)
		{
			if(state != GameState.GameOver)
			{
				long elapsedTime = GameContext.engine.getStopwatch().getNanos();

				animationTimer.advance(elapsedTime);

				// Each of the two timers measures the current stretch of boosting or not boosting
				// and is reset when the other runs.
				if(RaceState.boosting)
				{
					boostingTimer.advance(elapsedTime);

					cruisingTimer.reset();
				}
				else
				{
					cruisingTimer.advance(elapsedTime);

					boostingTimer.reset();
				}

				updateEntities();
			}
		}
	}

	protected void updateEntities()
	{
		// Gears change only while the moto has not crashed. Boosting shifts up unless the moto is
		// already in GearUp, and not boosting shifts down unless it is already in GearNormal. The
		// throttle follows the controller's tilt.
		if(car.getState() != MotoState.Crash)
		{
			if(RaceState.boosting)
			{
				if(car.getState() != MotoState.GearUp)
				{
					car.shiftUp();
				}
			}
			else if(car.getState() != MotoState.GearNormal)
			{
				car.shiftDown();
			}

			car.updateThrottle(GameController.getInstance().tilt);
		}

		// The moto updates every frame, crashed or not.
		car.update();

		if(state == GameState.Crash)
		{
			// Called on every frame of the Crash state.
			character.playCrash();
		}

		road.update();
		world.update();
	}

	/**
	 * Registered with the scene graph by start. Each frame it moves the camera and steps the
	 * collision world. Collisions are resolved only while Runing and once animationTimer passes
	 * 0.2 s, so the first 0.2 s after each reset never resolves.
	 */
	private final class GameUpdater extends Updatable
	{
		@Override
		public final void update()
		{
			updateCamera();

			collisionWorld.step();

			if(animationTimer.getSeconds() > 0.2 && state == GameState.Runing)
			{
				collisionWorld.resolve();
			}
		}
	}
}
