package in.taltalin.destroyer.Screens;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import in.taltalin.destroyer.Destroyer;

/**
 * Plays sounds and the one looping music track as the home screen's sound and music settings
 * allow.
 */
public class AudioManager {
    /**
     * The constructor is private, so this shared instance is the only one and holds the only
     * playingMusic.
     */
    public static final AudioManager instance = new AudioManager();

    private Music playingMusic;

    private AudioManager() {
    }

    public void play(Sound sound) {
        play(sound, 1);
    }

    public void play(Sound sound, float volume) {
        // With sound off the call is dropped and not played later when sound comes back on.
        if (Destroyer.sound)
            sound.play(volume);
    }

    /**
     * The new track replaces the one playing; with music off it is kept, so that turning music on
     * starts it.
     */
    public void play(Music music, float volume) {
        // stop() rewinds the old track, so replaying it starts from the beginning.
        if (playingMusic != null)
            playingMusic.stop();
        playingMusic = music;
        music.setLooping(true);
        music.setVolume(volume);
        if (Destroyer.music)
            music.play();
    }

    /**
     * Call this after changing Destroyer.music. pause() keeps the position, so turning music on
     * again resumes. Before any track is given, it does nothing.
     */
    public void onSettingsUpdated() {
        if (playingMusic == null)
            return;
        if (Destroyer.music)
            playingMusic.play();
        else
            playingMusic.pause();
    }
}
