// Stand-in for the player library's PlaylistChangedEvent (com.shapps.mintubeapp, not available): a bus event that carries nothing.
package com.shapps.mintubeapp.event;

public class PlaylistChangedEvent {
}
