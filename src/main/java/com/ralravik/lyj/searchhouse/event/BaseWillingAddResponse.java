/*
 * Adds no fields, so callers use only what the Result base class carries.
 */
package com.ralravik.lyj.searchhouse.event;

import com.belrario.common.entity.Result;

public class BaseWillingAddResponse extends Result {
}
