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
    public static TrackInfo fromSong( Song s) {
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setId(s.getId());
        trackInfo.setAlbumId(s.getSongId());
        trackInfo.setSongId(s.getSongTitle());
        trackInfo.setAlbum(s.getAlbum());
        trackInfo.setGenre(s.getGenre());
        // The album-artist value goes into the thumbnail field.
        trackInfo.setThumbnail(s.getAlbumArtist());
        trackInfo.setArtist(s.getArtist());
        // The artist id (a video's channel) goes where a parsed video keeps its channel.
        trackInfo.setYoutubeChannelId(s.getRank());
        trackInfo.setPlaylistId(s.getPlaylistId());
        trackInfo.setUri(s.getUri());
        // The track number fills both year and trackNumber.
        trackInfo.setYear(s.getTrackNumber());

        // Artist fills both author and artist. Later pairs also share one source: genre id for
        // rank and category, and region for quality and note.
        trackInfo.setAuthor(s.getArtist());
        trackInfo.setCopyright("0");
        // dateAdded is stored both as text here and as a number in setDateAdded below.
        trackInfo.setSubtitle(String.valueOf(s.getDateAdded()));
        trackInfo.setComment("0");
        trackInfo.setRank(s.getGenreId());
        trackInfo.setCategory(s.getGenreId());
        trackInfo.setQuality(s.getRegion());
        trackInfo.setNote(s.getRegion());
        trackInfo.setSource(s.getQuality());
        trackInfo.setTitle(s.getLabel());
        trackInfo.setCountry(s.getTag());

        trackInfo.setTrackNumber(s.getTrackNumber());
        // Kind becomes the watch mark, so converted songs are stored with mark 0.
        trackInfo.setKind(0);
        trackInfo.setDuration(0);
        trackInfo.setDateAdded(s.getDateAdded());
        trackInfo.setCredit(s.getCoverUrl());
        // Position is stored in typeYoutubeSong_pingtopmusic.
        trackInfo.setPosition(10);
        return  trackInfo;
    }
}
