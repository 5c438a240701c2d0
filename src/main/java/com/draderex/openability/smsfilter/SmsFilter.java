/*
 * Decides whether an SMS should be intercepted by checking the sender number and the text against
 * four encrypted rule files: phone and keyword whitelists, then phone and keyword blacklists. Each
 * check decrypts its file again, splits it into CRLF-separated rules and stops at the first rule
 * that hits. Before keyword matching, the text is reduced to digits, ASCII letters and a CJK
 * range.
 */
package com.draderex.openability.smsfilter;

import android.content.Context;
import android.util.Log;

import com.draderex.openability.crypt.OAFileCrypt;
import com.draderex.openability.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsFilter {

	private static final String TAG = "SmsFilter";
	private static final boolean SWITCH = false;

	/*********** Resource 路径 ****************/
	private static final String SMSFILTERCERT = "smsfilter/smsfiltercert.dat";
	private static final String WHITEPHONE = "smsfilter/whitephone.dat";
	private static final String BLACKPHONE = "smsfilter/blackphone.dat";

	private static final String WHITEKEYWORD = "smsfilter/whitekeyword.dat";
	private static final String BLACKKEYWORD = "smsfilter/blackkeyword.dat";

	/**
	 * Returns true to intercept. A whitelist hit on the number or the text wins over any
	 * blacklist, and the phone blacklist is checked before the keyword blacklist; a null phone or
	 * null content only skips its own checks.
	 */
	public static boolean smsFilter(String phone, String content, Context context) {

		boolean passphone = false;
		boolean passcontent = false;
		boolean interceptcontent = false;

		Logger.d("phonePass");
		passphone = phonePass(phone, context);
		if (passphone) {
			return false;
		}

		Logger.d("contentPass");
		passcontent = contentPass(content, context);
		if (passcontent) {
			return false;
		}

		if (phoneIntercept(phone, context)) {
			return true;
		}

		Logger.d("contentIntercept");
		interceptcontent = contentIntercept(content, context);
		return interceptcontent;
	}

	private static boolean phonePass(String phone, Context context) {
		boolean result = false;

		if (phone == null) {
			return false;
		}

		String decodeFileData = getRulesData(WHITEPHONE, context);
		result = phoneRulesHit(phone, decodeFileData);
		return result;
	}

	private static boolean phoneIntercept(String phone, Context context) {
		boolean result = false;

		if (phone == null) {
			return false;
		}

		String decodeFileData = getRulesData(BLACKPHONE, context);
		result = phoneRulesHit(phone, decodeFileData);
		return result;
	}

	private static boolean contentPass(String content, Context context) {
		boolean result = false;

		if (content == null) {
			return false;
		}

		String formatcontent = formatContent(content);
		if (formatcontent.length() == 0) {
			return false;
		}

		String decodeFileData = getRulesData(WHITEKEYWORD, context);
		result = contentRulesHit(formatcontent, decodeFileData);
		return result;
	}

	private static boolean contentIntercept(String content, Context context) {
		boolean result = false;

		if (content == null) {
			return false;
		}

		String formatcontent = formatContent(content);
		if (formatcontent.length() == 0) {
			return false;
		}

		String decodeFileData = getRulesData(BLACKKEYWORD, context);
		result = contentRulesHit(formatcontent, decodeFileData);
		return result;
	}

	private static boolean phoneRulesHit(String phone, String rulesData) {
		boolean result = false;
		// Missing or undecryptable rules mean no hit, so a whitelist then passes nothing and a
		// blacklist blocks nothing.
		if (rulesData != null) {//规则存在
			String[] rules = rulesData.split("\r\n");
			for (String rule : rules) {
				result = phoneRuleHit(phone, rule);
				if (result) {
					break;
				}
			}
		}else{
			//调用方默认不拦截
			Log.d(TAG, "rulesData: null");
		}
		return result;
	}

	private static boolean phoneRuleHit(String phone, String rule) {
		boolean result = false;

		// An all-digit rule must equal the number exactly; any other rule is used as a regular
		// expression in which .* stands for digits.
		boolean isNum = rule.matches("[0-9]+");

		if (isNum) {
			result = phone.equals(rule);
		} else {
			// For example, rule 106.* becomes 106\d*, and find() matches 10658888 and also any
			// number containing 106, because the pattern is not anchored. A malformed rule makes
			// Pattern.compile throw out of smsFilter; a blank line gives an empty pattern, which
			// the length check rejects.
			String reg = rule.replace(".*", "\\d*");

			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(phone);
			result = reg.length() > 0 && matcher.find();
		}
		return result;
	}

	/**
	 * 1、&多关键字时都满足为true;
	 * 
	 * 2、每个()中的关键字只需要存在一个就返回true;
	 * 
	 * 
	 * @param content
	 * @param rulesData
	 * @return
	 */
	private static boolean contentRulesHit(String content, String rulesData) {
		boolean result = false;
		if (rulesData != null) {
			String[] rules = rulesData.split("\r\n");
			for (String rule : rules) {
				result = contentRuleHit(content, rule);
				if (result) {
					break;
				}
			}
		}
		return result;
	}

	private static boolean contentRuleHit(String content, String rule) {
		boolean result = false;
		// Every &-separated keyword must be found. For example, rule (free|win)&prize hits "win a
		// prize!", which is formatted to winaprize: win satisfies the first group and prize the
		// second.
		String[] keywords = rule.split("&");
		for (String keyword : keywords) {
			result = contentContain(content, keyword);
			if (!result) {
				break;
			}
		}
		return result;
	}

	private static boolean contentContain(String content, String keyword) {
		boolean result = false;
		String tmp = keyword.trim();
		// Parentheses are stripped only when the trimmed keyword starts with ( and ends with ).
		// Otherwise the untrimmed keyword is used, so any spaces around it stay and, because
		// content has had its spaces removed, it cannot match.
		if (tmp.length() > 0 && tmp.charAt(0) == '(' && tmp.charAt(tmp.length() - 1) == ')') {
			tmp = tmp.substring(1, tmp.length() - 1);
		} else {
			tmp = keyword;
		}
		String[] words = tmp.split("\\|");
		for (String word : words) {
			// Empty alternatives from || or a trailing | are ignored, so a keyword with no words
			// never matches.
			if (word.length() == 0) {
				continue;
			}
			if (content.contains(word)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 过滤非中文、大写、小写、数字，如：!、@字符
	 * 
	 * @param content
	 * @return
	 */
	private static String formatContent(String content) {
		StringBuffer consb = new StringBuffer();
		for (int i = 0; i < content.length(); i++) {
			char tmpc = content.charAt(i);
			int type = charType(tmpc);
			if (type > 0) {
				consb.append(tmpc);
			}
		}
		return consb.toString();
	}

	private static int charType(char tmpc) {
		int type = -1;
		if (tmpc >= '0' && tmpc <= '9') {
			type = 1;
		} else if (tmpc >= 'A' && tmpc <= 'Z') {
			type = 2;
		} else if (tmpc >= 'a' && tmpc <= 'z') {
			type = 3;
		} else if ((int) tmpc > 0x4000 && (int) tmpc < 0x9FFF) {
			type = 4;
		}
		return type;
	}

	// 获取规则数据
	private static String getRulesData(String assertPath, Context context) {
		String result = null;
		byte[] decodeFileDataByte = OAFileCrypt.crypt(SMSFILTERCERT,
				assertPath, 1, 2, context);
		// A null from decryption and a failed UTF-8 decode both give null, which the rule checks
		// treat as having no rules.
		if (decodeFileDataByte == null) {
			return null;
		}
		try {
			result = new String(decodeFileDataByte, "UTF-8");
		} catch (Exception e) {

		}
		return result;
	}
}
