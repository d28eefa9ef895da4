package com.example.timemarket.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the payment service's answer "resultStatus={..};memo={..};result={..}".
 */
public class AlipayResult {
	private final String raw;
	private String memo;

	public AlipayResult(String raw) {
		this.raw = raw;
	}

	public void parse() {
		// The lazy match stops at the first "}" followed by ";" or the end of the text.
		Matcher m = Pattern.compile("memo=\\{(.*?)\\}(;|$)").matcher(raw);
		// A missing memo becomes "" rather than null, so getResult does not parse again.
		memo = m.find() ? m.group(1) : "";
	}

	/** The service's message about the payment (the memo part), e.g. "用户取消". */
	public String getResult() {
		if (memo == null)
			parse();
		return memo;
	}
}
