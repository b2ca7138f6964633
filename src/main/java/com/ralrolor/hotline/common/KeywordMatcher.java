/*
 * Scores a keyword against a title and description using case-insensitive substring, prefix and
 * whole-word regexes, each built once per keyword.
 */
package com.ralrolor.hotline.common;

import java.util.regex.Pattern;

public class KeywordMatcher {

	Pattern containsPattern;

	Pattern prefixPattern;
	
	Pattern wordPattern;

	public KeywordMatcher(String keyword) {
		// Quoting makes the trimmed keyword match literally, so any regex characters in it cannot
		// change the pattern.
		containsPattern = Pattern.compile("(?:" + Pattern.quote(keyword.trim()) + ")", Pattern.CASE_INSENSITIVE);
		prefixPattern = Pattern.compile("^" + Pattern.quote(keyword.trim()), Pattern.CASE_INSENSITIVE);
		wordPattern = Pattern.compile("\\b(?:" + Pattern.quote(keyword.trim()) + ")\\b", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Each test adds 1 for the description and 2 for the title, giving a maximum of 9. For
	 * example, "wifi" against the title "WiFi setup" scores 6 from the title alone.
	 */
	public int matchScore(String title, String description) {
		int matchScore = 0;

		if (containsPattern.matcher(description).find()) {
			matchScore += 1;
		}
		if (containsPattern.matcher(title).find()) {
			matchScore += 2;
		}
		if (prefixPattern.matcher(description).find()) {
			matchScore += 1;
		}
		if (prefixPattern.matcher(title).find()) {
			matchScore += 2;
		}
		if (wordPattern.matcher(description).find()) {
			matchScore += 1;
		}
		if (wordPattern.matcher(title).find()) {
			matchScore += 2;
		}

		return matchScore;
	}
}
