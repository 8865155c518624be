/*
 * A SAX handler that turns a SMIL playlist string into a list of chapters. parse resets the
 * per-document fields, then runs the parser, which drives startElement and endElement. A par opens
 * a chapter, which joins the list on its first video or ref. param, textstream and imagestream
 * attach to the chapter currently open, and the end of a par closes it. An exception attribute is
 * recorded and makes parse return null. The static helpers inspect finished chapters and convert
 * SMIL time strings.
 */
package com.valvalio.fxnow.util;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Parses a SMIL document into {@link SmilChapter}s: one chapter per {@code par} (or per bare
 * {@code video} in the {@code seq}), with its text and image streams. A {@code ref} carrying an
 * {@code exception} attribute is the server's error answer; its value is kept in
 * {@link #getException()}.
 */
public class SmilParser extends DefaultHandler {

    /**
     * Known values of the exception attribute. SmilRequest compares against them to choose a
     * callback.
     */
    public static final String EXCEPTION_GEO_LOCATION_BLOCKED = "GeoLocationBlocked";
    public static final String EXCEPTION_EXPIRED = "Expired";
    public static final String EXCEPTION_VALIDATION_SERVICE_UNAVAILABLE = "ValidationServiceUnavailable";

    /**
     * The per-parse state is written by the SAX callbacks and reset by parse, so one instance
     * can't serve two parses at once.
     */
    private List<SmilChapter> mChapters;
    /**
     * Target for param, textstream and imagestream. It stays set after a bare video until a par
     * ends.
     */
    private SmilChapter mCurrentChapter;
    private boolean mInPar;
    /**
     * The last exception attribute seen; a later one overwrites an earlier one.
     */
    private String mException;

    /**
     * @return the chapters, an empty list when the body holds no video, or null for an error
     * answer (see {@link #getException()}).
     */
    public List<SmilChapter> parse(String xml) throws SAXException, IOException {
        // Resetting here lets the same instance parse another document.
        mChapters = new ArrayList<>();
        mCurrentChapter = null;
        mInPar = false;
        mException = null;
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), this);
        } catch (ParserConfigurationException e) {
            // Wrapped so callers only handle SAXException and IOException.
            throw new SAXException(e);
        }
        // Any exception value wins over chapters already collected.
        return mException != null ? null : mChapters;
    }

    public String getException() {
        return mException;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // With the factory's default non-namespace-aware parser, localName can be empty and the
        // name arrives in qName.
        String name = TextUtils.isEmpty(localName) ? qName : localName;
        switch (name) {
            case "par":
                mInPar = true;
                // Not added yet, so a par holding no video or ref never reaches the list.
                mCurrentChapter = new SmilChapter();
                break;
            case "video":
            case "ref":
                // The carrying element builds no chapter or video, and parsing goes on with the
                // next element.
                if (attributes.getValue("exception") != null) {
                    mException = attributes.getValue("exception");
                    return;
                }
                // Outside a par, each video or ref is its own chapter. Inside one, only the first
                // adds the chapter; a later one replaces the chapter's video without adding the
                // chapter twice.
                if (!mInPar) {
                    mCurrentChapter = new SmilChapter();
                    mChapters.add(mCurrentChapter);
                } else if (mCurrentChapter.video == null) {
                    mChapters.add(mCurrentChapter);
                }
                SmilChapter.Video video = new SmilChapter.Video();
                // Starts empty so following param elements can append without null checks.
                video.params = new ArrayList<>();
                video.guid = attributes.getValue("guid");
                video.type = attributes.getValue("type");
                video.provider = attributes.getValue("provider");
                video.title = attributes.getValue("title");
                video.videoAbstract = attributes.getValue("abstract");
                video.keywords = attributes.getValue("keywords");
                video.categories = attributes.getValue("categories");
                video.ratings = attributes.getValue("ratings");
                video.src = attributes.getValue("src");
                // "dur" is preferred, with "duration" as the fallback.
                video.duration = attributes.getValue("dur") != null ? attributes.getValue("dur") : attributes.getValue("duration");
                video.width = attributes.getValue("width");
                video.height = attributes.getValue("height");
                video.clipBegin = attributes.getValue("clipBegin");
                video.clipEnd = attributes.getValue("clipEnd");
                video.copyright = attributes.getValue("copyright");
                mCurrentChapter.video = video;
                // Height "1080" marks the chapter high-def and "480" does not. A non-numeric
                // height leaves the flag untouched.
                if (video.height != null) {
                    try {
                        mCurrentChapter.setIsHighDef(Integer.parseInt(video.height) >= 720);
                    } catch (NumberFormatException ignored) {
                        // height left as given
                    }
                }
                break;
            case "param":
                // A param with no open video is dropped.
                if (mCurrentChapter != null && mCurrentChapter.video != null) {
                    SmilChapter.Param param = new SmilChapter.Param();
                    param.name = attributes.getValue("name");
                    param.value = attributes.getValue("value");
                    mCurrentChapter.video.params.add(param);
                }
                break;
            case "textstream":
                if (mCurrentChapter != null) {
                    // A single TextStream per chapter holds both formats. A src of "a.vtt" goes to
                    // webvtt, and "a.xml" with a TTML type goes to dfxp. A second stream of the
                    // same kind overwrites the first.
                    if (mCurrentChapter.textStream == null) {
                        mCurrentChapter.textStream = new SmilChapter.TextStream();
                    }
                    String src = attributes.getValue("src");
                    String type = attributes.getValue("type");
                    if ((type != null && type.contains("vtt")) || (src != null && src.contains(".vtt"))
                            || (src != null && src.contains(".webvtt"))) {
                        mCurrentChapter.textStream.webvtt = src;
                    } else {
                        mCurrentChapter.textStream.dfxp = src;
                    }
                }
                break;
            case "imagestream":
                if (mCurrentChapter != null) {
                    // Each imagestream replaces the previous one, so the last one wins.
                    mCurrentChapter.imageStream = new SmilChapter.ImageStream();
                    mCurrentChapter.imageStream.src = attributes.getValue("src");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = TextUtils.isEmpty(localName) ? qName : localName;
        // Only a par closes a chapter, so a bare video's chapter stays current for the elements
        // that follow.
        if ("par".equals(name)) {
            mInPar = false;
            mCurrentChapter = null;
        }
    }

    /**
     * True when any chapter is a C3 ad ("ad" title). A null list has none.
     */
    public static boolean containsC3Ads(List<SmilChapter> chapters) {
        if (chapters == null) {
            return false;
        }
        for (SmilChapter chapter : chapters) {
            if (chapter.video != null && chapter.video.isC3Ad()) {
                return true;
            }
        }
        return false;
    }

    /**
     * "h:mm:ss", "mm:ss" or "ss" (fractions dropped, an "ms" value is read as milliseconds) to
     * whole seconds. "1:02:03" gives 3723, "0:30" gives 30.
     */
    public static int formattedTimeToSeconds(String formattedTime) {
        if (TextUtils.isEmpty(formattedTime)) {
            return 0;
        }
        String time = formattedTime.trim();
        if (time.endsWith("ms")) {
            // The two-letter suffix is stripped and the rest is divided by 1000: "1500ms" gives 1.
            return (int) (Double.parseDouble(time.substring(0, time.length() - 2)) / 1000);
        }
        int seconds = 0;
        // Each part shifts the total one base-60 place, so "1:02:03" runs 1, 62, 3723. Fractions
        // are cut per part ("0:30.9" gives 30), and a non-numeric part throws
        // NumberFormatException.
        for (String part : time.split(":")) {
            seconds = seconds * 60 + (int) Double.parseDouble(part);
        }
        return seconds;
    }
}
