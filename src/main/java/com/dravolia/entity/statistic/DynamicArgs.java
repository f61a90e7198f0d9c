/*
 * Pairs the current statistics Event with the Previous page context, storing both references as
 * passed.
 */
package com.dravolia.entity.statistic;

import java.io.Serializable;

public class DynamicArgs implements Serializable {

    public Event event;
    public Previous previous;

    public DynamicArgs(Event event, Previous previous) {
        this.event = event;
        this.previous = previous;
    }

}
