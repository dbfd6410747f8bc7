/*
 * Result subclass that adds no fields; it only gives this response its own type.
 */
package com.ralravik.lyj.login.event;

import com.belrario.common.entity.Result;

public class UnRegisterResponse extends Result {

}
