/*
 * A 448 by 604 weekly-chart window that lists entries from the shared RankList in a vertically
 * scrolling list, with share, retry and close buttons. It has two states. When not connected, a
 * login prompt and a Facebook button are shown along with the list; when connected, only the list
 * shows. update polls RankList, and once the list reports loaded, the window switches to connected
 * and builds the rows. After that it rebuilds them whenever the list flags an update, then clears
 * the flag. onActivate runs the same loaded check when the window opens.
 */
package com.valrevex.racing.ui.window;

import com.valrevex.racing.RacingActivity;
import com.valrevex.racing.controller.GameController;
import com.valrevex.racing.data.rank.RankEntry;
import com.valrevex.racing.data.rank.RankList;
import com.valrevex.racing.global.SoundEffects;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.Button.ClickListener;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racingengine.ui.Window2;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.LabelButton;
import com.valrevex.racingengine.ui.widget.listview.CullingListView;
import com.valrevex.racingengine.ui.widget.listview.ListView.Orientation;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollIndicator;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollParam;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.BoundsMode;
import com.valrevex.racingengine.ui.widget.scrollview.ScrollView.ScrollDirection;
import com.valrevex.nwqhqszj.ui.widget.chart.RankItemSlot;
import com.valrevex.racing.util.ShareHelper;

import java.util.ArrayList;

public final class ChartWindow extends Window2 implements ClickListener {

	public enum FacebookState {
		FaceBookConnected, FaceBookNotConnect,
	}

	private TextureSprite background;
	private StateButton retryButton;
	private TextureSprite title;
	private StateButton closeButton;
	private TextureSprite loginPrompt;
	private StateButton facebookButton;
	private CullingListView chartList;
	private StateButton shareButton;
	private RankList rankManager;
	/**
	 * Starts null, so the constructor's first setState call always applies. update and onActivate
	 * switch on it and rely on it being set from then on.
	 */
	private FacebookState currentState;

	public ChartWindow() {
		super("ChartWindow", 448.0f, 604.0f);

		setBackgroundAlpha(0.5f);

		rankManager = RankList.getInstance();
		background = new TextureSprite("weeklychart_bg");
		title = new TextureSprite("title_wc");

		chartList = new CullingListView(new ScrollParam(
				ScrollDirection.Vertical, BoundsMode.DragAndOvershootBounds,
				1400), Orientation.vertical) {

			// The indicator is built from two empty scenes with its thumb centred, and all of its
			// children are hidden right after the list is made.
			@Override
			public final ScrollIndicator createBar() {
				final ScrollIndicator bar = new ScrollIndicator(
						new FlatScene2(), new FlatScene2());
				bar.centerThumb();
				return bar;
			}
		};
		chartList.setSize(438, 400);

		// hide the parts of the vertical scroll bar
		for (int i = 0; i < chartList.getVerticalBar().getChildCount(); i++) {
			chartList.getVerticalBar().getChild(i).setVisible(false);
		}

		loginPrompt = new TextureSprite("promptloginfb");
		facebookButton = new StateButton("btn_bigfb_normal", "btn_bigfb_press");

		// Share and retry use the same blue button textures and differ only in their label
		// texture.
		shareButton = new LabelButton("btnblue_normal", "btnblue_press",
				"btnfont_share");
		retryButton = new LabelButton("btnblue_normal", "btnblue_press",
				"btnfont_retry");
		closeButton = new StateButton("btn_close_normal", "btn_close_press");

		shareButton.setClickListener(this);
		retryButton.setClickListener(this);
		closeButton.setClickListener(this);
		facebookButton.setClickListener(this);

		addChild(background);
		addChild(title);
		addChild(closeButton);
		addChild(chartList);
		addChild(loginPrompt);
		addChild(facebookButton);
		addChild(shareButton);
		addChild(retryButton);

		setState(FacebookState.FaceBookNotConnect);
	}

	/**
	 * Rebuilds the rows from scratch. Every current row is hidden and the content emptied, then
	 * one RankItemSlot is made per RankEntry in list order and laid out as it is added. The list
	 * is laid out once at the end. An empty entry list leaves the chart blank.
	 */
	private void populateList() {
		final FlatScene2 content = chartList.getContent();
		final int count = content.getChildCount();
		for (int i = 0; i < count; i++) {
			content.getChild(i).setVisible(false);
		}
		content.removeAllChildren();

		ArrayList<RankEntry> list = rankManager.getEntries();

		for (int i = 0; i < list.size(); i++) {
			RankEntry entry = list.get(i);
			RankItemSlot slot = new RankItemSlot();
			slot.setRankData(entry);
			chartList.addChild(slot);
			slot.layout();
		}

		chartList.layout();
	}

	/**
	 * Does nothing when the state is unchanged, so the visibility settings here are applied only
	 * on a real transition. Both states keep the list visible; they differ only in the login
	 * prompt and the Facebook button.
	 */
	private void setState(FacebookState state) {
		if (currentState != state) {
			currentState = state;

			switch (currentState) {
			case FaceBookConnected:
				loginPrompt.setVisible(false);
				facebookButton.setVisible(false);
				chartList.setVisible(true);
				break;
			case FaceBookNotConnect:
				loginPrompt.setVisible(true);
				facebookButton.setVisible(true);
				chartList.setVisible(true);
				break;
			}
		}
	}

	@Override
	public final void update(long gameTime) {
		super.update(gameTime);
		switch (currentState) {
		case FaceBookConnected:
			if (rankManager.isUpdateNeeded()) {
				populateList();
				rankManager.clearUpdateNeeded();
			}
			break;
		case FaceBookNotConnect:
			// Reaching loaded moves the window to connected. From then on this branch no longer
			// runs, and only the update flag triggers rebuilds.
			if (RankList.getInstance().isLoaded()) {
				setState(FacebookState.FaceBookConnected);
				this.populateList();
			}
			break;
		}
	}

	@Override
	public final void onClick(TouchContainer source) {

		if (source == shareButton) {
			RacingActivity.playSound(SoundEffects.clickSound);
			ShareHelper.share();
		} else if (source == retryButton) {
			// Retry and close behave the same way: dismiss the window, play the click, and return
			// to selection through GameController.
			dismiss();
			RacingActivity.playSound(SoundEffects.clickSound);
			GameController.getInstance().exitToSelect();
		} else if (source == closeButton) {
			dismiss();
			RacingActivity.playSound(SoundEffects.clickSound);
			GameController.getInstance().exitToSelect();
		} else if (source == facebookButton) {
			// The Facebook button only plays the click sound; nothing else is started from here.
			RacingActivity.playSound(SoundEffects.clickSound);
		}

	}

	@Override
	public final void onActivate() {
		super.onActivate();
		// Checked again on activation, so a window reopened after loading shows rows at once
		// instead of waiting for the next update.
		if (RankList.getInstance().isLoaded()) {
			setState(FacebookState.FaceBookConnected);
			this.populateList();
		} else {
			setState(FacebookState.FaceBookNotConnect);
		}
	}

	@Override
	public final void onDeactivate() {
		super.onDeactivate();
	}

	@Override
	protected final void onLayout() {
		super.onLayout();

		LayoutUtils.layoutAnchorToAnchor(background, Anchor.CENTER, this,
				Anchor.CENTER);
		LayoutUtils.layoutAnchorToAnchorWithOffset(title, Anchor.LEFT_TOP, this,
				Anchor.LEFT_TOP, 5, -17);

		// Places the close button's centre 13 in from each edge at the window's top-right corner.
		LayoutUtils.layoutAnchorToAnchorWithOffset(closeButton, Anchor.CENTER,
				this, Anchor.RIGHT_TOP, -13, -13);

		LayoutUtils.layoutAnchorToAnchorWithOffset(loginPrompt, Anchor.CENTER, this,
				Anchor.CENTER, 0, 15);
		// The Facebook button and the list are both centred on the window, so in the not-connected
		// state the prompt and button lie over the list.
		LayoutUtils.layoutAnchorToAnchor(facebookButton, Anchor.CENTER, this,
				Anchor.CENTER);

		LayoutUtils.layoutAnchorToAnchor(chartList, Anchor.CENTER, this,
				Anchor.CENTER);

		// Share and retry sit at offsets of -100 and 100 from the bottom centre, each with the
		// same vertical offset of 30.
		LayoutUtils.layoutAnchorToAnchorWithOffset(shareButton, Anchor.CENTER_BOTTOM,
				this, Anchor.CENTER_BOTTOM, -100, 30);
		
		LayoutUtils.layoutAnchorToAnchorWithOffset(retryButton, Anchor.CENTER_BOTTOM,
				this, Anchor.CENTER_BOTTOM, 100, 30);
	}
}
