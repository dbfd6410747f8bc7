/*
 * Paged response model: data wraps commodityPageInfo, which holds int paging counters and a list
 * of DataEntity rows, each row a flat set of fields such as id, title, price and category.
 */
package com.ralravik.lyj.deal.event;

import com.belrario.common.entity.Result;

import java.util.List;

public class NewUserCouponResponse extends Result {

    public DataEntityX data;

    public static class DataEntityX {

        public CommodityPageInfoEntity commodityPageInfo;

        public static class CommodityPageInfoEntity {

            public int pageSize;
            public int pageNo;
            public int totalPage;
            public int totalRecord;
            public List<DataEntity> data;

            public static class DataEntity {

                public int id;
                public String title;
                public String payMethod;
                public String image;
                public String shortName;
                public int exchangeCondition;
                public int count;
                public int categoryId;
                public String categoryName;
                /**
                 * orderId and orderStatus are declared as Object, so whatever JSON value arrives
                 * for them is kept without a fixed Java type.
                 */
                public Object orderId;
                public Object orderStatus;
                public int price;
                public boolean isTitle;
            }
        }
    }
}
