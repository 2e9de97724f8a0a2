package com.example.lsq.developmentandproduction.activity;

/**
 * 证书查询: 即用户的证书列表
 */
public class ZhengShuChaXun extends BindingCertificateActivity {
}
