/*
 * Bean shape for the per-day marquee metrics response: a success flag, an error text and a data
 * object whose list holds one row per day. Each row has DAY and PV cells, and each cell wraps a
 * single string value.
 */
package com.belrario.mobile.datastatistics.entity;

import java.util.List;

/**
 * 圈选指标的按天数据（analysis/data/queryAppMarqueeMetricsData 的返回）
 */
public class AppMarqueeMetricsData {

    /**
     * When false, errorInfo holds the reason and data may be absent.
     */
    private boolean success;

    private String errorInfo;

    private MarqueeMetricsData data;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public MarqueeMetricsData getData() {
        return data;
    }

    public void setData(MarqueeMetricsData data) {
        this.data = data;
    }

    public static class MarqueeMetricsData {

        /**
         * One entry per day, and null if the response has no list.
         */
        private List<ChartsData> list;

        public List<ChartsData> getList() {
            return list;
        }

        public void setList(List<ChartsData> list) {
            this.list = list;
        }

        /**
         * 一行数据：日期 DAY 和浏览/点击数 PV
         */
        public static class ChartsData {

            /**
             * Upper-case names mirror the response keys, and the getters and setters keep the same
             * spelling.
             */
            private ChartsValueData DAY;

            private ChartsValueData PV;

            public ChartsValueData getDAY() {
                return DAY;
            }

            public void setDAY(ChartsValueData DAY) {
                this.DAY = DAY;
            }

            public ChartsValueData getPV() {
                return PV;
            }

            public void setPV(ChartsValueData PV) {
                this.PV = PV;
            }

            public static class ChartsValueData {

                /**
                 * Kept as text even for counts. Callers parse it when they need a number.
                 */
                private String value;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
