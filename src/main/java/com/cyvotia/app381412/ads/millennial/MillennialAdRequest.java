package com.cyvotia.app381412.ads.millennial;

import java.util.Hashtable;

/**
 * MMAdView ad request class.
 */

public final class MillennialAdRequest {

    /**
     * Refresh interval.
     */
    private int          refreshInterval = -1;
    /**
     * MMAdView apid.
     */
    private String       apid;
    /**
     * MMAdView ad type.
     */
    private String       adType;
    /**
     * MMAdView metadata.
     */
    private Hashtable    metadata;
    /**
     * Is ad ready?
     */
    @SuppressWarnings("unused")
    private boolean      ready;

    /**
     * A new request starts not ready, with refresh interval -1 and null apid, ad type and metadata
     * until they are set.
     */
    public MillennialAdRequest() {
        ready = false;
    }

    /**
     * @return the apid
     */
    public final String getApid() {
        return apid;
    }

    /**
     * @param apid the apid to set
     */
    public final void setApid(String apid) {
        this.apid = apid;
    }

    /**
     * @return the adType
     */
    public final String getAdType() {
        return adType;
    }

    /**
     * @param adType the adType to set
     */
    public final void setAdType(String adType) {
        this.adType = adType;
    }

    /**
     * @return the refreshInterval
     */
    public final int getRefreshInterval() {
        // There is no setter, so this always returns -1.
        return refreshInterval;
    }

    /**
     * @return the metadata
     */
    public final Hashtable getMetadata() {
        return metadata;
    }

    /**
     * @param metadata the metadata to set
     */
    public final void setMetadata(Hashtable metadata) {
        // The table is kept by reference, so later changes by the caller show through.
        this.metadata = metadata;
    }

    /**
     * Once set, the ready flag has no way to be cleared again.
     */
    public final void markReady() {
        this.ready = true;
    }

}
