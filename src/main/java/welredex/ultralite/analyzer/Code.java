package welredex.ultralite.analyzer;

/**
 * The code generator: C by default, Java with generateJava.
 */
public class Code {

  // the generator in use
  public static Code gen = new Code(false);

  public static boolean generateJava;
  public static boolean innerClasses;
  public static boolean generateSchema;

  // an XMP generator nests its output in XMP units
  private final boolean _xmp;

  public Code(boolean xmp) {
    _xmp = xmp;
  }

  public boolean isXmp() {
    return _xmp;
  }

  // the lines that open an XMP unit
  public void xmpLines(OutputSupport.Unit unit, Analyzer session) {
    unit.outLine("/* XMP unit */");
    unit.outLine(generateJava ? "static final boolean UL_XMP = true;" : "#define UL_XMP 1");
  }

  // the generated index arrays are arrays of short
  public void genAlignmentInfo(OutputSupport.Unit unit) {
    unit.outLine("/* tables assume " + Short.BYTES + "-byte alignment */");
  }

  // the schema signature, the runtime options and the generated tables by gen index
  public void genDBData(Schema schema,
                        OutputSupport.Unit unit,
                        OutputSupport.Unit data_unit,
                        Analyzer session,
                        Table[] tables) {
    String signature = "0x" + Long.toHexString(schema.getSignature());
    unit.outLine(generateJava
      ? "private static long ul_signature = " + signature + "L;"
      : "static unsigned long long UL_CONST ul_signature = " + signature + "ULL;");
    schema._options.generate(data_unit, generateJava);
    openArray(unit, "char UL_CONST *", "String", "ul_tables");
    for (Table table : tables) {
      unit.outLine("    \"" + table._name + "\" ,    /* " + table._gen_index + " */");
    }
    unit.outLine("};");
  }

  // the in-memory schema file: each table with its columns
  public void genDbForImMemSchemaFile(Analyzer session, OutputSupport.Unit unit, Table[] tables) {
    openArray(unit, "char UL_CONST *", "String", "ul_schema_file");
    for (Table table : tables) {
      unit.outLine("    \"table " + table._name + "\" ,");
      for (Column column : table._columns) {
        unit.outLine("    \"column " + column._name + (column._nullable ? " null" : " not null") + "\" ,");
      }
    }
    unit.outLine("};");
  }

  // opens the declaration of a static array, in C or in Java
  static void openArray(OutputSupport.Unit unit, String c_type, String java_type, String name) {
    unit.outLine(generateJava
      ? "private static " + java_type + " " + name + "[] = {"
      : "static " + c_type + " UL_CONST " + name + "[] = {");
  }
}
