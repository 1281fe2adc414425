package com.torvevia.report.htmlrender;

/**
 * This extends Stack, adding a peekTag() method for convenience.
 * 
 */
class HtmlTagStack extends java.util.Stack<HtmlTagStackEntry> {
	HtmlTagStackEntry peekTag() {
		return super.peek();
	}

	HtmlTagStackEntry popTag() {
		return super.pop();
	}

	Object pushTag(HtmlTagStackEntry tag) {
		return super.push(tag);
	}
}
