/*
 * Stand-in for the Yeepay card payment SDK: the kinds of prepaid phone card.
 */
package com.yeepay;

public enum YiBaoCardType {
	SHEN_ZHOU_XING, UNICOM, TELECOM
}
