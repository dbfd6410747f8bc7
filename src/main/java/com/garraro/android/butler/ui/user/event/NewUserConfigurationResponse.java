/*
 * Response for the personal center. data holds the agent, the waist banners, item counts, the
 * identity tag and ticket counts as public fields. The counts are ints, so a missing value reads
 * as 0 rather than null.
 */
package com.garraro.android.butler.ui.user.event;

import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 个人中心配置信息 (/stewardnew/user/getPersonalCenterBannerAndCommodities):
 * 腰部banner、我的经纪人、各项数量、身份标签、乐乐券和积分商品
 */
public class NewUserConfigurationResponse extends Result {

    /**
     * Null until assigned; check it before reading any count.
     */
    public DataBean data;

    public static class DataBean {
        public AgentEntity myAgent;//我的经纪人
        public List<WaistBannerBean> waistBanner;//腰部banner
        /**
         * Every count below is a plain int, so a count missing from the response looks the same as
         * a real 0.
         */
        public int conponCount;//卡券数量
        public int xqCount;//关注小区数量
        public int houseCount;//我的房产数量
        public int userCollectorCount;//收藏房源数量
        public String identityTagName;//身份认证标签
        public int zfHappyTicket;//租房乐乐券
        public int esfHappyTicket;//二手房乐乐券

        /**
         * Banner entry whose fields are private behind accessors, unlike the public fields of
         * DataBean.
         */
        public static class WaistBannerBean {
            private String id;
            private String url;//图片地址
            private String link;//跳转链接
            private String uniqueKey;//埋点事件id

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getUniqueKey() {
                return uniqueKey;
            }

            public void setUniqueKey(String uniqueKey) {
                this.uniqueKey = uniqueKey;
            }
        }

        /**
         * 积分商品
         */
        public static class CommodityItemEntity {
            public String image;
            public String title;
            public int price;//所需积分
        }
    }
}
