/*
 * Orders playlists by ascending Order value, by subtracting the second playlist's Order from the
 * first's.
 */
package com.lordania.engine.data;

import java.util.Comparator;

public class PlaylistJavComparer implements Comparator<PlaylistJav> {

	public int compare(PlaylistJav pl1, PlaylistJav pl2) {
		return pl1.Order-pl2.Order;
	}
}
