package welredex.ultralite.analyzer;

/**
 * An expression of a statement.
 */
public abstract class Expr {
  public abstract boolean isAlwaysNull();
}
