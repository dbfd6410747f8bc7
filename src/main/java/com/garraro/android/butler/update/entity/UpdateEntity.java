/*
 * Version check response holding one DataEntity. It does not extend Result, so it carries no
 * shared success or errorMsg fields.
 */
package com.garraro.android.butler.update.entity;

/**
 * 版本检查结果 (/stewardnew/redirect/queryVersion)
 */
public class UpdateEntity {

    /**
     * Null until assigned; check it before reading tip.
     */
    public DataEntity data;

    /**
     * tip and forceUpdate are int flags where 0 has the special meaning, so an unset field reads
     * as up to date and as optional.
     */
    public static class DataEntity {
        /**
         * 0 已是最新版本, 其他值提示升级
         */
        private int tip;
        /**
         * Display text only; nothing here parses or compares versionName.
         */
        private String versionName;
        private String description;
        /**
         * 0 可选升级, 其他值强制升级
         */
        private int forceUpdate;
        /**
         * 安装包下载地址
         */
        private String downloadUrl;
        /**
         * 下载网页地址
         */
        private String downloadPage;

        public int getTip() {
            return tip;
        }

        public void setTip(int tip) {
            this.tip = tip;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getDownloadPage() {
            return downloadPage;
        }

        public void setDownloadPage(String downloadPage) {
            this.downloadPage = downloadPage;
        }
    }
}
