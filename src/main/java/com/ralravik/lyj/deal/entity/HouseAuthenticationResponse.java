/*
 * Wraps a house-certificate verification reply as a Result plus a nested data.result object
 * holding certificate name, number, images, house id, reason and an int status; unset object
 * fields stay null.
 */
package com.ralravik.lyj.deal.entity;

import com.belrario.common.entity.Result;

public class HouseAuthenticationResponse extends Result {
    public Data data;

    public static class Data {
        public Authentication result;

        public static class Authentication {
            public String certificateImgs;
            public String certificateName;
            public String certificateNo;
            public String fhId;
            public String houseCertificateImgs;
            public String reason;
            public int status;
        }
    }
}
