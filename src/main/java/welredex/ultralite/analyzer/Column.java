package welredex.ultralite.analyzer;

/**
 * A column of a table, with its catalog id.
 */
public class Column {

  final int _id;
  final String _name;
  final boolean _nullable;
  boolean _used;
  // set once an index orders the rows by this column
  boolean _index_ordering;

  Column(int id, String name, boolean nullable) {
    _id = id;
    _name = name;
    _nullable = nullable;
  }

  public int getColumnId() {
    return _id;
  }

  public boolean isNullable() {
    return _nullable;
  }

  public void markUsed() {
    _used = true;
  }

  public boolean isUsed() {
    return _used;
  }

  /**
   * Records that an index orders the rows by this column. The ordering goes on to the next index
   * column only through a used column.
   */
  boolean markIndexOrdering() {
    _index_ordering = true;
    return _used;
  }
}
