/*
 * Reads a line-based atlas description with space-separated tokens. A "file" line sets the image
 * and atlas size, "trim_edges" chooses whether later "texture" lines carry trim data, and each
 * "texture" line adds one frame using the latest file values. Order matters, because a setting
 * applies only to the texture lines after it. clearFrames resets trimEdges, so the setting does
 * not carry from one file to the next.
 */
package com.valrevex.racing.racingengine.texture.parser;

import com.valrevex.racing.racingengine.file.DataFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public final class TextFormatParser extends TextureParser {

	private static TextFormatParser instance;
	/**
	 * Per-file trim setting, changed by "trim_edges" lines and reset to false in clearFrames.
	 */
	private boolean trimEdges = false;

	public static TextFormatParser getInstance() {
		if (instance == null) {
			instance = new TextFormatParser();
		}
		return instance;
	}

	@Override
	protected final void open(DataFile file) {
		super.open(file);
		try {

			InputStream in = file.openStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(in), 8192);
			String line;
			try {
				while ((line = reader.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(line, " ");
					// Blank lines are skipped.
					if (token.countTokens() == 0)
						continue;
					String command = token.nextToken();
					if (command.equals("file")) {
						String fileName = token.nextToken();
						imageFile = resolveSibling(fileName);
						// The size tokens look like "w=512", and the text after the last '=' is
						// parsed; a bare "512" also works, since split then returns one element.
						String[] widthStrings = token.nextToken().split("=");
						width = Integer.parseInt(widthStrings[widthStrings.length - 1]);
						String[] heightStrings = token.nextToken().split("=");
						height = Integer.parseInt(heightStrings[heightStrings.length - 1]);
					} else if (command.equals("texture")) {
						FrameInfo frameInfo = newFrame();
						frameInfo.file = imageFile;
						frameInfo.parentWidth = width;
						frameInfo.parentHeight = height;
						if (trimEdges) {
							// Trimmed layout: name, sourceWidth, sourceHeight, offsetX, offsetY,
							// width, height, x, y. For example, "texture car 64 64 2 3 60 58 0 0".
							// A line with fewer tokens throws NoSuchElementException out of open.
							frameInfo.name = token.nextToken();
							frameInfo.sourceWidth = Integer.parseInt(token
									.nextToken());
							frameInfo.sourceHeight = Integer.parseInt(token
									.nextToken());

							frameInfo.offsetX = Integer.parseInt(token
									.nextToken());
							frameInfo.offsetY = Integer.parseInt(token
									.nextToken());
							frameInfo.width = Integer.parseInt(token
									.nextToken());
							frameInfo.height = Integer.parseInt(token
									.nextToken());

							frameInfo.x = Integer.parseInt(token.nextToken());
							frameInfo.y = Integer.parseInt(token.nextToken());
							frameInfo.trimmed = true;
							frameInfo.rotated = false;
						} else {
							// Untrimmed layout: name, width, height, x, y.
							frameInfo.name = token.nextToken();
							frameInfo.width = Integer.parseInt(token
									.nextToken());
							frameInfo.height = Integer.parseInt(token
									.nextToken());

							frameInfo.x = Integer.parseInt(token.nextToken());
							frameInfo.y = Integer.parseInt(token.nextToken());
							frameInfo.trimmed = false;
							frameInfo.rotated = false;
						}
					} else if (command.equals("trim_edges")) {
						// Only the exact token "True" enables trimming, so "true" disables it.
						trimEdges = token.nextToken().equals("True");
					}
				}
			} catch (IOException e) {
				// A read error is printed and ends the loop, and frames read so far are kept.
				e.printStackTrace();
			}
			reader.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void clearFrames() {
		super.clearFrames();
		trimEdges = false;

	}
}
