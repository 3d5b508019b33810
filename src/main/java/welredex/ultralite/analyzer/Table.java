package welredex.ultralite.analyzer;

import welredex.util.CRC64;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * One table of the catalog, or a temporary table, with its columns and keys.
 */
public class Table {

  final Schema _schema;
  final int _id;
  final String _name;
  final String _view_def;

  // next table in the schema's list
  Table _next;

  Column[] _columns = new Column[0];
  KeyInfo[] _indexes = new KeyInfo[0];

  // a temporary table is not in the catalog
  boolean _temp;

  // the definition has been read from the catalog
  private boolean _loaded;

  // 1-based number that generated names use
  int _gen_index;

  // ids of the catalog tables that reference this one by foreign key
  final List<Integer> _referenced_by = new ArrayList<Integer>();

  public Table(Schema schema, int id, String name, String view_def) {
    _schema = schema;
    _id = id;
    _name = name;
    _view_def = view_def;
    schema.addToCache(this, id);
  }

  // links this table in front of next
  Table addTable(Table next) {
    _next = next;
    return this;
  }

  /**
   * False when the table is gone from the catalog. The first call while inits are allowed reads
   * its columns and primary key; later ones keep them, with their used marks.
   */
  boolean refresh() {
    if (_temp) {
      return true;
    }
    try {
      Connection conn = _schema.getConnection();
      PreparedStatement pstmt =
        conn.prepareStatement("select table_id from SYS.SYSTABLE where table_id = ?");
      pstmt.setInt(1, _id);
      ResultSet rs = pstmt.executeQuery();
      boolean exists = rs.next();
      rs.close();
      pstmt.close();
      if (exists && _schema.initsAllowed()) {
        load(conn);
      }
      return exists;
    }
    catch (SQLException sqe) {
      _schema.getSession().printError(sqe.getMessage());
      return false;
    }
  }

  // reads the columns, in column order, and the primary key from the catalog, once
  private void load(Connection conn) throws SQLException {
    if (_loaded) {
      return;
    }
    PreparedStatement pstmt = conn.prepareStatement(
      "select column_id, column_name, nulls, pkey from SYS.SYSCOLUMN " +
      "where table_id = ? order by column_id");
    pstmt.setInt(1, _id);
    ResultSet rs = pstmt.executeQuery();
    List<Column> columns = new ArrayList<Column>();
    List<Column> key = new ArrayList<Column>();
    while (rs.next()) {
      Column column = new Column(rs.getInt(1), rs.getString(2), "Y".equals(rs.getString(3)));
      columns.add(column);
      if ("Y".equals(rs.getString(4))) {
        key.add(column);
      }
    }
    rs.close();
    pstmt.close();
    _columns = columns.toArray(new Column[0]);

    KeyInfo.IndexColumn list = null;
    for (int i = key.size(); i-- > 0; ) {
      list = new KeyInfo.IndexColumn(key.get(i), "A").addIndexColumn(list);
    }
    _indexes = list == null
      ? new KeyInfo[0]
      : new KeyInfo[] { new IndexInfo(0, "primary", _name + "_primary",
                                      IndexInfo.PRIMARY | IndexInfo.UNIQUE, list) };
    _loaded = true;
  }

  void loadTempTable(ColumnDef[] columns, IndexDef[] unique_indexes) {
    _temp = true;
    _columns = new Column[columns.length];
    for (int i = 0; i < columns.length; ++i) {
      _columns[i] = new Column(i + 1, columns[i]._name, columns[i]._nullable);
    }
    _indexes = new KeyInfo[unique_indexes.length];
    for (int i = 0; i < unique_indexes.length; ++i) {
      IndexDef def = unique_indexes[i];
      KeyInfo.IndexColumn list = null;
      for (int c = def._columns.length; c-- > 0; ) {
        list = new KeyInfo.IndexColumn(findColumn(def._columns[c]), def._orders[c])
          .addIndexColumn(list);
      }
      _indexes[i] = new IndexInfo(i + 1, def._name, _name + "_" + def._name,
                                  IndexInfo.UNIQUE, list);
    }
  }

  private Column findColumn(String name) {
    for (Column column : _columns) {
      if (column._name.equals(name)) {
        return column;
      }
    }
    return null;
  }

  /**
   * Loads each catalog table not read yet through conn; every base table must have a primary
   * key, else error 117 is reported and the result is false.
   */
  static boolean genTableChecks(Table table_list, Analyzer session, Connection conn) {
    boolean ok = true;
    try {
      for (Table table = table_list; table != null; table = table._next) {
        if (table._temp) {
          continue;
        }
        table.load(conn);
        if (table._view_def == null && table._indexes.length == 0) {
          session.printError(ULMessages.resBundle.getFormattedString("117", table._name));
          ok = false;
        }
      }
    }
    catch (SQLException sqe) {
      session.printError(sqe.getMessage());
      ok = false;
    }
    return ok;
  }

  // the tables in table-name order
  static Table[] sortTableList(Schema schema, Table table_list, String generator) {
    List<Table> tables = new ArrayList<Table>();
    for (Table table = table_list; table != null; table = table._next) {
      tables.add(table);
    }
    tables.sort(Comparator.comparing((Table table) -> table._name));
    return tables.toArray(new Table[0]);
  }

  void setGenIndex(int gen_index) {
    _gen_index = gen_index;
  }

  // the column names into unit; the column ids and directions (1 ascending) of each index that
  // should be output into data_unit
  void genDataCode(OutputSupport.Unit unit, OutputSupport.Unit data_unit) {
    unit.outLine("/* table " + _name + " */");
    Code.openArray(unit, "char UL_CONST *", "String", "ul_table_" + _gen_index + "_columns");
    for (Column column : _columns) {
      unit.outLine("    \"" + column._name + "\" ,");
    }
    unit.outLine("};");

    for (KeyInfo index : _indexes) {
      if (!index.shouldBeOutput()) {
        continue;
      }
      data_unit.outLine("/* " + _name + " index " + index.getName() + " */");
      Code.openArray(data_unit, "short", "short", index.getIndexColumnInfoName());
      for (KeyInfo.IndexColumn ic = index.getIndexColumns(); ic != null; ic = ic.getNextColumn()) {
        data_unit.outLine("    " + ic.getColumn().getColumnId() + ", " +
                          (ic.isAscending() ? 1 : 0) + " ,");
      }
      data_unit.outLine("};");
    }
  }

  // folds the name, the columns and the index signatures
  long getSignature() {
    long sig = foldName(-1, _name);
    for (Column column : _columns) {
      sig = foldName(CRC64.doCRC(sig, column._id), column._name);
      sig = CRC64.doCRC(sig, column._nullable ? 1 : 0);
    }
    for (KeyInfo index : _indexes) {
      sig = KeyInfo.IndexColumn.calcSignature(sig, index.getIndexColumns());
    }
    return sig;
  }

  private static long foldName(long sig, String name) {
    sig = CRC64.doCRC(sig, name.length());
    for (int i = 0; i < name.length(); ++i) {
      sig = CRC64.doCRC(sig, name.charAt(i));
    }
    return sig;
  }

  // reads which catalog tables reference this one by foreign key
  void genReferenced(Connection conn) {
    if (_temp) {
      return;
    }
    try {
      PreparedStatement pstmt = conn.prepareStatement(
        "select foreign_table_id from SYS.SYSFOREIGNKEY " +
        "where primary_table_id = ? order by foreign_table_id");
      pstmt.setInt(1, _id);
      ResultSet rs = pstmt.executeQuery();
      _referenced_by.clear();
      while (rs.next()) {
        _referenced_by.add(rs.getInt(1));
      }
      rs.close();
      pstmt.close();
    }
    catch (SQLException sqe) {
      _schema.getSession().printError(sqe.getMessage());
    }
  }

  void dumpTable(OutputSupport.Unit unit) {
    unit.outLine("table:");
    unit.pushDepth();
    unit.outLine("id[" + _id + "]");
    unit.outLine("name[" + _name + "]");
    for (Column column : _columns) {
      unit.outLine("column:");
      unit.pushDepth();
      unit.outLine("id[" + column._id + "]");
      unit.outLine("name[" + column._name + "]");
      unit.outLine("nullable[" + column._nullable + "]");
      unit.popDepth();
    }
    for (KeyInfo index : _indexes) {
      unit.outLine("index:");
      unit.pushDepth();
      unit.outLine("name[" + index.getName() + "]");
      for (KeyInfo.IndexColumn ic = index.getIndexColumns(); ic != null; ic = ic.getNextColumn()) {
        ic.dumpIndexColumn(unit);
      }
      unit.popDepth();
    }
    for (int id : _referenced_by) {
      unit.outLine("referenced_by[" + id + "]");
    }
    unit.popDepth();
  }
}
