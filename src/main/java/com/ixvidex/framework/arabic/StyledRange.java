package com.ixvidex.framework.arabic;

/**
 * StyledRange يمثل جزءا محددا من السطر بين دليلين، مع لون للنص ولون للخلفية.
 */
public final class StyledRange {

	/**
	 * هوية المحتوى، و -1 إن لم تحدد.
	 */
	private int contentId;

	/**
	 * دليل موضع أول حرف من المقطع وليس بالضرورة أول حرف من السطر.
	 */
	public int firstIndex;

	/**
	 * دليل موضع آخر حرف من المقطع وليس بالضرورة آخر حرف من السطر.
	 */
	public int lastIndex;

	/**
	 * لون النص في المقطع، و -1 إن لم يحدد.
	 */
	public int fontColor;

	/**
	 * لون خلفية المقطع.
	 */
	public int backColor;

	/**
	 * يقوم بإسناد القيم إلى المتغيرات فقط.
	 */
	public StyledRange(int firstIndex, int lastIndex, int backColor) {
		// Content id and font colour start at -1, meaning unset.
		this(-1, firstIndex, lastIndex, -1, backColor);
	}

	private StyledRange(int contentId, int firstIndex, int lastIndex, int fontColor, int backColor) {
		this.contentId = contentId;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
		this.fontColor = fontColor;
		this.backColor = backColor;
	}

	/**
	 * Copies the fields directly instead of calling super.clone, so Cloneable is not required.
	 */
	@Override
	public final Object clone() {
		return new StyledRange(contentId, firstIndex, lastIndex, fontColor, backColor);
	}

	@Override
	public final String toString() {
		return "contentId: " + contentId + ", firstIndex: " + firstIndex + ", lastIndex: " + lastIndex + ", fontColor: " + fontColor + ", backColor: " + backColor;
	}
}
