/*
 * Holds attribute-id arrays for a set of custom views and, for each array, int constants giving an
 * entry's position in it. Each group pairs one int[] with constants named after it, so
 * AbsHListView_android_choiceMode is 4 and AbsHListView[4] is android.R.attr.choiceMode. Entries
 * are either platform attributes from android.R.attr or raw numeric ids. Nothing in the class
 * computes anything, so code that reads these must keep each array and its constants in step.
 */
package com.brivelia.c2dx.health;

/**
 * Styleable attribute arrays and the indexes of their entries.
 */
public final class HealthStyleable {

	/**
	 * Eight entries: six platform attributes at positions 0 to 5, in the same order as their
	 * _android_ constants, then two numeric ids at 6 and 7 that the hlv_ constants point at.
	 */
	public static final int[] AbsHListView = { android.R.attr.listSelector,
			android.R.attr.drawSelectorOnTop,
			android.R.attr.scrollingCache,
			android.R.attr.cacheColorHint,
			android.R.attr.choiceMode,
			android.R.attr.smoothScrollbar, 2130772022,
			2130772023 };

	public static final int AbsHListView_android_cacheColorHint = 3;

	public static final int AbsHListView_android_choiceMode = 4;

	public static final int AbsHListView_android_drawSelectorOnTop = 1;

	public static final int AbsHListView_android_listSelector = 0;

	public static final int AbsHListView_android_scrollingCache = 2;

	public static final int AbsHListView_android_smoothScrollbar = 5;

	public static final int AbsHListView_hlv_stackFromRight = 6;

	public static final int AbsHListView_hlv_transcriptMode = 7;

	/**
	 * Seven numeric ids only. Positions here differ from AbsHListView: listSelector is 1 and
	 * drawSelectorOnTop is 0 here, against 0 and 1 there, so constants from one group must not
	 * index the other.
	 */
	public static final int[] HAbsListView = { 2130772009,
			2130772010, 2130772011,
			2130772012, 2130772013,
			2130772014, 2130772015 };

	public static final int HAbsListView_cacheColorHint = 4;

	public static final int HAbsListView_drawSelectorOnTop = 0;

	public static final int HAbsListView_fastScrollEnabled = 5;

	public static final int HAbsListView_listSelector = 1;

	public static final int HAbsListView_scrollingCache = 2;

	public static final int HAbsListView_smoothScrollbar = 6;

	public static final int HAbsListView_textFilterEnabled = 3;

	/**
	 * Six ids; the constants cover each position 0 to 5 once, with entries at 0 and choiceMode at
	 * 3.
	 */
	public static final int[] HListView = { 2130772016, 2130772017,
			2130772018, 2130772019,
			2130772020, 2130772021 };

	public static final int HListView_choiceMode = 3;

	public static final int HListView_divider = 1;

	public static final int HListView_dividerWidth = 2;

	public static final int HListView_entries = 0;

	public static final int HListView_footerDividersEnabled = 4;

	public static final int HListView_headerDividersEnabled = 5;

	/**
	 * Single-entry arrays like this one use index 0 for their only attribute.
	 */
	public static final int[] ImageView = { 2130771976 };

	public static final int ImageView_autoFitXY = 0;

	public static final int[] PageScrollGridView = { 2130771985 };

	public static final int PageScrollGridView_numRows = 0;

	public static final int[] RecommendView = { 2130771977, 2130771978,
			2130771979, 2130771980 };

	public static final int RecommendView_image = 2;

	public static final int RecommendView_label = 1;

	public static final int RecommendView_noLabel = 3;

	public static final int RecommendView_title = 0;

	/**
	 * The platform scaleType sits at 0, ahead of the five numeric ids at 1 to 5, so
	 * RoundedImageView_android_scaleType is 0 and oval takes the last slot, 5.
	 */
	public static final int[] RoundedImageView = { android.R.attr.scaleType,
			2130771998, 2130771999, 2130772000,
			2130772001, 2130772002 };

	public static final int RoundedImageView_android_scaleType = 0;

	public static final int RoundedImageView_border_color = 3;

	public static final int RoundedImageView_border_width = 2;

	public static final int RoundedImageView_corner_radius = 1;

	public static final int RoundedImageView_mutate_background = 4;

	public static final int RoundedImageView_oval = 5;

	public static final int[] ShadowImageView = { 2130772003, 2130772004 };

	public static final int ShadowImageView_definition = 0;

	public static final int ShadowImageView_mark = 1;

	/**
	 * The VST_ groups below each hold one numeric id, except VST_TEXTVIEW_DRAWABLE with four.
	 */
	public static final int[] VST_AUTO_FIT = { 2130771968 };

	public static final int VST_AUTO_FIT_enabled_auto_fit = 0;

	public static final int[] VST_IMG_ANIMATION = { 2130771969 };

	public static final int VST_IMG_ANIMATION_show_animation = 0;

	public static final int[] VST_IMG_BACKGROUND = { 2130771971 };

	public static final int VST_IMG_BACKGROUND_auto_background = 0;

	public static final int[] VST_IMG_SRC = { 2130771970 };

	public static final int VST_IMG_SRC_auto_src = 0;

	/**
	 * Left, top, right and bottom take positions 0, 1, 2 and 3, so walking the array in order
	 * gives the four sides in that order.
	 */
	public static final int[] VST_TEXTVIEW_DRAWABLE = {
			2130771972, 2130771973,
			2130771974, 2130771975 };

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableBottom = 3;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableLeft = 0;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableRight = 2;

	public static final int VST_TEXTVIEW_DRAWABLE_auto_drawableTop = 1;

	public static final int[] VstNetStatusView = { 2130771984 };

	public static final int VstNetStatusView_maxWifiLevel = 0;

	public static final int[] VstTextClock = { 2130771981,
			2130771982, 2130771983 };

	public static final int VstTextClock_format12Hour = 0;

	public static final int VstTextClock_format24Hour = 1;

	public static final int VstTextClock_timeZone = 2;

	/**
	 * Twelve ids, the largest array here; its constants use each position 0 to 11 once, with
	 * showBord at the last index, 11.
	 */
	public static final int[] Widget = { 2130771986, 2130771987,
			2130771988, 2130771989, 2130771990, 2130771991,
			2130771992, 2130771993,
			2130771994, 2130771995,
			2130771996, 2130771997 };

	public static final int Widget_focusScale = 6;

	public static final int Widget_focusScaleDuration = 7;

	public static final int Widget_ratioHeight = 1;

	public static final int Widget_ratioLeft = 2;

	public static final int Widget_ratioTop = 3;

	public static final int Widget_ratioWidth = 0;

	public static final int Widget_ratioX = 4;

	public static final int Widget_ratioY = 5;

	public static final int Widget_shadowDrawable = 8;

	public static final int Widget_shadowRatioHeight = 10;

	public static final int Widget_shadowRatioWidth = 9;

	public static final int Widget_showBord = 11;
}
