package com.melvafen.model;

/****
 * 
 * 我的收益测试实体 
 *
 */
public class TestEarningsModel {
}
