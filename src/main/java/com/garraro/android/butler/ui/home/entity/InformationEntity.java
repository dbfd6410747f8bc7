/*
 * Plain data holder for one row of the home feeds, held in the article pages of InformationResult
 * and InformationZxResult. Every field has only a getter and setter, with no logic. The nested
 * ImagesBean carries the data for each picture. Each of the two hasDataRecord flags is mutable
 * state on its own object, so once a flag is set it stays set for as long as that instance is
 * reused.
 */
package com.garraro.android.butler.ui.home.entity;

import java.util.List;

/**
 * 资讯列表条目. type 1 资讯, 2 百科, 3 导购. A banner row holds the banner pictures in images.
 */
public class InformationEntity {

    /**
     * Row id as a string; null until set.
     */
    private String id;
    /**
     * An int that reads 0 when never set, which is not one of the documented values 1 to 3.
     */
    private int type;
    private String title;
    private String author;
    /**
     * Pictures of the row, null until set; for a banner row this holds one ImagesBean per banner
     * picture.
     */
    private List<ImagesBean> images;
    /**
     * 是否是顶部banner
     */
    private boolean banner;
    /**
     * 是否已经上报过曝光埋点
     */
    private boolean hasDataRecord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public boolean isBanner() {
        return banner;
    }

    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    /**
     * Exposure flag for the whole row, false by default; a caller sets it once the row has been
     * reported so it is not reported twice.
     */
    public boolean isHasDataRecord() {
        return hasDataRecord;
    }

    public void setHasDataRecord(boolean hasDataRecord) {
        this.hasDataRecord = hasDataRecord;
    }

    /**
     * One picture inside a row. Its frontImage, type, title and relationId fields have the same
     * names as those in InformationResult's BannerBean, so banner data can be carried in this
     * shape, plus imageUrl and articleId.
     */
    public static class ImagesBean {
        private String imageUrl;
        private String frontImage;
        private int type;
        private String title;
        private String relationId;
        private String articleId;
        /**
         * Exposure flag for this picture only, separate from the row's flag, so each banner
         * picture can be marked on its own; false by default.
         */
        private boolean hasDataRecord;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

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

        public String getArticleId() {
            return articleId;
        }

        public void setArticleId(String articleId) {
            this.articleId = articleId;
        }

        public boolean isHasDataRecord() {
            return hasDataRecord;
        }

        public void setHasDataRecord(boolean hasDataRecord) {
            this.hasDataRecord = hasDataRecord;
        }
    }
}
