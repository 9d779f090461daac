/*
 * Plain JUnit tests of FeedSource.parse on inline XML, checking the Feed and Entity fields that
 * RSS 2.0, Atom and RSS 1.0 (RDF) documents produce. They also check that items are dropped when
 * they repeat an earlier URL or have neither link nor guid. The last test checks that malformed
 * XML and non-feed XML both throw SAXException.
 */
package com.cyvotia.app381412;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.feed.source.FeedSource;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

/** FeedSource: RSS 2.0, RSS 1.0 and Atom into the Feed and entries the screens use; bad XML throws. */
public class FeedParseTest {
	private static Feed parse(String xml) throws Exception {
		// The first argument is the feed's own URL, which parse stores as getUrl regardless of the
		// document.
		return new FeedSource().parse("http://host/feed", new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	private static Entity entry(Feed feed, int i) {
		return (Entity) feed.getEntries().get(i);
	}

	@Test
	public void rssWithEnclosuresGeoAndUniqueUrls() throws Exception {
		// Four items, but only two entries are expected: "A again" repeats A's link and "no url"
		// has neither link nor guid.
		Feed feed = parse("<rss version='2.0' xmlns:dc='http://purl.org/dc/elements/1.1/' xmlns:media='http://search.yahoo.com/mrss/'"
				+ " xmlns:georss='http://www.georss.org/georss' xmlns:geo='http://www.w3.org/2003/01/geo/wgs84_pos#'"
				+ " xmlns:content='http://purl.org/rss/1.0/modules/content/'><channel><title>T</title><link>http://site/</link>"
				+ "<item><title>A</title><link>http://site/a</link><description>&lt;p&gt;Fish &amp;amp; chips&lt;/p&gt;</description>"
				+ "<content:encoded>&lt;p&gt;Full&lt;/p&gt;</content:encoded><dc:creator>Ann</dc:creator>"
				+ "<pubDate>Thu, 04 Mar 2010 09:30:00 GMT</pubDate><georss:point>59.91 10.75</georss:point>"
				+ "<enclosure url='http://site/a.mp3' type='audio/mpeg'/><enclosure url='http://site/a.mp4' type='video/mp4'/></item>"
				+ "<item><title>B</title><guid>b-1</guid><media:thumbnail url='http://site/t.png'/>"
				+ "<enclosure url='http://site/b.png' type='image/png'/><geo:Point><geo:lat>1.5</geo:lat><geo:long>2.5</geo:long></geo:Point></item>"
				+ "<item><title>A again</title><link>http://site/a</link></item><item><title>no url</title></item>"
				+ "</channel></rss>");
		assertEquals("http://host/feed", feed.getUrl());
		assertEquals("T", feed.getTitle());
		assertEquals("http://site/", feed.getBaseUrl());
		assertEquals(2, feed.getEntries().size());

		Entity a = entry(feed, 0);
		assertEquals("http://site/a", a.getUrl());
		// The description is escaped twice; the summary has its tags stripped and entities
		// decoded, giving "Fish & chips".
		assertEquals("Fish & chips", a.getSummary());
		// content:encoded is kept as markup, unlike the summary.
		assertEquals("<p>Full</p>", a.getContent());
		assertEquals("Ann", a.getAuthorName());
		assertEquals(Instant.parse("2010-03-04T09:30:00Z").toEpochMilli(), a.getPubdate().getTime());
		assertEquals("http://site/a.mp3", a.getPlayableAudioUrl());
		// Enclosures are sorted by MIME type, audio/mpeg to the audio URL and video/mp4 to the
		// video URL.
		assertEquals("http://site/a.mp4", a.getPlayableVideoUrl());
		assertEquals(List.of("59.91", "10.75"), List.of(a.getGeoPointLat(), a.getGeoPointLong()));
		// Neither of A's enclosures is an image, so getImageUrl is null.
		assertNull(a.getImageUrl());

		Entity b = entry(feed, 1);
		// With no link, the guid becomes the entry URL.
		assertEquals("b-1", b.getUrl());
		// An item without content gives an empty string, not null.
		assertEquals("", b.getContent());
		// The thumbnail comes from media:thumbnail, the image from the image/png enclosure.
		assertEquals(List.of("http://site/t.png", "http://site/b.png"), List.of(b.getThumbnailUrl(), b.getImageUrl()));
		// W3C geo:lat and geo:long fill the same fields as georss:point.
		assertEquals(List.of("1.5", "2.5"), List.of(b.getGeoPointLat(), b.getGeoPointLong()));
	}

	@Test
	public void atomAndRdf() throws Exception {
		Feed atom = parse("<feed xmlns='http://www.w3.org/2005/Atom' xmlns:georss='http://www.georss.org/georss'><title>AT</title>"
				+ "<link rel='self' href='http://site/atom'/><link href='http://site/'/>"
				+ "<entry><id>urn:1</id><title>E</title><link rel='alternate' href='http://site/e'/>"
				+ "<link rel='enclosure' type='audio/mpeg' href='http://site/e.mp3'/><summary>Sum</summary><content type='html'>Body</content>"
				+ "<author><name>Bo</name></author><published>2010-03-04T10:30:00+01:00</published><georss:point>1 2</georss:point></entry></feed>");
		// The base URL comes from the link with no rel, not from rel='self'.
		assertEquals(List.of("AT", "http://site/", "http://host/feed"), List.of(atom.getTitle(), atom.getBaseUrl(), atom.getUrl()));
		Entity e = entry(atom, 0);
		assertEquals(List.of("http://site/e", "E", "Sum", "Body", "Bo", "http://site/e.mp3", "1", "2"), List.of(e.getUrl(), e.getTitle(),
				e.getSummary(), e.getContent(), e.getAuthorName(), e.getPlayableAudioUrl(), e.getGeoPointLat(), e.getGeoPointLong()));
		// 10:30 at +01:00 is 09:30 UTC, so the offset is applied to the stored date.
		assertEquals(Instant.parse("2010-03-04T09:30:00Z").toEpochMilli(), e.getPubdate().getTime());

		Feed rdf = parse("<rdf:RDF xmlns:rdf='http://www.w3.org/1999/02/22-rdf-syntax-ns#' xmlns='http://purl.org/rss/1.0/'>"
				+ "<channel><title>R</title><link>http://site/</link></channel>"
				+ "<item><title>I</title><link>http://site/i</link></item></rdf:RDF>");
		// In RDF the items sit outside channel and are still read as entries.
		assertEquals("http://site/i", entry(rdf, 0).getUrl());
	}

	@Test
	public void malformedOrNotAFeedThrows() {
		// An unclosed item element is a parse error.
		assertThrows(SAXException.class, () -> parse("<rss><channel><item></channel></rss>"));
		// Well-formed XML that is not a feed also throws SAXException.
		assertThrows(SAXException.class, () -> parse("<html><body>Not found</body></html>"));
	}
}
