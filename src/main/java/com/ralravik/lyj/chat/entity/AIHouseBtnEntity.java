package com.ralravik.lyj.chat.entity;

/**
 * Adds no fields. It only carries the inherited loading, animation, error and browse flags.
 */
public class AIHouseBtnEntity extends AIBaseStateEntity {
}
