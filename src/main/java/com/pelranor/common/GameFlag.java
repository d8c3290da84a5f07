/*
 * Holds a 32-bit mask of game switches and tests single bits by index.
 */
package com.pelranor.common;

//游戏控制项定义
public class GameFlag {
	public static int m_iGameFlag = 0;
	public static int CONFIG_FLAG_HIDE_FRUIT = 0;
	public static int CONFIG_FLAG_SHOW_IOS_COMMENT = 1;
	public static int CONFIG_FLAG_SHOW_WX_PUBLIC = 2;
	public static int CONFIG_FLAG_IOS_NOT_REVIEW = 3;
	public static int CONFIG_FLAG_SHOW_NIUNIU_CHAT = 4;   
	public static int CONFIG_FLAG_SHOW_MM_CHARGE_COUTION = 5;
	public static int CONFIG_FLAG_TEJIA_BUY_CTR = 6;
	public static int CONFIG_FLAG_TEJIA_BUY_NORMAL_SHOW = 7;
	public static int CONFIG_FLAG_SKY_BAOYUE = 8;
	
	public	static boolean GetFlagValue(int iIndex){
		// Indexes below CONFIG_FLAG_HIDE_FRUIT (0) or above 31 return false, since Java masks
		// shift counts and 1 << 32 would test bit 0. For example, a mask of 5 makes indexes 0 and
		// 2 true and index 1 false.
		if(iIndex >= CONFIG_FLAG_HIDE_FRUIT && iIndex <=31 && (m_iGameFlag & (1 << iIndex)) != 0){
			return true;
		}
		return  false;
	}
	
	public static void SetGameFlag(int iNewFlag){
		m_iGameFlag = iNewFlag;
	}
	
}
