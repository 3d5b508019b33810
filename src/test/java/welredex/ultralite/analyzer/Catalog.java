/*
 * Builds the sample catalog for the analyzer tests and offers small helpers around it. exec runs
 * statements in the given order on one Statement. query returns the first column of the first row.
 * load builds a Schema and fails the test when loading does not succeed. printed swaps standard
 * output or standard error for a buffer while an action runs.
 */
package welredex.ultralite.analyzer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import refdb.RefDbServer;

/**
 * A sample catalog on the database stand-in: tables customer (100) and orders (101, primary key
 * over two columns, referencing customer), DUMMY, and two catalog tables that loadSchema leaves out.
 */
class Catalog {

  static Connection sample() throws SQLException {
    Connection conn = RefDbServer.open("9.0.1.2052");
    // Some rows are there for edge cases: a 'DBA' Scale row next to the 'PUBLIC' one, a second
    // collation, a table name with trailing blanks, and customer's column 2 inserted before column
    // 1. The last one only comes out in order because Table.load sorts by column_id. GenerateTest
    // expects the name to show up as customer, without its blanks, in error text.
    exec(conn,
      "insert into SYSOPTIONS values ('PUBLIC', 'Date_format', 'YYYY-MM-DD'), " +
        "('PUBLIC', 'Date_order', 'YMD'), ('PUBLIC', 'Default_timestamp_increment', '10'), " +
        "('PUBLIC', 'Nearest_century', '50'), ('PUBLIC', 'Precision', '30'), " +
        "('PUBLIC', 'Scale', '6'), ('DBA', 'Scale', '2'), ('PUBLIC', 'Time_format', 'HH:NN:SS'), " +
        "('PUBLIC', 'Timestamp_format', 'YYYY-MM-DD HH:NN:SS'), " +
        "('PUBLIC', 'Truncate_timestamp_values', 'On'), ('PUBLIC', 'Ansi_update_constraints', 'Cursors')",
      "insert into SYS.SYSCOLLATION values (1, '1252LATIN1', '1252LATIN1'), (2, 'UTF8', 'UTF8')",
      "insert into SYS.SYSINFO values ('1252LATIN1')",
      "insert into SYS.SYSTABLE values (0, 'DUMMY', 0, null), (1, 'SYSTABLE', 0, null), " +
        "(5, 'X', 4, null), (100, 'customer  ', 1, null), (101, 'orders', 1, null)",
      "insert into SYS.SYSCOLUMN values (0, 1, 'dummy_col', 'N', 'Y'), " +
        "(100, 2, 'name', 'Y', 'N'), (100, 1, 'id', 'N', 'Y'), " +
        "(101, 1, 'cust_id', 'N', 'Y'), (101, 2, 'line', 'N', 'Y'), (101, 3, 'amount', 'Y', 'N')",
      "insert into SYS.SYSFOREIGNKEY values (101, 100)");
    return conn;
  }

  static void exec(Connection conn, String... sqls) throws SQLException {
    try (Statement stmt = conn.createStatement()) {
      for (String sql : sqls) {
        stmt.execute(sql);
      }
    }
  }

  static String query(Connection conn, String sql) throws SQLException {
    try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
      // An empty result gives the text "no row" rather than null, so a test can compare it
      // directly.
      return rs.next() ? rs.getString(1) : "no row";
    }
  }

  // a schema loaded from conn
  static Schema load(Connection conn) {
    Schema schema = new Schema(new Analyzer(conn));
    if (!schema.loadSchema(conn)) {
      // Throwing AssertionError fails the calling test at once, so later assertions never run on a
      // half-loaded schema.
      throw new AssertionError("schema not loaded");
    }
    return schema;
  }

  // what the action prints to standard error (or, with out, to standard output)
  static String printed(boolean out, ThrowingRunnable action) throws Exception {
    // The current stream is kept so that the finally block can put it back.
    PrintStream old = out ? System.out : System.err;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    // Autoflush is on so that every println reaches the buffer, and the same UTF-8 charset is used
    // again when the buffer is decoded on return.
    PrintStream capture = new PrintStream(buffer, true, "UTF-8");
    if (out) System.setOut(capture); else System.setErr(capture);
    try {
      action.run();
    }
    finally {
      // Putting the stream back in finally means that if the action throws, later output from
      // other tests is not captured.
      if (out) System.setOut(old); else System.setErr(old);
    }
    return buffer.toString("UTF-8");
  }

  /**
   * Unlike Runnable, this allows checked exceptions, so lambdas and method references such as
   * schema::dumpSchema can be passed.
   */
  interface ThrowingRunnable {
    void run() throws Exception;
  }
}
