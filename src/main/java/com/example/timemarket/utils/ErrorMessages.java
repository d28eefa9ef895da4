/*
 * Builds the server URL for an action name and maps the server's numeric error codes to the
 * messages shown to the user.
 */
package com.example.timemarket.utils;

import java.io.IOException;

public class ErrorMessages {

	/** 服务器地址：系统属性 timemarket.server，默认本机 */
	public static String getUrl(String action) {
		return System.getProperty("timemarket.server", "http://localhost:8080") + "/" + action;
	}

	/** 错误码对应的提示文字 */
	public static String getMessage(int code) throws IOException {
		switch (code) {
		case 101: return "参数错误，请检查后重试";
		case 201: return "该手机号已注册";
		case 202: return "请先登录";
		case 203: return "您的账号已在别处登录";
		case 204: return "该手机号未注册";
		case 205: return "密码错误";
		case 206: return "验证码错误";
		case 207: return "用户不存在";
		case 301: return "对不起，您的可用余额不足";
		case 302: return "订单错误";
		case 303: return "与您充值时输入的支付宝账户不同，请核实";
		case 601: return "参数不足！";
		case 602: return "竞拍用户不存在！";
		case 603: return "竞拍产品不存在！";
		case 604: return "竞拍数据库读写错误！";
		case 605: return "竞拍金额不足！";
		case 606: return "竞拍不存在！";
		case 608: return "竞拍冻结金额错误！";
		case 613: return "报价低于标记！";
		case 620: return "数据更新中，请第二天进行删除";
		case 630: return "当前状态不能进行此操作";
		case 2210: return "您没有头像，请先上传头像再发布吧~";
		// Any code not listed, 0 included, gets the generic failure message.
		default: return "操作失败，请稍后再试";
		}
	}
}
