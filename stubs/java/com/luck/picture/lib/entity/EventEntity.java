// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which no registry here serves:
// the event type the picker's RxBus carries (the app only receives it, reading no member).
package com.luck.picture.lib.entity;

public class EventEntity {
}
