package com.lordania.engine.data;

import java.util.ArrayList;

public class PlaylistList {
	
	public ArrayList<PlaylistJav> playlistList = new ArrayList<PlaylistJav>();
	
	int m_plindex = 0;
	int m_count = 0;
	
	int m_nextplindex = 0;
	int m_nextcount = 0;
	boolean m_bNextIsLooped = false;
	
	public boolean m_bLastIsPlaying = false;
	
	int m_CurrentLoop = 1;
	
	public int m_LoopNb = 0; //0 means infinite
	
	public MediaJav DefaultMedia = null;
	
	/**
	 * Moves only the "next" indices forward. The playing position changes only in NextIsPlaying.
	 * Returns null when no playlist has valid media, or once the last loop is done.
	 */
	public PLCompJav GetNextComp() {
		
		PLCompJav nextPLComp= null;	
		
		PlaylistJav currentPl = null;
		
		boolean validFound = false;
		//check if there's at least one valid comp
		for (int i = 0; i < playlistList.size(); i++)
		{
			currentPl = playlistList.get(i);
			if (currentPl.m_PLValidCompList.size() > 0)
			{
				validFound = true;
				break;
			}
		}
		
		
		if (validFound)
		{
			currentPl = playlistList.get(m_nextplindex);
			
			// Sets how many media one visit plays: all valid media for overlap type 0, otherwise
			// m_NumberMedia. The count goes up even when the test fails and is reset in the else
			// branch.
			if (currentPl.m_PLValidCompList.size() > 0 && m_nextcount++ < (currentPl.m_OverlapTypeId==0? currentPl.m_PLValidCompList.size() : currentPl.m_NumberMedia))
			{				
				
				// Wrapping past the end reshuffles the playlist if needed and rebuilds the valid
				// list, so expired media drop out on the next pass.
				if (++currentPl.m_nextindex >= currentPl.m_PLValidCompList.size())
				{
					currentPl.m_nextindex = 0;
					if (currentPl.m_bShuffle)
						currentPl.ShufflePlaylist();
					
					currentPl.SetValidCompArray();
					// No media of the rebuilt list is valid any more: the empty list is passed over.
					if (currentPl.m_PLValidCompList.size() == 0)
						return GetNextComp();
				}
				
				nextPLComp= currentPl.m_PLValidCompList.get(currentPl.m_nextindex);
												
				// Skips a media that stopped being valid after the list was built.
				if (!nextPLComp.IsValid())
				{
					nextPLComp = GetNextComp();
				}		
				
			}
			else
			{
				// An empty valid list is rebuilt so media that have since become valid can be
				// picked later.
				if (currentPl.m_PLValidCompList.size() == 0)
					currentPl.SetValidCompArray();
				m_nextcount = 0;
				if (++m_nextplindex >= playlistList.size())
				{
					m_nextplindex = 0;
					
					//see where we are in the loop
					//check only if not infinite (loopnb==0)
					if (!m_bNextIsLooped)
					{
						//we already played it all
						m_bNextIsLooped = true;
						
						for (int i = 0; i < playlistList.size(); i++)
						{
							currentPl = playlistList.get(i);
							
							// A loop counts as done only when every playlist's next index is on
							// its last valid media.
							m_bNextIsLooped = m_bNextIsLooped && (currentPl.m_nextindex == currentPl.m_PLValidCompList.size()-1);
						}
						
						// With a finite m_LoopNb, stops after that many loops: returns null and
						// sets m_bLastIsPlaying.
						if (m_bNextIsLooped && m_LoopNb>0 && m_CurrentLoop>=m_LoopNb)
						{
							m_bLastIsPlaying = true;
							return nextPLComp;
						}
					}
				}		
				
				nextPLComp = GetNextComp();
			}
							
		}
		return nextPLComp;
	}

	/**
	 * Previews the next name by walking the same path as GetNextComp. Every index is restored
	 * afterwards, and nothing is shuffled or rebuilt.
	 */
	public String GetNextMediaName() {

		PLCompJav nextPLComp= null;	
		String name = "";
		
		PlaylistJav currentPl = null;
		
		boolean validFound = false;
		//check if there's at least one comp that is still valid, since the preview rebuilds no list
		for (int i = 0; i < playlistList.size(); i++)
		{
			currentPl = playlistList.get(i);
			for (PLCompJav comp : currentPl.m_PLValidCompList)
				validFound = validFound || comp.IsValid();
		}
		
		if (!validFound)
		{
			return name;
		}
		
		//need to temporary reset the index here because they're not supposed to be modified before the media actually start playing
		int temp_nextplindex = m_nextplindex;
		int temp_nextcount = m_nextcount;
		
		
			currentPl = playlistList.get(m_nextplindex);
			
			if (currentPl.m_PLValidCompList.size() > 0 && m_nextcount++ < (currentPl.m_OverlapTypeId==0? currentPl.m_PLValidCompList.size() : currentPl.m_NumberMedia))
			{				
				int temp_nextindex = currentPl.m_nextindex;
				
				if (++currentPl.m_nextindex >= currentPl.m_PLValidCompList.size())
				{
					currentPl.m_nextindex = 0;
				}
				
				nextPLComp= currentPl.m_PLValidCompList.get(currentPl.m_nextindex);
												
				if (!nextPLComp.IsValid())
				{
					name = GetNextMediaName();
				}
				else
				{
					name = nextPLComp.GetName();
				}
				
				//reset index of playlist and count
				currentPl.m_nextindex = temp_nextindex;
				
			}
			else
			{
				m_nextcount = 0;
				if (++m_nextplindex >= playlistList.size())
				{
					m_nextplindex = 0;
				}	
				
				name = GetNextMediaName();
			}
			
			//reset index of playlist and count
			m_nextplindex = temp_nextplindex;
			m_nextcount = temp_nextcount;

			
		return name;
		
	}

	/**
	 * Commits the previewed position. The loop counter goes up only here.
	 */
	public void NextIsPlaying() {
		m_plindex = m_nextplindex;
		m_count = m_nextcount;	
		
		if (m_bNextIsLooped)
			m_CurrentLoop++;
		
		m_bNextIsLooped = false;
		
		playlistList.get(m_plindex).m_index = playlistList.get(m_plindex).m_nextindex;
	}
	
	public boolean GetPriorityScheduleOrMedia()
	{
		return ((playlistList.size()>0)? playlistList.get(m_plindex).m_PriorityScheduleOrMedia : false);
	}

	public int GetCount() {
		int count=0;
		
		PlaylistJav currentPl;
		
		for (int i = 0; i < playlistList.size(); i++)
		{
			currentPl =playlistList.get(i);
		
			count += currentPl.m_PLValidCompList.size();
		}
		
		return count;
	}
	
	public Boolean IsDefaultPlaylist(){
		
		for (int i = 0; i < playlistList.size(); i++)
		{
			PlaylistJav pl =playlistList.get(i);
			
			// Ids -2 and -3 count as default playlists.
			if (pl.m_lId == -2L || pl.m_lId == -3L)
				return true;
		}
		
		return false;
	}
}
