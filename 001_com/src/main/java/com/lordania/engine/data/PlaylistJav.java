package com.lordania.engine.data;

import com.lordania.engine.PlayerBroadcastReceiver;

import java.util.ArrayList;
import java.util.Random;

public class PlaylistJav {

	public long m_lId = -1;   //playlist id
	public String m_Name;
	public boolean m_PriorityScheduleOrMedia = false;		//false = normal, true = priority schedule
	public int m_OverlapTypeId = 0;			//0 = play all valid media of the playlist
	public int m_NumberMedia = 0;			//number of media to play by overlap
	
	public boolean m_bShuffle = false;
	public int Order = 0;
	
	int m_index = -1;	//always equal to m_nextindex once this playlist is actually playing
	int m_nextindex = -1;	//next media to play
	
	public int maxLoops = 0;
	public int MaxImpression = 0;
	
	Random random = new Random();
	
	public ArrayList<PLCompJav> m_PLCompList = new ArrayList<PLCompJav>();
	public ArrayList<PLCompJav> m_PLValidCompList = new ArrayList<PLCompJav>();

	
	public long GetLength()	
	{		
		long length = 0;

		for (int i = 0; i < m_PLCompList.size(); i++)
		{
			PLCompJav comp = m_PLCompList.get(i);
			length += comp.GetLength();
		}
		
		return length;
	}
	
	public boolean ContainsMosaic()	
	{		
		for (int i = 0; i < m_PLCompList.size(); i++)
		{
			PLCompJav comp = m_PLCompList.get(i);
			if (comp.m_iType==PLCompJav.PLCompType.mosaic)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Draws without replacement from a copy, so each media appears once. With two or more media,
	 * the one that was last before the shuffle is never placed first. An empty list skips the loop
	 * and never calls nextInt(0).
	 */
	public void ShufflePlaylist()
	{

		ArrayList<PLCompJav> tempCompList = new ArrayList<PLCompJav>();
		tempCompList.addAll(m_PLCompList);

		int randIndex;
		
		for (int i = 0; i < m_PLCompList.size(); i++)
		{
			randIndex = random.nextInt(tempCompList.size());
			
			// the previous last media must not be played first
			if (i == 0)
			{
				// The size check lets a one-item list pass, since redrawing could never pick
				// anything else.
				while (randIndex == m_PLCompList.size() - 1 && m_PLCompList.size()>=2)
				{
					randIndex = random.nextInt(tempCompList.size());
				}
				
			}
			m_PLCompList.set(i, tempCompList.get(randIndex));
			
			tempCompList.remove(randIndex);

		}
	}
	
	/**
	 * Rebuilds the valid list from the full list in its current order, so it must run after a
	 * shuffle. Invalid media that are expired are reported.
	 */
	public void SetValidCompArray()	
	{	

		m_PLValidCompList.clear();
		
		for (int i = 0; i < m_PLCompList.size(); i++)
		{
			PLCompJav comp = m_PLCompList.get(i);
			
			if(comp.IsValid())
			{
				m_PLValidCompList.add(comp);
			}
			else
			{
				if(comp.IsExpired())
					PlayerBroadcastReceiver.sendExpiredMedia("media : " + comp.m_sName);
			}
		}

	}
	
	//check if the playlist is empty or not
	public boolean ContainsValidMedia()
	{
		boolean valid = false;
		for(int j=0; j < m_PLCompList.size();j++)
		{
			PLCompJav comp = m_PLCompList.get(j);
			if(comp.IsValid())
			{
				valid = true;
				break;
			}
		}
	
	return valid;
		
	}
	
	/**
	 * Returns the first valid media's name, or an empty string when none is valid.
	 */
	public String GetName()	
	{	
		String name = "";
		
		for (PLCompJav comp : m_PLCompList){
			if (comp.IsValid())
			{
				name = comp.GetName();
				break;
			}
		}
		
		return name;
	}
}
