/*
 * Pairs a user id string with an int score; until set, the id is null and the score is 0.
 */
package com.midenix.pelrorel.model.bean;

public class ScoreRequest {
    private String scoreUserId;

    private int score;

    public String getScoreUserId() {
        return scoreUserId;
    }

    public void setScoreUserId(String scoreUserId) {
        this.scoreUserId = scoreUserId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
