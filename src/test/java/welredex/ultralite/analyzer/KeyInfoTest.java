/*
 * Exercises KeyInfo on a temporary three-column table built in memory, and on a key loaded from
 * the sample catalog. Most tests mark columns as used with markUsed and then check how the key
 * reacts: how many leading columns count, which column gets the early-exit flag, whether the key
 * is output, and how the key and table signatures change. Each test starts with fresh, unused
 * columns, because JUnit Jupiter makes a new test instance, and so a new schema, for each test
 * method.
 */
package welredex.ultralite.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import welredex.util.CRC64;

class KeyInfoTest {

  /**
   * The Analyzer gets no connection, so the table here comes only from addTempTable and never from
   * a catalog query.
   */
  private final Schema schema = new Schema(new Analyzer(null));

  // temporary table t: a not null, b nullable, c not null; u1 on (a A, b D, c A), u2 on (c)
  private final Table table = schema.addTempTable(
    new Table(schema, 7, "t", null),
    new ColumnDef[] { new ColumnDef("a", false), new ColumnDef("b", true), new ColumnDef("c", false) },
    new IndexDef[] { new IndexDef("u1", new String[] { "a", "b", "c" }, new String[] { "A", "d", "a" }),
                     new IndexDef("u2", new String[] { "c" }, new String[] { "A" }) });
  /**
   * Columns and keys are read back by position, in the order the definitions above give them.
   */
  private final Column a = table._columns[0], b = table._columns[1], c = table._columns[2];
  private final KeyInfo u1 = table._indexes[0], u2 = table._indexes[1];

  @Test
  void temporaryTableIsListedFoundAndDumped() throws Exception {
    assertSame(table, schema._table_list);
    assertSame(table, schema.findTable(7));
    assertEquals("u1", u1.getName());
    assertEquals(IndexInfo.UNIQUE, u1.getIndexFlags());
    // Column ids in the dump start at 1, and the lowercase "d" given for b still prints as
    // descending.
    String dump = Catalog.printed(true, schema::dumpSchema);
    assertTrue(dump.contains("    index:\n      name[u1]\n      index column:\n        column[1]\n" +
                             "        ascending[true]\n      index column:\n        column[2]\n" +
                             "        ascending[false]\n"), dump);
  }

  @Test
  void onlyTheUsedPrefixCounts() {
    // No column is used yet, so the used prefix of u1 is empty.
    assertEquals(0, u1.getNumberColumns());
    a.markUsed();
    long sig = KeyInfo.IndexColumn.calcSignature(0, u1.getIndexColumns());
    // c is now used, but b, which sits between a and c, is not, so the count stays at 1 and the
    // signature taken with a alone must not change.
    c.markUsed();
    assertEquals(1, u1.getNumberColumns());
    assertEquals(sig, KeyInfo.IndexColumn.calcSignature(0, u1.getIndexColumns()));
    b.markUsed();
    // With b used, the run reaches all three columns, and the longer prefix changes the signature.
    assertEquals(3, u1.getNumberColumns());
    assertNotEquals(sig, KeyInfo.IndexColumn.calcSignature(0, u1.getIndexColumns()));
  }

  @Test
  void directionAndOrdering() {
    assertTrue(u1.isAscending(a));
    assertFalse(u1.isAscending(b));
    // a is not a column of u2 at all, and that also gives false.
    assertFalse(u2.isAscending(a));
    a.markUsed();
    c.markUsed();
    u1.establishColumnOrdering();
    // the ordering goes on through the used a, stops at the unused b
    assertTrue(a._index_ordering && b._index_ordering);
    assertFalse(c._index_ordering);
  }

  @Test
  void nthColumnAndItsExpression() {
    // getIndexColumn counts from 1, so 2 gives b, while 0 still gives the first column.
    assertSame(b, u1.getIndexColumn(2).getColumn());
    assertSame(a, u1.getIndexColumn(0).getColumn());
    TableUse use = new TableUse();
    // The expression for the third column binds column c to the given table use.
    ExprColumn expr = (ExprColumn) u1.getNthIndexColumnExpr(use, 3);
    assertSame(c, expr._column);
    assertSame(use, expr._table_use);
    assertFalse(expr.isAlwaysNull());
  }

  @Test
  void markingColumnsUsedAndEarlyExit() {
    // A count of zero marks nothing.
    u1.markIndexColumnsUsed(0);
    assertFalse(a.isUsed());
    u1.markIndexColumnsUsed(2);
    assertTrue(a.isUsed() && b.isUsed());
    assertFalse(c.isUsed());
    // Only the last column marked, the second, gets the early-exit flag.
    assertTrue(u1.getIndexColumn(2).isEarlyExit());
    assertFalse(u1.getIndexColumn(1).isEarlyExit());
    // early exit needs a used column after the flagged one
    assertFalse(u1.isEarlyExitPossible());
    c.markUsed();
    assertTrue(u1.isEarlyExitPossible());
  }

  @Test
  void markUsedIfUsableNeedsAUsedFirstColumn() {
    // c, the only column of u2, is unused, so the key is not output, yet its first column still
    // gets the early-exit flag.
    u2.markUsedIfUsable();
    assertFalse(u2.shouldBeOutput());
    assertTrue(u2.getIndexColumn(1).isEarlyExit());
    c.markUsed();
    u2.markUsedIfUsable();
    assertTrue(u2.shouldBeOutput());
  }

  @Test
  void copyOfANullIntoANonNullColumn() {
    Expr nothing = new Expr() {
      public boolean isAlwaysNull() {
        return true;
      }
    };
    Expr value = new ExprColumn(null, a);
    // Only the first n expressions are checked: with 3, the always-null third one would be copied
    // into c, which is not nullable, so the answer is true.
    assertTrue(u1.isCopyToNonNullIndexColumn(3, new Expr[] { value, value, nothing }));
    // With 2, the null lands in b, which is nullable, so it does not count.
    assertFalse(u1.isCopyToNonNullIndexColumn(2, new Expr[] { value, nothing, nothing }));
    // With 2, the third expression is never looked at.
    assertFalse(u1.isCopyToNonNullIndexColumn(2, new Expr[] { value, value, nothing }));
  }

  @Test
  void indexColumnInfoNameIsMadeOnce() {
    String name = u1.getIndexColumnInfoName();
    // The name is an underscore followed by digits, built on the first call and returned as the
    // same string afterwards.
    assertTrue(name.matches("_[0-9]+"), name);
    assertSame(name, u1.getIndexColumnInfoName());
    assertNotEquals(name, u2.getIndexColumnInfoName());
  }

  @Test
  void signatureFoldsDirectionAndPrimaryColumns() {
    a.markUsed();
    b.markUsed();
    // The seed and column stay the same; only the direction letter, or the three-argument form
    // with true and b, differs, and each must change the value.
    long ascending = KeyInfo.IndexColumn.calcSignature(5, new KeyInfo.IndexColumn(a, "A"));
    assertNotEquals(ascending, KeyInfo.IndexColumn.calcSignature(5, new KeyInfo.IndexColumn(a, "D")));
    assertNotEquals(ascending, KeyInfo.IndexColumn.calcSignature(5, new KeyInfo.IndexColumn(a, true, b)));
    // the table's signature holds its index signatures
    long before = table.getSignature();
    c.markUsed();
    assertNotEquals(before, table.getSignature());
  }

  @Test
  void crcFoldsEachBitWithTheOneBitStep() {
    long value = 0x8123456789abcdefL, crc = -3, step = crc;
    for (int bit = 63; bit >= 0; --bit) {
      // One step per bit, most significant first: shift left, xor in the constant when the top bit
      // was set, then bring in the next bit of value.
      step = (step < 0 ? step << 1 ^ 0x8000000000000005L : step << 1) ^ (value >>> bit & 1);
    }
    assertEquals(step, CRC64.doCRC(crc, value));
    // Starting from 0, step holds at most 63 bits before each shift, so its top bit is never set,
    // no xor happens, and the 64 shifts just rebuild value.
    assertEquals(value, CRC64.doCRC(0, value));
  }

  @Test
  void catalogPrimaryKey() throws Exception {
    Schema catalog = Catalog.load(Catalog.sample());
    Table orders = catalog.findTable(101);
    KeyInfo key = orders._indexes[0];
    // A key read from the catalog is both primary and unique, and shouldBeOutput is already true
    // before any column is marked.
    assertEquals(IndexInfo.PRIMARY | IndexInfo.UNIQUE, key.getIndexFlags());
    assertTrue(key.shouldBeOutput());
    long before = orders.getSignature();
    key.markIndexColumnsUsed(2);
    assertEquals(2, key.getNumberColumns());
    // Both columns of this key are now used and no column follows the second, so early exit is not
    // possible.
    assertFalse(key.isEarlyExitPossible());
    assertNotEquals(before, orders.getSignature());
  }
}
