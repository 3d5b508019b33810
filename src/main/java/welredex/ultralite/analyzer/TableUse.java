package welredex.ultralite.analyzer;

/**
 * One use of a table in a statement.
 */
public class TableUse {
}
