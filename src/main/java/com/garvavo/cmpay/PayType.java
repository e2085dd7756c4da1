/*
 * Payment types, each pairing an integer code with a Chinese display name; ERR stands for codes
 * that match no other type.
 */
package com.garvavo.cmpay;

public enum PayType {
	 YZF(1,"翼支付"),
	 ZFB(2,"支付宝"),
	 SJZF(3,"手机支付"),
	 ERR(-999,"错误");
	
	 private Integer value;
	 private String cn;
	
	 private PayType(Integer value,String cn){
		 this.value=value;
		 this.cn=cn;
	 }
	
	 public Integer Value(){
		 return value;
	 }
	 
	 public String CN(){
		 return cn;
	 }
	 
	 public static PayType get(Integer value){
		 for(PayType pt : PayType.values()){
			 // Comparing with equals on the stored value means a null or unknown code falls
			 // through to ERR.
			 if(pt.value.equals(value))
				 return pt;
		 }
		 return ERR;
	 }
	 
	 @Override
	public String toString() {
		return "{\"value\":\"" + value + "\",\"cn\":\"" + cn + "\"}";
	}
}
