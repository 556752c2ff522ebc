/*
 * Stand-in for the phone's Nokia Sound API class com.nokia.mid.sound.Sound, which no registry
 * serves: it keeps its play state and makes no sound.
 */
package com.nokia.mid.sound;

public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_STOPPED = 1;
    private static final int SOUND_PLAYING = 0;

    private int state = SOUND_STOPPED;

    public Sound(byte[] data, int type) {
    }

    public int getState() {
        return state;
    }

    public void play(int loop) {
        state = SOUND_PLAYING;
    }

    public void stop() {
        state = SOUND_STOPPED;
    }
}
