/*
 * Each test loads the sample catalog plus a temporary table, generates code with genTableDataCode,
 * and checks the text written to two in-memory units. The generator settings live in static fields
 * of Code and are shared by every test. They are set inside a test and reset after it, so the
 * order the tests run in does not matter. Together the tests cover C output, Java output with and
 * without inner classes, schema-only output, XMP output, which indexes get written, used marks and
 * the primary-key check. They also check how the signature is made up and when it changes.
 */
package welredex.ultralite.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import welredex.util.CRC64;

class GenerateTest {

  private Connection conn;
  private Schema schema;
  private Table tmp;
  /**
   * JUnit makes a new instance for each test by default, so these units start empty every time.
   */
  private final OutputSupport.Unit unit = new OutputSupport.Unit(null);
  private final OutputSupport.Unit data = new OutputSupport.Unit(null);

  @BeforeEach
  void load() throws Exception {
    conn = Catalog.sample();
    schema = loadWithTemp();
  }

  @AfterEach
  void reset() {
    // Code.gen and the flags are static, so leaving them set would change the output of the tests
    // that run later.
    Code.gen = new Code(false);
    Code.generateJava = Code.innerClasses = Code.generateSchema = false;
  }

  private Schema loadWithTemp() {
    Schema loaded = Catalog.load(conn);
    // Tables are sorted by name with uppercase first, so DUMMY, customer, orders and tmp get gen
    // indexes 1 to 4. u1 covers b descending, then a ascending.
    tmp = loaded.addTempTable(
      new Table(loaded, 7, "tmp", null),
      new ColumnDef[] { new ColumnDef("a", false), new ColumnDef("b", true) },
      new IndexDef[] { new IndexDef("u1", new String[] { "b", "a" }, new String[] { "D", "A" }) });
    return loaded;
  }

  private boolean generate(Schema target, OutputSupport.Unit code, OutputSupport.Unit code_data) {
    return target.genTableDataCode(target.getSession(), conn, code, code_data, "c");
  }

  @Test
  void cNestsTheTableCodeThenWritesTheSchemaFile() throws Exception {
    assertTrue(generate(schema, unit, data));
    String code = unit.toString();
    // Short.BYTES is 2, which gives the alignment line that comes before any table code.
    assertTrue(code.startsWith("/* tables assume 2-byte alignment */\n/* table DUMMY */\n" +
                               "static char UL_CONST * UL_CONST ul_table_1_columns[] = {\n"), code);
    String signature = "ul_signature = 0x" + Long.toHexString(schema.getSignature()) + "ULL;\n";
    assertTrue(code.indexOf("ul_table_4_columns[] = {\n    \"a\" ,\n    \"b\" ,\n};\n") < code.indexOf(signature));
    assertTrue(code.contains("    \"orders\" ,    /* 3 */\n"), code);
    // The C output ends with the in-memory schema file, where each column carries null or not null
    // from its nullable flag.
    assertTrue(code.endsWith("\"table tmp\" ,\n    \"column a not null\" ,\n    \"column b null\" ,\n};\n"), code);
    assertTrue(data.toString().contains("static char UL_CONST * UL_CONST runtime_options[] = {\n" +
                                        "    \"YYYY-MM-DD\" ,\n    \"YMD\" ,\n"), data.toString());
    // the tables that reference customer by foreign key
    assertTrue(Catalog.printed(true, schema::dumpSchema).contains("referenced_by[101]"));
  }

  @Test
  void onlyTheIndexesThatShouldBeOutputAreWritten() {
    assertTrue(generate(schema, unit, data));
    assertTrue(data.toString().contains("/* orders index primary */\n"), data.toString());
    // u1 has only the UNIQUE flag and is not yet used, so shouldBeOutput keeps it out.
    assertFalse(data.toString().contains("/* tmp index u1 */"), data.toString());
    tmp._indexes[0].markUsed();
    OutputSupport.Unit used = new OutputSupport.Unit(null);
    assertTrue(generate(schema, new OutputSupport.Unit(null), used));
    // Worked example: b is column 2 and descending, giving "2, 0"; a is column 1 and ascending,
    // giving "1, 1".
    assertTrue(used.toString().contains("/* tmp index u1 */\nstatic short UL_CONST " +
      tmp._indexes[0].getIndexColumnInfoName() + "[] = {\n    2, 0 ,\n    1, 1 ,\n};\n"), used.toString());
  }

  @Test
  void usedMarksLastThroughFindTableAndGeneration() {
    long unmarked = freshSignature();
    Table orders = schema.findTable(101);
    Column[] columns = orders._columns;
    KeyInfo key = orders._indexes[0];
    // The test expects this to mark both key columns of orders, cust_id and line, as used.
    key.markIndexColumnsUsed(2);
    assertSame(orders, schema.findTable(101));
    // Once inits are no longer allowed, the table is expected to keep the same column and key
    // arrays through generation, so the used marks survive.
    schema.noMoreInits();
    assertTrue(generate(schema, unit, data));
    assertSame(columns, orders._columns);
    assertSame(key, orders._indexes[0]);
    assertTrue(columns[0].isUsed() && columns[1].isUsed());
    // The used marks are expected to change the signature.
    assertNotEquals(unmarked, schema.getSignature());
  }

  @Test
  void javaWithInnerClassesNestsTheTableCode() {
    Code.generateJava = Code.innerClasses = true;
    assertTrue(generate(schema, unit, data));
    assertTrue(unit.toString().contains("/* table orders */\nprivate static String ul_table_3_columns[] = {\n"));
    assertTrue(unit.toString().contains("private static long ul_signature = 0x"));
    assertTrue(unit.toString().contains("private static String ul_schema_file[] = {\n"));
    assertTrue(data.toString().contains("private static String runtime_options[] = {\n"));
    // With inner classes, all code stays in the given units and no separate source unit exists.
    assertNull(schema.getSrcUnit());
  }

  @Test
  void javaWithoutInnerClassesHandsTheTableCodeToTheSourceUnit() {
    Code.generateJava = true;
    assertTrue(generate(schema, unit, data));
    // Without inner classes, the table code and the signature go to the source unit instead,
    // leaving only the alignment line and the schema file in unit.
    assertTrue(unit.toString().startsWith(
      "/* tables assume 2-byte alignment */\nprivate static String ul_schema_file[] = {\n"));
    String src = schema.getSrcUnit().toString();
    assertTrue(src.startsWith("/* table DUMMY */\nprivate static String ul_table_1_columns[] = {\n"), src);
    assertTrue(src.contains("private static long ul_signature = 0x"), src);
    assertTrue(data.toString().contains("private static short "));
  }

  @Test
  void generateSchemaWritesStraightIntoTheUnits() {
    Code.generateSchema = true;
    assertTrue(generate(schema, unit, data));
    assertTrue(unit.toString().contains("/* table tmp */\n"));
    // In schema mode, the output ends with the table-name list, where tmp is index 4, and no
    // schema file is written.
    assertTrue(unit.toString().endsWith("    \"tmp\" ,    /* 4 */\n};\n"), unit.toString());
    assertFalse(unit.toString().contains("ul_schema_file"));
  }

  @Test
  void xmpOpensAnXmpUnit() {
    Code.gen = new Code(true);
    assertTrue(generate(schema, unit, data));
    // The XMP lines come right after the alignment line, and the data unit is expected to start
    // with an empty line.
    assertTrue(unit.toString().startsWith(
      "/* tables assume 2-byte alignment */\n/* XMP unit */\n#define UL_XMP 1\n/* table DUMMY */\n"));
    assertTrue(data.toString().startsWith("\n/* DUMMY index primary */\n"));
    assertFalse(unit.toString().contains("ul_schema_file"));
  }

  @Test
  void aBaseTableWithoutAPrimaryKeyFailsTheCheck() throws Exception {
    // Customer loses its key. The new row has a definition text, and the test expects only
    // customer to be reported.
    Catalog.exec(conn, "update SYS.SYSCOLUMN set pkey = 'N' where table_id = 100",
                 "insert into SYS.SYSTABLE values (102, 'view1', 1, 'select id from customer')");
    Schema checked = loadWithTemp();
    String err = Catalog.printed(false, () -> assertFalse(generate(checked, unit, data)));
    assertEquals("Table customer must have a primary key.", err.trim());
    // When the check fails, nothing is written to unit.
    assertEquals("", unit.toString());
  }

  @Test
  void signatureFoldsCollationTablesAndChains() throws Exception {
    assertTrue(generate(schema, unit, data));
    long first = schema.getSignature();
    // The signature is rebuilt by hand: fold the value 1, the collation name's length 10 and its
    // characters, then 4 for the four tables, then each table's signature in id order. A final
    // single shift step, as in CRC64.doCRC, comes last.
    long crc = CRC64.doCRC(-1, 1);
    crc = CRC64.doCRC(crc, 10);
    for (char ch : "1252LATIN1".toCharArray()) {
      crc = CRC64.doCRC(crc, ch);
    }
    crc = CRC64.doCRC(crc, 4);
    for (int id : new int[] { 0, 100, 101, 7 }) {
      crc = CRC64.doCRC(crc, schema.findTable(id).getSignature());
    }
    assertEquals(crc < 0 ? crc << 1 ^ 0x8000000000000005L : crc << 1, first);

    assertTrue(generate(schema, new OutputSupport.Unit(null), new OutputSupport.Unit(null)));
    // A second generation on the same schema changes its signature, while a freshly loaded schema
    // gives the first value again.
    assertNotEquals(first, schema.getSignature());
    assertEquals(first, freshSignature());
    Catalog.exec(conn, "update SYS.SYSCOLUMN set column_name = 'amt' where column_name = 'amount'");
    long renamed = freshSignature();
    assertNotEquals(first, renamed);
    // Changing the default collation also has to change the signature.
    Catalog.exec(conn, "update SYS.SYSINFO set default_collation = 'UTF8'");
    assertNotEquals(renamed, freshSignature());
  }

  private long freshSignature() {
    // Each call loads a new schema and generates once, which gives the baseline to compare
    // against.
    Schema fresh = loadWithTemp();
    assertTrue(generate(fresh, new OutputSupport.Unit(null), new OutputSupport.Unit(null)));
    return fresh.getSignature();
  }
}
