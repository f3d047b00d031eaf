/*
 * Provides the 14-size BitmapFont as a single shared instance, with its char list and glyph column
 * table taken from charSet and offsets. Both the sheet image and the Hashtable of derived pages
 * are static, so each is loaded or built once and then reused. Index 0 of loadPage yields the
 * sheet itself, and any other index yields a page built by createPage and cached.
 */
package com.ixvidex.framework.font;

import app.draw.AssetBitmap;

import java.io.IOException;
import java.util.Hashtable;

public final class Font14 extends BitmapFont
{
	private static AssetBitmap sheet = null;
	private static Hashtable glyphCache;
	/**
	 * A glyph's columns run from its own entry to the next entry, so here 'A' spans 0 up to 13.
	 */
	private int[] offsets = {0, 13, 24, 36, 49, 59, 68, 82, 95, 99, 106, 118, 127, 142, 156, 170, 180, 195, 205, 214, 225, 237, 249, 266, 278, 289, 300, 309, 321, 330, 340, 350, 356, 367, 378, 382, 388, 398, 402, 419, 430, 441, 452, 464, 470, 478, 485, 495, 505, 520, 530, 539, 549, 558, 569, 579, 589, 599, 609, 620, 630, 640, 651, 655, 661, 666, 681, 692, 701, 717, 730, 737, 743, 748, 755, 766, 774, 780, 785, 789, 796, 800, 804, 807, 812, 820, 827, 839};
	private String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
	private static Font14 instance = null;
	
	public Font14()
	{
		super((byte)14);
		glyphOffsets = offsets;
		chars = charSet;
	}
	
	/**
	 * The first call creates the instance, and setLevel(palette) runs on every call, not only the
	 * first.
	 */
	public static Font14 getInstance(int palette)
	{
		if(instance == null)
		{
			instance = new Font14();
		}
		instance.setLevel(palette);
		
		return instance;
	}
	
	private AssetBitmap loadSheet() throws IOException
	{			
		if(sheet == null)
		{
			sheet = AssetBitmap.loadAsset(context, "/a/fonts/en14.png");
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
		// Assigning to page here means the inherited field is left pointing at the page returned,
		// whether it was cached or newly built.
		page = (AssetBitmap)glyphCache.get(new Integer(pageIndex));
		if(page != null)
		{
			return page;
		}
		page = createPage(loadSheet(), pageIndex);
		glyphCache.put(new Integer(pageIndex), page);
		return page;
	}
}//end class Font14
