package com.valvalio.fxnow.leanback;

final class StaggeredGridDefault extends StaggeredGrid {

    /**
     * Items go round-robin across rows. Each row is topped up until its edge catches the row that
     * is furthest ahead, until every row reaches toLimit or the items run out.
     */
    @Override
    public void appendItems(int toLimit) {
        int itemIndex;
        int rowIndex;
        int count = mProvider.getCount();
        if (mLocations.size() > 0) {
            itemIndex = getLastIndex() + 1;
            // Continue in the row after the last item's row. With 3 rows, an item in row 2 means
            // the next item goes to row 0.
            rowIndex = (mLocations.getLast().row + 1) % mNumRows;
        } else {
            itemIndex = mStartIndex != -1 ? mStartIndex : 0;
            // -1 means unset. With no start row, the row comes from the index: item 7 across 3
            // rows starts in row 1.
            rowIndex = mStartRow != -1 ? mStartRow : itemIndex % mNumRows;
        }
        // rowIndex is the row where we want to add new item.
        while (true) {
            // check if we have run out of items.
            boolean reachedLimit = false;
            int edgeLimitRowIndex;
            if (mReversedFlow) {
                // -1 marks an empty grid, where there is no edge yet to measure against.
                edgeLimitRowIndex = mLocations.size() > 0 ? getMinLowRowIndex() : -1;
            } else {
                edgeLimitRowIndex = mLocations.size() > 0 ? getMaxHighRowIndex() : -1;
            }
            int edgeLimit;
            if (mReversedFlow) {
                edgeLimit = edgeLimitRowIndex != -1 ? mRows[edgeLimitRowIndex].low : Integer.MAX_VALUE;
            } else {
                edgeLimit = edgeLimitRowIndex != -1 ? mRows[edgeLimitRowIndex].high : Integer.MIN_VALUE;
            }
            // fill rows from rowIndex up to the last row
            for (int i = rowIndex; i < mNumRows; i++) {
                if (itemIndex == count) {
                    reachedLimit = true;
                    break;
                }
                appendItemToRow(itemIndex++, i);
                // first item placed: take the edge from the rows laid out so far
                if (edgeLimitRowIndex == -1) {
                    // The first item placed into an empty grid sets the edge that the remaining
                    // rows are filled up to.
                    edgeLimitRowIndex = mReversedFlow ? getMinLowRowIndex() : getMaxHighRowIndex();
                    edgeLimit = mReversedFlow ? mRows[edgeLimitRowIndex].low
                            : mRows[edgeLimitRowIndex].high;
                    continue;
                }
                // The edge row is already at the edge, so it gets no more items.
                if (i == edgeLimitRowIndex) {
                    continue;
                }
                // edgeLimit is the edge of the edge row, while current is the edge of the
                // current row.
                //
                // reversed:
                //   we continue append while current row's low is above the edge row's low.
                //
                // forward:
                //   we continue append while current row's high is below the edge row's high.
                while ((mReversedFlow ? mRows[i].low > edgeLimit : mRows[i].high < edgeLimit)) {
                    if (itemIndex == count) {
                        reachedLimit = true;
                        break;
                    }
                    appendItemToRow(itemIndex++, i);
                }
                if (reachedLimit) {
                    break;
                }
            }
            if (reachedLimit) {
                break;
            }
            // Stop only once the row lagging furthest behind has reached toLimit, so no row is
            // left short.
            if (mReversedFlow ?
                    mRows[getMaxLowRowIndex()].low <= toLimit :
                    mRows[getMinHighRowIndex()].high >= toLimit) {
                // all rows have reached limit (ie all rows are above toLimit)
                break;
            }
            // wrap at end, start from row 0
            rowIndex = 0;
        }
    }
    @Override
    public void prependItems(int toLimit) {
        // With no items there is nothing to prepend, and itemIndex would start outside the
        // provider's range.
        if (mProvider.getCount() <= 0) {
            return;
        }
        int itemIndex;
        int rowIndex;
        if (mLocations.size() > 0) {
            itemIndex = getFirstIndex() - 1;
            int firstRow = mLocations.getFirst().row;
            // The step back from row 0 wraps to the last row. With 3 rows, first row 0 gives row
            // 2.
            rowIndex = firstRow == 0 ? mNumRows - 1 : firstRow - 1;
        } else {
            itemIndex = mStartIndex != -1 ? mStartIndex : 0;
            rowIndex = mStartRow != -1 ? mStartRow : itemIndex % mNumRows;
        }
        // rowIndex is the row where we want to add new item.
        while (true) {
            // check if we have run out of items.
            boolean reachedLimit = false;
            int edgeLimitRowIndex;
            if (mReversedFlow) {
                edgeLimitRowIndex = mLocations.size() > 0 ? getMaxHighRowIndex() : -1;
            } else {
                edgeLimitRowIndex = mLocations.size() > 0 ? getMinLowRowIndex() : -1;
            }
            int edgeLimit;
            if (mReversedFlow) {
                edgeLimit = edgeLimitRowIndex != -1 ? mRows[edgeLimitRowIndex].high : Integer.MIN_VALUE;
            } else {
                edgeLimit = edgeLimitRowIndex != -1 ? mRows[edgeLimitRowIndex].low : Integer.MAX_VALUE;
            }
            // fill rows from rowIndex down to row 0
            for (int i = rowIndex; i >= 0; i--) {
                // Prepending stops once index 0 has been placed.
                if (itemIndex < 0) {
                    reachedLimit = true;
                    break;
                }
                prependItemToRow(itemIndex--, i);
                // first item placed: take the edge from the rows laid out so far
                if (edgeLimitRowIndex == -1) {
                    edgeLimitRowIndex = mReversedFlow ? getMaxHighRowIndex() : getMinLowRowIndex();
                    edgeLimit = mReversedFlow ? mRows[edgeLimitRowIndex].high
                            : mRows[edgeLimitRowIndex].low;
                    continue;
                }
                if (i == edgeLimitRowIndex) {
                    continue;
                }
                // See the comment in appendItems().
                // here high/low is also reversed.
                while ((mReversedFlow ? mRows[i].high < edgeLimit : mRows[i].low > edgeLimit)) {
                    if (itemIndex < 0) {
                        reachedLimit = true;
                        break;
                    }
                    prependItemToRow(itemIndex--, i);
                }
                if (reachedLimit) {
                    break;
                }
            }
            if (reachedLimit) {
                break;
            }
            if (mReversedFlow ?
                    mRows[getMinHighRowIndex()].high >= toLimit :
                    mRows[getMaxLowRowIndex()].low <= toLimit) {
                // all rows have reached limit (ie all rows are below toLimit)
                break;
            }
            // wrap at end, start from last row
            rowIndex = mNumRows - 1;
        }
    }

    @Override
    public final void stripDownTo(int itemIndex) {
        // An item that is not laid out leaves the grid unchanged.
        Location loc = getLocation(itemIndex);
        if (loc == null) {
            return;
        }
        final int firstIndex = getFirstIndex();
        final int lastIndex = getLastIndex();
        final int row = loc.row;

        // walk forward from itemIndex until an item in the last row is reached.
        int count = itemIndex;
        int endRow = row;
        // Walk forward to the last row so the band kept after itemIndex finishes a full pass over
        // the rows. Items with no location are skipped without changing endRow.
        while (endRow < mNumRows - 1 && count < lastIndex) {
            ++count;
            loc = getLocation(count);
            if (loc != null) {
                endRow = loc.row;
            }
        }
        int removeFrom = count;

        // walk backward from itemIndex until an item in row 0 is reached.
        count = itemIndex;
        int startRow = row;
        // Walk backward to row 0. With 3 rows and item 7 in row 1, item 6 in row 0 and item 8 in
        // row 2, only items 6 to 8 are kept.
        while (startRow > 0 && count > firstIndex) {
            --count;
            loc = getLocation(count);
            if (loc != null) {
                startRow = loc.row;
            }
        }
        int removeTo = count;

        for (int i = firstIndex; i < removeTo; ++i) {
            removeFirst();
        }
        // Removes items from the end until removeFrom is the last item.
        for (int i = removeFrom; i < lastIndex; ++i) {
            removeLast();
        }
    }
}
