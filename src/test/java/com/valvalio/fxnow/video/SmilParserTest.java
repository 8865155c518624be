/*
 * Tests SmilParser on fixed SMIL strings: a stream with C3 ad ranges, an error answer from the
 * server, and broken XML. The C3 test also passes the parsed chapters to PositionManager, which
 * turns a content position into a stream position by adding the length of each ad that comes
 * before it.
 */
package com.valvalio.fxnow.video;

import com.valvalio.fxnow.util.SmilChapter;
import com.valvalio.fxnow.util.SmilParser;
import com.valvalio.fxnow.video.state.PositionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.xml.sax.SAXException;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SMIL answer: chapters, C3 ad ranges and the server's error answers. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SmilParserTest {
    /**
     * Three chapters share one source: content from 0:00:00 to 0:05:00, a 30 s range titled ad,
     * and content from 0:05:30 to 0:11:30. Only the first carries text and image streams.
     */
    private static final String C3 = "<smil><body><seq>"
            + "<par><video src=\"a.m3u8\" title=\"Pilot\" dur=\"690000ms\" clipBegin=\"0:00:00\" clipEnd=\"0:05:00\"/>"
            + "<textstream src=\"a.vtt\" type=\"text/vtt\"/><imagestream src=\"a.json\"/></par>"
            + "<par><video src=\"a.m3u8\" title=\"ad\" dur=\"690000ms\" clipBegin=\"0:05:00\" clipEnd=\"0:05:30\"/></par>"
            + "<par><video src=\"a.m3u8\" title=\"Pilot\" dur=\"690000ms\" clipBegin=\"0:05:30\" clipEnd=\"0:11:30\"/></par>"
            + "</seq></body></smil>";

    @Test
    public void c3ChaptersShiftTheResumePosition() throws Exception {
        List<SmilChapter> chapters = new SmilParser().parse(C3);
        assertEquals(3, chapters.size());
        assertEquals("a.vtt", chapters.get(0).textStream.webvtt);
        assertTrue(SmilParser.containsC3Ads(chapters));
        // The clipBegin of 0:05:00 is read as 300 seconds.
        assertEquals(300, chapters.get(1).video.getClipStart());
        // 400 s of content lies 30 s of ad further into the stream.
        assertEquals(430, PositionManager.getNetPositionSeconds(chapters, 400));
        // 200 s falls before the ad at 300 s, so no ad time is added.
        assertEquals(200, PositionManager.getNetPositionSeconds(chapters, 200));
    }

    @Test
    public void errorAnswerGivesNoChapters() throws Exception {
        SmilParser parser = new SmilParser();
        // A ref carrying an exception attribute instead of video chapters makes parse return null
        // and record the exception on the parser.
        assertNull(parser.parse("<smil><body><seq><ref src=\"x.mp4\" title=\"GeoLocationBlocked\" "
                + "exception=\"GeoLocationBlocked\"/></seq></body></smil>"));
        assertEquals(SmilParser.EXCEPTION_GEO_LOCATION_BLOCKED, parser.getException());
        // containsC3Ads accepts a null list and returns false.
        assertFalse(SmilParser.containsC3Ads(null));
    }

    @Test(expected = SAXException.class)
    public void brokenDocumentThrows() throws Exception {
        // The unclosed elements make the SAX parser fail, and parse passes that exception on.
        new SmilParser().parse("<smil><body>");
    }
}
