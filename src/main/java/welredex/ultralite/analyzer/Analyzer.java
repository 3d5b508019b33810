package welredex.ultralite.analyzer;

import java.sql.Connection;

/**
 * The analyzer session: the connection to the reference database and the error output.
 */
public class Analyzer {

  private final Connection _conn;

  public Analyzer(Connection conn) {
    _conn = conn;
  }

  public Connection getConnection() {
    return _conn;
  }

  public void printError(String msg) {
    System.err.println(msg);
  }
}
