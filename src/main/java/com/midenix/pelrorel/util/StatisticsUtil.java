/*
 * Declares push-source codes, one letter each with "NONE" for Local, and a synchronized hook for
 * processed chat messages that returns at once for Local and does nothing further for other
 * sources.
 */
package com.midenix.pelrorel.util;

import com.midenix.pelrorel.model.bean.Chat;

/**
 * 数据统计类
 */
public class StatisticsUtil {
	private static final String TAG_LOCAL="StatisticsUtil_local";
	private static final String TAG_START="StatisticsUtil_start";
	private static final String TAG_SUCCESS="StatisticsUtil_success";
	private static final String TAG_FAILURE="StatisticsUtil_failure";
	private static int startCount=0;
	private static int successCount=0;
	private static int count=0;	
	public enum PushSource{
		
		Youyuan("Y"),
		Rongcloud("R"),
		Poll("L"),
		Mi("M"),
		Local("NONE");
		
		public String source;
		PushSource(String source)
		{
			this.source=source;
		}
	}
	
	public static synchronized void messageProcessed(Chat msg, PushSource pushSource){
		
		if(PushSource.Local==pushSource){
			return ;
		}
	}
}
