/*
 * Seeds the catalog tables of a new connection with runtime options, a collation, two tables,
 * their columns and a foreign key, then builds an Analyzer and a Schema over that same connection.
 * The rows go in first because loadSchema is then called on the same connection. The schema is
 * looked up and dumped, given a temporary table, and used to generate code into two in-memory
 * units, which are printed with the signature. It ends by running three statements through
 * DynSqlParse.parse and timing one string with Kluge.scanTime.
 */
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;

import refdb.RefDbServer;
import welredex.ultralite.analyzer.Analyzer;
import welredex.ultralite.analyzer.ColumnDef;
import welredex.ultralite.analyzer.IndexDef;
import welredex.ultralite.analyzer.Kluge;
import welredex.ultralite.analyzer.OutputSupport;
import welredex.ultralite.analyzer.Schema;
import welredex.ultralite.analyzer.Table;
import welredex.ultralite.analyzer.GenC.DynSqlParse;

/**
 * Reads a small sample catalog from the database stand-in and generates its C code.
 */
public class Example {
  public static void main(String[] args) throws Exception {
    Connection conn = RefDbServer.open("9.0.1");
    try (Statement stmt = conn.createStatement()) {
      // options and settings are parallel arrays: settings[i] is stored as the value of
      // options[i], so both must keep the same length and order; for example Precision gets "30".
      String[] options = { "Date_format", "Date_order", "Default_timestamp_increment",
        "Nearest_century", "Precision", "Scale", "Time_format", "Timestamp_format",
        "Truncate_timestamp_values", "Ansi_update_constraints" };
      String[] settings = { "YYYY-MM-DD", "YMD", "1", "50", "30", "6", "HH:NN:SS",
        "YYYY-MM-DD HH:NN:SS.SSS", "Off", "Cursors" };
      // One prepared insert is reused for all ten pairs, with parameter 1 the option name and
      // parameter 2 its setting, each under the owner 'PUBLIC'.
      PreparedStatement insert = conn.prepareStatement("insert into SYSOPTIONS values ('PUBLIC', ?, ?)");
      for (int i = 0; i < options.length; ++i) {
        insert.setString(1, options[i]);
        insert.setString(2, settings[i]);
        insert.execute();
      }
      stmt.execute("insert into SYS.SYSCOLLATION values (1, '1252LATIN1', '1252LATIN1')");
      stmt.execute("insert into SYS.SYSINFO values ('1252LATIN1')");
      stmt.execute("insert into SYS.SYSTABLE values (100, 'customer', 1, null), (101, 'orders', 1, null)");
      // As Table.load reads these rows, the fourth value marks a nullable column and the fifth a
      // primary-key column, so customer's key is id and orders' key is cust_id then line.
      stmt.execute("insert into SYS.SYSCOLUMN values (100, 1, 'id', 'N', 'Y'), (100, 2, 'name', 'Y', 'N'), " +
                   "(101, 1, 'cust_id', 'N', 'Y'), (101, 2, 'line', 'N', 'Y'), (101, 3, 'amount', 'Y', 'N')");
      // GenerateTest expects this row to make customer's dump list referenced_by[101].
      stmt.execute("insert into SYS.SYSFOREIGNKEY values (101, 100)");
    }

    Analyzer session = new Analyzer(conn);
    Schema schema = new Schema(session);
    System.out.println("schema loaded: " + schema.loadSchema(conn));
    System.out.println("found table 101: " + (schema.findTable(101) != null));
    System.out.println("table 42 (unknown, error on stderr): " + schema.findTable(42));
    schema.findTable(100);
    schema.dumpSchema();

    // Through Table.loadTempTable, the columns get ids 1 and 2 and by_cust gets only the UNIQUE
    // flag, so IndexInfo.shouldBeOutput leaves it out until it is marked used.
    schema.addTempTable(new Table(schema, 200, "totals", null),
      new ColumnDef[] { new ColumnDef("cust_id", false), new ColumnDef("total", true) },
      new IndexDef[] { new IndexDef("by_cust", new String[] { "cust_id" }, new String[] { "A" }) });
    OutputSupport.Unit unit = new OutputSupport.Unit(null);
    OutputSupport.Unit data = new OutputSupport.Unit(null);
    System.out.println("generated: " + schema.genTableDataCode(session, conn, unit, data, "c"));
    System.out.print(unit);
    System.out.print(data);
    // The signature is read after genTableDataCode, the same order GenerateTest uses.
    System.out.println("signature: 0x" + Long.toHexString(schema.getSignature()));

    for (String sql : new String[] { "SELECT FIRST * FROM orders WHERE cust_id = :id",
                                     "DELETE FROM customer WHERE name LIKE 'A%'",
                                     "SELECT 12east FROM orders" }) {
      System.out.println("parse " + sql + ": " + DynSqlParse.parse(sql));
    }
    System.out.println("scanTime 1:02:03 = " + Kluge.scanTime("1:02:03") + " ms");
  }
}
