/*
 * Response model whose data carries suggested question strings and feature cards, both lists
 * created empty, with display flags on the wrapper.
 */
package com.ralravik.lyj.chat.entity;

import com.belrario.common.entity.Result;

import java.util.ArrayList;
import java.util.List;

public class AIQuestionResult extends Result {
    public FeaturesAndQuestion data;

    public static class FeaturesAndQuestion extends AIBaseStateEntity {
        public List<String> question = new ArrayList<>();
        public List<AIFeatures> features = new ArrayList<>();
    }

    public static class AIFeatures {
        public String title;
        public String description;
        public String url;
        public String imageUrl;
        public int type;
    }
}
