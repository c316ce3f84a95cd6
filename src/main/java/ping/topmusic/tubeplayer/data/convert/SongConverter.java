/*
 * Rebuilds a player Song from a stored TrackInfo, as AppDatabase.getMarkedSongs does for each
 * stored video, copying fields across under setters whose names often differ from the getters.
 */
package ping.topmusic.tubeplayer.data.convert;

import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;

/**
 * Converts a TrackInfo to a Song.
 */
public class SongConverter {

    /**
     * The resulting Song always has order 200 and lastPlayed 0. The same getQuality value is
     * copied into region and folder.
     */
    public static Song fromTrack(TrackInfo track) {
        Song song = new Song();
        song.setId(track.getId());
        // Each getter here reads the TrackInfo field that TrackConverter.fromSong fills from the
        // same Song field; for example, songId goes into albumId there and comes back out of
        // albumId here.
        song.setSongId(track.getAlbumId());
        song.setSongTitle(track.getSongId());
        song.setAlbum(track.getAlbum());
        song.setGenre(track.getGenre());
        song.setAlbumArtist(track.getThumbnail());
        song.setPlaylistId(track.getPlaylistId());
        song.setUri(track.getUri());
        song.setTrackNumber(track.getYear());
        song.setArtist(track.getArtist());
        song.setRank(track.getYoutubeChannelId());
        song.setGenreId(track.getCategory());
        song.setRegion(track.getQuality());
        song.setFolder(track.getQuality());
        song.setQuality(track.getSource());
        song.setLabel(track.getTitle());
        song.setTag(track.getCountry());
        song.setLastPlayed(0L);
        song.setDateAdded(track.getDateAdded());
        song.setCoverUrl(track.getCredit());
        song.setOrder(200);
        return song;
    }
}
