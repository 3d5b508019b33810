package welredex.ultralite.analyzer;

/**
 * A unique index of a temporary table: its column names, each with its order, "A" or "D".
 */
public class IndexDef {

  final String _name;
  final String[] _columns;
  final String[] _orders;

  public IndexDef(String name, String[] columns, String[] orders) {
    _name = name;
    _columns = columns;
    _orders = orders;
  }
}
