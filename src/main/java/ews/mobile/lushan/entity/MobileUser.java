/*
 * Plain user record with getters and setters, plus loginResult, which parses a login response JSON
 * string into a MobileUser. The response's recode string is mapped through Result.getResult; only
 * Code0000 can yield a user, and each other outcome becomes a LogicException carrying a message
 * from Result.
 */
package ews.mobile.lushan.entity;

import ews.mobile.lushan.exception.LogicException;
import ews.mobile.lushan.service.DoSome.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileUser {
	private String id;
	private String name;
	private String password;
	private String mobilephone;
	private String email;
	private String paypass;
	private String realName;
	private String niceName;
	private String paperNumber; // 身份证号
	private String address;

	public String getNiceName() {
		return niceName;
	}

	public void setNiceName(String niceName) {
		this.niceName = niceName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getPaypass() {
		return paypass;
	}

	public void setPaypass(String paypass) {
		this.paypass = paypass;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPaperNumber() {
		return paperNumber;
	}

	public void setPaperNumber(String paperNumber) {
		this.paperNumber = paperNumber;
	}

	public static MobileUser loginResult(String result)
			throws JSONException, LogicException {
		// Malformed JSON throws JSONException here, before any recode check.
		JSONObject jsonObject = new JSONObject(result);
		// org.json's getString throws JSONException when the key is absent, so a response without
		// recode never reaches the switch.
		String recode = jsonObject.getString("recode");
		switch (Result.getResult(recode)) {
		case Code0000:
			// All eight keys must be present: a missing one throws JSONException, even for fields
			// only copied over, such as email.
			String id = jsonObject.getString("id");
			String name = jsonObject.getString("name");
			String mobilephone = jsonObject.getString("mobilephone");
			String realName = jsonObject.getString("realName");
			String address = jsonObject.getString("address");
			String niceName = jsonObject.getString("niceName");
			String email = jsonObject.getString("email");
			String paperNumber = jsonObject.getString("paperNumber");
			// Id and name must be non-empty; otherwise the response is treated as Code9999 even
			// though recode was Code0000.
			if (id == null || id.equals("") || name == null || name.equals("")) {
				throw new LogicException(Result.Code9999.getCn());
			} else {
				// password and paypass are not read from the response and stay null on the
				// returned user.
				MobileUser mobileUser = new MobileUser();
				mobileUser.setId(id);
				mobileUser.setName(name);
				mobileUser.setMobilephone(mobilephone);
				mobileUser.setRealName(realName);
				mobileUser.setAddress(address);
				mobileUser.setEmail(email);
				mobileUser.setNiceName(niceName);
				mobileUser.setPaperNumber(paperNumber);
				return mobileUser;
			}
		// Code0001 and Code0002 each raise their own message, and any other code falls to the
		// generic Code9999 message.
		case Code0001:
			throw new LogicException(Result.Code0001.getCn());
		case Code0002:
			throw new LogicException(Result.Code0002.getCn());
		default:
			throw new LogicException(Result.Code9999.getCn());
		}
	}

}
