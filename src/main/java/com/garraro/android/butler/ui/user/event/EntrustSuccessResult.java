/*
 * Maps the reply returned after an entrust is submitted: data.result holds the saved record's id,
 * owner contact, community and unit identifiers, prices, status and timestamps. It is a field-only
 * holder with no logic.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.Result;

/**
 * 文件名称          EntrustSuccessResult.java
 */
public class EntrustSuccessResult extends Result {

    public EntrustSuccessInfo data;

    public static class EntrustSuccessInfo {

        public ResultBean result;

        public static class ResultBean {
            public int id;
            public int userId;
            public String userName;
            public String userPhone;
            public String comId;
            public String dgId;
            public String cityCode;
            public String cityName;
            public int houseType;
            /**
             * Typed as Object, so code reading it must check the runtime type before casting,
             * unlike salePrice, which is an int.
             */
            public Object rentPrice;
            public int salePrice;
            public int sex;
            public String telQh;
            public String remark;
            public int status;
            public long createTime;
            public Object updateTime;
            public String comName;
            public String dgName;
            public int layerId;
            public String layerName;
            public String fhId;
            public String fhName;
            public String rentType;
            public int entrustType;
            public String workerId;
            public Object kyId;
        }
    }
}
