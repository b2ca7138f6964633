package com.solberix.apptuse.markdown;

/**
 * This enumeration is used to define the types of block-level elements.
 *
 */
enum BlockType
{
	/**
	 * NONE is a separate value, distinct from PARAGRAPH and every real block kind.
	 */
	NONE,
	BLOCKQUOTE,
	CODE,
	FENCED_CODE,
	HEADLINE,
	/**
	 * LIST_ITEM names one entry, apart from the two list containers.
	 */
	LIST_ITEM,
	ORDERED_LIST,
	PARAGRAPH,
	RULER,
	UNORDERED_LIST,
	XML
}
