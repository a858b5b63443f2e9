/*
 * Amount of money kept as a BigDecimal number of fen. Every operation returns a new instance and
 * leaves this one unchanged.
 */
package com.torberio.game.proxy;

import java.math.BigDecimal;

public class XMMoney {
	
	//in rmb fen
	private BigDecimal rmbFen;
	
	private XMMoney(BigDecimal rmbFen){
		this.rmbFen=rmbFen;
	}
	
	public BigDecimal valueOfRMBFen(){
		return rmbFen;
	}
	
	public BigDecimal valueOfRMBYuan(){
		// Divides by 100, so 250 fen gives 2.5 yuan.
		return rmbFen.divide(new BigDecimal(100));
	}
	
	public static XMMoney createFromRMBFen(BigDecimal rmbFen){
		return new XMMoney(rmbFen);
	}
	
	public static XMMoney createFromRMBYuan(BigDecimal rmbYuan){
		// Multiplies by 100, so 1.5 yuan is stored as 150.0 fen.
		return new XMMoney(rmbYuan.multiply(new BigDecimal(100)));
	}
	
	public XMMoney multiply(BigDecimal num){
		return new XMMoney(this.rmbFen.multiply(num));
	}
	
	/**
	 * Both divide methods use BigDecimal.divide without a MathContext, which throws
	 * ArithmeticException on a non-terminating result such as 100 by 3.
	 */
	public XMMoney divide(BigDecimal num){
		return new XMMoney(this.rmbFen.divide(num));
	}
	
	public BigDecimal divide(XMMoney money){
		return this.rmbFen.divide(money.rmbFen);
	}
	
	public XMMoney substract(BigDecimal money){
		return new XMMoney(this.rmbFen.subtract(money));
	}
	
}
