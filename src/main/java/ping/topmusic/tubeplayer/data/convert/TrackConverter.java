package ping.topmusic.tubeplayer.data.convert;

import ping.topmusic.tubeplayer.model.Song;
import ping.topmusic.tubeplayer.model.TrackInfo;

/**
 * Converts a Song to a TrackInfo.
 */
public class TrackConverter {

    /**
     * Converts a remote Song for storage. The id is copied here, but insert puts a null id, so the
     * stored row gets a new one.
     */
    public static TrackInfo fromSong( Song song) {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setId(song.getId());
        // The Song's song id becomes albumId, the key AppDatabase.addTracksToPlaylist links
        // playlist rows by, while the title moves into the songId field.
        trackInfo.setAlbumId(song.getSongId());
        trackInfo.setSongId(song.getSongTitle());
        trackInfo.setAlbum(song.getAlbum());
        trackInfo.setGenre(song.getGenre());
        // The album-artist value goes into the thumbnail field.
        trackInfo.setThumbnail(song.getAlbumArtist());
        trackInfo.setArtist(song.getArtist());
        // The artist id (a video's channel) goes where a parsed video keeps its channel.
        trackInfo.setYoutubeChannelId(song.getRank());
        trackInfo.setPlaylistId(song.getPlaylistId());
        trackInfo.setUri(song.getUri());
        // The track number fills both year and trackNumber.
        trackInfo.setYear(song.getTrackNumber());

        // Artist fills both author and artist. Later pairs also share one source: genre id for
        // rank and category, and region for quality and note.
        trackInfo.setAuthor(song.getArtist());
        trackInfo.setCopyright("0");
        // dateAdded is stored both as text here and as a number in setDateAdded below.
        trackInfo.setSubtitle(String.valueOf(song.getDateAdded()));
        trackInfo.setComment("0");
        trackInfo.setRank(song.getGenreId());
        trackInfo.setCategory(song.getGenreId());
        trackInfo.setQuality(song.getRegion());
        trackInfo.setNote(song.getRegion());
        trackInfo.setSource(song.getQuality());
        trackInfo.setTitle(song.getLabel());
        trackInfo.setCountry(song.getTag());

        trackInfo.setTrackNumber(song.getTrackNumber());
        // Kind becomes the watch mark, so converted songs are stored with mark 0.
        trackInfo.setKind(0);
        // Duration is always 0; no Song value is read for it.
        trackInfo.setDuration(0);
        trackInfo.setDateAdded(song.getDateAdded());
        trackInfo.setCredit(song.getCoverUrl());
        // Position is stored in typeYoutubeSong_pingtopmusic.
        trackInfo.setPosition(10);
        return  trackInfo;
    }
}
