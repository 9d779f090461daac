/*
 * Empty interface with no methods; DismissOnClickListener declares a field of this type.
 */
package com.cyvotia.app381412.util;

public interface Marker {
}
