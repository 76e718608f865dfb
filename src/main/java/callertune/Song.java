/*
 * Mutable row state, held in FeaturedActivity.MusicListAdapter.songs and changed in place by the
 * player listeners.
 */
package callertune;

/**
 * One row of the tune list: the tune's address, and whether it plays or is being downloaded.
 */
public class Song {
    public String path;
    public boolean playing;
    public boolean loading;

    public Song(String path, boolean playing, boolean loading) {
        this.path = path;
        this.playing = playing;
        this.loading = loading;
    }
}
