/*
 * Checks DynSqlParse.parse by feeding it statements that must give true and others that must give
 * false. The cases are grouped by statement kinds, keyword pairs joined by the lexer, number and
 * quoted-name lexing, and clause grammar. Every assertion carries the statement text as its
 * message, so a failure names the exact string.
 */
package welredex.ultralite.analyzer.GenC;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DynSqlParseTest {

  private static void accepts(String... sqls) {
    for (String sql : sqls) {
      // The statement is the failure message, so one assertion can cover many strings.
      assertTrue(DynSqlParse.parse(sql), sql);
    }
  }

  private static void rejects(String... sqls) {
    for (String sql : sqls) {
      assertFalse(DynSqlParse.parse(sql), sql);
    }
  }

  @Test
  void parsesTheStatementsItDescribes() {
    accepts("SELECT FIRST * FROM t",
            "SELECT a FROM t WHERE (a = 1) IS FALSE",
            "DELETE FROM t WHERE a = :id",
            "INSERT INTO t (a, b) VALUES (1, 'x')",
            "INSERT t SELECT a, b FROM u",
            "UPDATE t SET a = 1, b = b + 2 WHERE c IS NULL",
            "SELECT DISTINCT a AS x, b y FROM t JOIN u ON t.a = u.a LEFT OUTER JOIN v ON v.b = u.b",
            "SELECT TOP 5 a FROM t WHERE a IN (SELECT b FROM u) AND b NOT IN (1, 2)",
            "SELECT a FROM t WHERE a BETWEEN 1 AND 2 AND b LIKE 'x%' OR EXISTS (SELECT * FROM u)",
            "SELECT CAST(a AS VARCHAR(10)), CONVERT(DECIMAL(10, 2), b) FROM t WHERE c = :h:ind");
    // Expected false: empty and blank input, a CREATE statement, an extra word after an alias, an
    // unterminated string, digits run into letters, and an empty column list.
    rejects("", "   ", "CREATE TABLE t (a INT)", "SELECT a FROM t t2 extra",
            "SELECT a FROM t WHERE b = 'open", "SELECT 12east FROM t", "INSERT INTO t () VALUES (1)");
  }

  @Test
  void lexerJoinsKeywordPairs() {
    accepts("SELECT CURRENT DATE, CURRENT TIMESTAMP FROM t",
            "SELECT a FROM t WHERE b IS NOT NULL AND c NOT LIKE 'x' AND d NOT BETWEEN 1 AND 2",
            "SELECT a FROM t WHERE NOT EXISTS (SELECT * FROM u) AND a IS NOT UNKNOWN",
            "select a from T where A = 1");
    // a lone CURRENT is no operand, and NOT needs something after it
    rejects("SELECT CURRENT FROM t", "SELECT a FROM t WHERE NOT");
  }

  @Test
  void lexerReadsNumbersExponentsAndQuotedNames() {
    // The accepted forms are exponents with and without a sign, a leading or trailing decimal
    // point, a doubled quote inside a string, and keywords used as names inside double quotes.
    accepts("SELECT 1e5, 2.5E-3, .5e+2, 12., 1.5 FROM t",
            "SELECT \"select\" FROM \"from\"",
            "SELECT a FROM t WHERE b = 'it''s'");
    // Expected false: an exponent marker with no digits, a quoted name directly followed by a
    // string, an unterminated quoted name, and ! used as an operator.
    rejects("SELECT 1e FROM t", "SELECT 1e+ FROM t", "SELECT \"a\"'b' FROM t",
            "SELECT \"a FROM t", "SELECT a FROM t WHERE ! a");
  }

  @Test
  void parserClauses() {
    accepts("SELECT a, COUNT(*) FROM t GROUP BY a ORDER BY a DESC, 2 ASC",
            "SELECT a FROM (SELECT b FROM u) AS d (a), v CROSS JOIN w",
            "SELECT a FROM t WHERE a = ANY (SELECT b FROM u) AND ~c & 1 * -d = 2 || 'x'",
            "SELECT a FROM t WHERE a IN () OR b IN (*, 1)");
    // Expected false: a TOP count that is not an integer, BETWEEN joined with OR, a trailing comma
    // in a column list, a derived table named without AS and a column list, JOIN without ON, an
    // unknown CAST type, bare DATE, and DESC in GROUP BY.
    rejects("SELECT TOP 1.5 a FROM t", "SELECT a FROM t WHERE a BETWEEN 1 OR 2",
            "INSERT INTO t (a,) VALUES (1)", "UPDATE t SET", "SELECT a FROM (SELECT b FROM u) d",
            "SELECT a FROM t JOIN u", "SELECT CAST(a AS foo) FROM t", "SELECT DATE FROM t",
            "SELECT a FROM t GROUP BY a DESC");
  }
}
