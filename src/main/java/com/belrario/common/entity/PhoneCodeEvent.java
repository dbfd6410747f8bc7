/*
 * Result whose typed data field hides the inherited JSONObject one and holds phone codes.
 */
package com.belrario.common.entity;

import java.util.List;

public class PhoneCodeEvent extends Result {
    public DataEntity data;

    public class DataEntity {
        public List<PhoneCodeEntity> phoneCodes;
    }
}
