/*
 * Provides the 12-size BitmapFont as one shared instance, which takes its chars and glyph columns
 * from charSet and offsets. The sheet bitmap and the cache of built pages are static, so they are
 * loaded or built only once and reused. loadPage returns the raw sheet for index 0 and a cached
 * createPage result for any other index.
 */
package com.ixvidex.framework.font;

import app.draw.AssetBitmap;

import java.io.IOException;
import java.util.Hashtable;

public final class Font12 extends BitmapFont
{
	private static AssetBitmap sheet = null;
	private static Hashtable glyphCache;
	/**
	 * Each char's columns run from its entry to the next one, so 'A' spans 1 up to 9.
	 */
	private int[] offsets = {1, 9, 17, 25, 36, 43, 50, 60, 70, 74, 79, 87, 95, 106, 116, 127, 134, 145, 153, 160, 168, 177, 186, 199, 207, 216, 224, 231, 240, 246, 255, 262, 267, 275, 283, 286, 290, 298, 301, 314, 321, 330, 339, 347, 352, 358, 363, 371, 379, 390, 397, 404, 411, 418, 426, 433, 441, 448, 457, 464, 472, 480, 488, 491, 496, 499, 510, 518, 525, 537, 547, 553, 557, 561, 566, 575, 580, 584, 589, 591, 596, 599, 602, 605, 609, 614, 620, 629};
	private String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
	private static Font12 instance = null;
	
	public Font12()
	{
		super((byte)12);
		glyphOffsets = offsets;
		chars = charSet;
	}
	
	/**
	 * The instance is created only on the first call, but every call passes palette to setLevel.
	 */
	public static Font12 getInstance(int palette)
	{
		if(instance == null)
		{
			instance = new Font12();
		}
		instance.setLevel(palette);
		
		return instance;
	}
	
	private AssetBitmap loadSheet() throws IOException
	{
		if(sheet == null)
		{
			sheet = AssetBitmap.loadAsset(context, "/a/fonts/en12.png");
		}
		return sheet;
	}
	
	@Override
	protected final AssetBitmap loadPage(int pageIndex) throws IOException
	{			
		if(pageIndex == 0)
		{
			return loadSheet();
		}
		if(glyphCache == null)
		{
			glyphCache = new Hashtable();
		}
		// The lookup also sets the inherited page field, so that field holds the most recent page
		// requested.
		page = (AssetBitmap)glyphCache.get(new Integer(pageIndex));
		if(page != null)
		{
			return page;
		}
		page = createPage(loadSheet(), pageIndex);
		glyphCache.put(new Integer(pageIndex), page);
		return page;
	}
}//end class Font12
