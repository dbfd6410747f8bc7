/*
 * Loads AI chat data from the server and hands each parsed result back to the view. Every request
 * method builds a parameter map and passes it, with a typed CommonResultCallback, to Util.request.
 * In both callbacks it checks that the view is active, then posts a Runnable on the root view with
 * a 400 ms delay; that Runnable checks again and calls the matching refresh method with the
 * caller's index. Seven of the ten loaders replace a null payload or a failure with a new entity
 * that has isShowError set, so their refresh method always receives an object. The only state kept
 * is the view reference.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.view.View;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.ralravik.lyj.chat.entity.AIAnswerResult;
import com.ralravik.lyj.chat.entity.AIBusinessCardResult;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.entity.AIConfigResult;
import com.ralravik.lyj.chat.entity.AIFindHouseResult;
import com.ralravik.lyj.chat.entity.AIHouseListResult;
import com.ralravik.lyj.chat.entity.AIQuestionResult;
import com.ralravik.lyj.chat.entity.AIRecommendAgentResult;
import com.ralravik.lyj.chat.entity.AIRecommendHouseResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Keeps no per-request state, so several requests can be in flight at once. Their refreshes arrive
 * in whatever order the callbacks and delays produce, and each carries its own index back to the
 * view.
 */
public class AIXiaoLePresenter implements AIXaoLeContract.Presenter {

    /**
     * Final and assigned once in the constructor. Every callback and posted Runnable reads it, so
     * a presenter stays bound to one view for its whole life.
     */
    private final AIXaoLeContract.View mView;

    public AIXiaoLePresenter(AIXaoLeContract.View mView) {
        this.mView = mView;
        // Registers this presenter with the view during construction, so the view holds its
        // presenter before any request is made. A null view throws here.
        this.mView.setPresenter(this);
    }

    /**
     * Does nothing. Loading starts only when one of the get methods below is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void getQuestionData(final int index) {
        // Sends the city number and the value from DeviceInfo.getSSID under the uuid key. Unlike
        // the other loaders, this one builds no error entity, so a null payload and a failure both
        // reach refreshQuestion as null.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("uuid", DeviceInfo.getSSID(DSManager.mContext));
        Util.request("/stewardnew/smalle/recommendFeaturesAndQuestion", map, new CommonResultCallback<AIQuestionResult>(AIQuestionResult.class) {
            @Override
            public void onResult(final AIQuestionResult response) {
                // Drops the response straight away if the view is no longer active, so no delayed
                // task is posted for a screen that will not use it.
                if (!mView.isActive()) {
                    return;
                }
                // The refresh is posted on the root view, so it runs on the UI thread after 400
                // ms. If the root view is null, nothing is posted and the response is lost without
                // any refresh call.
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The view can become inactive during the 400 ms wait, so activity is
                            // checked again here. Without this check, a refresh could reach a
                            // screen that has already gone.
                            if (!mView.isActive()) {
                                return;
                            }
                            // Passes response.data as is, including when it is null. The view must
                            // handle null for this call.
                            mView.refreshQuestion(response.data, index);
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Same guard as the success path, so a failure on an inactive view is dropped
                // silently.
                if (!mView.isActive()) {
                    return;
                }
                // A failed request reaches refreshQuestion as null data, the same as a null
                // payload.
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            mView.refreshQuestion(null, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getGoodHouseInfo(final int index, final int pageNum) {
        // Adds the phone number from UserInfoUtil and the page number as a string; for example,
        // pageNum 2 is sent as "2". getRecommendHouseInfo uses the same endpoint and the same four
        // keys.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("uuid", DeviceInfo.getSSID(DSManager.mContext));
        map.put("mobile", UserInfoUtil.getPhone(DSManager.mContext));
        map.put("pageNum", String.valueOf(pageNum));
        Util.request("/stewardnew/smalle/recommendHouseInfoNoRule", map, new CommonResultCallback<AIHouseListResult>(AIHouseListResult.class) {
            @Override
            public void onResult(final AIHouseListResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // A successful response with null data is shown the same way as a
                            // network failure. Because of this, refreshGoodHouse never receives
                            // null from this presenter.
                            if (response.data == null) {
                                // A fresh, otherwise empty entity carries only the error flag. The
                                // view cannot tell an empty payload from a failed request.
                                AIHouseListResult.AIHouseListEntity entity = new AIHouseListResult.AIHouseListEntity();
                                entity.isShowError = true;
                                mView.refreshGoodHouse(entity, index);
                            } else {
                                mView.refreshGoodHouse(response.data, index);
                            }
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The exception is neither logged nor passed on. The view learns of the failure
                // only through the isShowError flag.
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // For example, any exception leads to refreshGoodHouse with a new
                            // entity whose isShowError is true, called about 400 ms later if the
                            // view is still active.
                            AIHouseListResult.AIHouseListEntity entity = new AIHouseListResult.AIHouseListEntity();
                            entity.isShowError = true;
                            mView.refreshGoodHouse(entity, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getRecommendHouseInfo(final int index, final int pageNum) {
        // Builds exactly the same request as getGoodHouseInfo. The difference is that the body is
        // parsed into AIRecommendHouseResult and delivered through refreshRecommendHouse.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("uuid", DeviceInfo.getSSID(DSManager.mContext));
        map.put("mobile", UserInfoUtil.getPhone(DSManager.mContext));
        map.put("pageNum", String.valueOf(pageNum));
        Util.request("/stewardnew/smalle/recommendHouseInfoNoRule", map, new CommonResultCallback<AIRecommendHouseResult>(AIRecommendHouseResult.class) {
            @Override
            public void onResult(final AIRecommendHouseResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Null data becomes an error-flagged AIRecommendHouseResult entity,
                            // the same object the onError branch builds.
                            if (response.data == null) {
                                AIRecommendHouseResult.AIHouseListEntity entity = new AIRecommendHouseResult.AIHouseListEntity();
                                entity.isShowError = true;
                                mView.refreshRecommendHouse(entity, index);
                            } else {
                                mView.refreshRecommendHouse(response.data, index);
                            }
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Reports the failure as an empty entity with isShowError set,
                            // matching the null-data case above.
                            AIRecommendHouseResult.AIHouseListEntity entity = new AIRecommendHouseResult.AIHouseListEntity();
                            entity.isShowError = true;
                            mView.refreshRecommendHouse(entity, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getSuggestAnswer(String question, final int index) {
        // Sends the city number, the question text as given and topNum fixed at 3. This call
        // carries no uuid or phone value.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("question", question);
        map.put("topNum", "3");
        Util.request("/stewardnew/smalle/suggestAnswer", map, new CommonResultCallback<AIAnswerResult>(AIAnswerResult.class) {
            @Override
            public void onResult(final AIAnswerResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // A null payload is turned into an AIAnswerListEntity flagged with
                            // isShowError, so refreshAnswer always gets an object.
                            if (response.data == null) {
                                AIAnswerResult.AIAnswerListEntity entity = new AIAnswerResult.AIAnswerListEntity();
                                entity.isShowError = true;
                                mView.refreshAnswer(entity, index);
                            } else {
                                mView.refreshAnswer(response.data, index);
                            }
                        }
                    }, 400);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // On failure, the view receives the same kind of error-flagged entity
                            // as for a null payload.
                            AIAnswerResult.AIAnswerListEntity entity = new AIAnswerResult.AIAnswerListEntity();
                            entity.isShowError = true;
                            mView.refreshAnswer(entity, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getRecommendAgent(String areaCode, final int index) {
        // Sends the city number, the caller's areaCode unchanged and the uuid value from
        // DeviceInfo.getSSID.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("areaCode", areaCode);
        map.put("uuid", DeviceInfo.getSSID(DSManager.mContext));
        Util.request("/stewardnew/smalle/recommendAgents", map, new CommonResultCallback<AIRecommendAgentResult>(AIRecommendAgentResult.class) {
            @Override
            public void onResult(final AIRecommendAgentResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Null data becomes an error-flagged AIRecommendAgentListEntity,
                            // matching the onError branch.
                            if (response.data == null) {
                                AIRecommendAgentResult.AIRecommendAgentListEntity entity = new AIRecommendAgentResult.AIRecommendAgentListEntity();
                                entity.isShowError = true;
                                mView.refreshAgent(entity, index);
                            } else {
                                mView.refreshAgent(response.data, index);
                            }
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Reports any exception as an empty agent list entity with isShowError
                            // true.
                            AIRecommendAgentResult.AIRecommendAgentListEntity entity = new AIRecommendAgentResult.AIRecommendAgentListEntity();
                            entity.isShowError = true;
                            mView.refreshAgent(entity, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getConfig(final int index) {

        // Passes an empty map, so this call adds no parameters of its own. The index is still
        // handed back to refreshConfig unchanged.
        Util.request("/stewardnew/commend/getConfig", new HashMap<String, String>(), new CommonResultCallback<AIConfigResult>(AIConfigResult.class) {
            @Override
            public void onResult(final AIConfigResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Null config data is turned into a new AIConfigEntity with
                            // isShowError true.
                            if (response.data == null) {
                                AIConfigEntity entity = new AIConfigEntity();
                                entity.isShowError = true;
                                mView.refreshConfig(entity, index);
                            } else {
                                mView.refreshConfig(response.data, index);
                            }

                        }
                    }, 400);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // On failure, refreshConfig gets the same error-flagged AIConfigEntity
                            // as for a null payload.
                            AIConfigEntity entity = new AIConfigEntity();
                            entity.isShowError = true;
                            mView.refreshConfig(entity, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getQueryHouseInfoList(String hfjzDatas, final int index) {

        // Sends hfjzDatas as a single string value next to the city number. The presenter neither
        // parses nor checks it.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("hfjzDatas", hfjzDatas);

        Util.request("/stewardnew/commend/queryHouseInfoList", map, new CommonResultCallback<AIFindHouseResult>(AIFindHouseResult.class) {
            @Override
            public void onResult(final AIFindHouseResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Null data becomes an error-flagged AIFindHouseResult entity, so
                            // refreshQueryHouseInfoList never receives null here.
                            if (response.data == null) {
                                AIFindHouseResult.AIHouseListEntity entity = new AIFindHouseResult.AIHouseListEntity();
                                entity.isShowError = true;
                                mView.refreshQueryHouseInfoList(entity, index);
                            } else {
                                mView.refreshQueryHouseInfoList(response.data, index);
                            }
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // A failed request produces the same error-flagged entity as a null
                            // payload.
                            AIFindHouseResult.AIHouseListEntity entity = new AIFindHouseResult.AIHouseListEntity();
                            entity.isShowError = true;
                            mView.refreshQueryHouseInfoList(entity, index);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void getBrokerBusinessCard(String workerId, final int index, final String areaName) {
        // This call and the two understand-me calls pass their map through VerifyUtil.getKeyMap
        // before sending; the recommendation loaders send theirs directly. areaName is not sent to
        // the server. The callback holds it and hands it to refreshBrokerBusinessCard as the
        // specialText argument.
        Map<String, String> map = new HashMap<>();
        map.put("workerId", workerId);
        Util.request("/stewardnew/agent/getBrokerBusinessCard", VerifyUtil.getKeyMap(BaseApplication.getInstance(), map), new CommonResultCallback<AIBusinessCardResult>(AIBusinessCardResult.class) {
            @Override
            public void onResult(final AIBusinessCardResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Null card data becomes a new AIBusinessCardEntity with isShowError
                            // true. areaName is still passed through.
                            if (response.data == null) {
                                AIBusinessCardResult.AIBusinessCardEntity entity = new AIBusinessCardResult.AIBusinessCardEntity();
                                entity.isShowError = true;
                                mView.refreshBrokerBusinessCard(entity, index, areaName);
                            } else {
                                mView.refreshBrokerBusinessCard(response.data, index, areaName);
                            }
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // On failure, the view gets an error-flagged card plus the original
                            // areaName.
                            AIBusinessCardResult.AIBusinessCardEntity entity = new AIBusinessCardResult.AIBusinessCardEntity();
                            entity.isShowError = true;
                            mView.refreshBrokerBusinessCard(entity, index, areaName);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void understandMe(String workerId, String teaseId, final AIBusinessCardResult.AIBusinessCardEntity businessCard) {
        // Sends workerId and teaseId through VerifyUtil.getKeyMap. The entity passed in is kept by
        // the callback and returned to the view; the response data is not.
        Map<String, String> map = new HashMap<>();
        map.put("workerId", workerId);
        map.put("teaseId", teaseId);
        Util.request("/stewardnew/agent/understandMe", VerifyUtil.getKeyMap(BaseApplication.getInstance(), map), new CommonResultCallback<AIBusinessCardResult>(AIBusinessCardResult.class) {
            @Override
            public void onResult(final AIBusinessCardResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Only response.success reaches the view. For example, a reply whose
                            // success is false leads to refreshUnderstandMe with the caller's card
                            // and false, the same call a network error produces.
                            mView.refreshUnderstandMe(businessCard, response.success);
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Any exception is reported as success false with the card the caller
                            // passed in.
                            mView.refreshUnderstandMe(businessCard, false);
                        }
                    }, 400);
                }
            }
        });
    }

    @Override
    public void rejectUnderstandMe(String workerId, String teaseId, final AIBusinessCardResult.AIBusinessCardEntity businessCard) {
        // Sends the same two parameters as understandMe, to the reject endpoint, and reports
        // through refreshRejectUnderstandMe.
        Map<String, String> map = new HashMap<>();
        map.put("workerId", workerId);
        map.put("teaseId", teaseId);
        Util.request("/stewardnew/agent/rejectUnderstandMe", VerifyUtil.getKeyMap(BaseApplication.getInstance(), map), new CommonResultCallback<AIBusinessCardResult>(AIBusinessCardResult.class) {
            @Override
            public void onResult(final AIBusinessCardResult response) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // Returns the caller's card with the server's success flag. The body
                            // of the response is not used.
                            mView.refreshRejectUnderstandMe(businessCard, response.success);
                        }
                    }, 400);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!mView.isActive()) {
                    return;
                }
                View view = mView.getRootView();
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mView.isActive()) {
                                return;
                            }
                            // A failed request is reported as false together with the card the
                            // caller passed in.
                            mView.refreshRejectUnderstandMe(businessCard, false);
                        }
                    }, 400);
                }
            }
        });
    }
}
