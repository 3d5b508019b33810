package welredex.ultralite.analyzer;

/**
 * A table's primary key or unique index.
 */
public class IndexInfo extends KeyInfo {

  // index flags
  static final int PRIMARY = 1;
  static final int UNIQUE = 2;

  private boolean _used;

  IndexInfo(int id, String name, String ul_index, int flags, IndexColumn columns) {
    _id = id;
    _name = name;
    _original_name = name;
    _ul_index = ul_index;
    _flag = flags;
    _icList = columns;
  }

  public void markUsed() {
    _used = true;
  }

  // the primary key is always output; another index only once a statement uses it
  public boolean shouldBeOutput() {
    return _used || (_flag & PRIMARY) != 0;
  }

  public String getULIndex() {
    return _ul_index;
  }

  public int getIndexFlags() {
    return _flag;
  }

  public void markForFullEarlyExit() {
    if (_icList != null) {
      _icList.markForFullEarlyExit();
    }
  }
}
