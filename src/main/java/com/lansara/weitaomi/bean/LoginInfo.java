/*
 * Plain holder for member profile fields and an invite code, with a nested list of Official
 * account entries.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class LoginInfo {
	public String imageUrl;
	public String memberName;
	public String memberAddress;
	public List<Official> officialAccountList;
	public String invitedCode;
	public long id;


	/**
	 * Each entry keeps account identifiers and credentials together with an isOpen flag and a
	 * creation time.
	 */
	public static class Official {

        public long sellerTypeId;
        public String imageUrl;
        public String addUrl;
        public String level;
        public String originId;
        public String userName;
        public String password;
        public String appId;
        public String appSecret;
        public long createTime;
        public int isOpen;
        public String accessToken;

	}
}
