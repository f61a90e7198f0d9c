/*
 * Event object wrapping one BadgeEvent, set by the only constructor; the field stays public and
 * can be changed later.
 */
package com.telvolia.youcaoping.mode.data.eb;

import com.telvolia.youcaoping.mode.data.enums.BadgeEvent;

public class EBBadgeUpdate {

    public BadgeEvent event;

    public EBBadgeUpdate(BadgeEvent event) {
        this.event = event;
    }
}
