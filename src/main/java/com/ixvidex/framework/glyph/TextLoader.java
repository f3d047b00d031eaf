/*
 * Sets up a single glyph renderer on top of ArabicTextRenderer. The constructor fills a table of
 * 84 characters and a parallel table of four glyph codes per character, then hands a fixed offset
 * array and a few numeric settings to inherited fields. encodeBuffer runs text through both tables
 * via TextEncoder, and loadPage supplies bitmap pages: page 0 is read once from an asset, and
 * later pages are built from it and cached. The base bitmap and the page cache are static, so
 * every instance shares them; getInstance keeps one instance for reuse.
 */
package com.ixvidex.framework.glyph;

import android.content.Context;

import app.draw.AssetBitmap;
import com.ixvidex.framework.arabic.ArabicTextRenderer;
import com.ixvidex.framework.arabic.TextEncoder;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Only the tables, the encode call and the page supply are defined here; everything else is
 * inherited from ArabicTextRenderer.
 */
public final class TextLoader extends ArabicTextRenderer {

    /**
     * Static, so one decoded bitmap serves every instance and every derived page; it stays null
     * until loadBaseBitmap first succeeds.
     */
    private static AssetBitmap baseBitmap = null;
    /**
     * Held by getInstance. The constructor is public too, so a direct new call makes a separate
     * instance that still shares baseBitmap and pageCache.
     */
    private static TextLoader instance = null;
    /**
     * Values rise strictly from 15 to 4632. Keep them in ascending order when editing, because the
     * array is handed unchanged to the inherited glyphOffsets field.
     */
    private int[] offsets = {15, 29, 44, 58, 72, 87, 104, 122, 140, 154, 168, 184, 198, 212, 232, 245, 266, 274, 290, 304, 321, 338, 350, 362, 373, 395, 418, 438, 453, 467, 489, 513, 538, 550, 570, 591, 614, 642, 663, 685, 708, 732, 757, 780, 797, 810, 822, 855, 886, 899, 913, 944, 977, 990, 1005, 1035, 1071, 1086, 1105, 1125, 1148, 1168, 1183, 1207, 1229, 1253, 1274, 1285, 1298, 1329, 1354, 1374, 1394, 1420, 1439, 1450, 1463, 1492, 1519, 1545, 1568, 1614, 1654, 1680, 1702, 1746, 1787, 1804, 1819, 1849, 1879, 1896, 1912, 1958, 2000, 2017, 2042, 2068, 2104, 2124, 2148, 2174, 2210, 2237, 2263, 2297, 2330, 2354, 2381, 2416, 2449, 2484, 2523, 2580, 2637, 2672, 2710, 2767, 2824, 2853, 2884, 2933, 2980, 3008, 3040, 3088, 3136, 3159, 3179, 3201, 3221, 3243, 3264, 3289, 3310, 3334, 3354, 3383, 3415, 3448, 3490, 3521, 3554, 3585, 3628, 3660, 3691, 3722, 3765, 3797, 3828, 3860, 3903, 3916, 3928, 3970, 4012, 4025, 4037, 4080, 4122, 4135, 4147, 4189, 4232, 4245, 4255, 4297, 4340, 4352, 4364, 4376, 4390, 4404, 4416, 4431, 4450, 4480, 4512, 4540, 4572, 4600, 4632};
    /**
     * Parallel to letterChars: character i owns entries 4*i to 4*i+3, so the length must stay
     * exactly four times letterChars.length() (336 = 4 × 84) whenever a character is added or
     * removed.
     */
    private short[] codeMap;
    /**
     * Position in this string selects the group of four codes in codeMap, so reordering characters
     * without moving their codes changes the output.
     */
    private String letterChars;
    /**
     * Maps a boxed page index to a page built by createPage; page 0 is never stored here, and the
     * table is created on the first request for any other page.
     */
    private static Hashtable pageCache;

    public TextLoader(Context context) {
        // The base constructor runs before the offsets initializer and the assignments below, so
        // during super() the inherited glyphOffsets, shapingEnabled and code settings still hold
        // their defaults.
        super(context, (byte) 36);
        // four glyph codes per character of letterChars
        short[] codes = new short[336];
        // Groups differ in shape: entries 0–3 repeat two values (175, 174, 174, 175), while
        // entries 16–19 hold four distinct ones (165, 164, 166, 167).
        codes[0] = 175;
        codes[1] = 174;
        codes[2] = 174;
        codes[3] = 175;
        codes[4] = 173;
        codes[5] = 172;
        codes[6] = 172;
        codes[7] = 173;
        codes[8] = 171;
        codes[9] = 170;
        codes[10] = 170;
        codes[11] = 171;
        codes[12] = 169;
        codes[13] = 168;
        codes[14] = 168;
        codes[15] = 169;
        codes[16] = 165;
        codes[17] = 164;
        codes[18] = 166;
        codes[19] = 167;
        codes[20] = 161;
        codes[21] = 160;
        codes[22] = 162;
        codes[23] = 163;
        codes[24] = 157;
        codes[25] = 156;
        codes[26] = 158;
        codes[27] = 159;
        codes[28] = 153;
        codes[29] = 152;
        codes[30] = 154;
        codes[31] = 155;
        codes[32] = 149;
        codes[33] = 148;
        codes[34] = 150;
        codes[35] = 151;
        codes[36] = 145;
        codes[37] = 144;
        codes[38] = 146;
        codes[39] = 147;
        codes[40] = 141;
        codes[41] = 140;
        codes[42] = 142;
        codes[43] = 143;
        codes[44] = 137;
        codes[45] = 136;
        codes[46] = 138;
        codes[47] = 139;
        codes[48] = 135;
        codes[49] = 134;
        codes[50] = 134;
        codes[51] = 135;
        codes[52] = 133;
        codes[53] = 132;
        codes[54] = 132;
        codes[55] = 133;
        codes[56] = 131;
        codes[57] = 130;
        codes[58] = 130;
        codes[59] = 131;
        codes[60] = 129;
        codes[61] = 128;
        codes[62] = 128;
        codes[63] = 129;
        codes[64] = 127;
        codes[65] = 126;
        codes[66] = 126;
        codes[67] = 127;
        codes[68] = 123;
        codes[69] = 122;
        codes[70] = 124;
        codes[71] = 125;
        codes[72] = 119;
        codes[73] = 118;
        codes[74] = 120;
        codes[75] = 121;
        codes[76] = 115;
        codes[77] = 114;
        codes[78] = 116;
        codes[79] = 117;
        codes[80] = 111;
        codes[81] = 110;
        codes[82] = 112;
        codes[83] = 113;
        codes[84] = 107;
        codes[85] = 106;
        codes[86] = 108;
        codes[87] = 109;
        codes[88] = 103;
        codes[89] = 102;
        codes[90] = 104;
        codes[91] = 105;
        codes[92] = 99;
        codes[93] = 98;
        codes[94] = 100;
        codes[95] = 101;
        codes[96] = 95;
        codes[97] = 94;
        codes[98] = 96;
        codes[99] = 97;
        codes[100] = 91;
        codes[101] = 90;
        codes[102] = 92;
        codes[103] = 93;
        codes[104] = 87;
        codes[105] = 86;
        codes[106] = 88;
        codes[107] = 89;
        codes[108] = 83;
        codes[109] = 82;
        codes[110] = 84;
        codes[111] = 85;
        codes[112] = 79;
        codes[113] = 78;
        codes[114] = 80;
        codes[115] = 81;
        codes[116] = 75;
        codes[117] = 74;
        codes[118] = 76;
        codes[119] = 77;
        codes[120] = 71;
        codes[121] = 70;
        codes[122] = 72;
        codes[123] = 73;
        codes[124] = 67;
        codes[125] = 66;
        codes[126] = 68;
        codes[127] = 69;
        codes[128] = 65;
        codes[129] = 64;
        codes[130] = 64;
        codes[131] = 65;
        codes[132] = 63;
        codes[133] = 62;
        codes[134] = 62;
        codes[135] = 63;
        codes[136] = 59;
        codes[137] = 58;
        codes[138] = 60;
        codes[139] = 61;
        codes[140] = 59;
        codes[141] = 58;
        codes[142] = 57;
        codes[143] = 56;
        codes[144] = 53;
        codes[145] = 52;
        codes[146] = 54;
        codes[147] = 55;
        codes[148] = 49;
        codes[149] = 48;
        codes[150] = 50;
        codes[151] = 51;
        codes[152] = 45;
        codes[153] = 44;
        codes[154] = 46;
        codes[155] = 47;
        codes[156] = 45;
        codes[157] = 44;
        codes[158] = 46;
        codes[159] = 43;
        // From entry 160 on, the groups for the digit '0' (character 41 of letterChars) and every
        // character after it start with 172 three times, and only the fourth entry changes.
        codes[160] = 172;
        codes[161] = 172;
        codes[162] = 172;
        codes[163] = 33;
        codes[164] = 172;
        codes[165] = 172;
        codes[166] = 172;
        codes[167] = 34;
        codes[168] = 172;
        codes[169] = 172;
        codes[170] = 172;
        codes[171] = 35;
        codes[172] = 172;
        codes[173] = 172;
        codes[174] = 172;
        codes[175] = 36;
        codes[176] = 172;
        codes[177] = 172;
        codes[178] = 172;
        codes[179] = 37;
        codes[180] = 172;
        codes[181] = 172;
        codes[182] = 172;
        codes[183] = 38;
        codes[184] = 172;
        codes[185] = 172;
        codes[186] = 172;
        codes[187] = 39;
        codes[188] = 172;
        codes[189] = 172;
        codes[190] = 172;
        codes[191] = 40;
        codes[192] = 172;
        codes[193] = 172;
        codes[194] = 172;
        codes[195] = 41;
        codes[196] = 172;
        codes[197] = 172;
        codes[198] = 172;
        codes[199] = 42;
        codes[200] = 172;
        codes[201] = 172;
        codes[202] = 172;
        codes[203] = 32;
        codes[204] = 172;
        codes[205] = 172;
        codes[206] = 172;
        codes[207] = 31;
        codes[208] = 172;
        codes[209] = 172;
        codes[210] = 172;
        codes[211] = 30;
        codes[212] = 172;
        codes[213] = 172;
        codes[214] = 172;
        codes[215] = 29;
        codes[216] = 172;
        codes[217] = 172;
        codes[218] = 172;
        codes[219] = 28;
        codes[220] = 172;
        codes[221] = 172;
        codes[222] = 172;
        codes[223] = 27;
        codes[224] = 172;
        codes[225] = 172;
        codes[226] = 172;
        codes[227] = 26;
        codes[228] = 172;
        codes[229] = 172;
        codes[230] = 172;
        codes[231] = 25;
        codes[232] = 172;
        codes[233] = 172;
        codes[234] = 172;
        codes[235] = 24;
        codes[236] = 172;
        codes[237] = 172;
        codes[238] = 172;
        codes[239] = 23;
        codes[240] = 172;
        codes[241] = 172;
        codes[242] = 172;
        codes[243] = 22;
        codes[244] = 172;
        codes[245] = 172;
        codes[246] = 172;
        codes[247] = 21;
        codes[248] = 172;
        codes[249] = 172;
        codes[250] = 172;
        codes[251] = 20;
        codes[252] = 172;
        codes[253] = 172;
        codes[254] = 172;
        codes[255] = 19;
        codes[256] = 172;
        codes[257] = 172;
        codes[258] = 172;
        codes[259] = 18;
        codes[260] = 172;
        codes[261] = 172;
        codes[262] = 172;
        codes[263] = 17;
        codes[264] = 172;
        codes[265] = 172;
        codes[266] = 172;
        codes[267] = 16;
        codes[268] = 172;
        codes[269] = 172;
        codes[270] = 172;
        codes[271] = 15;
        codes[272] = 172;
        codes[273] = 172;
        codes[274] = 172;
        codes[275] = 14;
        codes[276] = 172;
        codes[277] = 172;
        codes[278] = 172;
        codes[279] = 13;
        codes[280] = 172;
        codes[281] = 172;
        codes[282] = 172;
        codes[283] = 12;
        codes[284] = 172;
        codes[285] = 172;
        codes[286] = 172;
        codes[287] = 11;
        codes[288] = 172;
        codes[289] = 172;
        codes[290] = 172;
        codes[291] = 10;
        codes[292] = 172;
        codes[293] = 172;
        codes[294] = 172;
        codes[295] = 9;
        codes[296] = 172;
        codes[297] = 172;
        codes[298] = 172;
        codes[299] = 8;
        codes[300] = 172;
        codes[301] = 172;
        codes[302] = 172;
        codes[303] = 7;
        codes[304] = 172;
        codes[305] = 172;
        codes[306] = 172;
        codes[307] = 6;
        codes[308] = 172;
        codes[309] = 172;
        codes[310] = 172;
        codes[311] = 5;
        codes[312] = 172;
        codes[313] = 172;
        codes[314] = 172;
        codes[315] = 4;
        codes[316] = 172;
        codes[317] = 172;
        codes[318] = 172;
        codes[319] = 3;
        codes[320] = 172;
        codes[321] = 172;
        codes[322] = 172;
        codes[323] = 2;
        codes[324] = 172;
        codes[325] = 172;
        codes[326] = 172;
        codes[327] = 1;
        codes[328] = 172;
        codes[329] = 172;
        codes[330] = 172;
        codes[332] = 172;
        codes[333] = 172;
        codes[334] = 172;
        codes[335] = -1;

        // The array is stored by reference; nothing else holds it, so codeMap owns it from here
        // on.
        codeMap = codes;
        letterChars = "\u0622\u0623\u0625\u0627\u0628\u067e\u062a\u062b\u062c\u0686\u062d\u062e\u062f\u0630\u0631\u0632\u0698\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641\u0642\u0643\u06af\u0644\u0645\u0646\u0648\u0624\u0647\u0629\u06cc\u064a\u0626\u06210123456789:=-%/[]{}.\u060c\u061b)(\u00ab\u00bb!\u061f'\"\u0652\u0651\u064e\u0650\u064f\u064b\u064d\u064cabcdef";
        // The inherited field gets the same array object, not a copy, so a later change to offsets
        // is seen through glyphOffsets too.
        glyphOffsets = offsets;
        shapingEnabled = true;
        // 75, 74, 168 and 172 are also glyph codes used in codeMap (entries 116–117 hold 75 and
        // 74, entries 13–14 hold 168), so renumbering codes in the table means updating these
        // settings as well.
        codeFirst = 75;
        codeSecond = 74;
        codeThird = 168;
        codeFourth = 172;
        codeFifth = 8;
        // 176 is one more than 175, the largest code in codeMap.
        variantOffset = 176;
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context argument and
     * return the object built with the first caller's context.
     */
    public static TextLoader getInstance(Context context) {
        if (instance == null) {
            instance = new TextLoader(context);
        }

        return instance;
    }

    private AssetBitmap loadBaseBitmap() throws IOException {

        // If loadAsset throws, the exception propagates and the field stays null, so the next call
        // tries the load again instead of caching a failure.
        if (baseBitmap == null) {
            // context here is the inherited field, not a parameter of this method.
            baseBitmap = AssetBitmap.loadAsset(context, "bfonts/l36b.png");
        }

        return baseBitmap;
    }

    @Override
    public final short[] encodeBuffer(StringBuffer buffer) {
        // Both tables go to TextEncoder unchanged, and its short array is returned as is; keeping
        // letterChars and codeMap aligned is what makes the lookup come out right.
        return TextEncoder.encode(letterChars, codeMap, buffer);
    }

    // Page 0 is the base bitmap; other pages are derived from it once and cached.
    @Override
    protected final AssetBitmap loadPage(int pageIndex) throws IOException {

        // Page 0 never goes through pageCache, so the base bitmap is held only once, in
        // baseBitmap.
        if (pageIndex == 0) {
            return loadBaseBitmap();
        }

        // Created lazily, so a run that only ever asks for page 0 never allocates the table.
        if (pageCache == null) {
            pageCache = new Hashtable();
        }

        // page is a field, not a local, so after this method it still refers to the last page
        // found or built. Integer keys compare by value, so a fresh box for the same index finds
        // the stored entry.
        page = (AssetBitmap) pageCache.get(new Integer(pageIndex));
        if (page != null) {
            return page;
        }

        // Example: the first loadPage(2) misses the cache, loads the base bitmap if needed, builds
        // page 2 from it and stores it; a second loadPage(2) returns that same object from the
        // cache.
        page = createPage(loadBaseBitmap(), pageIndex);
        // The page is only stored after createPage returns, so if it throws, nothing is cached and
        // the next request builds the page again.
        pageCache.put(new Integer(pageIndex), page);

        return page;
    }
}
