/*
 * Checks a license file's signature against a public key ring with license3j. If the signature
 * passes, decode copies the eight named features into a JSON object.
 */
package com.chinamobile.ots.saga.license.util;

import com.verhas.licensor.License;

import org.json.JSONObject;

/**
 * 用公钥验证并解析license文件 (license3j)
 */
public class License3j {

	private static final String[] FEATURES = { "licenseid", "toolsversion", "capability",
			"distributetime", "expiretime", "imei", "imsi", "phoneno" };

	/**
	 * @return license中的各项; 签名未通过验证时抛出异常
	 */
	public JSONObject decode(String pubringPath, String licensePath) throws Exception {
		License license = new License();
		license.loadKeyRing(pubringPath, null);
		license.setLicenseEncodedFromFile(licensePath);
		// Verification is checked before any feature is read, so an unverified file ends decode
		// with no partial result.
		if (!license.isVerified()) {
			throw new Exception("license not verified");
		}
		JSONObject json = new JSONObject();
		for (String feature : FEATURES) {
			// If getFeature returns null for an absent feature, org.json's put leaves that key out
			// of the result.
			json.put(feature, license.getFeature(feature));
		}
		return json;
	}
}
