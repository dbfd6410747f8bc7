/*
 * Adds nothing to Result and only gives this response its own type.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class HouseRemarkResult extends Result {
}
