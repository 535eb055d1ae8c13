/*
 * The user's points as a single public string.
 */
package com.bm.customer.bean;

/**
 * 积分
 */
public class ScoreModel {
    public String score;
}
