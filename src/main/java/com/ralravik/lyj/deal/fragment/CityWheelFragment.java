/*
 * Empty class with no fields or methods.
 */
package com.ralravik.lyj.deal.fragment;

public class CityWheelFragment {
}
