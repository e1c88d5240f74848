/*
 * Schedules advertising in bursts. Inside the TimeBegin..TimeEnd window, each passage of
 * PeriodTime seconds plays Burst items, which are taken from the playlists in turn. GetNextComp
 * moves a lookahead cursor and returns the chosen item: the cursor is m_nextplindex, m_nextcount
 * and each playlist's m_nextindex and currentLoop. GetNextMediaName follows the same path but puts
 * back what it changed, so it only previews the name. NextIsPlaying copies the lookahead into the
 * current cursor once the item starts.
 */
package com.lordania.engine.data;

import java.util.ArrayList;
import java.util.Calendar;

public class AdvertisingPlaylistList {

    public ArrayList<AdvertisingPlaylistJav> playlistList = new ArrayList<AdvertisingPlaylistJav>();
    /**
     * m_plindex and m_count describe the item now playing; the m_next pair is the lookahead that
     * GetNextComp moves.
     */
    int m_plindex = 0, m_count = 0,m_nextplindex = 0,m_nextcount = 0;
    /**
     * Set when the lookahead wrapped with every playlist on its last item; NextIsPlaying turns it
     * into an m_CurrentLoop increment.
     */
    boolean m_bNextIsLooped = false;
    public boolean m_bLastIsPlaying = false;
    int m_CurrentLoop = 1;
    /**
     * Burst 0 disables both lookups. PeriodTime is the passage length in seconds and must be
     * nonzero when Burst is, because the passage formula divides by it.
     */
    public int Burst,PeriodTime;
    public long TimeBegin,TimeEnd;
    public int CurrentPassageNumber = 1;
    /**
     * 1-based position inside the current burst; 1 means a burst is about to start.
     */
    int CurrentBurstMediaIndex = 1;

    public AdvertisingPlaylistList() {    }

    /**
     * Returns null when nothing is due or nothing can be found; each returned item advances the
     * cursor and the burst counters.
     */
    public PLCompJav GetNextComp(long span, Boolean LastIsAdvertising){
        if (Burst != 0){

            boolean validFound = false;
            for (int i=0;i<playlistList.size();i++){            // do not endlessly try to find a valid media: some media could be outside period
                PlaylistJav pl = playlistList.get(i);
                if (pl.m_PLValidCompList.size()>0){
                    validFound = true;
                    break;
                }
            }

            if (!validFound) return null;

            // A new burst never starts right after an advertising item, but an unfinished burst
            // goes on.
            if (LastIsAdvertising && (CurrentBurstMediaIndex == 1))
                return null;

            long time = Calendar.getInstance().getTimeInMillis() / 1000; // current time in seconds
            if (time < TimeBegin){
                return null;
            }
            if (time > TimeEnd){
                return null;
            }

            // Passage reached at now plus span ms, 1-based. Example: TimeBegin 1000, now 1600,
            // span 0 and PeriodTime 300 give 600000/300/1000+1 = 3.
            long reachedPassage = (time*1000 + span - TimeBegin*1000) / PeriodTime / 1000 + 1;
            if (reachedPassage<this.CurrentPassageNumber){
                return null;
            }

            AdvertisingPlaylistJav currentPl = playlistList.get(m_nextplindex);
            if (currentPl.m_PLCompList.size() > 0)
            {
                // The post-increment counts the items this playlist gave in its turn; the cap is
                // the whole list when m_OverlapTypeId is 0, else m_NumberMedia.
                if (m_nextcount++ < ((currentPl.m_OverlapTypeId == 0) ? currentPl.m_PLCompList.size() : currentPl.m_NumberMedia))
                {
                    // The playlist can give an item while it has loops left or is not yet on its
                    // last item.
                    if ((currentPl.currentLoop < currentPl.maxLoops) || (currentPl.m_nextindex < currentPl.m_PLCompList.size()-1))
                    {
                        // Wrapping to 0 starts a new loop, and a shuffled list is reshuffled
                        // before that loop's first item is read.
                        if (++currentPl.m_nextindex >= currentPl.m_PLCompList.size())
                        {
                            currentPl.m_nextindex = 0;
                            currentPl.currentLoop++;
                            if (currentPl.m_bShuffle)
                                currentPl.ShufflePlaylist();
                        }
                        // With Burst 2 the index goes 1, 2, then 3, which exceeds Burst, so the
                        // passage rises and the index returns to 1.
                        if (++CurrentBurstMediaIndex > Burst){
                            CurrentPassageNumber++;
                            CurrentBurstMediaIndex = 1;
                        }
                        PLCompJav jav = currentPl.m_PLCompList.get(currentPl.m_nextindex);
                        // An item outside its periods is skipped by searching again; it has
                        // already used a burst slot.
                        if (!jav.IsValid()){
                            jav = this.GetNextComp(span,LastIsAdvertising);
                        }
                        return jav;
                    }
                }
            }
            // When this playlist is used up, give up unless some playlist still has loops or items
            // left.
            if ((currentPl.currentLoop == currentPl.maxLoops) || (currentPl.m_nextindex == currentPl.m_PLCompList.size()-1))
            {
                Boolean available = false;
                for (int i=0;i<playlistList.size();i++){
                    AdvertisingPlaylistJav tempPl = playlistList.get(i);
                    if ((tempPl.currentLoop < tempPl.maxLoops) || (tempPl.m_nextindex < tempPl.m_PLCompList.size()-1)){
                        available = true;
                        break;
                    }
                }
                if (!available) return null;
            }

            // Hand the turn to the next playlist with a fresh count, then search again.
            m_nextcount = 0;
            if (++m_nextplindex >= playlistList.size())
            {
                m_nextplindex = 0;
                if (!m_bNextIsLooped)
                {
                    m_bNextIsLooped = true;
                    for (int i = 0; i < playlistList.size(); i++)
                    {
                        PlaylistJav pl = playlistList.get(i);
                        m_bNextIsLooped = m_bNextIsLooped && (pl.m_nextindex == pl.m_PLCompList.size()-1);
                    }
                }
            }
            return this.GetNextComp(span,LastIsAdvertising);
        }

        return null;
    }


    /**
     * Walks like GetNextComp without shuffling and puts back every counter it moves before
     * returning.
     */
    public String GetNextMediaName(long span, Boolean LastIsAdvertising){

        if (Burst != 0) {

            boolean validFound = false;
            for (int i=0;i<playlistList.size();i++){            // do not endlessly try to find a valid media: some media could be outside period
                PlaylistJav pl = playlistList.get(i);
                if (pl.m_PLValidCompList.size()>0){
                    validFound = true;
                    break;
                }
            }

            // "" means nothing can be found; null means nothing is due now.
            if (!validFound) return "";

            if (LastIsAdvertising && (CurrentBurstMediaIndex == 1))
                return null;

            long time = Calendar.getInstance().getTimeInMillis() / 1000; // current time in seconds
            if (time < TimeBegin){
                return null;
            }
            if (time > TimeEnd){
                return null;
            }

            long reachedPassage = (time*1000 + span - TimeBegin*1000) / PeriodTime / 1000 + 1;
            if (reachedPassage<this.CurrentPassageNumber){
                return null;
            }

            // Saved so the lookahead is unchanged when the preview returns.
            int temp_nextplindex = m_nextplindex;
            int temp_nextcount = m_nextcount;

            AdvertisingPlaylistJav currentPl = playlistList.get(m_nextplindex);
            if (currentPl.m_PLCompList.size() > 0)
            {
                if (m_nextcount++ < ((currentPl.m_OverlapTypeId == 0) ? currentPl.m_PLCompList.size() : currentPl.m_NumberMedia))
                {
                    if ((currentPl.currentLoop < currentPl.maxLoops) || (currentPl.m_nextindex < currentPl.m_PLCompList.size()-1))
                    {
                        int temp_nextindex = currentPl.m_nextindex;
                        if (++currentPl.m_nextindex >= currentPl.m_PLCompList.size())
                            currentPl.m_nextindex = 0;
                        int temp_currentLoop = currentPl.currentLoop;
                        currentPl.currentLoop++;
                        PLCompJav comp = currentPl.m_PLCompList.get(currentPl.m_nextindex);
                        String name;
                        if (comp.IsValid()){
                            name = comp.GetName();
                        }
                        else{
                            // Burst counters move only for the nested search of the next item and
                            // are restored after it.
                            int temp_CurrentPassageNumber = CurrentPassageNumber;
                            int temp_CurrentBurstMediaIndex = CurrentBurstMediaIndex;
                            if (++CurrentBurstMediaIndex > Burst){
                                CurrentPassageNumber++;
                                CurrentBurstMediaIndex = 1;
                            }
                            name = GetNextMediaName(span,LastIsAdvertising);

                            CurrentPassageNumber = temp_CurrentPassageNumber;
                            CurrentBurstMediaIndex = temp_CurrentBurstMediaIndex;
                        }
                        currentPl.m_nextindex = temp_nextindex;
                        currentPl.currentLoop = temp_currentLoop;
                        m_nextplindex = temp_nextplindex;
                        m_nextcount = temp_nextcount;
                        return  name;
                    }
                }
            }
            if ((currentPl.currentLoop == currentPl.maxLoops) || (currentPl.m_nextindex == currentPl.m_PLCompList.size()-1))
            {
                Boolean available = false;
                for (int i=0;i<playlistList.size();i++){
                    AdvertisingPlaylistJav tempPl = playlistList.get(i);
                    if ((tempPl.currentLoop < tempPl.maxLoops) || (tempPl.m_nextindex < tempPl.m_PLCompList.size()-1)){
                        available = true;
                        break;
                    }
                }
                if (!available) {
                    m_nextplindex = temp_nextplindex;
                    m_nextcount = temp_nextcount;

                    return "";
                }
            }

            m_nextcount = 0;
            if (++m_nextplindex >= playlistList.size()) m_nextplindex = 0;
            String name = GetNextMediaName(span,LastIsAdvertising);
            m_nextplindex = temp_nextplindex;
            m_nextcount = temp_nextcount;
            return name;
        }

        return null;
    }


    /**
     * Call after the item from GetNextComp starts. It indexes playlistList, so the list must not
     * be empty.
     */
    public void NextIsPlaying(){
        m_plindex = m_nextplindex;
        m_count = m_nextcount;

        if (m_bNextIsLooped)
            m_CurrentLoop++;

        m_bNextIsLooped = false;
        playlistList.get(m_plindex).m_index = playlistList.get(m_plindex).m_nextindex;

    }

    public boolean GetPriorityScheduleOrMedia(){
        // An empty list gives false.
        return (playlistList.size() > 0 ? playlistList.get(m_plindex).m_PriorityScheduleOrMedia : false);
    }

    /**
     * Counts every item, whether or not it is valid now.
     */
    public int GetCount()
    {
        int count = 0;
        for (int i = 0; i < playlistList.size(); i++)
        {
            PlaylistJav pl = playlistList.get(i);
            count += pl.m_PLCompList.size();
        }
        return count;
    }


}
