/*
 * Empty event class; posting an instance is itself the whole message.
 */
package com.belrario.common.event;

public class XqGuideH5Event {
}
