/*
 * Tests Schema against a sample catalog database: reading options, loading the user's tables,
 * finding tables by id, dumping, and the timestamp increment and engine version taken from the
 * connection. Several tests edit the catalog with Catalog.exec before loading, to force one path
 * through the code. Catalog.printed captures what a call prints, so that messages and dumps can be
 * compared as text. The last test checks the English and French message bundles.
 */
package welredex.ultralite.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

import refdb.RefDbServer;

class SchemaTest {

  @Test
  void optionsReadPublicSettingsAndSetThemTemporarily() throws Exception {
    Connection conn = Catalog.sample();
    Catalog.exec(conn, "delete from SYSOPTIONS where \"option\" = 'Precision'");
    Options options = new Options(conn);
    assertEquals("YYYY-MM-DD", options.getString(29));
    assertEquals("6", options.getString(96));
    assertEquals("On", options.getString(114));
    assertNull(options.getString(78));
    assertNull(options.getString(0));
    // eight become temporary options, and Conversion_error is On; 114 and 6 are only read
    assertEquals("On", Catalog.query(conn, "select @Conversion_error"));
    assertEquals("HH:NN:SS", Catalog.query(conn, "select @Time_format"));
    assertEquals("6", Catalog.query(conn, "select @Scale"));
    // Neither of these is set as a temporary option, so their session variables stay null.
    assertNull(Catalog.query(conn, "select @Truncate_timestamp_values"));
    assertNull(Catalog.query(conn, "select @Ansi_update_constraints"));
  }

  @Test
  void loadSchemaListsTheUsersTablesAndDummy() throws Exception {
    Schema schema = Catalog.load(Catalog.sample());
    StringBuilder names = new StringBuilder();
    // The tables form a linked list through _next, with orders first and DUMMY last.
    for (Table table = schema._table_list; table != null; table = table._next) {
      names.append(table._name).append(' ');
    }
    assertEquals("orders customer DUMMY ", names.toString());
    // Options loaded with the schema are read by id through getOptionString.
    assertEquals("YMD", schema.getOptionString(30));
  }

  @Test
  void loadSchemaReportsAFailingCatalogQuery() throws Exception {
    Connection conn = Catalog.sample();
    // Dropping a catalog table that the load queries makes it fail; loadSchema then returns false,
    // prints one message and leaves the table list empty.
    Catalog.exec(conn, "drop table SYS.SYSCOLLATION");
    Schema schema = new Schema(new Analyzer(conn));
    String err = Catalog.printed(false, () -> assertFalse(schema.loadSchema(conn)));
    assertEquals("Cannot read the database schema.", err.trim());
    assertNull(schema._table_list);
  }

  @Test
  void findTableRefreshesFromTheCatalog() throws Exception {
    Connection conn = Catalog.sample();
    Schema schema = Catalog.load(conn);
    Table orders = schema.findTable(101);
    assertEquals("orders", orders._name);
    assertEquals(3, orders._columns.length);
    assertEquals("amount", orders._columns[2]._name);
    assertTrue(orders._columns[2].isNullable());
    KeyInfo key = orders._indexes[0];
    // Key columns are counted from 1 and each links to the next; the last has no next.
    assertSame(orders._columns[0], key.getIndexColumn(1).getColumn());
    assertSame(orders._columns[1], key.getIndexColumn(2).getColumn());
    assertNull(key.getIndexColumn(2).getNextColumn());

    // the definition is read once: a later findTable keeps the same columns and key
    Column[] columns = orders._columns;
    // A new column row for table 101 is added after orders has already been loaded.
    Catalog.exec(conn, "insert into SYS.SYSCOLUMN values (101, 4, 'note', 'Y', 'N')");
    assertSame(orders, schema.findTable(101));
    assertSame(columns, orders._columns);
    assertSame(key, orders._indexes[0]);

    // a dropped table gives null
    Catalog.exec(conn, "delete from SYS.SYSTABLE where table_id = 101");
    assertNull(schema.findTable(101));
  }

  @Test
  void findTableReportsAnUnknownId() throws Exception {
    Schema schema = Catalog.load(Catalog.sample());
    // An id that is missing, negative or far beyond any loaded one gives null and the same message
    // with that id.
    for (int id : new int[] { 55, -1, 5000 }) {
      String err = Catalog.printed(false, () -> assertNull(schema.findTable(id)));
      assertEquals("Cannot find a table with id " + id + " in the database.", err.trim());
    }
  }

  @Test
  void idCacheGrowsAndKeepsEarlierTables() throws Exception {
    Schema schema = new Schema(new Analyzer(null));
    ColumnDef[] columns = { new ColumnDef("a", false) };
    // Ids 3 and 1000 lie far apart; both must still be found after the larger one is added second.
    Table small = schema.addTempTable(new Table(schema, 3, "small", null), columns, new IndexDef[0]);
    Table large = schema.addTempTable(new Table(schema, 1000, "large", null), columns, new IndexDef[0]);
    assertSame(small, schema.findTable(3));
    assertSame(large, schema.findTable(1000));
    // addTempTable puts each new table at the head of the list, so the later one comes first.
    assertSame(large, schema._table_list);
    assertSame(small, large._next);
  }

  @Test
  void dumpSchemaPrintsTablesColumnsAndKeys() throws Exception {
    Schema schema = Catalog.load(Catalog.sample());
    // The lookups come before the dump, whose text must hold the columns and key of customer.
    schema.findTable(100);
    schema.findTable(101);
    String dump = Catalog.printed(true, schema::dumpSchema);
    // The dump follows list order, so orders, with id 101, comes first.
    assertTrue(dump.startsWith("schema:\n  table:\n    id[101]\n    name[orders]\n"), dump);
    assertTrue(dump.contains(
      "    name[customer]\n    column:\n      id[1]\n      name[id]\n      nullable[false]\n" +
      "    column:\n      id[2]\n      name[name]\n      nullable[true]\n" +
      "    index:\n      name[primary]\n      index column:\n        column[1]\n" +
      "        ascending[true]\n"), dump);
    // DUMMY ends the dump with only its name.
    assertTrue(dump.endsWith("    name[DUMMY]\n"), dump);
  }

  @Test
  void timestampIncrementNeedsTruncationOn() throws Exception {
    Connection conn = Catalog.sample();
    Schema schema = Catalog.load(conn);
    // With the sample settings the increment is 10.
    assertEquals(10, schema.getTimestampIncrement());
    Catalog.exec(conn, "update SYSOPTIONS set setting = 'x' where \"option\" = 'Default_timestamp_increment'");
    // A setting that is not a number gives 1.
    assertEquals(1, Catalog.load(conn).getTimestampIncrement());
    Catalog.exec(conn, "update SYSOPTIONS set setting = 'OFF' where \"option\" = 'Truncate_timestamp_values'",
                 "update SYSOPTIONS set setting = '5' where \"option\" = 'Default_timestamp_increment'");
    // With truncation off, even a valid setting of 5 gives 1.
    assertEquals(1, Catalog.load(conn).getTimestampIncrement());
  }

  @Test
  void engineVersionClasses() throws Exception {
    assertEquals(Schema.ENG_VER_90, Schema.getEngineVersion(Catalog.sample()));
    String[] versions = { "10.0.1", "8.0.3", "7.0.4", "abc.1", "9" };
    int[] classes = { Schema.ENG_VER_90, Schema.ENG_VER_80, Schema.ENG_VER_OLD, Schema.ENG_VER_OLD,
                      Schema.ENG_VER_OLD };
    for (int i = 0; i < versions.length; ++i) {
      // "10.0.1" falls in ENG_VER_90 and "8.0.3" in ENG_VER_80, while "7.0.4", a non-numeric part,
      // and a lone number with no dot all fall to ENG_VER_OLD.
      assertEquals(classes[i], Schema.getEngineVersion(RefDbServer.open(versions[i])), versions[i]);
    }
  }

  @Test
  void messagesInEnglishAndFrench() {
    // Messages are fetched by key and formatted with their arguments.
    assertEquals("Table t must have a primary key.",
                 ULMessages.resBundle.getFormattedString("117", "t"));
    ULResources fr = (ULResources) ResourceBundle.getBundle(
      "welredex.ultralite.analyzer.ULStrings", Locale.FRENCH);
    assertEquals("Impossible de trouver une table avec l'id 7 dans la base de données.",
                 fr.getFormattedString("128", "7"));
    assertEquals("Impossible de lire le schéma de la base de données.", fr.getULString("110"));
    // every French pattern with an argument keeps its apostrophes and shows the argument
    for (Object[] entry : ULStrings_fr._contents) {
      String text = (String) entry[1];
      if (text.contains("{0}")) {
        assertEquals(text.replace("''", "'").replace("{0}", "X"),
                     fr.getFormattedString((String) entry[0], "X"), (String) entry[0]);
      }
    }
  }
}
