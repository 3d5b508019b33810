/*
 * Holds the extractor's constant tables: a version check value, error ids, and severity levels.
 * Each error id is an index into both ulErrorText and ulErrorSeverity, and the severity byte found
 * there is an index into ulSeverityText. Every table ends with one extra entry (an empty string or
 * 0), so an index one past the last id still reads a value.
 */
package welredex.ultralite.analyzer;

public class ULExtractDefs {

  /**
   * The nested class only carries the check value that UL_VERSION below copies, so changing it
   * here changes UL_VERSION too.
   */
  public static class Version_9_0_1_2052 {
    // Define Version Macros
    public static final int UL_CHECK = 1207994372;
  }

  public static final String UL_DATE = "Jul 26 2005";
  public static final String UL_TIME = "19:35:18";
  public static final int UL_VERSION = Version_9_0_1_2052.UL_CHECK;

  // Extractor error ids
  public static final int ULERR_CANT_INVOKE_DESCRIBE = 0;
  public static final int ULERR_ERROR = 1;
  public static final int ULERR_NO_HANDLER = 2;
  public static final int ULERR_CANT_INSERT_INTO_UL_VARIABLE = 3;
  public static final int ULERR_CANT_INSERT_INTO_UL_STATEMENT = 4;
  public static final int ULERR_CANT_UPDATE_UL_STATEMENT = 5;
  public static final int ULERR_CANT_BEGIN_NESTED_TRANSACTION = 6;
  public static final int ULERR_CANT_ROLLBACK_NESTED_TRANSACTION = 7;
  public static final int ULERR_CANT_INSERT_INTO_UL_FILE = 8;
  public static final int ULERR_CANT_READ_UL_FILE = 9;
  public static final int ULERR_CANT_ASSIGN_FILE_ID = 10;
  public static final int ULERR_NO_SQL_STATEMENTS = 11;
  /**
   * Worked lookup: id 12 gives ulErrorText[12], "cannot load class", and ulErrorSeverity[12],
   * which is 2, so ulSeverityText[2] prints "WARNING".
   */
  public static final int ULERR_CANT_LOAD_CLASS = 12;
  public static final int ULERR_ACCESS_EXCEPTION_GETTING_FIELD = 13;
  public static final int ULERR_ARGUMENT_EXCEPTION_GETTING_FIELD = 14;
  public static final int ULERR_NULL_EXCEPTION_GETTING_FIELD = 15;
  public static final int ULERR_UNSUPPORTED_JDBC_TYPE = 16;
  /**
   * This is the last id. Ids 0 to 10 map to severity 0 (FATAL) and 11 to 17 map to 2 (WARNING). A
   * new id needs a text and a severity entry placed before each table's trailing sentinel.
   */
  public static final int ULERR_SECURITY_EXCEPTION = 17;

  // Define error string -- must track above defines
  public static final String[] ulErrorText =
      { "cannot invoke describe method",
        "unknown error",
        "terminating exception thrown",
        "cannot insert into ul_variable table",
        "cannot insert into ul_statement table",
        "cannot update ul_statement table",
        "cannot begin nested transaction",
        "cannot rollback nested transaction",
        "cannot insert into ul_file table",
        "error during ul_file select",
        "cannot assign unique ID to class",
        "no SQL statements in class",
        "cannot load class",
        "illegal access exception getting field",
        "illegal argument exception getting field",
        "null pointer exception getting field",
        "unsupported JDBC type",
        "security exception trying to access class",
        "" /* for table running off the end */
      };

  // Define error severities -- must track above defines
  public static final byte[] ulErrorSeverity =
      { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        2, 2, 2, 2, 2, 2, 2,
        0
      };

    // Define severity enum
    public static final int ULX_SEVERITY_FATAL   = 0;
    /**
     * These values are array positions in ulSeverityText, so their order must match that array.
     */
    public static final int ULX_SEVERITY_ERROR   = 1;
    public static final int ULX_SEVERITY_WARNING = 2;
    public static final int ULX_SEVERITY_NOTE    = 3;

    // severity strings
    public static final String[] ulSeverityText =
        { "FATAL",
          "ERROR",
          "WARNING",
          "NOTE",
          "" /* for table running off the end */
        };

}
