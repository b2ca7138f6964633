package com.solberix.apptuse.markdown;

import java.util.List;

/**
 * This interface is implemented by all objects that transform a markdown block
 * into HTML code.
 *
 */
public interface BlockEmitter
{
	/**
	 * This method transforms a markdown block into HTML code.
	 *
	 * @param out	the buffer to append HTML code
	 * @param lines	all lines of the markdown text
	 * @param line	the current line to transform
	 */
	void emitBlock(StringBuilder out, List<String> lines, String line);
}
