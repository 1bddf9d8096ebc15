package com.tencent.qcloud.tim.uikit.bean;

/**
 * The answer of the withdrawal-fee query (WalletApi.getWithdrawFee). No screen reads its fields,
 * so none are declared.
 */
public class ServiceFeeBean {
}
