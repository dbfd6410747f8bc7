package com.belrario.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdcardValidateUtilsTest {

    /** The 18th character must be the checksum of the first 17 digits (X stands for 10). */
    @Test
    public void checksumDecidesValidity() {
        assertTrue(IdcardValidateUtils.validateIdCard18("11010519491231002X"));
        assertTrue(IdcardValidateUtils.validateIdCard18("11010519491231002x"));
        assertFalse(IdcardValidateUtils.validateIdCard18("110105194912310021"));
    }

    /** A birth date that does not exist is rejected even with a matching checksum. */
    @Test
    public void impossibleBirthDateIsRejected() {
        assertFalse(IdcardValidateUtils.validateIdCard18("110105194902301234"));
    }
}
