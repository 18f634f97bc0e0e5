/*
 * Checks FileDownloader.parse on playlist text held in memory: each #EXTINF line, together with
 * the stream address that follows it, must become one M3UItem with name, logo and address, and
 * text that is not a playlist must be refused with an exception.
 */
package com.brimerel.francetv.iptv;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

public class FileDownloaderTest {
    /**
     * Built with null and false because these tests only call parse, which is handed the playlist
     * as a string.
     */
    private final FileDownloader downloader = new FileDownloader(null, false);

    @Test
    public void readsNameIconAndStreamOfEachEntry() {
        // The input has a \r\n line end, an #EXTVLCOPT line between #EXTINF and its address, a
        // blank line, and a comma inside the quoted group-title "News, Info". The expected name
        // "Chaine A" shows that this quoted comma must not end the attributes.
        ArrayList<M3UItem> items = downloader.parse("#EXTM3U\n"
                + "#EXTINF:-1 tvg-id=\"a\" tvg-logo=\"http://logos.example/a.png\" group-title=\"News, Info\",Chaine A\r\n"
                + "#EXTVLCOPT:http-referrer=http://x.example\n"
                + "http://streams.example/a.m3u8\n"
                + "#EXTINF:-1,Chaine B\n\n"
                + "http://streams.example/b.m3u8\n");
        assertEquals(2, items.size());
        assertEquals("Chaine A", items.get(0).getTvName());
        assertEquals("http://logos.example/a.png", items.get(0).getTvIcon());
        assertEquals("http://streams.example/a.m3u8", items.get(0).getTvURL());
        // An entry with no tvg-logo must give an empty icon, not null.
        assertEquals("", items.get(1).getTvIcon());
        assertEquals("http://streams.example/b.m3u8", items.get(1).getTvURL());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesWhatIsNotAPlaylist() {
        // An HTML error page must raise IllegalArgumentException; returning an empty list would
        // fail this test.
        downloader.parse("<html>not found</html>");
    }
}
