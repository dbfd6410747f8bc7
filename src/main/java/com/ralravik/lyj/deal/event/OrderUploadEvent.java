/*
 * Result subclass with no fields of its own; it carries only what Result defines.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;

public class OrderUploadEvent extends Result {
}
