/*
 * Draws one leaderboard row on a bar sprite and takes the bar's size: a badge or a number for the
 * rank, an avatar, the name and the score. setRankData fills every child for a new entry and is
 * what a slot calls each time it reuses a pooled widget. If the entry's record is not ready yet,
 * the guest picture is shown and update() checks each frame, loading the avatar from the entry's
 * file once the record reports ready. onLayout places the children at fixed offsets from the row's
 * edges.
 */
package com.valrevex.nwqhqszj.ui.widget.chart;

import com.valrevex.racing.data.rank.RankEntry;
import com.valrevex.racing.racingengine.file.DataFileLoader;
import com.valrevex.racing.racingengine.file.GameFile;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racing.racingengine.texture.ImageInfoReader;
import com.valrevex.racing.racingengine.texture.Texture;
import com.valrevex.racing.racingengine.texture.TextureManager;
import com.valrevex.racingengine.ui.TouchContainer;
import com.valrevex.racing.racingengine.ui.font.FontManager;
import com.valrevex.racing.racingengine.ui.font.bitmapfont.BitmapFont;
import com.valrevex.racing.racingengine.ui.font.ttf.TtfFontSpec;
import com.valrevex.racing.racingengine.ui.font.ttf.frame.TextFrame;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;
import com.valrevex.game.racingengine.ui.widget.TextWidget;

public final class RankItemWidget extends TouchContainer {
	private TextureSprite barSprite;
	private TextureSprite rankBadge;
	private TextureSprite avatarSprite;
	private TextFrame nameLabel;
	private TextWidget rankLabel;
	private TextWidget scoreLabel;

	private RankEntry rankData;
	/**
	 * True once the current entry's avatar texture is set; it stops update() from loading the file
	 * again on every frame.
	 */
	boolean avatarLoaded;

	public RankItemWidget() {
		barSprite = new TextureSprite("bar");
		rankBadge = new TextureSprite("rank_1");
		avatarSprite = new TextureSprite("avator_guest");

		nameLabel = FontManager.getInstance().getActiveFont()
				.createTextFrame(new TtfFontSpec("arial_0", (byte) 0), "name");

		BitmapFont rankFont = FontManager.getInstance().load("data/number/chart_rank_num");
		BitmapFont scoreFont = FontManager.getInstance().load("data/number/chart_score_num");

		rankLabel = new TextWidget(rankFont);
		rankLabel.setText("0");
		rankLabel.setAlignment(0.5F, 0.5F);

		scoreLabel = new TextWidget(scoreFont);
		scoreLabel.setText("0");
		scoreLabel.setAlignment(1.0F, 0.5F);

		addChild(barSprite);
		addChild(rankBadge);
		addChild(rankLabel);
		addChild(nameLabel);
		addChild(scoreLabel);
		addChild(avatarSprite);

		setSize(barSprite.getWidth(), barSprite.getHeight());
	}
	
	/**
	 * Reads the entry's file path as an external game file and sets the resulting texture on the
	 * avatar. It is only called once the entry's record reports ready.
	 */
	private void loadAvatar() {
		String path = rankData.getFile().getAbsolutePath();
		Texture texture = ImageInfoReader.loadTexture(new GameFile(path,
				DataFileLoader.FileType.External, true));
		avatarSprite.setTexture(texture);
		avatarLoaded = true;
	}

	@Override
	public final void update(long time) {
		super.update(time);

		if (!avatarLoaded && rankData != null) {
			if (rankData.getRecord().isReady()) {
				loadAvatar();
			}
		}
	}

	public final void setRankData(RankEntry data) {
		rankData = data;

		// Ranks 1 to 3 hide the number and show a badge whose texture name is built from the rank,
		// so rank 2 uses "rank_2". Rank 4, 0 or a negative rank shows the number text instead, for
		// example "4".
		if ((data.getRank() <= 3) && (data.getRank() > 0)) {
			rankLabel.setVisible(false);
			rankBadge.setVisible(true);
			Texture ts = TextureManager.getInstance().getTexture(
					new StringBuilder().append("rank_").append(data.getRank()).toString());
			rankBadge.setTexture(ts);
		} else {
			rankLabel.setVisible(true);
			rankBadge.setVisible(false);
			rankLabel.setText(String.valueOf(data.getRank()));
		}

		// A widget may come back from the pool with the flag and the previous entry's picture set,
		// so both are reset here and update() loads the avatar later.
		if (data.getRecord().isReady()) {
			loadAvatar();
		} else {
			avatarSprite.setTexture(TextureManager.getInstance().getTexture("avator_guest"));
			avatarLoaded = false;
		}

		nameLabel.setText(data.getName());

		scoreLabel.setText(String.valueOf(data.getScore()));
	}

	@Override
	protected final void onLayout() {
		super.onLayout();
		LayoutUtils.layoutAnchorToAnchor(barSprite, Anchor.CENTER, this, Anchor.CENTER);

		// Badge and number share one centre 20 units in from the left edge, which works because
		// setRankData shows only one of them. The avatar's centre sits at 92 and the name's left
		// edge at 135.
		LayoutUtils.layoutAnchorToAnchorWithOffset(rankBadge, Anchor.CENTER, this, Anchor.LEFT_CENTER, 20.0F, 0.0F);
		LayoutUtils.layoutAnchorToAnchorWithOffset(rankLabel, Anchor.CENTER, this, Anchor.LEFT_CENTER, 20.0F, 0.0F);

		LayoutUtils.layoutAnchorToAnchorWithOffset(nameLabel, Anchor.LEFT_CENTER, this, Anchor.LEFT_CENTER, 135.0F, 0.0F);

		// The score's right edge sits 20 units in from the row's right edge, matching its right
		// alignment, so longer scores grow leftward.
		LayoutUtils.layoutAnchorToAnchorWithOffset(scoreLabel, Anchor.RIGHT_CENTER, this, Anchor.RIGHT_CENTER, -20.0F, 0.0F);

		LayoutUtils.layoutAnchorToAnchorWithOffset(avatarSprite, Anchor.CENTER, this, Anchor.LEFT_CENTER, 92.0F, 0.0F);
	}
}
