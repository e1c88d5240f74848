/*
 * Compares a LogMedia with another one, or with loose field values, field by field; the value form
 * builds a LogMedia and delegates to the object form.
 */
package com.lordania.common;

import com.lordania.server.LogMedia;

public class LogMediaComparer {
	LogMediaComparer()
	{
		
	}
	/**
	 * Null string fields on right are replaced with "" in place, so the caller's object is
	 * changed. Left is not normalized, and any null field on left makes the result false. All ten
	 * fields are compared with equals.
	 */
	public static boolean isEquals(LogMedia left, LogMedia right) {
		if (right.AdvertisingReference == null)
			right.AdvertisingReference = "";
		if (right.CustomerName == null)
			right.CustomerName = "";
		if (right.Name == null)
			right.Name = "";
		
		return left.AdvertisingReference != null && left.AdvertisingReference.equals(right.AdvertisingReference) && 
				left.CustomerName != null && left.CustomerName.equals(right.CustomerName) && 
				left.Day != null && left.Day.equals(right.Day) &&
				left.FullScreen != null && left.FullScreen.equals(right.FullScreen) && 
				left.Height != null && left.Height.equals(right.Height) && 
				left.Length != null && left.Length.equals(right.Length) &&
				left.Name != null && left.Name.equals(right.Name) &&
				left.Width != null && left.Width.equals(right.Width) &&
				left.X != null && left.X.equals(right.X) &&
				left.Y != null && left.Y.equals(right.Y);
	}
	
	public static boolean isEquals(LogMedia left, String AdvertisingReference, String CustomerName,
									long Day, boolean FullScreen, int Height, int Length, String Name,
									int Width, int X, int Y)
	{
		// Boxes the primitives into a fresh LogMedia and reuses the object comparison, so a null
		// string argument matches only an empty string on left.
		LogMedia right = new LogMedia();
		right.AdvertisingReference = AdvertisingReference;
		right.CustomerName = CustomerName;
		right.FullScreen = FullScreen;
		right.Day = Day;
		right.Height = Height;
		right.Width = Width;
		right.Length = Length;
		right.Name = Name;
		right.X = X;
		right.Y = Y;
		
		return isEquals(left, right);
	}
}
