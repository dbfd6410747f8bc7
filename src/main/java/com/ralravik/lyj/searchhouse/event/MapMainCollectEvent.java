/*
 * Empty marker type that differs from other events only by its class.
 */
package com.ralravik.lyj.searchhouse.event;

public class MapMainCollectEvent {
}
