/*
 * Declares no members; it is an empty final class.
 */
package com.cyvotia.app381412.feed;

public final class FeedConstants {
}
