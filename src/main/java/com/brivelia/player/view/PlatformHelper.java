/*
 * Maps values used by the player to display resources: platform id strings to icon drawables, and
 * integer codes to Chinese labels for aspect ratio, video definition and decode mode. Each method
 * is a static lookup with no shared state. Unknown inputs get a generic icon or a default label,
 * except in getDefinitionName, which returns null for them.
 */
package com.brivelia.player.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivelia.dev.common.util.DrawableUtils;
import com.brivelia.player.PlayerDrawables;

public class PlatformHelper
{
	/**
	 * Two ids, "imgo" and "imgotv", share one icon; every other listed id maps to its own icon.
	 */
	public static Drawable getPlatformIcon(final Context context, final String platform)
	{
		// Ids are compared with equals from top to bottom, so matching is case-sensitive; a null
		// id, an unlisted id or one in different letter case reaches the final generic icon.
		return "163".equals(platform) ? DrawableUtils.getDrawable(context,
				PlayerDrawables.ic_platform_163)
				: "56w".equals(platform) ? DrawableUtils.getDrawable(context,
						PlayerDrawables.ic_platform_56)
						: "cntv".equals(platform) ? DrawableUtils.getDrawable(context,
								PlayerDrawables.ic_platform_cntv)
								: "funshion".equals(platform) ? DrawableUtils.getDrawable(
										context,
										PlayerDrawables.ic_platform_funshion)
										: "qiyi".equals(platform) ? DrawableUtils
												.getDrawable(context,
														PlayerDrawables.ic_platform_iqiyi)
												: "letv".equals(platform) ? DrawableUtils
														.getDrawable(context,
																PlayerDrawables.ic_platform_letv)
														: "pps".equals(platform) ? DrawableUtils
																.getDrawable(context,
																		PlayerDrawables.ic_platform_pps)
																: "pptv"
																		.equals(platform) ? DrawableUtils
																		.getDrawable(context, PlayerDrawables.ic_platform_pptv)
																		: "qqlive"
																				.equals(platform) ? DrawableUtils
																				.getDrawable(context,
																						PlayerDrawables.ic_platform_tencent)
																				: "sina"
																						.equals(platform) ? DrawableUtils
																						.getDrawable(context,
																								PlayerDrawables.ic_platform_sina)
																						: "sohu"
																								.equals(platform) ? DrawableUtils
																								.getDrawable(context,
																										PlayerDrawables.ic_platform_sohu)
																								: "tudou"
																										.equals(platform) ? DrawableUtils
																										.getDrawable(context,
																												PlayerDrawables.ic_platform_tudou)
																										: "youku"
																												.equals(platform) ? DrawableUtils
																												.getDrawable(context,
																														PlayerDrawables.ic_platform_youku)
																												: ("tv189"
																														.equals(platform)) ? DrawableUtils
																														.getDrawable(context,
																																PlayerDrawables.ic_platform_tv189)
																														: ("xunlei"
																																.equals(platform)) ? DrawableUtils
																																.getDrawable(context,
																																		PlayerDrawables.ic_platform_xunlei)
																																: ("baofeng"
																																		.equals(platform)) ? DrawableUtils
																																		.getDrawable(context,
																																				PlayerDrawables.ic_platform_baofeng)
																																		: ("imgo"
																																				.equals(platform))
																																				|| ("imgotv"
																																						.equals(platform)) ? DrawableUtils
																																				.getDrawable(context,
																																						PlayerDrawables.ic_platform_imgo)
																																				: ("wasu"
																																						.equals(platform)) ? DrawableUtils
																																						.getDrawable(context,
																																								PlayerDrawables.ic_platform_wasu)
																																						: ("bilibili"
																																								.equals(platform)) ? DrawableUtils
																																								.getDrawable(context,
																																										PlayerDrawables.ic_platform_bilibili)
																																								: ("acfun"
																																										.equals(platform)) ? DrawableUtils
																																										.getDrawable(context,
																																												PlayerDrawables.ic_platform_acfun)
																																										: ("baidu"
																																												.equals(platform)) ? DrawableUtils
																																												.getDrawable(context,
																																														PlayerDrawables.ic_platform_baidu)
																																												: DrawableUtils
																																														.getDrawable(context,
																																																PlayerDrawables.ic_platform_other);
	}

	public static String getAspectRatioName(int aspectRatio)
	{
		// The original-ratio label is the default, so code 0 and any code outside 0 to 3, such as
		// 9, display the same text.
		String name = "原始比例";
		switch (aspectRatio)
		{
		case 0:
			name = "原始比例";
			break;
		// 1 selects the full-screen label; 2 and 3 show the ratios as written.
		case 1:
			name = "全屏";
			break;
		case 2:
			name = "16:9";
			break;
		case 3:
			name = "4:3";
			break;

		}
		return name;
	}
	
	 public static String getDefinitionName(int definition)
	 {
		 // Starts as null, so any code outside 0 to 6, for example 7 or -1, returns null and
		 // callers must handle that.
		 String name = null;
		 switch (definition)
		 {
		 // Labels rise with quality: 0 smooth, 1 standard, 2 high, 3 super high definition, 4
		 // Blu-ray level, 5 original picture, 6 4K.
		 case 0:
	            name = "流畅";
	            break;
	          case 1:
	            name = "标清";
	            break;
	          case 2:
	        	  name = "高清";
	        	  break;
	          case 3:
	        	  name = "超清";
	        	  break;
	          case 4:
	        	  name = "蓝光";
	        	  break;
	          case 5:
	        	  name = "原画";
	        	  break;
	          case 6:
	        	  name = "4K";
	        	  break;
	          default:
	        	  break;	         	  
		 	}
		 return name;
		 }
	 
	 /**
	  * Codes start at 100, so small values such as a definition code of 0 to 6 fall through to the
	  * default label.
	  */
	 public static String getDecodeModeName(int decodeType)
	 {
		 // Smart decoding is the default, so 102 and every unlisted code get it; 100 means
		 // hardware decoding and 101 software decoding.
		 String name = "智能解码";
	      switch (decodeType)
	      {
	      case 100:
	        name = "硬解";
	        break;
	      case 101:
	        name = "软解";
	        break;
	      case 102:
	        name = "智能解码";
	        break;
	      }
		 return name;
	 }
}
