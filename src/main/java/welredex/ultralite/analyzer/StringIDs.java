package welredex.ultralite.analyzer;

/**
 * Marks the string tables of the analyzer.
 */
public interface StringIDs {
}
