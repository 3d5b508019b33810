package welredex.ultralite.analyzer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds the PUBLIC settings of a fixed set of database options, indexed by OptionDefs option ID,
 * and writes seven of them out as a string array into generated Java or C source.
 */
public class Options extends OptionDefs {
  public String generate(OutputSupport.Unit unit, boolean isJava) {
    // output the name and data type
    String name = "runtime_options";
    // Java output gets a private static String array; any other output gets a C declaration with
    // UL_CONST qualifiers.
    if (isJava) {
      unit.outStr("private static String ");
    }
    else {
      unit.outStr("static char UL_CONST * UL_CONST ");
    }
    unit.outStr(name);
    unit.outLine("[] = {");

    // for each runtime option, output the value
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_DATE_FORMAT));
    unit.outLine("\" ,");
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_DATE_ORDER));
    unit.outLine("\" ,");
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_NEAREST_CENTURY));
    unit.outLine("\" ,");
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_PRECISION));
    unit.outLine("\" ,");
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_SCALE));
    unit.outLine("\" ,");
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_TIME_FORMAT));
    unit.outLine("\" ,");
    unit.outStr("    \"");
    unit.outStr(getString(DbOpt_TIMESTAMP_FORMAT));
    unit.outLine("\" ,");

    // end the array definition
    unit.outLine("};");
    return name;
  }

  public String getString(int opt_id) {
    // Returns null for an option with no PUBLIC row or for any ID the constructor never filled. An
    // ID outside the OptionDefs table throws.
    return _opt_string[opt_id];
  }

  /**
   * The array spans the whole OptionDefs table, but only ten slots are filled; all others stay
   * null.
   */
  public Options(Connection conn) throws SQLException {
    // initialize option array
    _opt_string = new String[OptionDefs._db_query_value.length];

    // make sure the conversion error option is on
    String cmd = "set temporary option "+
                 "Conversion_error" +
                 " = '"+
                 "On"+"'";
    PreparedStatement pstmt = conn.prepareStatement(cmd);
    pstmt.execute();       // ignore return value
    pstmt.close();

    // query and set each option into the string array
    _opt_string[DbOpt_DATE_FORMAT] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_DATE_FORMAT], true);
    _opt_string[DbOpt_DATE_ORDER] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_DATE_ORDER], true);
    _opt_string[DbOpt_DFLT_TIMESTAMP_INCR] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_DFLT_TIMESTAMP_INCR], true);
    _opt_string[DbOpt_NEAREST_CENTURY] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_NEAREST_CENTURY], true);
    _opt_string[DbOpt_PRECISION] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_PRECISION], true);
    _opt_string[DbOpt_SCALE] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_SCALE], true);
    _opt_string[DbOpt_TIME_FORMAT] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_TIME_FORMAT], true);
    _opt_string[DbOpt_TIMESTAMP_FORMAT] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_TIMESTAMP_FORMAT], true);
    // These two options are only read (temp is false), so this connection's own settings for them
    // are left as they were.
    _opt_string[DbOpt_TRUNCATE_TIMESTAMP_VALUES] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_TRUNCATE_TIMESTAMP_VALUES], false);
    _opt_string[DbOpt_ANSI_UPDATE_CONSTRAINTS] =
        getConnectionPropertyString(conn, OptionDefs._db_query_value[DbOpt_ANSI_UPDATE_CONSTRAINTS], false);
  }

  /////////////////////////////////////////////////////
  // protected members

  // our own array of queried strings
  private String[] _opt_string;

  // queries a connection option and optionally sets it as a temporary option
  private String getConnectionPropertyString(Connection conn,
                                             String prop_name,
                                             boolean temp)
      throws SQLException {

    // prepare statement and execute it
    String cmd = "select setting from SYSOPTIONS where \"option\" ="+
                 " '"+ prop_name + "'"+
                 " and user_name = 'PUBLIC'";
    // Reads the PUBLIC setting of one option. When temp is true it also copies the value onto this
    // connection as a temporary option. Returns null when there is no row.
    PreparedStatement pstmt = conn.prepareStatement(cmd);
    try {
      ResultSet rs = pstmt.executeQuery();
      try {
        // fetch the first (and only row)
        if (rs.next()) {
          String opt_get = rs.getString(1);

          // set the option for our extractor job, but only
          // if we are told to set it
          if (temp) {
            cmd = "set temporary option "+prop_name+" = '"+
                  opt_get +"'";
            PreparedStatement setstmt = conn.prepareStatement(cmd);
            setstmt.execute();          // ignore return value
            setstmt.close();
          }

          // and return the string we got
          return opt_get;
        }
      }
      finally {
        rs.close();
      }
    }
    finally {
      pstmt.close();
    }
    // With no PUBLIC row, null is returned whether or not temp is set.
    return null;
  }
}
