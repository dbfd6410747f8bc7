/*
 * Defines the contract between the AI chat screen and its presenter. Each Presenter get call takes
 * an index, and AIXiaoLePresenter hands that same index back to the matching View refresh method
 * along with the result. The two understand-me calls work differently: they return the business
 * card entity they were given, together with a success flag instead of loaded data.
 */
package com.ralravik.lyj.chat.ui.ai;

import com.belrario.common.mvp.BasePresenter;
import com.belrario.common.mvp.BaseView;
import com.ralravik.lyj.chat.entity.AIAnswerResult;
import com.ralravik.lyj.chat.entity.AIBusinessCardResult;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.entity.AIFindHouseResult;
import com.ralravik.lyj.chat.entity.AIHouseListResult;
import com.ralravik.lyj.chat.entity.AIQuestionResult;
import com.ralravik.lyj.chat.entity.AIRecommendAgentResult;
import com.ralravik.lyj.chat.entity.AIRecommendHouseResult;

/**
 * 特征&解答
 */
public interface AIXaoLeContract {
    /**
     * Every method returns void, so results reach the screen only through the View refresh
     * methods, after the request completes.
     */
    interface Presenter extends BasePresenter {
        //获取推荐特征与问题
        void getQuestionData(int index);

        //好房推荐
        void getGoodHouseInfo(int index, int pageNum);

        //好房推荐
        void getRecommendHouseInfo(int index, int pageNum);

        //特征解答
        void getSuggestAnswer(String question, int index);

        //推荐经纪人
        void getRecommendAgent(String areaCode, int index);

        //获取用户聊天参数
        void getConfig(int index);

        //获取符合用户个性产品
        void getQueryHouseInfoList(String hfjzDatas, int index);

        //查询经纪人信息
        void getBrokerBusinessCard(String workerId, int index, String areaName);

        //懂我
        void understandMe(String workerId, String teaseId, AIBusinessCardResult.AIBusinessCardEntity entity);

        //否决懂我
        void rejectUnderstandMe(String workerId, String teaseId, AIBusinessCardResult.AIBusinessCardEntity entity);
    }

    /**
     * AIXiaoLePresenter calls these methods from a task it posts on the root view with a 400 ms
     * delay, and only while isActive returns true.
     */
    interface View extends BaseView<Presenter> {
        /**
         * The presenter posts every delayed refresh on this view. If it returns null, the result
         * is dropped and no refresh method runs.
         */
        android.view.View getRootView();

        /**
         * The presenter checks this twice: once when a response arrives and again when the delayed
         * task fires. Returning false at either point stops the update.
         */
        boolean isActive();

        //刷新特征
        void refreshQuestion(AIQuestionResult.FeaturesAndQuestion data, int index);

        //刷新好房推荐
        void refreshGoodHouse(AIHouseListResult.AIHouseListEntity data, int index);

        //刷新好房推荐
        void refreshRecommendHouse(AIRecommendHouseResult.AIHouseListEntity data, int index);

        //刷新特征解答
        void refreshAnswer(AIAnswerResult.AIAnswerListEntity data, int index);

        //刷新经纪人推荐
        void refreshAgent(AIRecommendAgentResult.AIRecommendAgentListEntity data, int index);

        //刷新用户聊天配置
        void refreshConfig(AIConfigEntity data, int index);

        //刷新符合用户个性的房源
        void refreshQueryHouseInfoList(AIFindHouseResult.AIHouseListEntity data, int index);

        //刷新经济人信息
        void refreshBrokerBusinessCard(AIBusinessCardResult.AIBusinessCardEntity data, int index, String specialText);

        //我懂你
        void refreshUnderstandMe(AIBusinessCardResult.AIBusinessCardEntity data, boolean success);

        //我不懂你
        void refreshRejectUnderstandMe(AIBusinessCardResult.AIBusinessCardEntity data, boolean success);
    }
}
