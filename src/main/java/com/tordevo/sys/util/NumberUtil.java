package com.tordevo.sys.util;

import java.text.DecimalFormat;

/**
 * 描述：数字处理工具类
 */
public class NumberUtil {
	
	/**
	 * 
	 * 功能描述：保留两位小数
	 *
	 * 参数及返回值说明：
	 * @param value 要格式化的小数
	 * @return 保留两位小数位
	 */
	public static double decimal(double value){
		return decimal(value,2);
	}
	
	/**
	 * 
	 * 功能描述：保留指定位数小数
	 *
	 * 参数及返回值说明：
	 * @param value 要格式化的小数
	 * @param scale 保留小数位数
	 * @return 保留指定位数小数位
	 */
	public static double decimal(double value,int scale){
		// A default DecimalFormat rounds half-even and follows the default locale, so 0.125 at
		// scale 2 formats as "0.12".
		DecimalFormat df = new DecimalFormat();
		// No digit grouping ("1,234.57"), which StringUtil.getDouble cannot read.
		df.setGroupingUsed(false);
		df.setMaximumFractionDigits(scale);
		df.setMinimumFractionDigits(scale);
		return StringUtil.getDouble(df.format(value));
	}
	
}
