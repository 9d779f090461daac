/*
 * Turns a feed document into a Feed holding its Entity entries. parse builds a namespace-aware
 * DOM, picks the channel element and its namespace, fills the feed's title and base url, then
 * hands each item or entry element to entry. entry reads every field through find, first, text and
 * attr, which turn missing or blank values into null so that or can chain fallbacks. Dates go
 * through date and summaries through plain. The only shared mutable state is
 * DateFormats.HTTP_DATE_FORMAT, which is locked while in use.
 */
package com.cyvotia.app381412.feed.source;

import com.cyvotia.app381412.feed.FeedParser;
import com.cyvotia.app381412.feed.components.Entity;
import com.cyvotia.app381412.feed.components.Feed;
import com.cyvotia.app381412.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0, RSS 1.0 and Atom with the platform's DOM parser. Entries keep document order;
 * those without a url (link, else guid or id) or repeating one are skipped. Malformed XML throws.
 */
public final class FeedSource extends FeedParser {
	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";
	private static final String DC = "http://purl.org/dc/elements/1.1/";
	private static final String MEDIA = "http://search.yahoo.com/mrss/";
	private static final String GEORSS = "http://www.georss.org/georss";
	private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
	/**
	 * Group 1 is a decimal code point, group 2 a hex one and group 3 a named reference, whose name
	 * plain looks up in NAMES.
	 */
	private static final Pattern REFERENCE = Pattern.compile("&(?:#(\\d{1,6})|#x([0-9a-fA-F]{1,5})|(amp|lt|gt|quot|apos|nbsp));");
	/**
	 * The order must match the string in plain, where index i picks its character i, so "nbsp" at
	 * index 5 becomes a plain space.
	 */
	private static final List NAMES = Arrays.asList("amp", "lt", "gt", "quot", "apos", "nbsp");

	@Override
	public final Feed parse(String url, InputStream in) throws SAXException, ParserConfigurationException, IOException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Without namespace awareness getLocalName returns null, and find would match nothing.
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// DTDs (RSS 0.91) and external entities are never fetched.
		builder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				// An empty reader rather than null, because null makes the parser open the system
				// id itself.
				return new InputSource(new StringReader(""));
			}
		});
		Element root = builder.parse(in).getDocumentElement();
		// Atom's feed element is its own channel; RSS 1.0 puts the items beside the channel.
		Element channel = ATOM.equals(root.getNamespaceURI()) ? root : first(root, "*", "channel", false);
		if (channel == null) {
			throw new SAXException("Neither RSS nor Atom: " + root.getNodeName());
		}
		// Every later lookup of title, link and item uses this namespace: none for RSS 2.0, the
		// RSS 1.0 one, or Atom.
		String ns = channel.getNamespaceURI();
		Feed feed = new Feed();
		feed.setUrl(url);
		feed.setTitle(text(first(channel, ns, "title", false)));
		feed.setBaseUrl(or(link(channel, ns), url));

		List items = find(channel, ns, ATOM.equals(ns) ? "entry" : "item", false);
		// For RSS 2.0 the root is rss, which normally holds its items inside channel, so this
		// search usually adds nothing there.
		if (root != channel) {
			items.addAll(find(root, ns, "item", false));
		}
		List entries = new ArrayList();
		Set urls = new HashSet();
		for (Object item : items) {
			Entity entity = entry((Element) item, ns);
			// Set.add returns false for a url already seen, so of two items linking the same url
			// only the first is kept.
			if (entity.getUrl() != null && urls.add(entity.getUrl())) {
				entries.add(entity);
			}
		}
		feed.setEntries(entries);
		return feed;
	}

	private static Entity entry(Element item, String ns) {
		boolean atom = ATOM.equals(ns);
		Entity entity = new Entity();
		entity.setTitle(text(first(item, ns, "title", false)));
		entity.setLink(link(item, ns));
		entity.setUrl(or(entity.getLink(), text(first(item, ns, atom ? "id" : "guid", false))));

		String summary = text(first(item, ns, atom ? "summary" : "description", false));
		// Content prefers content:encoded, then Atom content. Summary prefers description or
		// summary, then content. With only content:encoded, the summary is that html stripped to
		// text.
		String content = or(text(first(item, CONTENT, "encoded", false)), atom ? text(first(item, ns, "content", false)) : null);
		entity.setContent(or(or(content, summary), ""));
		entity.setSummary(plain(or(summary, content)));

		Element author = first(item, ns, "author", false);
		// dc:creator wins. Otherwise an RSS author's text is used, or the name child of an Atom
		// author.
		entity.setAuthorName(or(text(first(item, DC, "creator", false)),
				text(atom && author != null ? first(author, ns, "name", false) : author)));
		// Tried in order: published or pubDate, then dc:date, then Atom's updated.
		entity.setPubdate(date(or(or(text(first(item, ns, atom ? "published" : "pubDate", false)),
				text(first(item, DC, "date", false))), atom ? text(first(item, ns, "updated", false)) : null)));

		// RSS enclosures, Atom enclosure links and media:content (also inside media:group), by type
		// or, for media:content, by medium (image, video, audio).
		List media = find(item, ns, atom ? "link" : "enclosure", false);
		media.addAll(find(item, MEDIA, "content", true));
		for (Object m : media) {
			Element e = (Element) m;
			// medium "image" becomes "image/" so the prefix checks below apply. With neither
			// attribute the value is "null/", which matches no branch.
			String type = or(attr(e, "type"), attr(e, "medium") + "/");
			String href = or(attr(e, "url"), attr(e, "href"));
			// Only Atom links count, and only with rel="enclosure". RSS enclosure and
			// media:content have other local names and pass on.
			if (e.getLocalName().equals("link") && !"enclosure".equals(attr(e, "rel"))) {
				continue;
			} else if (type.startsWith("audio/")) {
				// or keeps the first url found of each kind.
				entity.setPlayableAudioUrl(or(entity.getPlayableAudioUrl(), href));
			} else if (type.startsWith("video/")) {
				entity.setPlayableVideoUrl(or(entity.getPlayableVideoUrl(), href));
			} else if (type.startsWith("image/")) {
				entity.setImageUrl(or(entity.getImageUrl(), href));
			}
		}
		// The thumbnail and the image each fall back to the other, so a lone image or a lone
		// thumbnail fills both.
		String thumbnail = attr(first(item, MEDIA, "thumbnail", true), "url");
		entity.setThumbnailUrl(or(thumbnail, entity.getImageUrl()));
		entity.setImageUrl(or(entity.getImageUrl(), thumbnail));

		// georss:point is "lat lon"; geo:lat and geo:long may sit inside a geo:Point.
		String[] point = String.valueOf(text(first(item, GEORSS, "point", false))).split("[\\s,]+");
		entity.setGeoPointLat(point.length == 2 ? point[0] : text(first(item, GEO, "lat", true)));
		entity.setGeoPointLong(point.length == 2 ? point[1] : text(first(item, GEO, "long", true)));
		return entity;
	}

	/** Child elements (all descendants when deep) with this namespace ("*" for any) and local name. */
	private static List find(Element parent, String ns, String name, boolean deep) {
		List found = new ArrayList();
		// Depth-first in document order. When deep, it also descends into elements that matched.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String uri = n.getNamespaceURI();
				// No namespace may come as null or "".
				if (name.equals(n.getLocalName()) && ("*".equals(ns) || or(ns, "").equals(or(uri, "")))) {
					found.add(n);
				}
				if (deep) {
					found.addAll(find((Element) n, ns, name, true));
				}
			}
		}
		return found;
	}

	private static Element first(Element parent, String ns, String name, boolean deep) {
		List found = find(parent, ns, name, deep);
		return found.isEmpty() ? null : (Element) found.get(0);
	}

	/** RSS link text, or the href of Atom's alternate link (a link without rel is one). */
	private static String link(Element parent, String ns) {
		for (Object l : find(parent, ns, "link", false)) {
			String rel = attr((Element) l, "rel");
			if (!ATOM.equals(ns)) {
				return text((Element) l);
			} else if (rel == null || rel.equals("alternate")) {
				return attr((Element) l, "href");
			}
		}
		return null;
	}

	/** Trimmed text, null when blank or missing. */
	private static String text(Element e) {
		// getTextContent joins the text of all descendants, markup-free.
		String text = e == null ? null : e.getTextContent().trim();
		return text == null || text.length() == 0 ? null : text;
	}

	private static String attr(Element e, String name) {
		String value = e == null ? null : e.getAttribute(name);
		// DOM getAttribute returns an empty string for an absent attribute, which this turns into
		// null.
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}

	private static String or(String value, String fallback) {
		return value != null ? value : fallback;
	}

	/** RFC 822 (RSS) through DateFormats.HTTP_DATE_FORMAT, else ISO 8601 (Atom, dc:date), else null. */
	private static Date date(String text) {
		if (text == null) {
			return null;
		}
		try {
			// SimpleDateFormat is not thread-safe and this instance is shared.
			synchronized (DateFormats.HTTP_DATE_FORMAT) {
				return DateFormats.HTTP_DATE_FORMAT.parse(text);
			}
		} catch (ParseException e) {
			// 2011-08-22T18:43:00.5+02:00 becomes 2011-08-22T18:43:00+0200 for SimpleDateFormat.
			String iso = text.replaceFirst("\\.\\d+", "").replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
			try {
				// Only a bare date such as "2011-08-22" is 10 characters long or less and uses the
				// date-only pattern.
				return new SimpleDateFormat(iso.length() > 10 ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-dd", Locale.US).parse(iso);
			} catch (ParseException e2) {
				return null;
			}
		}
	}

	/** Html as plain text: tags dropped, character references decoded, white space collapsed. */
	private static String plain(String html) {
		if (html == null) {
			return null;
		}
		// Tags become spaces so that words on either side stay apart: "a<br>b" gives "a b".
		Matcher m = REFERENCE.matcher(html.replaceAll("<[^>]*>", " "));
		StringBuffer text = new StringBuffer();
		while (m.find()) {
			String c = m.group(3) != null ? "&<>\"' ".substring(NAMES.indexOf(m.group(3)), NAMES.indexOf(m.group(3)) + 1)
					: new String(Character.toChars(m.group(1) != null ? Integer.parseInt(m.group(1)) : Integer.parseInt(m.group(2), 16)));
			// quoteReplacement stops a decoded "$" or "\" from being read as a group reference.
			m.appendReplacement(text, Matcher.quoteReplacement(c));
		}
		m.appendTail(text);
		return text.toString().replaceAll("\\s+", " ").trim();
	}
}
