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
    public static Song fromTrack(TrackInfo songDataInfo) {
        Song song = new Song();
        song.setId(songDataInfo.getId());
        song.setSongId(songDataInfo.getAlbumId());
        song.setSongTitle(songDataInfo.getSongId());
        song.setAlbum(songDataInfo.getAlbum());
        song.setGenre(songDataInfo.getGenre());
        song.setAlbumArtist(songDataInfo.getThumbnail());
        song.setPlaylistId(songDataInfo.getPlaylistId());
        song.setUri(songDataInfo.getUri());
        song.setTrackNumber(songDataInfo.getYear());
        song.setArtist(songDataInfo.getArtist());
        song.setRank(songDataInfo.getYoutubeChannelId());
        song.setGenreId(songDataInfo.getCategory());
        song.setRegion(songDataInfo.getQuality());
        song.setFolder(songDataInfo.getQuality());
        song.setQuality(songDataInfo.getSource());
        song.setLabel(songDataInfo.getTitle());
        song.setTag(songDataInfo.getCountry());
        song.setLastPlayed(0L);
        song.setDateAdded(songDataInfo.getDateAdded());
        song.setCoverUrl(songDataInfo.getCredit());
        song.setOrder(200);
        return song;
    }
}
