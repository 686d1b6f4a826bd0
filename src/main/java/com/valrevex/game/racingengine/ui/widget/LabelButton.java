/*
 * A state button that adds a texture sprite label as a child and centers it on both axes within
 * the button.
 */
package com.valrevex.game.racingengine.ui.widget;

import com.valrevex.racingengine.scene.flat.FlatScene2;
import com.valrevex.racingengine.scene.flat.TextureSprite;
import com.valrevex.racingengine.ui.StateButton;
import com.valrevex.sdk.racingengine.ui.layout.Anchor;
import com.valrevex.sdk.racingengine.ui.layout.LayoutUtils;

public final class LabelButton extends StateButton{

	
	protected FlatScene2 label;
	
	
	public LabelButton(String defaultName, String pressedName,String labelName) {
		super(defaultName, pressedName);
		
		label=new TextureSprite(labelName);
		addChild(label);
		// Done after addChild, so the label is already a child when it is laid out within its
		// parent.
		LayoutUtils.layoutWithinParent(label,Anchor.CENTER, Anchor.CENTER);
		
	}

}
