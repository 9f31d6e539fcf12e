/*
 * Maps a numeric currency type to a display sign and a number-format pattern. getCurrency compares
 * each constant's type in declaration order and returns null when none matches, for example type
 * 4.
 */
package com.tordevo.sys.enums;

public enum CurrencyEnum {
	RMB_EN(1, "￥", "##,##0.00"),
	RMB_ZH(2, "￥", "###,###0.00"),
	DOLLAR(3, "$", "##,##0.00"),
	RMB_EN_0(11, "￥", "##,##0.##");

	private int type;
	private String sign;
	private String format;

	private CurrencyEnum(int type, String sign, String format){
		this.type = type;
		this.sign = sign;
		this.format = format;
	}

	public int type(){
		return this.type;
	}

	public String sign(){
		return this.sign;
	}


	public String format(){
		return this.format;
	}

	public static CurrencyEnum getCurrency(int type){
		CurrencyEnum[] arr = CurrencyEnum.values();
		for(int i=0;i<arr.length;i++){
			if(arr[i].type == type){
				return arr[i];
			}
		}
		return null;
	}
}
