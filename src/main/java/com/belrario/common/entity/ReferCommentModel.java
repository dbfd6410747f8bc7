/*
 * Pairs a list of CommentMode entries with an id string through getters and setters. The
 * two-argument constructor and the setter store the given list reference itself, so later changes
 * to that list show through getCommentModelList.
 */
package com.belrario.common.entity;

import java.util.List;

public class ReferCommentModel {

    private List<CommentMode> commentModelList;
    //小区id
    private String id;

    public ReferCommentModel() {
    }

    public ReferCommentModel(List<CommentMode> commentModelList, String id) {
        this.commentModelList = commentModelList;
        this.id = id;
    }

    public List<CommentMode> getCommentModelList() {
        return commentModelList;
    }

    public void setCommentModelList(List<CommentMode> commentModelList) {
        this.commentModelList = commentModelList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
