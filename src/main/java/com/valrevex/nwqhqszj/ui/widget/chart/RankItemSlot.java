/*
 * Stands for one leaderboard row of fixed size and holds a rendering widget only while shown.
 * Showing it takes a RankItemWidget from a pool shared by every slot and fills that widget from
 * the stored entry; hiding it detaches the widget and returns it to the pool.
 */
package com.valrevex.nwqhqszj.ui.widget.chart;

import com.valrevex.racing.data.rank.RankEntry;
import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.ui.Panel;
import com.valrevex.racing.ui.util.ObjectPool;

public final class RankItemSlot extends Panel {
	private RankItemWidget itemWidget;
	private RankEntry rankData;

	public RankItemSlot() {
		super(438.0F, 66.0F);
		visible = false;
	}

	public final void setRankData(RankEntry data) {
		rankData = data;
	}

	static ObjectPool<RankItemWidget> widgetPool = new ObjectPool() {
		@Override
		public final FlatScene2 create() {
			return new RankItemWidget();
		}
	};

	@Override
	public final void setVisible(boolean visible) {
		// The change check keeps repeated calls from acquiring or releasing twice. setRankData
		// must be called before showing, because the pooled widget reads the entry at once.
		if (visible != this.visible) {
			if (visible) {
				itemWidget = widgetPool.acquire();
				addChild(itemWidget);
				itemWidget.setRankData(rankData);
				itemWidget.layout();
			} else if (itemWidget != null) {
				removeChild(itemWidget);
				widgetPool.release(itemWidget);
			}

			super.setVisible(visible);
		}
	}
}
