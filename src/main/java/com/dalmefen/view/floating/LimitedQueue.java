package com.dalmefen.view.floating;

import java.util.LinkedList;

/** A list that keeps at most a set number of elements, dropping the oldest (the head) when a new one pushes it past that size. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int maxSize;

    public LimitedQueue(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Only add is capped; it always returns true, even when the new element pushes an older one
     * out.
     */
    @Override
    public boolean add(E o) {
        super.add(o);
        // Drops from the head until the size is back at maxSize, so the oldest entries go first.
        while (size() > maxSize) {
            super.remove();
        }
        return true;
    }
}
