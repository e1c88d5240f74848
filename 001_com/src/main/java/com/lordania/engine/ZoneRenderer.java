/*
 * Shows a mosaic template on the screen by taking one fragment per tile from a shared pool,
 * loading it with a playlist copied from that tile's groups, and drawing a backdrop that is either
 * a solid color or a decoded image file. applyTemplate fills activeFragments; showAll, hideAll,
 * waitForMedia, stopAll and releaseFragments then act on that list, and clear hands the fragments
 * back to the pool. View changes are posted through screen.runOnUiThread, while pool bookkeeping
 * runs on the calling thread. End and tag events from the tag-carrying fragment are passed on to
 * the listener.
 */
package com.lordania.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.device.DeviceHelper;
import playback.PlaybackCallback;
import playback.PlaybackListener;
import app.playlist.ItemGroup;
import app.playlist.MosaicItem;
import app.playlist.MosaicTile;
import app.playlist.Playlist2;
import app.playlist.PlaylistItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class ZoneRenderer implements PlaybackCallback {

	/**
	 * Set by hideAll and reset only by showAll, so once true, further hideAll calls return at
	 * once, even after clear.
	 */
	Boolean hidden = false;
	/**
	 * Fragments taken from the pool by applyTemplate; emptied only by clear.
	 */
	private ArrayList<ZonePlaybackFragment> activeFragments = new ArrayList<ZonePlaybackFragment>();
	// Layout values (left, top, width, height) saved before a fragment is moved off screen
	private final HashMap<ZonePlaybackFragment, int[]> hiddenLayouts = new HashMap<ZonePlaybackFragment, int[]>();
	/**
	 * Shared pool, which may be used by other renderers; a fragment whose waitingForSurface is
	 * true is treated as taken.
	 */
	ArrayList<ZonePlaybackFragment> fragmentPool;
	PlaybackListener listener;

	PlaybackFragment screen;
	Rect area;
	/**
	 * When true, showAll leaves the z-order of the fragments unchanged.
	 */
	Boolean noRaise;

	public ImageView backgroundView;
	/**
	 * Template currently applied; null until applyTemplate runs, and showAll, hideAll and
	 * waitForMedia do nothing while it is null.
	 */
	public MosaicItem template;

	public ZoneRenderer(ArrayList<ZonePlaybackFragment> zonePool, PlaybackListener listener, PlaybackFragment containingScreen, Boolean noRaise)
	{
		this.fragmentPool = zonePool;
		this.listener = listener;
		screen = containingScreen;
		this.noRaise = noRaise;
	}

	@Override
	public void onZoneEnd() {
		if (listener != null)
			listener.onPlaylistEnd();
	}

	@Override
	public void onZoneTag(long playlistTag) {
		if (listener != null)
			listener.onPlaylistTag(playlistTag);
	}

	public Boolean hasItems()
	{
		// A template with zero tiles counts as empty, the same as no template.
		return (template != null && template.tiles.size() > 0);
	}

	public void stopAll()
	{
		for (final ZonePlaybackFragment fragment : activeFragments)
			fragment.releaseLargeSurfaces();
	}

	public void hideAll()
	{
		// The early return on hidden keeps a second call from saving the off-screen layout over
		// the real one in hiddenLayouts.
		if (template == null || hidden)
			return;
		for (final ZonePlaybackFragment fragment : activeFragments)
		{
			if (fragment.zoneController1 != null)
				fragment.zoneController1.hideAll();
			if (fragment.zoneController2 != null)
				fragment.zoneController2.hideAll();
			screen.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// On these devices the layout is faded out instead, so hiddenLayouts gets no
					// entry and showAll restores only the alpha.
					if (DeviceHelper.hasExtendedAccess || DeviceHelper.isBravia || DeviceHelper.serviceConnection) {
						// Hide through opacity
						fragment.contentLayout.setAlpha(0);
					}
					else {
						// Move the FrameLayout off screen and shrink it to hide it
						final FrameLayout.LayoutParams plp = (FrameLayout.LayoutParams) fragment.contentLayout.getLayoutParams();
						hiddenLayouts.put(fragment, new int[] { plp.leftMargin, plp.topMargin, plp.width, plp.height });
						// The 10x10 box at -11,-11 ends one pixel before the screen edge; showAll
						// relies on these exact four values to decide whether the saved layout may
						// be restored.
						plp.leftMargin = -11;
						plp.topMargin = -11;
						plp.width = 10;
						plp.height = 10;
						fragment.contentLayout.setLayoutParams(plp);
					}
					fragment.muteAll();
					synchronized (this) {
						this.notify();
					}
				}
			});
		}
		hidden = true;
	}

	public void releaseFragments()
	{
		for (final ZonePlaybackFragment fragment : activeFragments)
			screen.activity.requestZoneDisplay(fragment.label, -1, false, new Rect(), new Rect());
	}

	/**
	 * The item must be a MosaicItem, because the cast happens before any check. Each tile is given
	 * a free pool fragment whose label combines displayPriority and the tile index, for example
	 * "3#0" for the first tile at priority 3.
	 */
	public void applyTemplate(final PlaylistItem templateItem, String tag, final long elapsedFragmentSeekTime, int displayPriority, Rect pctRefRect, Rect displayRect) {
		ZonePlaybackFragment fragment;
		final MosaicTile chosenTile;

		// True when there's no background image and only one tile
		final Boolean hasClearBackgroundAndNoCaption = (((MosaicItem)templateItem).caption.isEmpty() && ((MosaicItem)templateItem).tiles.size() == 1);

		template = (MosaicItem)templateItem;
		// Set once a tile lasting as long as the template has been assigned
		boolean longestFirst = false;
		// Only the fragment holding this tile gets logging enabled.
		chosenTile = template.findBestTile();

		area = displayRect;

		// Create the backdrop view on first use
		if(backgroundView == null)
		{
			backgroundView = new ImageView(screen.activity);
			backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
			backgroundView.setVisibility(View.GONE);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			backgroundView.setLayoutParams(lp);
			screen.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					screen.contentLayout.addView(backgroundView);
					synchronized (this) {
						this.notify();
					}
				}
			});
		}
		// An empty caption means a solid backdrop colored from template.weight; otherwise caption
		// is read as the path of an image file.
		if(template.caption.isEmpty())
		{
			final ColorDrawable colorDrawable = new ColorDrawable(template.weight);
			screen.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (backgroundView != null) {
						try {
							backgroundView.setImageDrawable(colorDrawable);
						}
						catch (Exception ex) {
							backgroundView.setImageDrawable(null);
							screen.contentLayout.removeView(backgroundView);
							backgroundView = null;
						}
					}
					synchronized (this) {
						this.notify();
					}
				}
			});
		}
		else
		{
			// A missing file is only reported, so the backdrop keeps whatever it last showed.
			final File file = new File(template.caption);
			if (!file.exists()) {
				PlayerBroadcastReceiver.sendPlaybackError("Error on template background, "+template.caption+" : file does not exist.");
			}
			else {
				try {
					Bitmap bitmap;
					if (!PlaybackFragment.bitmapCache.containsKey(template.caption)) {
						// First decode with inJustDecodeBounds=true to check dimensions
						final BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(template.caption, options);

						// Calculate inSampleSize
						int inSampleSize = 1;
						// The sample size doubles while both scaled sides still exceed the
						// reference rect. For example, 3840x2160 against 1920x1080 passes once at
						// 1, then stops at 2 because 1920 is not greater than 1920.
						while (options.outWidth / inSampleSize > pctRefRect.width() && options.outHeight / inSampleSize > pctRefRect.height())
							inSampleSize *= 2;

						// Decode bitmap with inSampleSize set
						final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
						decodeOptions.inSampleSize = inSampleSize;
						final Runtime info = Runtime.getRuntime();
						final long freeSize = info.maxMemory() - info.totalMemory();

						// If the full-size pixel data, at 4 bytes per pixel, would not fit in the
						// free heap less 100 MB, the shared cache is emptied before decoding.
						if (options.outWidth * options.outHeight * 4 > freeSize - 100 * 1024 * 1024)
							PlaybackFragment.bitmapCache.clear();

						bitmap = BitmapFactory.decodeFile(template.caption, decodeOptions);
						// Caching needs a 200 MB margin, twice the one used for clearing, so a
						// decode that only just fits is shown but not kept.
						if (PlaybackFragment.cacheEnabled && bitmap.getByteCount() < freeSize - 200 * 1024 * 1024)
							PlaybackFragment.bitmapCache.put(template.caption, bitmap);
					} else
						bitmap = PlaybackFragment.bitmapCache.get(template.caption);

					final Bitmap decoded = bitmap;
					screen.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (backgroundView != null) {
								backgroundView.setImageBitmap(decoded);
							}
							synchronized (this) {
								this.notify();
							}
						}
					});
				} catch (Exception ex) {
					// Any failure here removes the backdrop view entirely, so the next call to
					// applyTemplate creates a new one.
					PlayerBroadcastReceiver.sendPlaybackError("Error template background, " + template.caption + " : " + ex.getMessage());
					screen.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (backgroundView != null) {
								backgroundView.setImageDrawable(null);
								screen.contentLayout.removeView(backgroundView);
								backgroundView = null;
							}
							synchronized (this) {
								this.notify();
							}
						}
					});
				}
			}
		}

		// Assign zones to the tile groups
		for(int tileGroup = 0; tileGroup < template.tiles.size() && tileGroup < PlayerMainActivity.pollIntervalSeconds;tileGroup++)
		{
			MosaicTile tile = template.tiles.get(tileGroup);
			int x = 0;
			for(;x < PlayerMainActivity.pollIntervalSeconds;x++)
			{
				if(!fragmentPool.get(x).waitingForSurface)
					break;
			}
			if(x >= PlayerMainActivity.pollIntervalSeconds)
				return; // No free fragment left
			fragment = fragmentPool.get(x);
			// Marking the fragment as taken before continuing keeps the next tile, or another
			// caller, from picking the same pool slot.
			fragment.waitingForSurface = true;
			fragment.label = displayPriority + "#" + tileGroup;
			fragment.items = tile.groups;
			activeFragments.add(fragment);

			fragment.useCover = hasClearBackgroundAndNoCaption;

			// The first tile lasting as long as the template gets the tag
			final Boolean maxDuration = tile.getDuration() >= template.getDuration();
			// Only the first tile whose duration is at least the template's carries the tag, so
			// the template's end and tag are reported once.
			final boolean startFirstEvent = (maxDuration && !longestFirst);
			if(startFirstEvent) {
				// Listen to this fragment when the template has no start offset
				if (template.durationMode == 0 && templateItem.startOffset < 0)
					fragment.zoneListener = this;
				fragment.zoneTag = tag;
			}
			longestFirst = (longestFirst || startFirstEvent);

			// Allow logging on the chosen tile only
			fragment.logEnabled = (tile == chosenTile);

			// Load the set list
			Playlist2 playlist = new Playlist2();
			// A tile as long as the template, or one with a loop count, plays a single cycle;
			// shorter tiles get 0 cycles.
			playlist.maxCycles = (maxDuration || tile.loopCount != 0) ? 1 : 0;
			playlist.groups = new ArrayList<ItemGroup>();
			for(ItemGroup group: tile.groups)
			{
				if(group != null) {
					group.refreshActiveItems();
					// Each group is copied, so the playlist does not share group objects with the
					// template; null groups are skipped.
					playlist.groups.add(new ItemGroup(group));
				}
			}

			// Adjust destination container and scale
			fragment.updateZoneRects(tile.bounds, pctRefRect, displayRect);
			fragment.layoutVideoViews();

			// Now we trigger the requested loop/fragment
			fragment.loadZone(playlist, elapsedFragmentSeekTime);

		}
	}

	public void clear()
	{
		// Hiding first, before stopping, lets the views leave the screen before playback stops.
		hideAll();

		for (final ZonePlaybackFragment fragment : activeFragments) {
			fragment.stopPlayback();
			fragment.label  = "";
			fragment.zoneListener = null;
			// Clearing waitingForSurface is what returns the fragment to the pool for the next
			// applyTemplate.
			fragment.waitingForSurface = false;
		}
		activeFragments.clear();

		screen.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(backgroundView != null)
				{
					backgroundView.setImageDrawable(null);
					screen.contentLayout.removeView(backgroundView);
					backgroundView = null;
				}
				synchronized (this) {
					this.notify();
				}
			}
		});
	}

	public void showAll()
	{
		if(template == null)
			return;

		// Restart idle fragments first
		for (final ZonePlaybackFragment fragment : activeFragments) {
			// Fragments in play state 0 are restarted and marked unsilenced before any fragment is
			// made visible.
			if (fragment.playState == 0) {
				fragment.startPlayback();
				fragment.silenced = false;
			}
		}

		for (final ZonePlaybackFragment fragment : activeFragments) {
			final int[] saved = hiddenLayouts.remove(fragment);
			if (saved != null) {
				final FrameLayout.LayoutParams plp = (FrameLayout.LayoutParams) fragment.contentLayout.getLayoutParams();
				// The saved layout is applied only if the fragment still has the off-screen
				// values; if the layout changed while hidden, that change is kept and the saved
				// entry is dropped.
				if (plp.leftMargin == -11 && plp.topMargin == -11 && plp.width == 10 && plp.height == 10) {
					plp.leftMargin = saved[0];
					plp.topMargin = saved[1];
					plp.width = saved[2];
					plp.height = saved[3];
					fragment.contentLayout.setLayoutParams(plp);
				}
			}
			// A fragment that has not shown any item yet keeps its alpha or visibility unchanged.
			if(fragment.previousItem != null || fragment.currentItem != null) {
				if(DeviceHelper.hasExtendedAccess || DeviceHelper.isBravia || DeviceHelper.serviceConnection) {
					// Show through opacity
					fragment.contentLayout.setAlpha(1);
				}
				else {
					fragment.contentLayout.setVisibility(View.VISIBLE);
				}
			}
			if (!noRaise)
				fragment.contentLayout.bringToFront();
		}
		hidden = false;
	}

	public void waitForMedia()
	{
		if(template == null)
			return;

		for (final ZonePlaybackFragment fragment : activeFragments) {
			// Each media fragment starts playback on its own thread, so a slow start does not hold
			// up the others.
			if(fragment.currentItem != null && fragment.currentItem.kind == PlaylistItem.ItemType.media) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						fragment.startPlayback();
					}
				}).start();
			}
		}
		Boolean fullAudioLoaded = false;
		final long startTime = Calendar.getInstance().getTimeInMillis();
		// Wait up to a second while silenced media fragments remain
		while(!fullAudioLoaded && Calendar.getInstance().getTimeInMillis() - startTime < 1000)
		{
			fullAudioLoaded = true;
			for (final ZonePlaybackFragment fragment : activeFragments) {
				if(fragment.silenced && fragment.currentItem != null && fragment.currentItem.kind == PlaylistItem.ItemType.media) {
					try {
						Thread.sleep(0);
					} catch (Exception ex) { }
					fullAudioLoaded = false;
					break;
				}
			}
		}
	}
}
