/*
 * Posts a feedback type and remark with the common params and passes one message to the view: the
 * server's message on any answer, whatever its code, or the error text on failure. The view is
 * kept in a field, replaced by each submit, and cleared by release so a late answer is dropped.
 */
package com.pelraria.busniess.pig.presenter;

import com.pelraria.business.UrlConstants;
import com.pelraria.business.app.bean.CommonBean;
import com.pelraria.business.app.config.CommonParams;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.Map;

/**
 * Sends feedback; the view hears the backend's answer, or the error.
 */
public class FeedbackPresenter {

    public interface FeedbackView {
        void onFeedbackSubmitted(String msg);
    }

    private FeedbackView view;

    public void submitFeedback(FeedbackView view, String type, String remark) {
        // A second submit before the first answers sends both answers to the newer view.
        this.view = view;
        Map<String, String> params = CommonParams.getCommonParams();
        params.put("type", type);
        params.put("remark", remark);
        HttpClient.post(UrlConstants.FEEDBACK_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                CommonBean<Object> bean = JsonUtils.fromJson(data, CommonBean.class);
                answer(bean.getMessage());
            }

            @Override
            public void onError(String message) {
                answer(message);
            }
        });
    }

    private void answer(String msg) {
        if (view != null) {
            view.onFeedbackSubmitted(msg);
        }
    }

    /**
     * The view has gone: an answer still on its way is dropped.
     */
    public void release() {
        view = null;
    }
}
