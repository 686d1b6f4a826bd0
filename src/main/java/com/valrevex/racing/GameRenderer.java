/*
 * Drives the game's OpenGL rendering as a RenderTarget bound to a GLSurfaceView. loadFonts
 * registers one TTF font and a set of bitmap fonts with FontManager. initScene builds the shared
 * SceneGraph with its camera, stores it in GameContext and switches to the cover scene. Each frame
 * clears the buffers, updates that scene graph, applies an overlay material and lets the scene
 * manager draw. The surface callbacks store the new GL10 in GameContext, set up FlatRenderer again
 * and reload the scene graph's renderer, so GameContext.sceneGraph must already be set by then.
 */
package com.valrevex.racing;

import android.graphics.Typeface;
import android.opengl.GLSurfaceView;

import com.valrevex.racing.racingengine.GameContext;
import com.valrevex.racing.racingengine.RenderTarget;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.material.MaterialState;
import com.valrevex.racing.racingengine.math.Vector3;
import com.valrevex.racing.racingengine.render.GLRenderer;
import com.valrevex.racingengine.scene.SceneGraph;
import com.valrevex.racing.racingengine.scene.camera.Camera3;
import com.valrevex.racingengine.scene.flat.FlatRenderer;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureImage;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racing.racingengine.texture.TextureSource;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.FontStyle;
import com.valrevex.racing.global.RaceState;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameRenderer extends RenderTarget {
	/**
	 * Material set on the device before each frame's scene-manager draw; it is built in initScene,
	 * which has to run before the first drawFrame.
	 */
	private MaterialState overlayMaterial;

	public GameRenderer(GLSurfaceView surface) {
		super(surface);
	}

	public static void loadFonts() {
		// FontManager.init comes first so that the getInstance calls below register into the
		// initialised manager.
		FontManager.init();

		TextureImage textBufferImg = new TextureImage("fonts/textbuffer.jpg");
		int w = textBufferImg.getWidth();
		int h = textBufferImg.getHeight();
		// The text-buffer texture is registered with TextureManager both as an image and as a
		// texture source, then uploaded before the TTF font is created on it.
		final Texture textBufferTex = new Texture("fonts/textbuffer", textBufferImg, w, h);
		TextureManager.getInstance().addTexture(textBufferImg);
		TextureManager.getInstance().addTexture((TextureSource) textBufferTex);
		textBufferTex.upload();

		FontManager.getInstance().createTtfFont(textBufferTex)
				.addTypeface("arial_0", Typeface.createFromAsset(GameContext.fileLoader.getAssets(),
						"data/arial_0.ttf"));
		
		// Each bitmap font is read from its .fnt descriptor and keeps that path. Its texture is
		// looked up by the file's base name, so a texture under that name must already be in
		// TextureManager.
		BitmapFont sansmanFont = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/enter_sansman.fnt"));
		DataFileLoader.open("data/enter_sansman.png");
		sansmanFont.path = "data/enter_sansman.fnt";
		sansmanFont.texture = TextureManager.getInstance().getTexture("enter_sansman");
		FontManager.getInstance().addFont(sansmanFont);

		BitmapFont carNameFont = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/car_name.fnt"));
		DataFileLoader.open("data/car_name.png");
		carNameFont.path = "data/car_name.fnt";
		carNameFont.texture = TextureManager.getInstance().getTexture("car_name");
		FontManager.getInstance().addFont(carNameFont);
		
		BitmapFont storeCoinFont = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/store_coin.fnt"));
		DataFileLoader.open("data/store_coin.png");
		storeCoinFont.path = "data/store_coin.fnt";
		storeCoinFont.texture = TextureManager.getInstance().getTexture("store_coin");
		FontManager.getInstance().addFont(storeCoinFont);
		
		BitmapFont storePriceFont = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/store_price.fnt"));
		DataFileLoader.open("data/store_price.png");
		storePriceFont.path = "data/store_price.fnt";
		storePriceFont.texture = TextureManager.getInstance().getTexture("store_price");
		FontManager.getInstance().addFont(storePriceFont);
		
		BitmapFont arialItalicFont = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/Arial_Italic.fnt"));
		DataFileLoader.open("data/Arial_Italic.png");
		arialItalicFont.path = "data/Arial_Italic.fnt";
		arialItalicFont.texture = TextureManager.getInstance().getTexture("Arial_Italic");
		FontManager.getInstance().addFont(arialItalicFont);
		
		BitmapFont arialRegularFont = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/Arial_Regular.fnt"));
		DataFileLoader.open("data/Arial_Regular.png");
		arialRegularFont.path = "data/Arial_Regular.fnt";
		arialRegularFont.texture = TextureManager.getInstance().getTexture("Arial_Regular");
		FontManager.getInstance().addFont(arialRegularFont);
		
		BitmapFont storePriceFont_ = new BitmapFont(FontStyle.Angle, DataFileLoader.open("data/store_price.fnt"));
		DataFileLoader.open("data/store_price.png");
		storePriceFont_.path = "data/store_price.fnt";
		storePriceFont_.texture = TextureManager.getInstance().getTexture("store_price");
		FontManager.getInstance().addFont(storePriceFont_);
		
		//number font
		final String numString = "0123456789";
		// The texture name is the third path segment: "data/number/shuzi_03".split("/") gives
		// data, number, shuzi_03, so index 2 looks up shuzi_03. A path with fewer than three
		// segments would throw ArrayIndexOutOfBoundsException.
		Texture numberTexture = TextureManager.getInstance().getTexture("data/number/shuzi_03".split("/")[2]);
		// The third argument equals the length of the character string passed: 10 for the ten
		// digits here.
		BitmapFont shuzi03Font = new BitmapFont(numberTexture, numString, 10, -5);
		shuzi03Font.path = "data/number/shuzi_03";
		FontManager.getInstance().addFont(shuzi03Font);
		numberTexture = TextureManager.getInstance().getTexture("data/number/shuzi_01".split("/")[2]);
		BitmapFont shuzi01Font = new BitmapFont(numberTexture, numString, 10, -6);
		shuzi01Font.path = "data/number/shuzi_01";
		FontManager.getInstance().addFont(shuzi01Font);
		
		numberTexture = TextureManager.getInstance().getTexture("data/number/score_num".split("/")[2]);
		BitmapFont scoreFont = new BitmapFont(numberTexture, numString, 10, -6);
		scoreFont.path = "data/number/score_num";
		FontManager.getInstance().addFont(scoreFont);
		
		numberTexture = TextureManager.getInstance().getTexture("data/number/boost_num".split("/")[2]);
		// The leading x makes the string 11 characters long, so this font passes 11 instead of 10.
		BitmapFont boostFont = new BitmapFont(numberTexture, "x" + numString, 11, -4);
		boostFont.path = "data/number/boost_num";
		FontManager.getInstance().addFont(boostFont);
		
		numberTexture = TextureManager.getInstance().getTexture("data/number/chart_rank_num".split("/")[2]);
		BitmapFont chartRankFont = new BitmapFont(numberTexture, numString, 10, -6);
		chartRankFont.path = "data/number/chart_rank_num";
		FontManager.getInstance().addFont(chartRankFont);
		
		numberTexture = TextureManager.getInstance().getTexture("data/number/chart_score_num".split("/")[2]);
		BitmapFont chartRecordFont = new BitmapFont(numberTexture, numString, 10, -4);
		chartRecordFont.path = "data/number/chart_score_num";
		FontManager.getInstance().addFont(chartRecordFont);
	}

	@Override
	public final void initScene() {
		RaceState.getWidget().fontsGroup.load();

		overlayMaterial = new MaterialState();
		// Depth test and depth write are off, so overlay drawing is neither hidden by the depth
		// buffer nor changes it. PremultAlpha blending expects colours already multiplied by
		// alpha.
		overlayMaterial.setDepthTest(false);
		overlayMaterial.setDepthWrite(false);
		overlayMaterial.setBlendMode(MaterialState.BlendMode.PremultAlpha);

		SceneGraph sceneGraph = new SceneGraph();
		((GLRenderer)sceneGraph.getRenderer().getDevice()).setGl(GameContext.gl);
		Camera3 camera = new Camera3();
		camera.setLookAt(new Vector3(), new Vector3(0, 100, 100), Vector3.cameraUp);
		camera.setScreenSize(GameContext.Display.getWidth(), GameContext.Display.getHeight());
		sceneGraph.getRenderer().setCamera(camera);

		// drawFrame and both surface callbacks read the graph from here.
		GameContext.sceneGraph = sceneGraph;
		
		GameContext.sceneManager2.switchScene("CoverScene", false);
	}

	@Override
	public final void drawFrame(GL10 gl) {
		/* Initial Clear */
		gl.glDepthMask(true);
		// Both write masks are turned on before the clear because glClear respects them. A depth
		// or colour mask left off by earlier drawing would stop that buffer from being cleared.
		gl.glColorMask(true, true, true, true);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Enabled each frame before any drawing, so the draws below can submit vertex arrays.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// The scene is updated before it is drawn, so this frame shows the updated state. The
		// overlay material is set and FlatRenderer is reset after the update, just before the
		// scene manager draws.
		GameContext.sceneGraph.update();

		GameContext.sceneGraph.getRenderer().getDevice().setMaterial(overlayMaterial);
		FlatRenderer.getInstance().reset();
		
		GameContext.sceneManager.draw(gl);
	}

	@Override
	public final void onPause() {
		// Pausing here only stops sound.
		GameContext.soundPlayer.pause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		// The active font is refreshed only when one is set, because getActiveFont can return
		// null; onStop runs the same check.
		if (FontManager.getInstance().getActiveFont() != null) {
			FontManager.getInstance().getActiveFont().refresh();
		}
	}
	
	@Override
	public final void onDestroy() {
		GameContext.sceneManager.release();
	}

	@Override
	public final void onStop() {
		super.onStop();
		
		if (FontManager.getInstance().getActiveFont() != null) {
			FontManager.getInstance().getActiveFont().refresh();
		}
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int w, int h) {
		// GameContext.gl is replaced before the base call and FlatRenderer.init, so code that
		// reads it during them gets the current context's GL10.
		GameContext.gl = gl;
		super.onSurfaceChanged(gl, w, h);
		
		FlatRenderer.getInstance().init(gl);
		
        // The reload needs GameContext.sceneGraph, which initScene sets, and it runs after
        // FlatRenderer is set up on the new GL10.
        GameContext.sceneGraph.getRenderer().reload();
	}

	/**
	 * A new surface comes with a new GL context, so the flat renderer and scene resources are set
	 * up again. The flat renderer comes first: the first surface's initScene uploads textures
	 * through it.
	 */
	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GameContext.gl = gl;
		FlatRenderer.getInstance().init(gl);
		
		super.onSurfaceCreated(gl, config);
		
        // As in onSurfaceChanged, this needs GameContext.sceneGraph to be non-null and comes after
        // the base call.
        GameContext.sceneGraph.getRenderer().reload();
	}


}
