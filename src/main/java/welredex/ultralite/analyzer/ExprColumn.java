package welredex.ultralite.analyzer;

/**
 * An expression that reads a column of a table use.
 */
public class ExprColumn extends Expr {

  final TableUse _table_use;
  final Column _column;

  public ExprColumn(TableUse table_use, Column column) {
    _table_use = table_use;
    _column = column;
  }

  public boolean isAlwaysNull() {
    return false;
  }
}
