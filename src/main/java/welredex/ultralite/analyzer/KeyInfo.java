/*
 * Models an index or key as a singly linked chain of IndexColumn nodes headed by _icList, and
 * leaves to subclasses how the key is marked used, output and flagged. Most methods walk that
 * chain from the head and stop at the first column whose Column reports it unused. So the column
 * count, the signature and the early-exit check all depend on the used marks being set first,
 * through markIndexColumnsUsed, markUsedIfUsable or the Column objects themselves. Early-exit
 * flags are stored on the nodes and read back by isEarlyExitPossible, and getIndexColumnInfoName
 * creates its name once and then caches it.
 */
package welredex.ultralite.analyzer;

import welredex.util.CRC64;

public abstract class KeyInfo {

    /**
     * One node of the chain: the key column, an optional primary column it must match in a
     * referenced key, its sort direction and its early-exit flag.
     */
    public static class IndexColumn {
        public IndexColumn(Column column, boolean ascending,
                           Column primary_column) {
            _column = column;
            _ascending = ascending;
            _primary_column = primary_column;
        }
        
        /**
         * Only "A", in any letter case, gives ascending; any other order string gives descending,
         * and the primary column stays null.
         */
        IndexColumn(Column column, String order) {
            _column = column;
            _ascending = order.equalsIgnoreCase("A");
        }

        IndexColumn(Column column, Column primary_column) {
            _column = column;
            _primary_column = primary_column;
            _ascending = true;
        }

        /**
         * Overwrites any existing link and returns this node, not next, so chained calls keep
         * attaching to the same node.
         */
        public IndexColumn addIndexColumn(IndexColumn next) {
            _next = next;
            return this;
        }

	public boolean isEarlyExit() { return _early_exit; }

        public boolean isAscending() { return _ascending; }

	public Column getColumn() { return _column; }

        void dumpIndexColumn(OutputSupport.Unit unit) {
            unit.outLine("index column:");
            unit.pushDepth();
            unit.outLine("column[" + _column._id + "]");
            if (_primary_column != null) {
                unit.outLine("primary_column[" + _primary_column._id + "]");
            }
            unit.outLine("ascending[" + _ascending + "]");
            unit.popDepth();
        }
        
        /**
         * Walks both chains in step and requires each column of c1 to be the very same Column
         * object as the primary column of the matching c2 node. Chains of different length fail:
         * two nodes against three leave c2 non-null after the loop. Two empty chains pass.
         */
        static boolean okForForeignKey(IndexColumn c1, IndexColumn c2) {
            for (; c1 != null && c2 != null; c1 = c1._next, c2 = c2._next) {
                if (c1._column != c2._primary_column) {
                    return false;
                }
            }

            if (c1 != null || c2 != null) {
                return false;
            }

            return true;
        }

        /**
         * Marks the first count columns used and flags only the last one marked for early exit. A
         * count of 0 marks nothing. A count larger than the chain, or a negative count that is
         * decremented but never reaches 0, marks every column and flags the tail.
         */
        void markIndexColumnsUsed(int count) {
            IndexColumn last = null;
            for (IndexColumn rem = this;
                 rem != null && count != 0;
                 rem = rem._next) {
                --count;
                last = rem;
                rem._column.markUsed();
            }

            if (null != last) {
                last._early_exit = true;
            }
        }

        void markForFullEarlyExit() {
            for (IndexColumn rem = this; rem != null; rem = rem._next) {
                rem._early_exit = true;
            }
        }

        /**
         * Folds the used prefix of the chain into sig and stops at the first unused column or
         * unused primary column. Each step shifts sig left one bit and, when the top bit was set,
         * feeds it back through the constant. A primary column adds a flipped low bit and its own
         * CRC before the column's CRC, and an ascending column flips the low bit of the final
         * shift, so both direction and primary pairing change the result.
         */
        static long calcSignature(long sig, IndexColumn index) {
            for (IndexColumn col = index;
                 col != null;
                 col = col._next) {
                Column c = col._column;
                if (!c.isUsed()) {
                    break;
                }

                Column pc = col._primary_column;
                if (pc != null) {
                    if (!pc.isUsed()) {
                        break;
                    }
                    sig = sig < 0
                        ? sig << 1 ^ 0x8000000000000005L
                        : sig << 1;
                    sig ^= 1;
                    sig = CRC64.doCRC(sig, pc.getColumnId());
                } else {
                    sig = sig < 0
                        ? sig << 1 ^ 0x8000000000000005L
                        : sig << 1;
                }
                sig = CRC64.doCRC(sig, c.getColumnId());
                sig = sig < 0
                    ? sig << 1 ^ 0x8000000000000005L
                    : sig << 1;
                if (col._ascending) sig ^= 1;
            }
            return sig;
        }

        public IndexColumn getNextColumn() { return _next; }

        public IndexColumn _next;

        Column _column;
        Column _primary_column;
        boolean _ascending;
        boolean _early_exit;               // if this column should cause
                                           // the index scan to do an early
                                           // exit if an earlier column
                                           // has a different value
    }

    public abstract void markUsed();
    public abstract boolean shouldBeOutput();

    /**
     * Counts only the leading run of used columns: the sequence used, used, unused, used gives 2.
     */
    public int getNumberColumns() {
        int count = 0;
        for (IndexColumn index = _icList;
             index != null && index._column.isUsed();
             index = index._next) {
            ++count;
        }
        return count;
    }

    /**
     * Matches by object identity, so a column that is not in the chain reports false, the same as
     * a descending one.
     */
    public boolean isAscending(Column c) {
        boolean ret = false;

        for (IndexColumn ic = _icList;
             ic != null;
             ic = ic._next) {
            if (ic._column == c) {
                ret = ic.isAscending();
                break;
            }
        }

        return ret;
    }

    /**
     * Stops at the first column whose markIndexOrdering returns false, so later columns are not
     * asked.
     */
    public void establishColumnOrdering() {
        IndexColumn ic = _icList;

        while (null != ic) {
            if (!ic._column.markIndexOrdering()) {
                break;
            }
            ic = ic._next;
        }
    }

    public int getId() { return _id; }

    public String getName() { return _name; }

    public void setCmpFn(String cmp) {
        _cmp_fn = cmp;
    }

    public String getCmpFn() {
        return _cmp_fn;
    }

    public int getHowMany() { return _how_many; }

    public IndexColumn getIndexColumns() { return _icList; }

    /**
     * Built lazily as "_" followed by a number from OutputSupport.uniqueInt, then cached so every
     * later call returns the same name.
     */
    public String getIndexColumnInfoName() {
        String name = _index_info_name;
        if (null == name) {
            int unique = OutputSupport.uniqueInt();

            name = new StringBuffer("_")
                .append(unique)
                .toString();
            _index_info_name = name;
        }
        return name;
    }

    public void setHowMany(int how_many) {
        _how_many = how_many;
    }

    /**
     * which counts from 1. A value of 1 or less returns the head, and the chain length plus one
     * returns null.
     */
    public IndexColumn getIndexColumn(int which) {
        IndexColumn ic = _icList;
        for (int index = 1; index < which; ++index) {
            ic = ic._next;
        }
        return ic;
    }

    public Expr getNthIndexColumnExpr(TableUse tu, int which) {
        IndexColumn ic = getIndexColumn(which);
        return new ExprColumn(tu, ic._column);
    }

    public abstract String getULIndex();

    public abstract int getIndexFlags();

    public abstract void markForFullEarlyExit();

    /**
     * Looks only at the first node flagged for early exit: the result is true only if a node
     * follows it and that node's column is used. Later flags are never examined, and a chain with
     * no flag gives false.
     */
    public boolean isEarlyExitPossible() {
        boolean ret = false;
        IndexColumn ic = _icList;
        while (null != ic) {
            if (!ic._early_exit) {
                ic = ic._next;
                continue;
            }
            IndexColumn next = ic._next;
            ret = null == next
                ? false
                : next._column.isUsed();
            break;
        }
        return ret;
    }

    /**
     * Net effect: true exactly when the chain is non-empty and its first column is used, since the
     * loop can clear retval only when the head itself is the first unused column.
     */
    protected boolean anyInitialColumnsUsed() {
        boolean retval = true;

        IndexColumn ic = _icList;
        for (IndexColumn index = ic;
            index != null;
            index = index._next) {
                
                //
                // This if consider the case when there are no columns in this index
                // (index of only base rowid) - since the column is not used this
                // index is not chosen by optimizer.
                //
            if (!index._column.isUsed()) {
                if (index == ic) {
                    retval = false;
                }
                break;
            }
        }

        if (null == ic) {
            retval = false;
        }

        return retval;
    }

    /**
     * An empty chain is left alone. Otherwise the key is marked used only if its first column is
     * used, and every column gets the early-exit flag either way.
     */
    public void markUsedIfUsable() {
        IndexColumn ic = _icList;
        if (null == ic) {
            return;
        }

        if (anyInitialColumnsUsed()) {
            markUsed();
        }

        ic.markForFullEarlyExit();
    }

    public void markIndexColumnsUsed(int count) {
        if (_icList != null) {
            _icList.markIndexColumnsUsed(count);
        }
    }

    /**
     * Pairs exprs[i] with the i-th column up to the shorter of num_exprs and the chain. Returns
     * true at the first non-nullable column paired with an expression that is always null, and
     * false if no such pair exists.
     */
    public boolean isCopyToNonNullIndexColumn(int num_exprs, Expr[] exprs) {

        boolean ret = false;

        IndexColumn pc = _icList;

        for (int index = 0;
             pc != null && index < num_exprs;
             ++index, pc = pc._next) {
            if (!pc._column.isNullable()) {
                if (exprs[index].isAlwaysNull()) {
                    ret = true;
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * Head of the column chain; null for a key without columns, which the walks above treat as
     * empty.
     */
    protected IndexColumn _icList;
    protected String _cmp_fn;
    protected String _name;
    protected String _ul_index;
    protected int _id;
    protected int _flag;
    public String _original_name;
    protected int _how_many;
    /**
     * Cache for getIndexColumnInfoName; null until the name is first requested.
     */
    protected String _index_info_name;
};
