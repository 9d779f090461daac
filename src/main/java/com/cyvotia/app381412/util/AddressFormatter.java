/*
 * Joins the parts of an android.location.Address into one space-separated line, in the order
 * feature name, address lines, locality, admin area, country, and skips any part that is null,
 * blank or the text "null".
 */
package com.cyvotia.app381412.util;

import android.location.Address;

/**
 * Formats a geocoded address
 */
public final class AddressFormatter {
    public static final String formatAddress(Address address) {
        StringBuilder formattedAddress = new StringBuilder();

        if (!StringUtils.isNullOrBlank(address.getFeatureName())) {
            formattedAddress.append(address.getFeatureName());
            formattedAddress.append(" ");
        }
        // getMaxAddressLineIndex is -1 when there are no lines, so the loop then adds nothing.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isNullOrBlank(address.getAddressLine(i))) {
                formattedAddress.append(address.getAddressLine(i));
                formattedAddress.append(" ");
            }
        }

        if (!StringUtils.isNullOrBlank(address.getLocality())) {
            formattedAddress.append(address.getLocality());
            formattedAddress.append(" ");
        }

        if (!StringUtils.isNullOrBlank(address.getAdminArea())) {
            formattedAddress.append(address.getAdminArea());
            formattedAddress.append(" ");
        }

        if (!StringUtils.isNullOrBlank(address.getCountryName())) {
            formattedAddress.append(address.getCountryName());
            formattedAddress.append(" ");
        }

        // Each part is followed by a space and trim drops the last one, e.g. "12" and "Main St"
        // give "12 Main St"; an address with no usable parts gives an empty string.
        return formattedAddress.toString().trim();
    }
}
