/*
 * An abstract class with no members; subclasses supply any behavior.
 */
package com.cyvotia.app381412.ui;

public abstract class OnSizeChangeListener {
}
