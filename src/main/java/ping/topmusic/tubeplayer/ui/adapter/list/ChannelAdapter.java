/*
 * Maps a genre to the shared row: its name and song count, and the only one of these adapters that
 * fills the second line, with the channel's artist.
 */
package ping.topmusic.tubeplayer.ui.adapter.list;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import ping.topmusic.tubeplayer.model.Channel;

/**
 * Genre rows: name, first artist and song count.
 */
public class ChannelAdapter extends NamedRowAdapter<Channel> {

    public ChannelAdapter(Context context, ArrayList<Channel> items, View.OnClickListener clickListener, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener, boolean isRepeat) {
        // Only the context, the items and the left and right listeners go to the shared row
        // adapter.
        super(context, items, leftClickListener, rightClickListener);
    }

    @Override
    protected String name(Channel channel) {
        return channel.getName();
    }

    @Override
    protected String author(Channel channel) {
        // Overrides the empty default, so the second line shows this value.
        return channel.getArtist();
    }

    @Override
    protected int songCount(Channel channel) {
        return channel.getSongCount();
    }
}
