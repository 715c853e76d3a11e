/*
 * Works out the first row of every section once, in the constructor, and answers both lookups from
 * that array. Counts must not be negative, because the binary search in getSectionForPosition
 * relies on those first rows never falling.
 */
package com.melvafen.util;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Maps the sections of a grouped list (one per letter, with its row count) to rows and back. The
 * rows of each section are contiguous and in section order.
 */
public class MySectionIndexer implements SectionIndexer {
	private final String[] sections;
	/** The first row of each section. */
	private final int[] positions;
	private final int count;

	public MySectionIndexer(String[] sections, int[] counts) {
		this.sections = sections;
		positions = new int[counts.length];
		int position = 0;
		// Example: counts {2, 0, 3} give positions {0, 2, 2} and count 5.
		for (int i = 0; i < counts.length; i++) {
			positions[i] = position;
			position += counts[i];
		}
		count = position;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	/**
	 * The first row of the section; a section without rows gives the first row of the next
	 * section that has some, and -1 when none follows or the section is out of range.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (section < 0 || section >= positions.length || positions[section] >= count) {
			return -1;
		}
		return positions[section];
	}

	/** The section that the row belongs to, or -1 for a row outside the list. */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= count) {
			return -1;
		}
		int index = Arrays.binarySearch(positions, position);
		if (index < 0) {
			// When the row is not found, -index - 1 is the insertion point and the section is the
			// one before it. Row 3 in {0, 2, 2} gives -4, so section 2.
			return -index - 2;
		}
		// Empty sections share their first row with the next one: take the last of them.
		while (index + 1 < positions.length && positions[index + 1] == position) {
			index++;
		}
		return index;
	}
}
