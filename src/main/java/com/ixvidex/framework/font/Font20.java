/*
 * Provides the 20-size BitmapFont as one shared instance, whose chars and glyph offsets are copied
 * in from charSet and offsets by the constructor. The sheet and the page cache are static, so the
 * bitmap is read only once and each derived page is built only once. loadPage maps index 0
 * straight to the sheet and sends any other index through createPage, storing the result under
 * that index.
 */
package com.ixvidex.framework.font;

import app.draw.AssetBitmap;

import java.io.IOException;
import java.util.Hashtable;

public final class Font20 extends BitmapFont
{
	private static AssetBitmap sheet = null;
	private static Hashtable glyphCache;
	/**
	 * Widths are differences of neighbouring entries, so 'A' runs from 0 to 17 and is 17 wide.
	 */
	private int[] offsets = {0, 17, 31, 47, 65, 78, 91, 109, 126, 132, 142, 158, 170, 192, 209, 229, 243, 262, 276, 288, 303, 319, 336, 359, 373, 389, 403, 416, 432, 444, 459, 472, 480, 495, 510, 515, 522, 536, 543, 565, 579, 595, 610, 625, 634, 644, 654, 668, 682, 702, 714, 727, 740, 751, 766, 780, 794, 807, 822, 836, 849, 864, 878, 886, 893, 899, 919, 932, 945, 968, 984, 996, 1003, 1010, 1019, 1035, 1045, 1052, 1059, 1065, 1074, 1079, 1085, 1090, 1095, 1106, 1116, 1132};
	private String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890[]!@#$%&*()-+\\{}'\":;.,/?=";
	private static Font20 instance = null;
	
	public Font20()
	{
		super((byte)20);
		glyphOffsets = offsets;
		chars = charSet;
	}
	
	/**
	 * A new instance is created only while none exists; setLevel receives palette on each call
	 * regardless.
	 */
	public static Font20 getInstance(int palette)
	{
		if(instance == null)
		{
			instance = new Font20();
		}
		instance.setLevel(palette);
		
		return instance;
	}
	
	private AssetBitmap loadSheet() throws IOException
	{			
		if(sheet == null)
		{
			sheet = AssetBitmap.loadAsset(context, "/a/fonts/en20.png");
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
		// Both paths, cache hit or new build, leave the inherited page field set to the returned
		// bitmap.
		page = (AssetBitmap)glyphCache.get(new Integer(pageIndex));
		if(page != null)
		{
			return page;
		}
		page = createPage(loadSheet(), pageIndex);
		glyphCache.put(new Integer(pageIndex), page);
		return page;
	}
}//end class Font20
