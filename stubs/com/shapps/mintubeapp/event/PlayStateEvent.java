// Stand-in for the player library's PlayStateEvent (com.shapps.mintubeapp, not available): a bus
// event telling whether the player plays.
package com.shapps.mintubeapp.event;

public class PlayStateEvent {
    public final boolean playing;

    public PlayStateEvent(boolean playing) {
        this.playing = playing;
    }
}
