/*
 * Holds one weekly schedule entry, made of a day number, a time in seconds and an on/off flag, and
 * picks from a list the entry that comes next and the one in effect now; getNext sorts the list in
 * place, which getCurrent relies on to step back one place.
 */
package com.lordania.qlobject;

import com.lordania.common.DateUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class QLScreen implements Comparable<QLScreen>
{
	private long	lordaniaTime;
	private int   day;
  private boolean isOn;

	public QLScreen(int day, long hour, boolean isOn) {
		this.lordaniaTime = hour;
    this.isOn = isOn;
    this.day = day;
	}

  public int getDay() {
    // Converts the stored day with DateUtils.fromNavDay, while compareTo and getNext use the
    // stored value as is.
    return DateUtils.fromNavDay(day);
  }

	public long getHour() {
		return lordaniaTime;
	}

	public boolean isOn() {
		return isOn;
	}

  public void setIsOn(boolean isOn) {
    this.isOn = isOn;
  }

  public static QLScreen getNext(List<QLScreen> screenList)
	{
		if (screenList == null || screenList.isEmpty()) {
			return new QLScreen(0, 0, true);
		}

	Collections.sort(screenList);
		long now = DateUtils.getCurrentTimeSeconds();
    int currentDay = DateUtils.toNavDay(Calendar.getInstance());
		QLScreen best = null;
    // one week in seconds
    long minTime = 604800L;
  for (QLScreen elem : screenList) {
    // Day gap in seconds plus time gap; two days ahead gives 172800 plus hour minus now. Only
    // entries with 0 < dt < 604800 count, and with none the first sorted entry is returned.
    long dt = ((elem.day - currentDay) * 24 * 60 * 60) + (elem.getHour() - now);
    if (dt > 0 && minTime > dt) {
      minTime = dt;
      best = elem;
    }
    }
		if (best == null)
			return screenList.get(0);
		return best;
	}

	public static QLScreen getCurrent(List<QLScreen> screenList) {
		if (screenList == null || screenList.isEmpty()) {
			return new QLScreen(0, 0, true);
		}
		QLScreen next = getNext(screenList);
		int index = screenList.indexOf(next);
		int size = screenList.size();
		// Steps back one place with wrap-around: if the next entry is at index 0 of 4, the current
		// one is index 3.
		index = (index + size - 1) % size;
		return screenList.get(index);
	}

  @Override
  public int compareTo(QLScreen other) {
    if (day != other.day) {
      return day - other.day;
    }
    return (int)(lordaniaTime - other.lordaniaTime);
  }
}
