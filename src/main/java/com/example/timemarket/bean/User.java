/*
 * A contact extended with a remark. Two users are equal when their usernames match, and hashCode
 * is derived from the username so it agrees with that. toString shows the nickname, falling back
 * to the username when none is set.
 */
package com.example.timemarket.bean;

import com.easemob.chat.EMContact;

//联系人(好友)信息bean
public class User extends EMContact {

	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof User) {
			return this.getUsername().equals(((User) o).getUsername());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return getUsername().hashCode() * 17;
	}

	@Override
	public String toString() {
		return nick == null ? username : nick;
	}

}
