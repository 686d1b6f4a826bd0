/*
 * Hosts the racing game. onCreate builds the sound controller, scene manager and renderer,
 * publishes them and other singletons through GameContext's static fields, then registers and
 * loads the texture groups the scenes draw from. Lifecycle hooks keep shared state in step:
 * onStart sets up ads and payments, and onResume and onPause register or unregister the
 * accelerometer and resume or pause the running game. Static helpers give other code sound
 * playback and decrypted asset streams. Purchase callbacks from the payment library credit coins
 * to the player profile and refresh the moto selection window.
 */
package com.valrevex.racing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.ads.videofree.AdListener;
import com.ads.videofree.AdManager;
import com.game.paymeninapp.PaymentListener;
import com.game.paymeninapp.PaymentManager;
import com.gamepromote.PromoteManager;
import com.motogame.app.R;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.driver.PlayerProfile;
import com.valrevex.racing.global.RaceState;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racing.racingengine.BaseActivity;
import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.messagesystem.MessageBus;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racing.racingengine.sound.Sound;
import com.valrevex.racing.racingengine.sound.SilentSoundManager;
import com.valrevex.racing.racingengine.sound.SoundController;
import com.valrevex.racing.racingengine.sound.SoundPoolManager;
import com.valrevex.racing.racingengine.sound.SoundSupport;
import com.valrevex.racing.racingengine.texture.TextureGroup;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.scene.SceneManager;
import com.valrevex.sdk.racingengine.ui.scene.SceneManager2;
import com.valrevex.racing.ui.SceneFactory;
import com.valrevex.racing.ui.WindowManager;
import com.valrevex.racing.ui.window.SelectMotoWindow;
import com.valrevex.racing.widget.EventTracker;
import com.sizgames.superads.SuperAdsManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class RacingActivity extends BaseActivity implements AdListener, PaymentListener {
    /**
     * Holds the UI texture groups created in onCreate; the same object is handed to RaceState as
     * its widget.
     */
    private EventTracker uiTextures;
    /**
     * Static so the static sound helpers can reach it; it is set in onCreate, so stopSound called
     * before that would fail.
     */
    private static SoundController soundController;
    protected boolean soundEnabled = false;

    /**
     * Returns null when decryption fails: decryptAsset then returns null, wrapping null in
     * ByteArrayInputStream throws NullPointerException, the catch swallows it, and inputStream
     * stays null.
     */
    public static InputStream openEncryptedAsset(AssetManager manager, String assetName) {
        ByteArrayInputStream inputStream = null;
        try {
            inputStream = new ByteArrayInputStream(decryptAsset(manager, assetName));
        } catch (Exception ignored) {
        }
        return inputStream;
    }

    /**
     * Used by the purchase-level callback. The window is fetched by name and cast, so the window
     * registered as SelectMoto must be a SelectMotoWindow or the cast throws ClassCastException.
     */
    private static void addCoins(final int coins) {
        PlayerProfile.getInstance().addCoins(coins);
        ((SelectMotoWindow) getMotoSelectWindow()).refreshSelection();
    }

    public static void playSound(final Sound sound) {
        // Nothing plays when no controller exists yet or when sound is turned off in RaceState.
        if (soundController != null && RaceState.soundEnabled) {
            // A sound that cannot overlap first silences everything already playing, so it is
            // heard alone; overlapping sounds are mixed with whatever is playing.
            if (!sound.canOverlap()) {
                soundController.stopAll();
                soundController.play(sound);
            } else {
                soundController.play(sound);
            }
        }
    }

    // Reads a DES-encrypted asset fully into memory; returns null on any failure.
    private static byte[] decryptAsset(AssetManager manager, String assetName) {
        byte[] bytes = null;
        try {
            InputStream inputStream = manager.open(assetName);
            SecretKeySpec key = new SecretKeySpec("KEY_HERE".getBytes(), "DES");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // ECB mode needs no IV, and the PKCS5 padding is stripped as the final block is read,
            // so the collected bytes are the plaintext length.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            byte[] buffer = new byte[1024];
            // read may return fewer than 1024 bytes, so only the count it returns is written on
            // each pass, until it returns -1 at end of stream.
            while (true) {
                final int read = cipherInputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                stream.write(buffer, 0, read);
            }
            cipherInputStream.close();
            stream.flush();
            stream.close();
            // toByteArray still works after close, because closing a ByteArrayOutputStream has no
            // effect.
            return stream.toByteArray();
        } catch (Exception ignored) {
        }
        return bytes;
    }

    public static void stopSound() {
        soundController.stopAll();
    }

    public static void onNothing() {
    }

    private static Window2 getMotoSelectWindow() {
        return WindowManager.getInstance().loadWindow("SelectMoto");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The payment manager gets the result first; only results it does not consume reach the
        // superclass.
        if (!PaymentManager.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        window.setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON, LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main);
        // This handler goes to RaceSceneManager, which also stores it in RaceState.
        MessageHandler messageHandler = new MessageHandler();
        PromoteManager.init();
        this.uiTextures = new EventTracker();
        RaceState.setWidget(this.uiTextures);
        // Devices without sound support get a silent controller, so the rest of the code plays
        // sounds the same way on either kind.
        soundController = SoundSupport.isSupported(this) ? SoundPoolManager.create(this, SoundEffects.allSounds) : new SilentSoundManager();
        // The volume keys control game audio.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        RaceSceneManager raceSceneManager = new RaceSceneManager(this, messageHandler);
        RaceState.setSceneManager(raceSceneManager);
        GLSurfaceView glSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
        GameRenderer gameRenderer = new GameRenderer(glSurfaceView);
        // GameContext acts as a static registry: the engine, renderer, sound player and managers
        // set here are read back by RaceSceneManager.onUpdate and by the pause and resume hooks.
        GameContext.activity = this;
        GameContext.engine = raceSceneManager;
        GameContext.renderTarget = gameRenderer;
        GameContext.soundPlayer = soundController;
        GameContext.sceneManager2 = SceneManager2.getInstance();
        GameContext.sceneManager2.setSceneProvider(SceneFactory.getInstance());
        GameContext.windowManager = WindowManager.getInstance();
        GameContext.sceneManager = SceneManager.getInstance();
        TextureManager.init();
        GameContext.textureManager = TextureManager.getInstance();
        GameContext.fileLoader = new DataFileLoader();
        GameContext.fileLoader.init(this.getAssets());
        GameContext.messageBus = MessageBus.getInstance();
        // Registering the scene manager makes its handleMessage the receiver of what
        // messageBus.dispatch delivers on each update.
        GameContext.messageBus.register(raceSceneManager);
        // tweenManager is static and can outlive an earlier instance of this activity; the old one
        // gets killAll() before being replaced.
        if (GameContext.tweenManager != null) {
            GameContext.tweenManager.killAll();
        }
        GameContext.tweenManager = new TweenManager();
        SettingsStore.loadSettings(this);
        // Tells the tween engine how to read and write FlatScene2 values, so tweens can target
        // that scene type.
        Tween.registerAccessor(FlatScene2.class, new FlatScene2.FlatSceneAccessor());
        // setSystemUiVisibility exists only from API 14, which is why the call is guarded and
        // NewApi is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
        // Each group is created, registered with the texture manager under its list of asset
        // paths, and only then loaded.
        EventTracker eventTracker = this.uiTextures;
        eventTracker.fontsGroup = new TextureGroup("Fonts");
        TextureManager.getInstance().register(AssetPaths.dataPaths, eventTracker.fontsGroup);
        eventTracker.menuGroup = new TextureGroup("Menu");
        TextureManager.getInstance().register(AssetPaths.menuPaths, eventTracker.menuGroup);
        eventTracker.panelGroup = new TextureGroup("Panel");
        TextureManager.getInstance().register(AssetPaths.panelPaths, eventTracker.panelGroup);
        eventTracker.gameOverGroup = new TextureGroup("GameOver");
        TextureManager.getInstance().register(AssetPaths.gameOverPaths, eventTracker.gameOverGroup);
        eventTracker.tutorialGroup = new TextureGroup("Tutorial");
        TextureManager.getInstance().register(AssetPaths.tutorialPaths, eventTracker.tutorialGroup);
        eventTracker.selectMotoGroup = new TextureGroup("SelectMoto");
        TextureManager.getInstance().register(AssetPaths.selectMotoPaths, eventTracker.selectMotoGroup);
        eventTracker.rankGroup = new TextureGroup("RankGroup");
        TextureManager.getInstance().register(AssetPaths.weeklyChartPaths, eventTracker.rankGroup);
        eventTracker.storeGroup = new TextureGroup("StroeGroup");
        TextureManager.getInstance().register(AssetPaths.storePaths, eventTracker.storeGroup);
        eventTracker.menuGroup.load();
        eventTracker.panelGroup.load();
        eventTracker.gameOverGroup.load();
        eventTracker.tutorialGroup.load();
        eventTracker.selectMotoGroup.load();
        eventTracker.rankGroup.load();
        eventTracker.storeGroup.load();
        // These groups are stored as fields of RaceSceneManager rather than the tracker, and
        // follow the same register-then-load order.
        raceSceneManager.scenesGroup = new TextureGroup("ScenesTexGroup");
        TextureManager.getInstance().register(AssetPaths.scenePaths, raceSceneManager.scenesGroup);
        raceSceneManager.carsGroup = new TextureGroup("CarsTexGroup");
        TextureManager.getInstance().register(AssetPaths.carPaths, raceSceneManager.carsGroup);
        raceSceneManager.motosGroup = new TextureGroup("MotosTexGroup");
        TextureManager.getInstance().register(AssetPaths.motoPaths, raceSceneManager.motosGroup);
        raceSceneManager.manGroup = new TextureGroup("ManTexGroup");
        TextureManager.getInstance().register(AssetPaths.manPaths, raceSceneManager.manGroup);
        raceSceneManager.selectMotoGroup = new TextureGroup("SelectMotoTexGroup");
        TextureManager.getInstance().register(AssetPaths.selectMotoGradientPaths, raceSceneManager.selectMotoGroup);
        raceSceneManager.scenesGroup.load();
        raceSceneManager.carsGroup.load();
        raceSceneManager.motosGroup.load();
        raceSceneManager.manGroup.load();
        raceSceneManager.selectMotoGroup.load();
        GameRenderer.loadFonts();
    }

    @Override
    public void onDestroy() {
        PlayerProfile.reset();
        // Payment resources are released after super.onDestroy, the reverse of onStart, where they
        // are set up before super.onStart.
        super.onDestroy();
        PaymentManager.release();
    }

    /**
     * Stops accelerometer updates while in the background, paired with registerSensors in
     * onResume; the profile is reset here as well as in onDestroy.
     */
    @Override
    public void onPause() {
        ((RaceSceneManager) GameContext.engine).unregisterSensors();
        soundController.stopAll();
        // Only a game in the PLAYING state is paused; other states are left as they are.
        if (GameController.getInstance().getState() == GameController.GameState.PLAYING) {
            GameController.getInstance().pause();
        }
        PlayerProfile.reset();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((RaceSceneManager) GameContext.engine).registerSensors();
        // Any state except STOP is resumed, including one that was already paused before the
        // activity went into the background.
        if (GameController.getInstance().getState() != GameController.GameState.STOP) {
            GameController.getInstance().resume();
        }
    }

    /**
     * Empty and without a call to super, so nothing is written to the bundle, view state included.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
    }

    @Override
    protected void onStart() {
        // Ads and payments are set up before super.onStart, and this runs on every start rather
        // than once in onCreate.
        SuperAdsManager.init(this);
        SuperAdsManager.setAppId("YOUR_APP_ID");
        AdManager.init(this);
        AdManager.register(this);
        PaymentManager.init((Activity) this);
        PaymentManager.setListener((PaymentListener) this);
        super.onStart();
    }

    @Override
    public final void onPurchaseSuccess() {
        // A successful purchase credits a flat 500 coins and then refreshes the selection window.
        PlayerProfile.getInstance().addCoins(500);
        ((SelectMotoWindow) getMotoSelectWindow()).refreshSelection();
    }

    @Override
    public final void onPurchaseLevel() {
        // Maps the selected item to a coin amount, from 20000 for item 1 up to 2000000 for item 5;
        // for example item 3 calls addCoins(200000). Any other value credits nothing, and only one
        // branch can match because each compares against a different constant.
        if (PaymentManager.selectedItem == 1) {
            addCoins(20000);
        }
        if (PaymentManager.selectedItem == 2) {
            addCoins(75000);
        }
        if (PaymentManager.selectedItem == 3) {
            addCoins(200000);
        }
        if (PaymentManager.selectedItem == 4) {
            addCoins(500000);
        }
        if (PaymentManager.selectedItem == 5) {
            addCoins(2000000);
        }
    }
}
