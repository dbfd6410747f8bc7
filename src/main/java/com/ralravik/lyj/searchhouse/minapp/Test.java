/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.ralravik.lyj.searchhouse.minapp;

public class Test {
}
