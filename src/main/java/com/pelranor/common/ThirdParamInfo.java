/*
 * Holds the six strings of one third-party payment request, stored in the order the constructor
 * takes them and not checked or converted.
 */
package com.pelranor.common;

//第三方支付参数
public class ThirdParamInfo {
	public String strPrice;
	public String strItemName;
	public String strItemId;
	public String strGunId;
	public String strExtData;
	public String strTransParam;

	public ThirdParamInfo(String price, String itemName, String itemId, String gunId, String extData, String transparam) {
		strPrice = price;
		strItemName = itemName;
		strItemId = itemId;
		strGunId = gunId;
		strExtData = extData;
		strTransParam = transparam;
	}
}
