/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.ralravik.lyj.searchhouse.entity;


public class NoBusTipEntity {



}
