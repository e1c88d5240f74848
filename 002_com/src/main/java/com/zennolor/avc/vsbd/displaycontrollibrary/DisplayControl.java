/*
 * Sends display commands over Android local sockets and delivers each parsed reply through a
 * listener. A public command method starts a worker that writes the built bytes to one socket and
 * then listens on a second socket for the reply. It also starts a TimeOutCheck that pushes
 * "timeout" into that listener if no reply comes. The worker stores the result in rplString and
 * posts to mHandler, which calls the listener, and the listener then fetches the text with
 * getCallbackMsg.
 */
package com.zennolor.avc.vsbd.displaycontrollibrary;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;

public class DisplayControl {
	/**
	 * Commands go out on SOCKET_NAME in the filesystem namespace. LocalServerSocket(String) and
	 * LocalSocketAddress(String) both use the abstract namespace, so TimeOutCheck reaches the
	 * listener that recvMessage opens.
	 */
	private final String SERVER_SOCKET_NAME = "/data/local/socketFile0036";
	private final String SOCKET_NAME = "/data/local/socketFile0003";
	private final int PARAM_WIDTH = 4;
	private final int PARAM1 = PARAM_WIDTH;
	/**
	 * Reply offsets used here: PARAM3 is 4 + 3*4 = 16 and ADDITIONAL is 16 + 4*4 = 32.
	 */
	private final int PARAM3 = PARAM1 + PARAM_WIDTH + PARAM_WIDTH + PARAM_WIDTH;
	private final int ADDITIONAL = PARAM3 + PARAM_WIDTH + PARAM_WIDTH + PARAM_WIDTH + PARAM_WIDTH;

	private LocalSocket mLocalSocket = null;
	private LocalSocket mLocalSocket2 = null;
	private LocalServerSocket mLocalServerSocket = null;
	private Thread mLooper = null;
	/**
	 * Guards mReceiving, the worker currently blocked in accept or read, so a TimeOutCheck injects
	 * a timeout only into the exchange of the thread it watches.
	 */
	private final Object mTimeoutLock = new Object();
	private Thread mReceiving = null;

	/**
	 * buffer receives the raw reply and rpldata its cut-out body. rplString holds the last result
	 * and is overwritten by each finished exchange.
	 */
	private byte[] buffer = new byte[512];
	private byte[] rpldata = new byte[512];
	private String rplString;
	private CallbackReceiveListener listener = null;
	private DataExtract extract = null;

	private Handler mHandler;
	private MakeMessageThread tmpThread = null;

	public DisplayControl() {
		// Handler() binds to the Looper of the constructing thread, so the listener runs there
		// rather than on a worker, and construction needs a thread that has a Looper.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (listener != null) {
					listener.onCallbackReceive();
				}
			}
		};
	}
	
	
	
	
	
	/**
	 * Reads PARAM_WIDTH bytes as a little-endian number: bytes 05 00 00 00 give 5.
	 */
	private long getLongData(byte[] srcBuf, int offset) {
		long result;
		long wk = 0;
		for (int i = 0; i < PARAM_WIDTH; i++) {
			wk += (srcBuf[offset + i] & 0xFF) << (8 * i);
		}
		result = wk;

		return result;
	}

	/**
	 * Reads the count at PARAM3, skips the byte at ADDITIONAL and the last counted byte. A count
	 * of 5 gives addlen 4 and copies bytes 33 to 35, a 3-character body such as "POF". Counts up
	 * to 2 give an empty body, and counts above 481 are cut so the range stays inside the 512-byte
	 * buffer.
	 */
	private void rplDataExtract() {
		long len = getLongData(buffer, PARAM3);
		long addlen = len - 1;
		long maxlen = buffer.length - ADDITIONAL;

		if (addlen < 1) {
			addlen = 1;
		} else if (addlen > maxlen) {
			addlen = maxlen;
		}

		Arrays.fill(rpldata, (byte) 0);
		rpldata = Arrays.copyOfRange(buffer, ADDITIONAL + 1, ADDITIONAL + (int) addlen);
	}



	/**
	 * Each command method returns at once. It marks the object as set (false) or query (true),
	 * starts the worker and starts a 5000 ms TimeOutCheck on it; the result arrives later through
	 * the listener.
	 */
	public void setPowerOn(int mode) {
		PowerOn pon = new PowerOn();

		pon.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(pon, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setPowerOff(int mode) {
		PowerOff poff = new PowerOff();

		poff.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(poff, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getPowerStatus(int mode) {
		PowerStatus pstatus = new PowerStatus();

		pstatus.setRequest(true);
		MakeMessageThread thread = new MakeMessageThread(pstatus, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getModel(int mode) {
		Model modelName = new Model();

		modelName.setRequest(true);
		MakeMessageThread thread = new MakeMessageThread(modelName, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getDisplayName(int mode) {
		DisplayName displayName = new DisplayName();
		
		displayName.setRequest(true);
		MakeMessageThread thread = new MakeMessageThread(displayName, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setAudioMute(int mode) {
		AudioMute audioMute = new AudioMute();

		audioMute.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(audioMute, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getAudioMute(int mode) {
		AudioMute audioMute = new AudioMute();

		audioMute.setRequest(true);
		MakeMessageThread thread = new MakeMessageThread(audioMute, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setVideoMute(int mode) {
		VideoMute videoMute = new VideoMute();

		videoMute.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(videoMute, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getVideoMute(int mode) {
		VideoMute videoMute = new VideoMute();

		videoMute.setRequest(true);
		MakeMessageThread thread = new MakeMessageThread(videoMute, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setVolumeUp(int mode) {
		VolumeUp volume = new VolumeUp();

		volume.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(volume, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setVolumeDown(int mode) {
		VolumeDown volume = new VolumeDown();

		volume.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(volume, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setVolume(int mode) {
		Volume volume = new Volume();

		volume.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(volume, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getVolume(int mode) {
		Volume volume = new Volume();

		volume.setRequest(true);		
		MakeMessageThread thread = new MakeMessageThread(volume, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void setPictureMode(int mode) {
		PictureMode pmode = new PictureMode();

		pmode.setRequest(false);
		MakeMessageThread thread = new MakeMessageThread(pmode, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	public void getPictureMode(int mode) {
		PictureMode pmode = new PictureMode();

		pmode.setRequest(true);
		MakeMessageThread thread = new MakeMessageThread(pmode, mode);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}	

	/**
	 * Passes a caller-supplied string to ThroughCommand's String builder through
	 * MakeMessageThread2; the same timeout and callback path applies.
	 */
	public void setThroughCommand(String data) {
		ThroughCommand tcmd = new ThroughCommand();

		tcmd.setRequest(false);
		MakeMessageThread2 thread = new MakeMessageThread2(tcmd, data);
		thread.start();
		new TimeOutCheck(thread, 5000L).start();
	}
	
	
	
	/**
	 * If the worker is still alive after timeLimit and is waiting in recvMessage, connecting to
	 * the server socket and sending "timeout" unblocks it and makes it report TIMEOUT. If it has
	 * not reached recvMessage yet, the check waits another timeLimit.
	 */
	private class TimeOutCheck extends Thread {
		Thread thread;
		long timeLimit;
		
		public TimeOutCheck( Thread thread, long time ) {
			this.thread = thread;
			this.timeLimit = time; 
		}
		
		public void run() {
			// After the worker finishes receiving, mReceiving no longer names it, so the loop
			// sleeps until the worker dies and ends without sending.
			while( thread != null && thread.isAlive() ) {
				try {
					sleep( timeLimit );
				} catch( InterruptedException e ) {
					e.printStackTrace();
				}

				synchronized( mTimeoutLock ) {
					if( mReceiving != thread ) {
						continue;
					}
					try {
						mLocalSocket = new LocalSocket();
					
						LocalSocketAddress address = new LocalSocketAddress( SERVER_SOCKET_NAME );
						mLocalSocket.connect( address );
						// Sends "timeout" plus a zero byte; recvMessage compares only the first
						// seven bytes.
						mLocalSocket.getOutputStream().write( new byte[] {'t', 'i', 'm', 'e', 'o', 'u', 't', 0} );
					} catch( IOException e ) {
						e.printStackTrace();
					}

					try {
						mLocalSocket.close();
					} catch( IOException e ) {
						e.printStackTrace();
					}
					return;
				}
			}
		}
	}

	/**
	 * Worker for one exchange: builds the bytes, sends them, then blocks in recvMessage until a
	 * reply or the injected timeout arrives.
	 */
	private class MakeMessageThread extends Thread {
		CommandFunction instance;
		int mode;
		
		private MakeMessageThread(CommandFunction instance, int mode) {
			this.instance = instance;
			this.mode = mode;

		}
		
		public void run() {
			byte[] data;
			
			if (instance.getRequest()) {
                data = instance.setReqData(mode);
			} else {
                data = instance.setSetData(mode);
			}

			sendMessage(data);
			recvMessage(instance);
		}
	}

	private class MakeMessageThread2 extends Thread {
		ThroughCommand instance;
		String mode;
		
		private MakeMessageThread2(ThroughCommand instance, String mode) {
			this.instance = instance;
			this.mode = mode;

		}
		
		public void run() {
			byte[] data = instance.setSetData(mode);

			sendMessage(data);
			recvMessage(instance);
		}
	}

	/**
	 * Opens a fresh connection for each message, writes and closes. A failed connect or write is
	 * only printed, and the worker still goes on to wait in recvMessage.
	 */
	private synchronized void sendMessage( byte[] data ) {
		try {
			mLocalSocket = new LocalSocket();
			LocalSocketAddress address = new LocalSocketAddress( SOCKET_NAME, LocalSocketAddress.Namespace.FILESYSTEM);
			mLocalSocket.connect( address );
			mLocalSocket.getOutputStream().write( data );
		} catch ( IOException e ) {
			e.printStackTrace();
		}

		try {
			mLocalSocket.close();
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This method and sendMessage both lock the DisplayControl. While one worker waits here for
	 * its reply, every other worker is kept from sending, so commands run one at a time.
	 * TimeOutCheck does not take this lock and can still connect.
	 */
	public synchronized void recvMessage( final CommandFunction instance ) {
		try {
			// mReceiving is set only after the server socket exists, so TimeOutCheck never
			// connects before a listener is there.
			mLocalServerSocket = new LocalServerSocket( SERVER_SOCKET_NAME );
			synchronized( mTimeoutLock ) {
				mReceiving = Thread.currentThread();
			}
		} catch( IOException e ) {
			e.printStackTrace();
		}

		try {
			mLocalSocket2 = mLocalServerSocket.accept();
			Log.d("DisplayControl", "accept complete");
			int ret;
			// Each read refills buffer from index 0 and the loop ends only when the peer closes
			// its end, so buffer begins with the last chunk read.
			while( -1 != ( ret = mLocalSocket2.getInputStream().read( buffer ))) {
				Log.v( "LocalSocketServer", "ret = " + ret );
			}
			Log.v( "LocalSocketServer", "ret = " + ret );
		} catch( IOException e ) {
			e.printStackTrace();
		}

		// Clearing mReceiving before closing lets a later TimeOutCheck skip this finished
		// exchange.
		synchronized( mTimeoutLock ) {
			mReceiving = null;
		}

		try {
			mLocalSocket2.close();
			mLocalServerSocket.close();
		} catch( IOException e ) {
			e.printStackTrace();
		}

		// The first seven bytes read "timeout" when TimeOutCheck wrote them. Otherwise the body is
		// cut out and handed to the command's replyString.
		byte[] buff = Arrays.copyOfRange(buffer, 0, 7);
		String se = new String(buff);
		if (se.equals("timeout")) {
			rplString = "TIMEOUT";
		} else {
			rplDataExtract();

			rplString = instance.replyString(rpldata);
		}

		// The message carries no data; the listener reads the result through getCallbackMsg.
		mHandler.sendEmptyMessage(0);

	}
	
	public void setCallbackListener(CallbackReceiveListener listener) {
		this.listener = listener;
	}
	
	public void removeCallbackListener() {
		this.listener = null;
	}
	
	/**
	 * Null until the first exchange completes, then the latest result.
	 */
	public String getCallbackMsg() {
		return rplString;
	}
}
