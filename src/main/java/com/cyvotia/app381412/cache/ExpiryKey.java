package com.cyvotia.app381412.cache;

/**
 * Value for ordering entries by expiry time. An <code>ExpiryKey</code> is
 * compared by expire-time; if equal then it's compared by key.
 * 
 */
final class ExpiryKey implements Comparable {

    Comparable key;

    /**
     * Instant of expiry.
     */
    private long     expiry;

    /**
     * Associated CacheManager.
     */
    private CacheManager owner;

    /**
     * Creates a new ExpiryKey object.
     * 
     * @param owner associated CacheManager
     * @param key key this is supposed to be affiliated with.
     * @param expiry instant of expiry
     */
    ExpiryKey(CacheManager owner, Comparable key, long expiry) {
        this.owner = owner;
        this.expiry = expiry;
        this.key = key;
    }

    /**
     * Compares by expiry first, then by key (in reverse order of the keys).
     * 
     * @param o Object to compare
     * @return negative, zero or positive as this object is less than, equal to or greater than the given one
     */
    @Override
    public final int compareTo(Object o) {
        // Only another ExpiryKey can be compared; any other type throws ClassCastException.
        // Earlier expiry sorts first.
        ExpiryKey ek = (ExpiryKey) o;
        int r = 0;
        if (ek.expiry > expiry) {
            r = -1;
        } else if (ek.expiry < expiry) {
            r = +1;
        } else {
            // Ties are ordered by key in reverse. With equal expiry, key "b" sorts before "a". A
            // null key on the argument's side throws NullPointerException.
            r = ek.key.compareTo(this.key);
        }
        return r;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public final int hashCode() {
        // Hash and equality use owner and key but ignore expiry. Two keys can therefore be equal
        // yet compare nonzero, and a sorted collection goes by compareTo. The owner must be
        // non-null.
        final int prime = 31;
        int result = 1;
        result = prime * result + owner.hashCode();
        result = prime * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final ExpiryKey other = (ExpiryKey) obj;
        if (!owner.equals(other.owner)) {
            return false;
        }
        if (key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!key.equals(other.key)) {
            return false;
        }
        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public final String toString() {
        // Shows only the key, and throws when the key is null.
        return key.toString();
    }

}
