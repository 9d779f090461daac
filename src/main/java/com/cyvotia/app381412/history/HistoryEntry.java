/*
 * Mutable record of one history position whose identity rests on key alone: hashCode and equals
 * both ignore value and index, so two entries with the same key, or both with a null key, count as
 * equal in hash-based collections and equality checks.
 */
package com.cyvotia.app381412.history;

public final class HistoryEntry {
    public String key;
    public String value;
    public int index;

    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + ((key == null) ? 0 : key.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HistoryEntry other = (HistoryEntry) obj;
        if (key == null) {
            if (other.key != null)
                return false;
        } else if (!key.equals(other.key))
            return false;
        return true;
    }
}
