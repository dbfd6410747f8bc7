/*
 * Holds a single boolean, collected, which is false until assigned.
 */
package com.ralravik.lyj.searchhouse.entity;

public class QueryIsAttentionEntity {


    public boolean collected;

}
