/*
 * Response for the recommend tab. The success and error state comes from the shared Result base,
 * and data splits into a list of banner entries and one page of article rows. ArticlePage is also
 * used by InformationZxResult, so changing its fields changes both responses.
 */
package com.garraro.android.butler.ui.home.event;

import com.garraro.android.butler.ui.home.entity.InformationEntity;
import com.belrario.common.entity.Result;

import java.util.List;

/**
 * 首页推荐TAB列表结果: 顶部banner和推荐文章分页
 */
public class InformationResult extends Result {

    /**
     * Public field read directly by callers; null until assigned, so check it before reaching into
     * banners or articles.
     */
    public InformationData data;

    public static class InformationData {
        /**
         * Banner entries for the top of the tab; each is a BannerBean, not an InformationEntity.
         */
        private List<BannerBean> bannerRecommends;
        /**
         * A single page of articles; its data list holds the InformationEntity rows.
         */
        private ArticlePage recommendArticle;

        public List<BannerBean> getBannerRecommends() {
            return bannerRecommends;
        }

        public void setBannerRecommends(List<BannerBean> bannerRecommends) {
            this.bannerRecommends = bannerRecommends;
        }

        public ArticlePage getRecommendArticle() {
            return recommendArticle;
        }

        public void setRecommendArticle(ArticlePage recommendArticle) {
            this.recommendArticle = recommendArticle;
        }

        /**
         * One banner entry: picture, an int type, a title and relationId as a string.
         */
        public static class BannerBean {
            private String frontImage;
            private int type;
            private String title;
            private String relationId;

            public String getFrontImage() {
                return frontImage;
            }

            public void setFrontImage(String frontImage) {
                this.frontImage = frontImage;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRelationId() {
                return relationId;
            }

            public void setRelationId(String relationId) {
                this.relationId = relationId;
            }
        }
    }

    /**
     * 一页文章
     */
    public static class ArticlePage {
        /**
         * Rows of this page; null until assigned, and an empty list when the page has no rows.
         */
        private List<InformationEntity> data;

        public List<InformationEntity> getData() {
            return data;
        }

        public void setData(List<InformationEntity> data) {
            this.data = data;
        }
    }
}
