/*
 * Static time helpers on an abstract Calendar subclass: getUSInstance returns a Locale.US Calendar
 * in the default time zone, and getUSTimeMillis reads its current epoch milliseconds.
 */
package com.nornedex.jubmoo.sysdata;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class Clock extends Calendar{
	public static final int DIF_THAI_YEAR = 0;

	public static Calendar getUSInstance(){
		return Calendar.getInstance(Locale.US);
	}
	
	public static long getUSTimeMillis(){
		return getUSInstance().getTimeInMillis();
	}
	
	private static Calendar createCalendar(TimeZone zone, Locale aLocale){
		return new GregorianCalendar(zone,aLocale);
	}
	
	

}
