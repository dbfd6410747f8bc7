/*
 * Response for the information and topic tabs. It reuses InformationResult.ArticlePage, so both
 * tabs yield InformationEntity rows through data.result.
 */
package com.garraro.android.butler.ui.home.event;

import com.belrario.common.entity.Result;

/**
 * 资讯TAB和专题TAB列表结果
 */
public class InformationZxResult extends Result {

    public InformationZxData data;

    public static class InformationZxData {
        private InformationResult.ArticlePage result;

        public InformationResult.ArticlePage getResult() {
            return result;
        }

        public void setResult(InformationResult.ArticlePage result) {
            this.result = result;
        }
    }
}
