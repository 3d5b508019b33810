package welredex.ultralite.analyzer;

/**
 * A column of a temporary table.
 */
public class ColumnDef {

  final String _name;
  final boolean _nullable;

  public ColumnDef(String name, boolean nullable) {
    _name = name;
    _nullable = nullable;
  }
}
