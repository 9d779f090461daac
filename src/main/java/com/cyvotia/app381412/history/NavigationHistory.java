package com.cyvotia.app381412.history;

import java.util.Stack;

/**
 *  Manages a limited memory of the previously
 *  visited sections.
 */
public final class NavigationHistory {
    private int maxSize = 10;
    private Stack<HistoryEntry> entries = new Stack<HistoryEntry>();
    private HistoryEntry current;
    private final HistoryEntry sentinel;
    
    public NavigationHistory() {
        sentinel = new HistoryEntry();
    }
    
    /**
     * Adds the given section to the front of the history.
     */
    public final HistoryEntry push(String key, String value, int index) {
        // Drops the oldest entries so that stored entries plus current stay within maxSize after
        // this push. For example, with maxSize 10 and 9 stored plus current, one entry is dropped.
        while (entries.size() + (current == null ? 0 : 1) >= maxSize) {
            entries.remove(entries.firstElement());
        }
        HistoryEntry entry = new HistoryEntry();
        entry.key = key;
        entry.index = index;
        entry.value = value;
        if (current != null) {
            entries.add(current);
        }
        current = entry;
        return entry;
    }
    
    /**
     * Pops the current section off of the history and returns the previous
     * section.
     */
    public final HistoryEntry pop() {
        // Returns null when nothing comes before the current entry, and leaves current unchanged.
        if (entries.size() == 0) {
            return null;
        } else {
            HistoryEntry entry = entries.pop();
            current = entry;
            return entry;
        }
    }
}
