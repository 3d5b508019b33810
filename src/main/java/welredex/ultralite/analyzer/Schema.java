package welredex.ultralite.analyzer;

import welredex.util.CRC64;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Catalog view of one database: options, collation, the table list with an ID cache, and the
 * signature derived from them.
 */
public class Schema {

  // access to the session object
  private Analyzer _session;

  // list of tables in the DB schema
  public Table _table_list;

  public Options _options;

  // raw global CRC for database; this is used to
  // differentiate between two different sets of data
  public long _signature;

  // get the signature for this database
  public long getSignature() {
    return _signature;
  }

  // cached string unit for general src output
  private OutputSupport.Unit _src_unit;

  // set once no more initializations are allowed
  private boolean _init_done;

  // cache for quick table lookup by ID; all tables are placed
  // into this cache in addition to placing them into the list
  private Object[] _table_id_cache;

  public OutputSupport.Unit getSrcUnit() {
    return _src_unit;
  }


  // constructor
  public Schema(Analyzer session) {
    _session = session;
    // -1 seeds the CRC in genTableDataCode. Each generation chains on the signature left by the
    // previous one.
    _signature = -1;
  }

  // on the first call to noMoreInits, we put
  // the schema into "read only" mode
  public void noMoreInits() {
    _init_done = true;
  }
  boolean initsAllowed() {
    return !_init_done;
  }

  void addToCache(Table table, int id) {

    // expand cache if necessary
    Object[] newcache = _table_id_cache;
    // Ids must be non-negative; a negative id throws when stored.
    if (newcache == null ||
        id >= newcache.length) {

      // grow to about 1.5 times the id, rounded to a multiple of 16
      int newlen = id*3/2 + 15 & ~15;
      if (newlen < 16) {
        newlen = 16;
      }

      // allocate a new cache and copy the old one
      newcache = new Object[newlen];
      if (_table_id_cache != null) {
        System.arraycopy(_table_id_cache, 0,
                         newcache, 0,
                         _table_id_cache.length);
      }
    }

    // add the table
    newcache[id] = table;

    // set as table id cache
    _table_id_cache = newcache;
  }

  // engine version levels
  static final int ENG_VER_OLD  =  0;
  static final int ENG_VER_800  = 800;
  static final int ENG_VER_80   = 899;
  static final int ENG_VER_900  = 900;
  static final int ENG_VER_90   = 999;

  /**
   * Maps only to ENG_VER_OLD, ENG_VER_80 or ENG_VER_90, never to 800 or 900. A major version of 9
   * or above gives ENG_VER_90. No row, no '.', a non-numeric prefix, or any exception gives
   * ENG_VER_OLD.
   */
  static int getEngineVersion(Connection testconn) {
    String cmd = "SELECT @@version";
    PreparedStatement pstmt = null;
    try {
      pstmt = testconn.prepareStatement(cmd);
      ResultSet rs = pstmt.executeQuery();
      String version = null;
      if(rs.next()) {
        version = rs.getString(1);
      }
      rs.close();
      pstmt.close();
      int majorVersion = 0;
      if (version != null) {
        try {
          majorVersion = Integer.parseInt(version.substring(0, version.indexOf(".")));
        } catch (NumberFormatException e) {
        } // default value will be used.
        if (majorVersion < 8) {
          return ENG_VER_OLD;
        } else if ( majorVersion < 9) {
          return ENG_VER_80;
        } else {
          return ENG_VER_90;
        }
      }
    } catch  (Exception e) {
    } finally {
      try { if (pstmt != null) pstmt.close(); } catch (SQLException e) { }
    }
    return ENG_VER_OLD; // default to the oldest version if there's an error
  }

  /**
   * Options is built first, so its temporary options are set on conn before the catalog queries
   * run. On SQLException this reports error 110 and returns false; the table list is left
   * unchanged.
   */
  public boolean loadSchema(Connection conn) {
    boolean ok = true;
    try {
      // create the option list
      _options = new Options(conn);

      // get the collation id and name
      String cmd = "select collation_id,collation_name from "+
      "SYS.SYSCOLLATION, "+
      "SYS.SYSINFO "+
      "where collation_label = default_collation";
      PreparedStatement pstmt = conn.prepareStatement(cmd);
      ResultSet rs = pstmt.executeQuery();
      // If several rows match, the last one wins. If none match, _collation_name stays null, but
      // genTableDataCode needs it.
      while (rs.next()) {
        _collation_id = rs.getInt(1);
        _collation_name = rs.getString(2);
      }
      rs.close();
      pstmt.close();

      Table last_table = null;

      // Excludes tables of creators 0 and 4, except the table DUMMY of creator 0.
      cmd = "select table_id, TRIM(table_name), view_def from SYS.SYSTABLE " +
      "WHERE (creator != 0 AND creator != 4) or ( creator = 0 and table_name = 'DUMMY' )"+
      "order by table_name";
      pstmt = conn.prepareStatement(cmd);
      rs = pstmt.executeQuery();
      while(rs.next()) {
        final int id       = rs.getInt(1);
        final String name = rs.getString(2);
        final String view_def = rs.getString(3);
        last_table = new Table(this, id, name, view_def).addTable(last_table);
      }
      rs.close();
      pstmt.close();
      setTableList(last_table);
      ok = true;
    }
    catch (SQLException sqe) {
        String msg = ULMessages.resBundle.getULString("110");
        _session.printError(msg);
      ok = false;
    }
    return ok;
  }

  public Table addTempTable(Table table,
                            ColumnDef[]  columns,
                            IndexDef[]   unique_indexes) {
    table.loadTempTable(columns, unique_indexes);
    _table_list = table.addTable(_table_list);
    return table;
  }

  void setTableList(Table table) {
    _table_list = table;
  }

  public void dumpSchema() {
    OutputSupport.Unit unit =
      new OutputSupport.Unit(null);
    dumpSchema(unit);
    try {
      InputStream schemain =
        unit.makeIntoInputStream();
      int ch;
      while ((ch = schemain.read()) != -1) {
          System.out.print((char)ch);
      }
      schemain.close();
    }
    catch (Exception e) {
      System.out.println("cannot dump schema");
    }
  }

  public void dumpSchema(OutputSupport.Unit unit) {
    unit.outLine("schema:");
    unit.pushDepth();
    for (Table next = _table_list; next != null; next = next._next) {
      next.dumpTable(unit);
    }
    unit.popDepth();
  }

  public Table findTable(int table_id) {
    // locate the table by ID
    Object[] tabcache = _table_id_cache;
    // A negative id, an id past the cache, or an empty slot all give null and report error 128.
    Table retval = tabcache == null ||
                  table_id < 0 ||
                  table_id >= tabcache.length ?
                    null
                    : (Table)tabcache[table_id];

    // unresolved table reference
    if (retval == null) {
        String msg = ULMessages.resBundle.getFormattedString("128", Integer.toString(table_id));
        _session.printError(msg);
        return null;
    }

    // refresh this table object, return null if specified
    // table no longer exists in schema
    if (!retval.refresh()) {
      retval = null;
    }

    return retval;
  }

  public boolean genTableDataCode(Analyzer session,
                                  Connection conn,
                                  OutputSupport.Unit unit,
                                  OutputSupport.Unit data_unit,
                                  String generator) {
    // actually perform all checks now
    if (!Table.genTableChecks(_table_list, session, conn)) {
      return false;
    }

    // gen alignment info
    Code.gen.genAlignmentInfo(unit);

    OutputSupport.Unit genunit, datagenunit;
    if (Code.gen.isXmp()) {
      // separate the data output with a newline
      data_unit.outNL();
      Code.gen.xmpLines(unit, session);
      genunit = unit.openNestedUnit();
      datagenunit = data_unit.openNestedUnit();
    }
    else if (Code.generateJava &&
             !Code.innerClasses) {
      genunit = unit.openNestedUnit();
      _src_unit = genunit;
      datagenunit = data_unit;
    }
    else if (Code.generateSchema) {
      // generate into our data unit
      genunit = unit;
      datagenunit = data_unit;
    }
    else {
      genunit = unit.openNestedUnit();
      datagenunit = data_unit;
    }

    // sort the list of tables
    Table[] sorted_table_list =
      Table.sortTableList(this, _table_list, generator);

    // Assign numbers to the tables for later reference
    int num_tables = sorted_table_list.length;
    // Gen indexes are 1-based in sorted order. They are all assigned before any table generates
    // data code.
    for (int i = 0; i < num_tables; ++i) {
      sorted_table_list[i].setGenIndex(i + 1);
    }

    // generate the data code for our tables
    for (int idx = 0; idx < num_tables; ++idx) {
      sorted_table_list[idx].genDataCode(genunit, datagenunit);
    }

    if (Code.generateJava &&
        !Code.innerClasses) {
      genunit = genunit.detachFromParent();
    }

    // next, generate a unique instance ID for this schema, based on
    // the previous signature, the collation ID and name, and the
    // signatures of the tables.
    long crc = CRC64.doCRC(_signature, _collation_id);
    // The order of the fold is part of the signature: collation id, name length, each name char,
    // table count, then each table signature in sorted order. The length goes in before the chars
    // so that different splits of the same characters hash differently.
    int c = _collation_name.length();
    crc = CRC64.doCRC(crc, c);
    for (int i = 0; i < c; ++i) {
      crc = CRC64.doCRC(crc, _collation_name.charAt(i));
    }
    crc = CRC64.doCRC(crc, num_tables);
    for (int i = 0; i < num_tables; ++i) {
      crc = CRC64.doCRC(crc, sorted_table_list[i].getSignature());
    }
    // One final left shift, XORed with 0x8000000000000005 when the top bit was set. Odd table
    // counts then flip bit 0. For example, crc 3 gives 6 with two tables and 7 with three.
    final boolean flip = (num_tables & 1) != 0;
    // shift left, folding in the polynomial when the high bit is set
    if (crc < 0) {
      crc = (crc << 1) ^ 0x8000000000000005L;
    }
    else {
      crc <<= 1;
    }
    if (flip) {
      crc ^= 1L;
    }
    // Stored before genDBData, which receives this schema.
    _signature = crc;

    // generate the database data
    Code.gen.genDBData(this,
                       genunit,
                       datagenunit,
                       session,
                       sorted_table_list);

    // generate referenced information for each table
    for (int i = 0; i < num_tables; ++i) {
      sorted_table_list[i].genReferenced(conn);
    }

    // detach nest units from output streams before retrieving
    // their user objects
    if (Code.gen.isXmp()) {
      unit.detachNestedUnit(genunit);
      data_unit.detachNestedUnit(datagenunit);
    }
    else if (Code.generateSchema) {
      // we already have a complete schema file
    }
    else {
      // An in-memory schema file is generated only when output is neither XMP nor generateSchema.
      unit.detachNestedUnit(genunit);

      // generate an in-memory schema file
      Code.gen.genDbForImMemSchemaFile(session, unit, sorted_table_list);
    }
    return true;
  }

  // get an option setting
  public String getOptionString(int opt_id) {
     return _options.getString(opt_id);
  }

  public int getTimestampIncrement() {
    // The default timestamp increment is used only when truncating timestamp values is "on" (any
    // case). Otherwise, or when the increment is null or not an integer, the result is 1. For
    // example, "On" with "10" gives 10.
    String timestamp_increm = getOptionString(OptionDefs.DbOpt_TRUNCATE_TIMESTAMP_VALUES);
    int retval = 1;
    if (timestamp_increm != null &&
        timestamp_increm.equalsIgnoreCase("on")) {
      String value = getOptionString(OptionDefs.DbOpt_DFLT_TIMESTAMP_INCR);
      try {
        retval = Integer.parseInt(value);
      }
      catch (NumberFormatException nfe) {
        // ignore invalid value
      }
    }
    return retval;
  }


  // unique collation id
  private int _collation_id;

  // unique collation name
  private String _collation_name;

  // collation queries
  private final String COLLATION_QUERY =
    "select collation_id,collation_name from "+
    "SYS.SYSCOLLATION, "+
    "SYS.SYSINFO "+
    "where collation_label = default_collation";

  Connection getConnection() {
    return _session.getConnection();
  }

  public Analyzer getSession() {
    return _session;
  }
}
