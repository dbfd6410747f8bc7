/*
 * Five photo kinds, whose ordinal() and values() follow declaration order.
 */
package com.ralravik.lyj.houseinfo.entity;

public enum PhotoType {
    HPVR,
    VR,
    VIDEO,
    IMAGE,
    LAYOUT;
}
