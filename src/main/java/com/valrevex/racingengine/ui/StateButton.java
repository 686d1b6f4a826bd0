/*
 * Shows a button's state by switching which of three TextureSprite children is visible. The
 * constructor adds all three sprites with only normalImage visible, then attaches a
 * ButtonTouchListener. That listener's callbacks go through the overridden setState, which hides
 * the old state's sprite and shows the new one. While disabled, handleTouch takes a press inside
 * the hit area instead of running listeners or children.
 */
package com.valrevex.racingengine.ui;

import android.view.MotionEvent;

import com.valrevex.racingengine.scene.flat.TextureSprite;

/**
 * 利用texture显示button的各个状态
 * 分为三种：正常，已选择，不可用
 * 
 */
public class StateButton extends Button {
	protected TextureSprite normalImage;
	protected TextureSprite pressedImage;
	protected TextureSprite disabledImage;

	public StateButton(String normal, String pressed) {
		this(normal, pressed, null);
	}

	/**
	 * 返回一个已两种图片填充的button
	 * 
	 * @param normal
	 * @param pressed
	 */
	public StateButton(String normal, String pressed, String disabled) {
		normalImage = new TextureSprite(normal);
		pressedImage = new TextureSprite(pressed);
		// Without a disabled texture the pressed one is reused, so DISABLED looks the same as
		// PRESSED.
		if (disabled == null)
			disabledImage = new TextureSprite(pressed);
		else
			disabledImage = new TextureSprite(disabled);
		// The hit area follows the normal image, e.g. a 120x40 texture gives a 120x40 button
		// unless bounds is set.
		setSize(normalImage.getWidth(), normalImage.getHeight());
		pressedImage.setVisible(false);
		disabledImage.setVisible(false);
		addChild(disabledImage);
		addChild(pressedImage);
		addChild(normalImage);
		addListener(new ButtonTouchListener(this));
	}

	/**
	 * 供动画调用，设置自身状态
	 * 
	 * @param state
	 */
	@Override
	public final void setState(ViewState state) {
		if (this.state != state) {
			// remove from current state
			switch (this.state) {
			case DEFAULT:
				normalImage.setVisible(false);
				break;

			case PRESSED:
				pressedImage.setVisible(false);
				break;

			// PRESSED and SELECTED share pressedImage, so leaving either one hides it.
			case SELECTED:
				pressedImage.setVisible(false);
				break;

			case DISABLED:
				disabledImage.setVisible(false);
				break;
			}

			// add to specific state
			switch (state) {
			case DEFAULT:
				normalImage.setVisible(true);
				break;

			case PRESSED:
				pressedImage.setVisible(true);
				break;

			case SELECTED:
				pressedImage.setVisible(true);
				break;

			case DISABLED:
				disabledImage.setVisible(true);
				break;
			}

			this.state = state;
		}
	}

	/**
	 * 重写基类，加入自定义
	 */
	@Override
	protected final boolean handleTouch(TouchEvent touch) {
		boolean handled = false;
		// A disabled but visible button returns true for a down inside, so dispatchTouch stops
		// here and siblings never see it. Every other action returns false, and no listener or
		// child runs.
		if (!enabled) {
			if (isVisible()) {
				switch (touch.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (contains(touch.x, touch.y))
						handled = true;
					break;

				case MotionEvent.ACTION_UP:
					break;

				case MotionEvent.ACTION_MOVE:
					break;

				case MotionEvent.ACTION_CANCEL:
					break;
				}
			}
		} else {
			handled = super.handleTouch(touch);
		}
		return handled;
	}
}
