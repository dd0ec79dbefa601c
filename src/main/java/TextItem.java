import javax.microedition.lcdui.Graphics;

/**
 * A text item: a box of text placed by its packed rectangle (x << 48 | y << 32 | w << 16 | h),
 * broken into lines by the game's line breaker and drawn by its line drawer, with {h} headings in
 * font 6 and the body in font 2. It scrolls by a step of pixels, or, with paged set, turns pages of
 * whole lines. While the up or down key (left or right too when paging) is held and more lies
 * that way, it claims the key press (claimKey()); moveOn() then moves on that way, moveBack() back.
 */
final class TextItem
{
	// the fonts of the headings and of the body
	private static final int headingFont = 6;
	private static final int bodyFont = 2;
	// at most this many lines are kept (the game's check allows 200 for a text)
	private static final int maxLines = 200;

	// the item whose text was set last, and the item drawn last
	private static TextItem activeItem;
	private static TextItem lastDrawnItem;

	// pages instead of scrolling
	boolean paged;
	// the packed rectangle, the margins inside it and the scroll step
	private long packedArea;
	private int sideMargin;
	private int topMargin;
	private int scrollStep;
	private String itemText;
	// per line its length in characters and its top in pixels; the line count
	private final short[] lineLengths = new short[maxLines];
	private final short[] lineTops = new short[maxLines];
	private int lineCount;
	// the height of all lines; the first line of each page and the page count
	private int textHeight;
	private final short[] pageStarts = new short[maxLines + 1];
	private int pageCount;
	// the scroll offset in pixels, or the page shown
	private int viewPosition;
	// the way of the key claimed last: 1 on, -1 back
	private int claimedDirection;

	// the game makes every item with kind 0
	TextItem(int kind)
	{
	}

	/** Places the item: its rectangle, the margins inside it and the scroll step in pixels. */
	void place(long area, int x, int y, int step)
	{
		packedArea = area;
		sideMargin = x;
		topMargin = y;
		scrollStep = step;
		breakIntoLines();
	}

	/** Sets the text (null for none), shows it from its start and makes this the active item. */
	void setText(String text)
	{
		itemText = text;
		activeItem = this;
		breakIntoLines();
	}

	// the inner width and height
	private int innerWidth()
	{
		return ((int) (packedArea >> 16) & 0xffff) - 2 * sideMargin;
	}

	private int innerHeight()
	{
		return ((int) packedArea & 0xffff) - 2 * topMargin;
	}

	// breaks the text into lines and pages and goes back to the start
	private void breakIntoLines()
	{
		lineCount = 0;
		textHeight = 0;
		pageCount = 0;
		viewPosition = 0;
		claimedDirection = 0;
		if (itemText == null || packedArea == 0L)
		{
			return;
		}
		int width = innerWidth();
		int height = innerHeight();
		int length = itemText.length();
		int font = -1;
		int page = 0;
		pageStarts[0] = 0;
		pageCount = 1;
		for (int pos = 0; pos < length && lineCount < maxLines; lineCount++)
		{
			font = AppTHQFrut.pickLineFont(font, itemText, pos, headingFont, bodyFont);
			int count = AppTHQFrut.fitLineLength(font, width, itemText, pos);
			// a box narrower than one character still takes one a line
			if (count <= 0)
			{
				count = 1;
			}
			int lineHeight = AppTHQFrut.fontHeight(font);
			if (textHeight - page + lineHeight > height && lineCount > pageStarts[pageCount - 1])
			{
				pageStarts[pageCount++] = (short) lineCount;
				page = textHeight;
			}
			lineLengths[lineCount] = (short) count;
			lineTops[lineCount] = (short) textHeight;
			textHeight += lineHeight;
			pos += count;
		}
		pageStarts[pageCount] = (short) lineCount;
	}

	/** Draws the lines in view, the item's rectangle moved by x and y. */
	void draw(Graphics graphics, int x, int y)
	{
		lastDrawnItem = this;
		if (lineCount == 0)
		{
			return;
		}
		int height = innerHeight();
		int first;
		int last;
		int top;
		if (paged)
		{
			first = pageStarts[viewPosition];
			last = pageStarts[viewPosition + 1];
			top = 0;
			if (pageCount == 1 && textHeight < height)
			{
				top = height - textHeight >> 1;
			}
		}
		else
		{
			first = 0;
			while (first < lineCount - 1 && lineTops[first + 1] <= viewPosition)
			{
				first++;
			}
			last = first;
			while (last < lineCount && lineTops[last] < viewPosition + height)
			{
				last++;
			}
			top = textHeight < height ? height - textHeight >> 1 : lineTops[first] - viewPosition;
		}
		int start = 0;
		for (int line = 0; line < first; line++)
		{
			start += lineLengths[line];
		}
		AppTHQFrut.pushClip(packedArea, x, y);
		AppTHQFrut.pushClip((packedArea >>> 48) + sideMargin << 48 | (packedArea >> 32 & 0xffff) + topMargin << 32 | (long) innerWidth() << 16 | innerHeight(), 0, 0);
		AppTHQFrut.drawTextLines(graphics, 0, top, itemText, start, lineLengths, 0, first, last - first, headingFont, bodyFont,
			Graphics.TOP | Graphics.LEFT, AppTHQFrut.hasSoftBreaks(itemText));
		AppTHQFrut.popClip();
		AppTHQFrut.popClip();
	}

	// whether more lies below or after, above or before
	private boolean canMoveOn()
	{
		return paged ? viewPosition < pageCount - 1 : viewPosition + innerHeight() < textHeight;
	}

	private boolean canMoveBack()
	{
		return viewPosition > 0;
	}

	/**
	 * The key claimed: 58, the event every key press sends (a digit key has no other), while a
	 * key of a way that has more is held; else -128.
	 */
	int claimKey()
	{
		int keys = AppTHQFrut.heldDirection();
		claimedDirection = 0;
		if (((keys & 4) != 0 || paged && (keys & 2) != 0) && canMoveOn())
		{
			claimedDirection = 1;
			return 58;
		}
		if (((keys & 1) != 0 || paged && (keys & 8) != 0) && canMoveBack())
		{
			claimedDirection = -1;
			return 58;
		}
		return -128;
	}

	/** Moves on: the next page or one step down; back when the key claimed last was back. */
	void moveOn()
	{
		if (claimedDirection < 0)
		{
			claimedDirection = 0;
			moveBack();
			return;
		}
		if (canMoveOn())
		{
			viewPosition = paged ? viewPosition + 1 : Math.min(viewPosition + scrollStep, textHeight - innerHeight());
		}
	}

	/** Moves back: the page before or one step up. */
	void moveBack()
	{
		if (canMoveBack())
		{
			viewPosition = paged ? viewPosition - 1 : Math.max(viewPosition - scrollStep, 0);
		}
	}

	/** Drops the active item. */
	static void clearActiveItem()
	{
		activeItem = null;
		lastDrawnItem = null;
	}

	// the item drawn last, else the active one
	private static TextItem shownItem()
	{
		return lastDrawnItem != null ? lastDrawnItem : activeItem;
	}

	/** Whether more lies below (or on later pages) in the item drawn last. */
	static boolean hasMoreBelow()
	{
		TextItem item = shownItem();
		return item != null && item.canMoveOn();
	}

	/** Whether more lies above (or on earlier pages) in the item drawn last. */
	static boolean hasMoreAbove()
	{
		TextItem item = shownItem();
		return item != null && item.canMoveBack();
	}

	/** The text of the active item: of its page shown when it pages, "" when there is none. */
	static String getActiveText()
	{
		TextItem item = activeItem;
		if (item == null || item.itemText == null)
		{
			return "";
		}
		if (!item.paged || item.lineCount == 0)
		{
			return item.itemText;
		}
		int start = 0;
		int line = 0;
		for (; line < item.pageStarts[item.viewPosition]; line++)
		{
			start += item.lineLengths[line];
		}
		int end = start;
		for (; line < item.pageStarts[item.viewPosition + 1]; line++)
		{
			end += item.lineLengths[line];
		}
		// a page that begins inside a paragraph keeps the tags that open it ({c} and the like)
		int paragraph = item.itemText.lastIndexOf('|', start - 1) + 1;
		int tags = paragraph;
		while (paragraph < start && tags + 2 < start && item.itemText.charAt(tags) == '{' && item.itemText.charAt(tags + 2) == '}')
		{
			tags += 3;
		}
		return item.itemText.substring(paragraph, tags) + item.itemText.substring(start, end);
	}
}
