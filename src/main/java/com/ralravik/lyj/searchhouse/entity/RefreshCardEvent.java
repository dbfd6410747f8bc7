/*
 * Has no members, so an instance carries no data beyond its type.
 */
package com.ralravik.lyj.searchhouse.entity;


public class RefreshCardEvent {

}
