/*
 * Declares the callbacks that append HTML markup to a caller-supplied StringBuilder. Each element
 * kind has an open and a close method that write into the same buffer, so swapping the
 * implementation changes the markup for every element without touching the code that walks the
 * text.
 */
package com.solberix.apptuse.markdown;

/**
 * This interface define the callbacks used to construct an HTML code.
 *
 */
public interface Decorator
{
	public void closeBlockquote(StringBuilder out);
	public void closeCodeBlock(StringBuilder out);
	public void closeCodeSpan(StringBuilder out);
	public void closeEmphasis(StringBuilder out);
	/**
	 * Takes the headline level, as openHeadline does, so an implementation can write a
	 * level-specific closing tag.
	 */
	public void closeHeadline(StringBuilder out, int level);
	public void closeImage(StringBuilder out);
	public void closeLink(StringBuilder out);
	public void closeListItem(StringBuilder out);
	public void closeOrderedList(StringBuilder out);
	public void closeParagraph(StringBuilder out);
	public void closeStrong(StringBuilder out);
	public void closeSuper(StringBuilder out);
	public void closeUnorderedList(StringBuilder out);
	/**
	 * The only callback with no open/close pair; it writes a standalone element in one call.
	 */
	public void horizontalRuler(StringBuilder out);
	public void openBlockquote(StringBuilder out);
	public void openCodeBlock(StringBuilder out);
	public void openCodeSpan(StringBuilder out);
	public void openEmphasis(StringBuilder out);
	public void openHeadline(StringBuilder out, int level);
	public void openImage(StringBuilder out);
	public void openLink(StringBuilder out);
	public void openListItem(StringBuilder out);
	public void openOrderedList(StringBuilder out);
	public void openParagraph(StringBuilder out);
	public void openStrong(StringBuilder out);
	public void openSuper(StringBuilder out);
	public void openUnorderedList(StringBuilder out);
}
