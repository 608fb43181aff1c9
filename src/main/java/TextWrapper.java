import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextWrapper {
	// Displays and wraps proportional text, with optional character spacing.
	private Image glyphImage;					// Image of all used glyphs.
	private int charCount;						// Number of glyphs in the character list, plus one.
	public int spaceWidth;						// Space character width.
	public int glyphHeight;
	public int[] glyphWidths;					// Width of each glyph index.
	public int charSpacing;					// Number of pixels to add between each character.
	public int lineGap;
	private int[] asciiIndex;					// Glyph index for ASCII chars.
	private int[] cyrillicIndex;				// Glyph index for Cyrillic chars starting at 1025.
	private int[] glyphX;						// X of each character index in the glyph image.
	private int[] glyphY;						// Y of each character index in the glyph image.
	public int lineCount;

	public static String replaceChars(String string) {

		// Strings 28 and 29 are parallel. Each char of the first becomes the char at the same
		// position in the second, so the second must be at least as long.
		String toReplace = Midlet.strings[28];
		String replaceWith = Midlet.strings[29];
		for (int i = 0; i < toReplace.length(); i++) {
			string = string.replace(toReplace.charAt(i), replaceWith.charAt(i));
		}
		return string;
	}

	public TextWrapper(String image, String characters, int defaultSpaceWidth, int defaultHeight, int[] defaultWidths, int defaultCharSpacing, int defaultLineGap) {
		// Prepare a generator object to handle text wrapping and displaying.

		// Set up default settings for ALL lines:
		spaceWidth = defaultSpaceWidth;
		glyphHeight = defaultHeight;
		glyphWidths = defaultWidths;
		charSpacing = defaultCharSpacing;
		lineGap = defaultLineGap;

		// Load image file.
		try {
			glyphImage = Image.createImage(image);
		} catch (Exception e) {
		}
		// Get character generation details:
		charCount = 0;
		for (int i = 0; i < characters.length(); i++) {
			char character = characters.charAt(i);
			if (character != '\r' && character != '~' && character != '\n') {
				charCount++;
			}
		}
		charCount++;

		glyphX = new int[charCount];
		glyphY = new int[charCount];

		asciiIndex = new int[127];
		cyrillicIndex = new int[88];

		glyphX[0] = 0;

		// Set up "unsupported character" value for every supported character:
		for (int i = 0; i < 88; i++) {
			cyrillicIndex[i] = -1;
		}

		for (int i = 0; i < 127; i++) {
			asciiIndex[i] = -1;
		}

		// ASCII Chars:
		boolean newLineFlag = false;
		int arrayIndex = 0;
		// The characters string lists glyphs in image order. '~' or '\r' starts the next image
		// row, and '\n' is skipped, so a "\r\n" ending counts once. Each x is the previous x plus
		// its width, e.g. widths 5 and 6 give x 0, 5, 11. A new row adds glyphHeight to y.
		for (int i = 0; i < characters.length(); i++) {
			char character = characters.charAt(i);
			if (character != '\n') {
				if (character != '~' && character != '\r') {
					if (character >= 0 && character <= 127) {
						// A character outside both ranges still takes a slot but can never be
						// looked up.
						asciiIndex[character] = arrayIndex;
					} else if (character >= 1025 && character <= 1112) {
						cyrillicIndex[character - 1025] = arrayIndex;
					}
					if (newLineFlag) {
						// Draw character on next line.
						glyphX[arrayIndex] = 0;
						glyphY[arrayIndex] = glyphY[arrayIndex - 1] + glyphHeight;
						newLineFlag = false;
					} else if (arrayIndex == 0) {
						// Draw leftmost character on screen.
						glyphX[arrayIndex] = 0;
						glyphY[arrayIndex] = 0;
					} else {
						// Draw character in a next column position.
						glyphX[arrayIndex] = glyphX[arrayIndex - 1] + glyphWidths[arrayIndex - 1];
						glyphY[arrayIndex] = glyphY[arrayIndex - 1];
					}
					arrayIndex++;
				} else {
					newLineFlag = true;
				}
			}
		}
	}

	/**
	 * Each glyph adds its width plus charSpacing, e.g. widths 4 and 5 with spacing 1 give 11.
	 */
	private int measureWidth(String text) {
		// Return the pixel width of this line of text.
		int width = 0;
		int length = text.length();
		for (int i = 0; i < length; i++) {
			char character = text.charAt(i);
			if (character != '\n') {
				// Only the text before the first break is measured.
				if (character == '\r' || character == '~') {
					// Get rid of possible end-of-line space:
					if (i >= 1 && text.charAt(i - 1) == ' ') {
						width -= spaceWidth;
					}
					return width;
				} else if (character == ' ') {
					if (i != length - 1) {
						// Ignore end-of-string spaces
						width += spaceWidth;
					}
				} else {
					// Unsupported characters add no width.
					int index = charIndex(character);
					if (index != -1) {
						// Calculate the width of a character.
						width += glyphWidths[index] + charSpacing;
					}
				}
			}
		}
		return width;
	}

	private int charIndex(char c) {
		// Retrieve an ASCII or Cyrillic char index.
		char specimen = c;
		int index = -1;
		// Codes above '~' and below 1025, or above 1112, are unsupported and give -1.
		if (specimen >= 0 && specimen <= '~') {
			try {
				index = asciiIndex[specimen];
			} catch (Exception e) {
				index = -1;
			}
		} else if (specimen >= 1025 && specimen <= 1112) {
			try {
				// Convert Cyrillic character into proper array index.
				index = cyrillicIndex[specimen - 1025];
			} catch (Exception e) {
				index = -1;
			}
		}
		return index;
	}

	/**
	 * Returns lines ending in '\r'. '~' becomes '\r' and '\n' is dropped. Sets lineCount to the
	 * number of '\r' added, which drawParagraph reads right after.
	 */
	public final String wrapText(String str, int wrapWidth) {
		// Wrap text into newlines as needed under proportional spaces.
		StringBuffer wordBuffer = new StringBuffer();
		StringBuffer outputBuffer = new StringBuffer();
		int currWidth = 0;
		int lineCount = 0;

		for (int count = 0; count < str.length(); count++) {
			char character = str.charAt(count);
			if (character != '\n') {
				if (character == '\r' || character == '~') {
					if (wordBuffer.length() != 0) {
						// A word pending at a hard break moves to its own line if it does not fit.
						if ((wrapWidth - currWidth) < measureWidth(wordBuffer.toString())) {
							if (outputBuffer.length() >= 1 && outputBuffer.charAt(outputBuffer.length() - 1) == ' ') {
								outputBuffer = outputBuffer.deleteCharAt(outputBuffer.length() - 1);
							}
							outputBuffer.append('\r');
							lineCount++;
							outputBuffer.append(wordBuffer);
						} else {
							outputBuffer.append(wordBuffer);
						}
					}
					// insert newline character:
					outputBuffer.append('\r');
					lineCount++;
					currWidth = 0;
					wordBuffer.delete(0, wordBuffer.length());
				} else if (character == ' ') {
					// Attempt to insert space:
					if (wordBuffer.length() != 0) {
						// A word just ended; check whether it fits on this line:
						if ((wrapWidth - currWidth) < measureWidth(wordBuffer.toString())) {
							if (outputBuffer.length() >= 1 && outputBuffer.charAt(outputBuffer.length() - 1) == ' ') {
								// Remove space from the end of line, as the word goes to the next line.
								outputBuffer = outputBuffer.deleteCharAt(outputBuffer.length() - 1);
							}
							wordBuffer.append(' ');
							// measureWidth skips a final space, so add it back. The new line holds
							// the word and one space.
							currWidth = measureWidth(wordBuffer.toString()) + spaceWidth;
							outputBuffer.append('\r');
							lineCount++;

							// Insert word right after the newline.
							outputBuffer.append(wordBuffer);
							wordBuffer.delete(0, wordBuffer.length());
						} else {
							// Word fits, insert space and the complete word:
							wordBuffer.append(' ');
							currWidth = currWidth + measureWidth(wordBuffer.toString()) + spaceWidth;
							outputBuffer = outputBuffer.append(wordBuffer);
							wordBuffer.delete(0, wordBuffer.length());
						}
					} else {
						// Insert a paragraph-beginning space:
						outputBuffer = outputBuffer.append(' ');
						currWidth += spaceWidth;
					}
				} else {
					// Not whitespace, append to wordBuffer:
					wordBuffer.append(character);

					// Only a word that starts a line is checked as each character arrives.
					if (outputBuffer.length() == 0 || (outputBuffer.length() >= 1 && outputBuffer.charAt(outputBuffer.length() - 1) == '\r')) {
						// The word starts a new line:
						if ((wrapWidth - currWidth) < measureWidth(wordBuffer.toString())) {
							// If line start word is too long, start at newline:
							if (outputBuffer.length() >= 1 && outputBuffer.charAt(outputBuffer.length() - 1) == ' ') {
								// Remove the trailing space to start at newline.
								outputBuffer = outputBuffer.deleteCharAt(outputBuffer.length() - 1);
							}
							currWidth = measureWidth(wordBuffer.toString());
							outputBuffer.append('\r');
							lineCount++;
							outputBuffer.append(wordBuffer);

							wordBuffer.delete(0, wordBuffer.length());
						}
					}
				}
			}
		}
		// If there's something in the word buffer, it's the last line
		if (wordBuffer.length() != 0) {
			// The last line also gets a closing '\r', so every counted line ends with one.
			if ((wrapWidth - currWidth) < measureWidth(wordBuffer.toString())) {
				if (outputBuffer.length() >= 1 && outputBuffer.charAt(outputBuffer.length() - 1) == ' ') {
					outputBuffer = outputBuffer.deleteCharAt(outputBuffer.length() - 1);
				}
				outputBuffer.append('\r');
				lineCount++;
				outputBuffer.append(wordBuffer);
				outputBuffer.append('\r');
				lineCount++;
				wordBuffer.delete(0, wordBuffer.length());
			} else {
				outputBuffer.append(wordBuffer);
				outputBuffer.append('\r');
				lineCount++;
				wordBuffer.delete(0, wordBuffer.length());
			}
		}
		this.lineCount = lineCount;
		return outputBuffer.toString();
	}

	/**
	 * Counts break characters plus an unterminated last line, e.g. "ab\rcd" gives 2 and "ab\r"
	 * gives 1.
	 */
	public static int countLines(String text) {
		// Count the lines of this text.
		int lineCount = 0;
		int length = text.length();
		for (int count = 0; count < length; count++) {
			if (text.charAt(count) == '\r' || text.charAt(count) == '~') {
				lineCount++;
			}
		}
		if (length > 0 && !(text.charAt(length - 1) == '\r') && !(text.charAt(length - 1) == '~')) {
			lineCount++;
		}
		return lineCount;
	}


	private void drawGlyphs(Graphics g, String line, int initialX, int initialY, int xOffset, int lineOffset, int frame) {
		// Draw a line of pre-wrapped text at the X and Y location onto the screen.

		int currentX = initialX;
		int currentY = initialY;

		// frame shifts the source down by whole glyph heights, and the shadow pass uses frame 1.
		int yOffset = frame * glyphHeight;

		for (int i = 0; i < line.length(); i++) {
			char character = line.charAt(i);
			if (character == ' ') {
				currentX += spaceWidth;
			} else if (character == '\r') {
				// Break and wrap, restore X to the line start, and move Y down one line:
				currentX = initialX;
				currentY += glyphHeight + lineGap;
			} else if (character == '~') {
				// Alternative line break.
				currentX = initialX;
				currentY += glyphHeight + lineGap;
			} else {
				// Draw character:
				int index = charIndex(character);
				// Unsupported characters draw nothing and take no space.
				if (index != -1) {
					int currWidth = glyphWidths[index];
					int sourceX = glyphX[index];
					int sourceY = glyphY[index];
					// Draw the character's region of the glyph image at the current X and Y location
					try {
						SpriteDrawer.drawRegion(g, glyphImage, sourceX, sourceY + yOffset, currWidth, glyphHeight, 0, currentX + xOffset, currentY + lineOffset, 0);
					} catch (Exception e) {
						// A failed draw stops the rest of the line.
						break;
					}
					// Position for next character:
					currentX = currentX + currWidth + charSpacing;
				}
			}
		}

	}

	private void drawShadowedLine(Graphics g, String text, int x, int y, int lineOffset, int alignment, boolean showShadow) {
		// Draw an optional 1px down and right shadow, then the line.
		int xOffset = 0;
		// Unary minus binds before the shift, and >> rounds down, so width 11 gives -6.
		switch (alignment) {
			case 1:
				// Center
				xOffset = -measureWidth(text) >> 1;
				break;
			case 2:
				xOffset = -measureWidth(text);
				break;
		}

		// The shadow goes first so the main text covers it.
		if (showShadow) {
			drawGlyphs(g, text, x + 1, y + 1, xOffset, lineOffset, 1);
		}
		drawGlyphs(g, text, x, y, xOffset, lineOffset, 0);
	}

	public final void drawLine(Graphics g, String text, int x, int y, int alignment, boolean showShadow) {
		// Draw the unwrapped line of text.
		int align = 0;
		// Only the first line is measured, so multi-line text is aligned by it.
		switch (alignment) {
			case 1:
				// Center
				align = -measureWidth(text) >> 1;
				break;
			case 2:
				// Right
				align = -measureWidth(text);
				break;
		}

		if (showShadow) {
			drawGlyphs(g, text, x + 1, y + 1, align, 0, 1);
		}

		drawGlyphs(g, text, x, y, align, 0, 0);
	}

	public final void drawParagraph(Graphics g, String text, int x, int y, int wrapWidth, int alignment, boolean shadow) {
		// Draw a complete wrapped paragraph with its origin at the x,y coordinates.
		int xPos;
		text = wrapText(text, wrapWidth);
		// Copy the count wrapText just stored, since the next wrap replaces it.
		int totalLines = lineCount;
		int offset = 0;
		int i = 0;
		for (int j = 0; j < totalLines; j++) {
			int lineEnd = i;
			// A line ends at a break or the text end, and i then skips the break.
			while (lineEnd < text.length() && text.charAt(lineEnd) != '\r' && text.charAt(lineEnd) != '~') {
				lineEnd++;
			}
			// Alignments other than 0 to 2 draw nothing but still advance the offset.
			switch(alignment) {
				case 0:
					// Left
					xPos = x;
					drawShadowedLine(g, text.substring(i, lineEnd), xPos, y, offset, alignment, shadow);
					break;
				case 1:
					// Center
					xPos = x;
					drawShadowedLine(g, text.substring(i, lineEnd), xPos, y, offset, alignment, shadow);
					break;
				case 2:
					xPos = x;
					drawShadowedLine(g, text.substring(i, lineEnd), xPos, y, offset, alignment, shadow);
					break;
			}
			// Lines are spaced glyphHeight plus lineGap apart, the same step drawGlyphs uses for
			// breaks.
			offset += glyphHeight + lineGap;
			i = lineEnd + 1;
		}
	}
}
