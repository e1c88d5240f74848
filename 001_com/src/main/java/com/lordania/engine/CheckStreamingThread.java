/*
 * Watches one streaming player of the PlaybackFragment and forces a move to the next media when
 * that player never becomes ready or stops advancing. The status field picks the slot: 1 watches
 * mMediaPlayer1 with preinitThread1, any other value slot 2. The thread first waits for that
 * slot's PreinitThread to set bInit, then polls the playback position; on failure it cancels the
 * fragment's timer, clears the slot, calls OnMediaCompleted and only then releases the player.
 * Setting bStop ends any wait without touching the fragment.
 */
package com.lordania.engine;

import android.media.MediaPlayer;

public class CheckStreamingThread extends LordaniaThread
{
	CheckStreamingThread(PlaybackFragment pf)
	{
		ThePlaybackFragment = pf;
	}
	

	@Override
	public void run()
	{	
		PlaybackFragment pf = ThePlaybackFragment;
		
		MediaPlayer mp = null;
			
		if( pf.status == 1 )
		{
			// At most 30 tries of 200 ms, about 6 s; count++ is tested last, so a stop or an init
			// ends the loop without counting.
			int count = 0;
			// We need to wait until the other player is initiated
			while( !bStop && !pf.preinitThread1.bInit && count++ < 30 )			// Maximum wait for 6 seconds
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			if( !bStop )
			{
				// Still not initialised after the wait: the stream is treated as failed and
				// playback moves on.
				if( !pf.preinitThread1.bInit )
				{
					mp = pf.mMediaPlayer1;
					if( pf.timer != null )
					{
						pf.timer.cancel();
						pf.timer.purge();
						pf.timer = null;
					}
					// The slot is cleared before OnMediaCompleted runs, so the fragment no longer
					// holds the player; it is released afterwards through the local reference.
					pf.mMediaPlayer1 = null;					
					pf.OnMediaCompleted();
					if( mp != null ) mp.release();
				}
				else
				{
					mp = pf.mMediaPlayer1;
					int iLastPos = 0;
					int iSamePos = 0;
					// 50 equal readings 200 ms apart, about 10 s without movement, count as a
					// stall; since iLastPos starts at 0, a player stuck at position 0 is counted
					// from the first sample.
					while( !bStop && iSamePos < 50 )
					{
						int iCurrentPos = mp.getCurrentPosition();
						if(iLastPos == iCurrentPos)
							iSamePos++;
						else
						{
							iLastPos = iCurrentPos;
							iSamePos = 0;
						}
						
						try
						{
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					
					if( !bStop )
					{
						// Force the completed event
						if( pf.timer != null )
						{
							pf.timer.cancel();
							pf.timer.purge();
							pf.timer = null;
						}
						pf.mMediaPlayer1 = null;
						pf.OnMediaCompleted();
						if( mp != null ) mp.release();
					}
				}
			}
		}
		else
		{
			// Same steps for slot 2, with preinitThread2 and mMediaPlayer2.
			int count = 0;
			// We need to wait until the other player is initiated
			while( !bStop && !pf.preinitThread2.bInit && count++ < 30 )			// Maximum wait for 6 seconds
			{
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			
			if( !bStop )
			{
				if( !pf.preinitThread2.bInit )
				{
					mp = pf.mMediaPlayer2;
					if( pf.timer != null )
					{
						pf.timer.cancel();
						pf.timer.purge();
						pf.timer = null;
					}
					pf.mMediaPlayer2 = null;
					pf.OnMediaCompleted();
					if( mp != null ) mp.release();
				}
				else
				{
					mp = pf.mMediaPlayer2;
					int iLastPos = 0;
					int iSamePos = 0;
					while( !bStop && iSamePos < 50 )
					{
						int iCurrentPos = mp.getCurrentPosition();
						if(iLastPos == iCurrentPos)
							iSamePos++;
						else
						{
							iLastPos = iCurrentPos;
							iSamePos = 0;
						}
						
						try
						{
							Thread.sleep(200);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					
					if( !bStop )
					{
						// Force the completed event
						if( pf.timer != null )
						{
							pf.timer.cancel();
							pf.timer.purge();
							pf.timer = null;
						}
						pf.mMediaPlayer2 = null;
						pf.OnMediaCompleted();
						if( mp != null ) mp.release();
					}
				}
			}
		}
	}
}
