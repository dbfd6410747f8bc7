/*
 * Result payload that holds one page of bid records under data.bidList, with the paging counters
 * kept beside the list.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.List;

public class MsgGouFangResult extends Result {

    public DataBean data;

    public static class DataBean {
        public BidDataBean bidList;
    }

    /**
     * Paging wrapper: data holds the entries of this page, pageNo and pageSize describe the page,
     * and totalPage and totalRecord describe the whole set.
     */
    public static class BidDataBean {
        public List<GouFangBean> data;
        public int pageNo;
        public int pageSize;
        public int totalPage;
        public int totalRecord;
    }

    /**
     * One bid entry, with two agent entities (bidAgent and yzAgent), bid and sale prices as
     * doubles, and createDate and updateDate held as long values.
     */
    public static class GouFangBean {
        public String attributes;
        public AgentEntity bidAgent;
        public int bidId;
        public double bidPrice;
        public String comName;
        public long createDate;
        public String dgName;
        public int entrustId;
        public int firstPayTime;
        public String floor;
        public int id;
        public String houseId;
        public String houseName;
        public int payType;
        public int rsType;
        public double salePrice;
        public int seeHouseTime;
        public int status;
        public long updateDate;
        public String userId;
        public int workerId;
        public AgentEntity yzAgent;
    }
}
